/*
 * Keeps Main's results in step with the plate input. Only afterTextChanged acts: it calls
 * updateResults once per edit, including the edit made by setText with an empty string.
 */
package listeners;

import android.text.Editable;
import android.text.TextWatcher;

import com.dorderia.apps.numberplatesofturkey.Main;

/**
 * Runs the search of the main activity again whenever its input changes.
 */
public class InputWatcher implements TextWatcher {

    /** The activity whose results are updated. */
    public final Main main;

    public InputWatcher(Main main) {
        this.main = main;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // nothing to do here
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // nothing to do here
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear view relies on this call to bring back the full listing after it empties the
        // input.
        main.updateResults();
    }
}
