/*
 * Builds the settings screen from an XML resource, looks up each preference by key and attaches a
 * listener to most of them. The service switch gates the other options: at creation they are
 * enabled only when it is checked, and when it is checked the icon service is started and bound
 * through the connection the host activity supplies. Each listener is built with this fragment,
 * and SettingsChangeListener, attached to hide duration, replaces the fragment's prefs, editor and
 * iconService fields on every change it handles. The summary and enabling methods are public and
 * redraw state without touching saved values.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;

import androidx.preference.ListPreference;
import androidx.preference.MultiSelectListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;

public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Copied from the activity's overlay request code when the class loads; it is static and not
     * final, so any assignment changes it for every instance.
     */
    public static int requestCode = SettingsActivity.OVERLAY_REQUEST_CODE;

    private Preference overlayPermission;
    private Preference accessibilityPermission;
    private SwitchPreferenceCompat serviceSwitch;
    private ListPreference buttonLayout;
    private ListPreference touchBehavior;
    private ListPreference appearance;
    private ListPreference fadeAnimation;
    private ListPreference transparency;
    private ListPreference hideDuration;
    private SwitchPreferenceCompat statusBar;
    private SwitchPreferenceCompat timer;
    private MultiSelectListPreference sensors;
    private Preference contact;

    /**
     * Package-visible so listeners in this package can set them; this class never assigns prefs or
     * editor, and sets serviceConnection and iconService only in onCreatePreferences.
     */
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    ServiceConnection serviceConnection;
    IconService iconService;

    /**
     * The switch follows the flag, but each of the nine options is enabled only when the flag is
     * true and the switch is also checked; e.g. enabled true with the switch off leaves the switch
     * usable and all nine options disabled.
     */
    public void setServiceOptionsEnabled(boolean enabled) {
        serviceSwitch.setEnabled(enabled);
        buttonLayout.setEnabled(enabled && serviceSwitch.isChecked());
        touchBehavior.setEnabled(enabled && serviceSwitch.isChecked());
        appearance.setEnabled(enabled && serviceSwitch.isChecked());
        fadeAnimation.setEnabled(enabled && serviceSwitch.isChecked());
        transparency.setEnabled(enabled && serviceSwitch.isChecked());
        hideDuration.setEnabled(enabled && serviceSwitch.isChecked());
        statusBar.setEnabled(enabled && serviceSwitch.isChecked());
        timer.setEnabled(enabled && serviceSwitch.isChecked());
        sensors.setEnabled(enabled && serviceSwitch.isChecked());
    }

    /**
     * The summary is HTML: the same first line, then a green confirmation or a red prompt to tap,
     * parsed in legacy mode.
     */
    public void updateAccessibilitySummary(boolean allowed) {
        if (allowed) {
            accessibilityPermission.setSummary(Html.fromHtml("Allow actions for Recent Apps, Home, Back" +
                            "<br><font color='green'>" +
                            "<strong><em>Congratulations! Permission is " +
                            "ALLOWED</em></strong></font>",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            accessibilityPermission.setSummary(Html.fromHtml("Allow actions for Recent Apps, Home, Back" +
                            "<br><font color='red'><strong><em>Click here " +
                            "to ALLOW permission</em></strong></font>",
                    Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Same layout as the accessibility summary, applied to the overlay permission row.
     */
    public void updateOverlaySummary(boolean allowed) {
        if (allowed) {
            overlayPermission.setSummary(Html.fromHtml("Allow this app to draw on screen" +
                            "<br><font color='green'><strong><em>Congratulations! Permission " +
                            "is ALLOWED</em></strong></font>",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            overlayPermission.setSummary(Html.fromHtml("Allow this app to draw on screen" +
                            "<br><font color='red'><strong><em>Click here " +
                            "to ALLOW permission</em></strong></font>",
                    Html.FROM_HTML_MODE_LEGACY));
        }
    }

    /**
     * Unlike setServiceOptionsEnabled, sets the nine options straight from the flag and leaves the
     * service switch itself untouched.
     */
    public void setOptionsEnabled(boolean enabled) {
        buttonLayout.setEnabled(enabled);
        touchBehavior.setEnabled(enabled);
        appearance.setEnabled(enabled);
        fadeAnimation.setEnabled(enabled);
        transparency.setEnabled(enabled);
        hideDuration.setEnabled(enabled);
        statusBar.setEnabled(enabled);
        timer.setEnabled(enabled);
        sensors.setEnabled(enabled);
    }


    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Must run first, since every findPreference call below looks keys up in the hierarchy
        // inflated here.
        setPreferencesFromResource(R.xml.settings, rootKey);
        // Both casts require the host to be SettingsActivity; iconService may later be replaced by
        // SettingsChangeListener.
        serviceConnection = ((SettingsActivity)getActivity()).getConnection();
        iconService = ((SettingsActivity)getActivity()).getService();

        // With readAgain true the XML defaults are applied again, but values that are already
        // saved are not overwritten.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.settings, true);

        overlayPermission = findPreference("permission_overlay");
        accessibilityPermission = findPreference("permission_accessibility");
        serviceSwitch = findPreference("service");
        buttonLayout = findPreference("button_layout");
        touchBehavior = findPreference("touch_behavior");
        appearance = findPreference("appearance");
        fadeAnimation = findPreference("fade_animation");
        transparency = findPreference("transparency");
        hideDuration = findPreference("hide_duration");
        statusBar = findPreference("status_bar");
        timer = findPreference("timer");
        sensors = findPreference("sensors");
        contact = findPreference("contact");

        // Puts the options in step with the saved switch state before any listener is attached.
        setOptionsEnabled(serviceSwitch.isChecked());

        // Starting the service keeps it running apart from the binding; binding with
        // BIND_AUTO_CREATE then hands it to serviceConnection.
        final Intent i = new Intent(getActivity(), IconService.class);
        if (serviceSwitch.isChecked()) {
            getActivity().startService(i);
            getActivity().bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        overlayPermission.setOnPreferenceClickListener(
                new OverlayPermissionClickListener(this));

        accessibilityPermission.setOnPreferenceClickListener(
                new AccessibilitySettingsClickListener(this));

        serviceSwitch.setOnPreferenceChangeListener(
                new ServiceToggleListener(this));

        buttonLayout.setOnPreferenceChangeListener(
                new ButtonLayoutChangeListener(this));

        touchBehavior.setOnPreferenceChangeListener(
                new ShortcutsVisibilityChangeListener(this));

        appearance.setOnPreferenceChangeListener(
                new AppearanceChangeListener(this));

        fadeAnimation.setOnPreferenceChangeListener(
                new FadeAnimationChangeListener(this));

        transparency.setOnPreferenceChangeListener(
                new TransparencyChangeListener(this));

        // Hide duration gets the generic listener, which only refreshes prefs, editor and icon
        // service and accepts any value.
        hideDuration.setOnPreferenceChangeListener(
                new SettingsChangeListener(this));

        statusBar.setOnPreferenceChangeListener(
                new StatusBarPreferenceListener(this));

        sensors.setOnPreferenceChangeListener(
                new SensorSummaryChangeListener(this));

        contact.setOnPreferenceClickListener(
                new FeedbackEmailClickListener(this));
    }

}
