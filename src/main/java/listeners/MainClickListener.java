/*
 * One class serves two views of Main, told apart by the index fixed at construction. Index 0
 * starts Settings, and every other index empties plateInput.
 */
package listeners;

import android.content.Intent;
import android.view.View;

import com.dorderia.apps.numberplatesofturkey.Main;
import com.dorderia.apps.numberplatesofturkey.Settings;

/**
 * Handles the two views below the results: index 0 opens the settings, index 1 clears the input.
 */
public class MainClickListener implements View.OnClickListener {

    /** The activity that owns the views. */
    public final Main main;

    /** Which view this listener handles. */
    public final int index;

    public MainClickListener(Main main, int index) {
        this.main = main;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // Only 0 is tested; values such as 1, 2 or -1 all take the clearing branch.
        if (index == 0) {
            main.startActivity(new Intent(main, Settings.class));
        } else {
            // The input watcher then lists every enabled section.
            main.plateInput.setText("");
        }
    }
}
