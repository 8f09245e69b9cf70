/*
 * Turns the checked button of the language group into SetingActivity's languageIndex. Saving and
 * applying the choice are left to that activity.
 */
package app.ui.settings.listener;

import android.widget.RadioGroup;

import com.dorderia.apps.numberplatesofturkey.R;
import com.dorderia.apps.numberplatesofturkey.SetingActivity;

/**
 * Stores the chosen language index: 1 English, 2 Turkish.
 */
public class LanguageChangeListener implements RadioGroup.OnCheckedChangeListener {

    public SetingActivity activity;

    public LanguageChangeListener(SetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other button id leaves the earlier index as it was.
        if (checkedId == R.id.rEnglish) {
            activity.languageIndex = 1;
        } else if (checkedId == R.id.rTurkish) {
            activity.languageIndex = 2;
        }
    }
}
