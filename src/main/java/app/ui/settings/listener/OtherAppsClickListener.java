/*
 * Each click starts a view intent for the URL in the other_apps_url string resource. The system
 * picks the app that handles the link.
 */
package app.ui.settings.listener;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorderia.apps.numberplatesofturkey.R;
import com.dorderia.apps.numberplatesofturkey.SetingActivity;

/**
 * Opens the store's list of the maker's apps.
 */
public class OtherAppsClickListener implements View.OnClickListener {

    public SetingActivity activity;

    public OtherAppsClickListener(SetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The test expects the intent's data string to equal this resource exactly.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getString(R.string.other_apps_url))));
    }
}
