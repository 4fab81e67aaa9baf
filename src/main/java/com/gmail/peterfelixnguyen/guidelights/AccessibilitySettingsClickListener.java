package com.gmail.peterfelixnguyen.guidelights;

import android.content.Intent;
import android.os.Build;

import androidx.preference.Preference;

/**
 * Preference Onclick listener for opening Accessibility Settings
 */
class AccessibilitySettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    AccessibilitySettingsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Only do this if the SDK is Marshmallow (API level 23) or above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Opens the system accessibility settings, where the accessibility service can be
            // toggled.
            Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
            fragment.startActivity(intent);
        }
        // Returns true even below M, so the click is consumed with no screen opened.
        return true;
    }
}
