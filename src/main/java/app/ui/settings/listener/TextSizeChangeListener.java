/*
 * Turns the checked size radio into SetingActivity's textSizeIndex and passes it straight to
 * applyTextSize, so the preview text changes before anything is saved.
 */
package app.ui.settings.listener;

import android.widget.RadioGroup;

import com.dorderia.apps.numberplatesofturkey.R;
import com.dorderia.apps.numberplatesofturkey.SetingActivity;

/**
 * Stores the chosen text size index (1 very small to 5 very large) and resizes the preview.
 */
public class TextSizeChangeListener implements RadioGroup.OnCheckedChangeListener {

    public SetingActivity activity;

    public TextSizeChangeListener(SetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // radioButton1 to radioButton5 map to indices 1 to 5; an unknown id keeps the earlier
        // index.
        if (checkedId == R.id.radioButton1) {
            activity.textSizeIndex = 1;
        } else if (checkedId == R.id.radioButton2) {
            activity.textSizeIndex = 2;
        } else if (checkedId == R.id.radioButton3) {
            activity.textSizeIndex = 3;
        } else if (checkedId == R.id.radioButton4) {
            activity.textSizeIndex = 4;
        } else if (checkedId == R.id.radioButton5) {
            activity.textSizeIndex = 5;
        }
        // This runs on every change, even one with an unmatched id. For example, checking
        // radioButton5 sets the index to 5 and gives the largest preview size.
        activity.applyTextSize(activity.textSizeIndex);
    }
}
