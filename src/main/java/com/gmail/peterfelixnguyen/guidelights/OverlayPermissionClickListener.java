/*
 * Sends a tap on a preference row to the system screen where this app is granted the overlay
 * permission, and hands the result back to the fragment under its shared request code.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.preference.Preference;

/**
 * Preference Onclick listener for opening the "draw over other apps" screen of this app
 */
class OverlayPermissionClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OverlayPermissionClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                Uri.parse("package:" + fragment.getActivity().getPackageName()));
        fragment.startActivityForResult(intent, SettingsFragment.requestCode);
        // Returning true marks the click as handled by this listener.
        return true;
    }
}
