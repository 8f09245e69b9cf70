/*
 * Takes the user from the codes screen to SetingActivity: each click starts that activity with an
 * explicit intent, using the held MainActivity as context.
 */
package app.main.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.dorderia.apps.numberplatesofturkey.MainActivity;
import com.dorderia.apps.numberplatesofturkey.SetingActivity;

/**
 * Opens the settings screen.
 */
public class SettingsClickListener implements View.OnClickListener {

    public MainActivity activity;

    public SettingsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, SetingActivity.class));
    }
}
