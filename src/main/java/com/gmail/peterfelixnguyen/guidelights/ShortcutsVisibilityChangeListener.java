/*
 * Applies the chosen touch behavior for the shortcut icons to the running icon service. It maps
 * the four setting strings to IconService.TouchBehavior values. The icon click listeners branch on
 * getTouchBehavior() on every tap, so a change here alters what the next tap does.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class ShortcutsVisibilityChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ShortcutsVisibilityChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        // The service is fetched again through the activity on each change, so the behavior goes
        // to the instance bound at that moment.
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();

        // An unknown string leaves the behavior unchanged, but true is still returned, so the
        // preference accepts it.
        switch (newValue.toString()) {
            case "none":
                fragment.iconService.applyTouchBehavior(IconService.TouchBehavior.NONE);
                break;
            case "shortcuts_hide":
                fragment.iconService.applyTouchBehavior(IconService.TouchBehavior.SHORTCUTS_HIDE);
                break;
            case "shortcuts_stay":
                fragment.iconService.applyTouchBehavior(IconService.TouchBehavior.SHORTCUTS_STAY);
                break;
            case "hide":
                fragment.iconService.applyTouchBehavior(IconService.TouchBehavior.HIDE);
                break;
        }
        return true;
    }
}
