/*
 * Handles a change of the transparency setting. For "low", "medium", "high" or "off", it saves the
 * string under "transparency" in the default shared preferences and hands the matching
 * IconService.Transparency to the running icon service. The preferences, editor and service handle
 * are fetched again on each change and kept in the fragment's fields.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class TransparencyChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    TransparencyChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();
        // Any string other than the four listed writes nothing and leaves the transparency
        // unchanged, but true is still returned.
        switch (newValue.toString()) {
            case "low":
                fragment.editor.putString("transparency", "low");
                // commit writes synchronously. Its boolean result is not checked, so the level is
                // applied whether or not the write succeeds.
                fragment.editor.commit();
                // The running service gets the new level at once, so the icons change without a
                // restart.
                fragment.iconService.applyTransparency(IconService.Transparency.LOW);
                break;
            case "medium":
                fragment.editor.putString("transparency", "medium");
                fragment.editor.commit();
                fragment.iconService.applyTransparency(IconService.Transparency.MEDIUM);
                break;
            case "high":
                fragment.editor.putString("transparency", "high");
                fragment.editor.commit();
                fragment.iconService.applyTransparency(IconService.Transparency.HIGH);
                break;
            case "off":
                fragment.editor.putString("transparency", "off");
                fragment.editor.commit();
                fragment.iconService.applyTransparency(IconService.Transparency.OFF);
                break;
        }
        return true;
    }
}
