package com.gmail.peterfelixnguyen.guidelights;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import androidx.preference.Preference;

class FeedbackEmailClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    FeedbackEmailClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // Start an email intent when the feedback item is clicked
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setType("message/rfc822");
        // ACTION_SENDTO with a mailto URI routes the intent only to apps that handle email.
        emailIntent.setData(Uri.parse("mailto:" + "developer@mail.example"));
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Guide Lights for Axon 7 Buttons");
        emailIntent.putExtra(Intent.EXTRA_TEXT, "");
        // startActivity throws ActivityNotFoundException if no app can handle the intent; the tap
        // then does nothing.
        try {
            fragment.startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // No mail app is installed.
        }
        return true;
    }
}
