package com.gmail.peterfelixnguyen.guidelights;

import android.content.Context;
import android.content.Intent;

import androidx.preference.Preference;

class ServiceToggleListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ServiceToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // When enable service is toggled on or off
        boolean isOn;

        Intent serviceIntent = new Intent(fragment.getActivity(), IconService.class);

        isOn = (Boolean) newValue;
        if (isOn) {
            // Started as well as bound, so the service keeps running after the settings screen
            // unbinds.
            fragment.getActivity().startService(serviceIntent);
            fragment.getActivity().bindService(serviceIntent, fragment.serviceConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            fragment.getActivity().stopService(serviceIntent);
            // unbindService throws if this connection is not currently bound, so the activity's
            // flag is cleared with it.
            fragment.getActivity().unbindService(fragment.serviceConnection);
            ((SettingsActivity) fragment.getActivity()).bound = false;
        }

        // The option preferences follow the switch state; returning true keeps the new value.
        fragment.setOptionsEnabled(isOn);
        return true;
    }
}
