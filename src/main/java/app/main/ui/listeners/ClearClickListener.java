/*
 * Clears MainActivity's search field and then asks the activity to rebuild its results, so a
 * single click brings the empty-search listing back.
 */
package app.main.ui.listeners;

import android.view.View;

import com.dorderia.apps.numberplatesofturkey.MainActivity;

/**
 * Empties the search field and shows the full list, also when search-as-you-type is off.
 */
public class ClearClickListener implements View.OnClickListener {

    public MainActivity activity;

    public ClearClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchField.setText("");
        activity.updateResults();
    }
}
