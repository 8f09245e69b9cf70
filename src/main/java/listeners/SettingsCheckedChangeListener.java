/*
 * Writes a radio group's choice into plain fields of Settings, one listener per group, chosen by
 * the index given at construction. The language becomes a two-letter code, and night mode copies
 * one of the three mode values the activity holds. A size button is found in SIZE_BUTTONS and
 * mapped to the fontSizeValues entry at the same position. Nothing is stored to preferences here.
 */
package listeners;

import android.widget.RadioGroup;

import com.dorderia.apps.numberplatesofturkey.R;
import com.dorderia.apps.numberplatesofturkey.Settings;

/**
 * Carries the choice of a radio group into the settings activity, which saves it in onPause:
 * index 0 the language, 1 the night mode, 2 the text size.
 */
public class SettingsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

    /** The buttons of the size group, in the order of Settings.fontSizeValues. */
    public static final int[] SIZE_BUTTONS = {
            R.id.size_largest_button,
            R.id.size_large_button,
            R.id.size_medium_button,
            R.id.size_small_button,
            R.id.size_smallest_button
    };

    /** The activity that owns the groups. */
    public final Settings settings;

    /** Which group this listener handles. */
    public final int index;

    public SettingsCheckedChangeListener(Settings settings, int index) {
        this.settings = settings;
        this.index = index;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any index other than 0 or 1, not just 2, is treated as the size group.
        if (index == 0) {
            // Ids outside the group change nothing, so the field keeps its earlier value.
            if (checkedId == R.id.bt_langen) {
                settings.language = "en";
            } else if (checkedId == R.id.bt_langtr) {
                settings.language = "tr";
            }
        } else if (index == 1) {
            // The same mapping that Settings.onResume reads back.
            if (checkedId == R.id.bt_modeyes) {
                settings.modeValue = settings.modeYesValue;
            } else if (checkedId == R.id.bt_modeno) {
                settings.modeValue = settings.modeNoValue;
            } else if (checkedId == R.id.bt_modeauto) {
                settings.modeValue = settings.modeAutoValue;
            }
        } else {
            // The loop starts at Settings.INITIAL_INDEX rather than a literal 0. With a start of
            // 0, checking size_medium_button, third in the array, sets fontSize to
            // fontSizeValues[2]. fontSizeValues must be at least as long as SIZE_BUTTONS, or a
            // match past its end throws.
            for (int i = Settings.INITIAL_INDEX; i < SIZE_BUTTONS.length; ++i) {
                // There is no break, but resource ids differ, so at most one position matches.
                if (checkedId == SIZE_BUTTONS[i])
                    settings.fontSize = settings.fontSizeValues[i];
            }
        }
    }
}
