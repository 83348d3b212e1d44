/*
 * Holds the activity it was created for. For each broadcast delivered, it calls loadContent on a
 * SplashActivity or loadAppData on an ExitActivity; for any other activity it does nothing.
 */
package creative.tech.treecollage.aaaaaa.parser;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import creative.tech.treecollage.aaaaaa.activities.ExitActivity;
import creative.tech.treecollage.aaaaaa.activities.SplashActivity;

/**
 * Reloads the hub's or the exit screen's content on every connectivity change.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {
    private final Activity activity;

    public NetworkChangeReceiver(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent is not inspected, so every broadcast the receiver is registered for triggers
        // a reload, including one that reports a lost connection.
        if (activity instanceof SplashActivity) {
            ((SplashActivity) activity).loadContent();
        } else if (activity instanceof ExitActivity) {
            ((ExitActivity) activity).loadAppData();
        }
    }
}
