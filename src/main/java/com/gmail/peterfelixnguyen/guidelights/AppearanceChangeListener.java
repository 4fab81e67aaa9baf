/*
 * Handles a change of the appearance setting. For a known value, it saves the string under
 * "appearance" in the default shared preferences and passes the matching IconService.Appearance to
 * the running icon service. It reloads the preferences, the editor and the service on every change
 * and leaves them in the fragment's fields.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class AppearanceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    AppearanceChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // These are fetched again on each call rather than held. The cast assumes the fragment's
        // activity is a SettingsActivity.
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();

        // Only "minimal", "narrow" and "wide" act here. Any other string writes nothing and calls
        // no service method, yet true is still returned.
        switch (newValue.toString()) {
            case "minimal":
                fragment.editor.putString("appearance", "minimal");
                fragment.editor.commit();
                fragment.iconService.applyAppearance(IconService.Appearance.MINIMAL);
                break;
            case "narrow":
                fragment.editor.putString("appearance", "narrow");
                fragment.editor.commit();
                fragment.iconService.applyAppearance(IconService.Appearance.NARROW);
                break;
            case "wide":
                fragment.editor.putString("appearance", "wide");
                fragment.editor.commit();
                fragment.iconService.applyAppearance(IconService.Appearance.WIDE);
                break;
        }
        return true;
    }
}
