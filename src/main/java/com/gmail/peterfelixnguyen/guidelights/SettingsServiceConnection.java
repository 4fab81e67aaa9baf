/*
 * Receives the binding result for IconService on behalf of SettingsActivity. It stores the bound
 * service and sets or clears the activity's bound flag.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SettingsServiceConnection implements ServiceConnection {
    final SettingsActivity activity;

    SettingsServiceConnection(SettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The cast requires the binder to be an IconService.LocalBinder. Any other binder throws
        // ClassCastException.
        IconService.LocalBinder binder = (IconService.LocalBinder) iBinder;
        activity.service = binder.getService();
        activity.bound = true;
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the flag is cleared here. The service field keeps its last reference.
        activity.bound = false;
    }
}
