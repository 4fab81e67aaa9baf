/*
 * Handles a preference change by first refreshing the fragment's shared preferences, editor and
 * icon service from the hosting activity. It always returns true, so every new value is accepted
 * and saved.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment settingsFragment;

    SettingsChangeListener(SettingsFragment fragment) {
        settingsFragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object  newValue) {
        settingsFragment.prefs = PreferenceManager.
                getDefaultSharedPreferences(settingsFragment.getActivity().getApplicationContext());
        settingsFragment.editor = settingsFragment.prefs.edit();
        // Casts the activity, so the fragment must be hosted by SettingsActivity or this throws
        // ClassCastException.
        settingsFragment.iconService = ((SettingsActivity)settingsFragment.getActivity()).getService();
        return true;
    }

}
