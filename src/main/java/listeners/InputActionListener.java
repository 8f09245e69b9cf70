/*
 * Links the input's keyboard action to Main. Every action reruns the search whatever its id, and
 * Main's keepOpenFlag decides whether the action counts as handled.
 */
package listeners;

import android.view.KeyEvent;
import android.widget.TextView;

import com.dorderia.apps.numberplatesofturkey.Main;

/**
 * Runs the search of the main activity on the keyboard action.
 */
public class InputActionListener implements TextView.OnEditorActionListener {

    /** The activity whose results are updated. */
    public final Main main;

    public InputActionListener(Main main) {
        this.main = main;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search runs before the return value is chosen, so the results update whether or not
        // the keyboard then closes.
        main.updateResults();
        // A handled action keeps the keyboard open; an unhandled one lets the default Done
        // action close it.
        return main.keepOpenFlag;
    }
}
