/*
 * Handles a change of the fade animation setting. For "off", "slow", "medium" or "fast", it saves
 * the string under "fade_animation" in the default shared preferences and hands the matching
 * IconService.FadeSpeed to the running icon service. The preferences, editor and service handle
 * are fetched again on each change and kept in the fragment's fields.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class FadeAnimationChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    FadeAnimationChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();
        // Any string other than the four listed writes nothing and leaves the speed unchanged, but
        // true is still returned.
        switch (newValue.toString()) {
            case "off":
                fragment.editor.putString("fade_animation", "off");
                // commit writes synchronously. Its boolean result is not checked, so the speed is
                // applied whether or not the write succeeds.
                fragment.editor.commit();
                // The service gets the new speed right away, so later fades use it without a
                // restart.
                fragment.iconService.applyFadeSpeed(IconService.FadeSpeed.OFF);
                break;
            case "slow":
                fragment.editor.putString("fade_animation", "slow");
                fragment.editor.commit();
                fragment.iconService.applyFadeSpeed(IconService.FadeSpeed.SLOW);
                break;
            case "medium":
                fragment.editor.putString("fade_animation", "medium");
                fragment.editor.commit();
                fragment.iconService.applyFadeSpeed(IconService.FadeSpeed.MEDIUM);
                break;
            case "fast":
                fragment.editor.putString("fade_animation", "fast");
                fragment.editor.commit();
                fragment.iconService.applyFadeSpeed(IconService.FadeSpeed.FAST);
                break;
        }
        return true;
    }
}
