/*
 * Saves the status bar switch as a boolean under "status_bar" in the default shared preferences,
 * then accepts the change.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class StatusBarPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    StatusBarPreferenceListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();

        // The cast needs newValue to be a Boolean. A null value would throw NullPointerException
        // on unboxing.
        if ((boolean) newValue) {
            fragment.editor.putBoolean("status_bar", true);
        } else {
            fragment.editor.putBoolean("status_bar", false);
        }
        // commit writes synchronously, so the key is stored before this method returns true.
        fragment.editor.commit();
        return true;
    }
}
