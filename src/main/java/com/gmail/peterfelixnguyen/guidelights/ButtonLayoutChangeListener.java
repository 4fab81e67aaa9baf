/*
 * Handles a change of the button layout setting. For "menu_first" or "back_first", it saves the
 * choice under "button_layout" and reads the current display rotation. It then has the icon
 * service redraw its button icons for that layout and rotation, and refreshes both the portrait
 * and landscape layouts.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.preference.PreferenceManager;

import androidx.preference.Preference;

class ButtonLayoutChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsFragment fragment;

    ButtonLayoutChangeListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        fragment.prefs = PreferenceManager.getDefaultSharedPreferences(
                fragment.getActivity().getApplicationContext());
        fragment.editor = fragment.prefs.edit();
        fragment.iconService = ((SettingsActivity) fragment.getActivity()).getService();
        // The starting value 0 equals Surface.ROTATION_0. Each handled case overwrites it before
        // use.
        int rotation = 0;
        switch (newValue.toString()) {
            case "menu_first":
                fragment.editor.putString("button_layout", "menu_first");
                fragment.editor.commit();
                // The rotation comes from the activity's default display at the moment of the
                // change, so the icons are drawn for the orientation the screen has now.
                rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
                fragment.iconService.applyButtonIcons(IconService.ButtonLayout.MENU_FIRST, rotation);
                break;
            case "back_first":
                fragment.editor.putString("button_layout", "back_first");
                fragment.editor.commit();
                rotation = fragment.getActivity().getWindowManager().getDefaultDisplay().getRotation();
                fragment.iconService.applyButtonIcons(IconService.ButtonLayout.BACK_FIRST, rotation);
                break;
            // Unknown values return here, so the two layout refreshes run only after icons were
            // applied. The change is still accepted.
            default:
                return true;
        }
        // Both orientations are refreshed whatever the current rotation.
        fragment.iconService.updatePortraitLayout();
        fragment.iconService.updateLandscapeLayout();
        return true;
    }
}
