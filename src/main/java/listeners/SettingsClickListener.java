/*
 * Handles clicks on the settings activity by the index fixed at construction. Links go through
 * Settings.openUrl, share builds a plain-text send intent shown in a chooser, and done finishes
 * the activity. Reset re-checks every option so the group listeners carry the defaults. Index 5 is
 * reached through default, so any value outside 0 to 4 also opens the book link.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dorderia.apps.numberplatesofturkey.R;
import com.dorderia.apps.numberplatesofturkey.Settings;

/**
 * Handles the links and buttons of the settings activity: 0 feedback, 1 reset, 2 share, 3 done,
 * 4 the app's description page, 5 the book about the plates.
 */
public class SettingsClickListener implements View.OnClickListener {

    /** The activity that owns the views. */
    public final Settings settings;

    /** Which view this listener handles. */
    public final int index;

    public SettingsClickListener(Settings settings, int index) {
        this.settings = settings;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        switch (index) {
            case 0:
                // Feedback and index 4 both open store pages: index 0 uses store_url and index 4
                // uses store_web_url.
                settings.openUrl(settings.getString(R.string.store_url));
                break;
            case 1:
                // The radio listeners carry the checked buttons into the values saved in onPause.
                settings.cityCheck.setChecked(true);
                // Reset turns every box on, including keep-open, highlight and match-anywhere.
                settings.cityAliasCheck.setChecked(true);
                settings.townCheck.setChecked(true);
                settings.townAliasCheck.setChecked(true);
                settings.plateNameCheck.setChecked(true);
                settings.plateCodeCheck.setChecked(true);
                settings.keepOpenCheck.setChecked(true);
                settings.highlightCheck.setChecked(true);
                settings.matchAnywhereCheck.setChecked(true);
                // Inside a RadioGroup, checking one button unchecks its siblings and fires the
                // group's change listener, so size, mode and language take their defaults without
                // being set directly.
                settings.sizeMediumRadio.setChecked(true);
                settings.modeAutoRadio.setChecked(true);
                settings.langTrRadio.setChecked(true);
                break;
            case 2:
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The only text extra is the app name and the web store URL joined by one space.
                intent.putExtra(Intent.EXTRA_TEXT, settings.getString(R.string.APP_NAME) + " "
                        + settings.getString(R.string.store_web_url));
                // The chooser makes the system offer the targets each time instead of using a
                // remembered default.
                settings.startActivity(Intent.createChooser(intent, settings.getString(R.string.share)));
                break;
            case 3:
                settings.finish();
                break;
            case 4:
                settings.openUrl(settings.getString(R.string.store_web_url));
                break;
            default:
                settings.openUrl(settings.getString(R.string.book_url));
                break;
        }
    }
}
