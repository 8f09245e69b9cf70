/*
 * Rebuilds the settings screen each time the night-mode box changes, so the new colours appear
 * without leaving the screen.
 */
package app.ui.settings.listener;

import android.widget.CompoundButton;

import com.dorderia.apps.numberplatesofturkey.SetingActivity;

/**
 * Recolours the settings screen at once: onPause saves the box and onCreate paints from it.
 */
public class NightModeListener implements CompoundButton.OnCheckedChangeListener {

    public SetingActivity activity;

    public NightModeListener(SetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The check state passed in is not read here; the rebuilt screen takes its colours from
        // what the activity saved.
        activity.recreate();
    }
}
