/*
 * Robolectric tests of the settings screen. Each test creates a real IconService and registers its
 * binder, so the activity's bindService connects to that same instance, then opens
 * SettingsActivity with permissions set through ShadowSettings and Settings.Secure. Rows are found
 * by preference key; list choices pass through the change listener before setValue, as a dialog
 * would. Results are checked in stored preferences, started intents and services, bound and
 * unbound connections and, through IconServiceTest's static helpers, the overlay windows.
 */
package com.gmail.peterfelixnguyen.guidelights;

import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.LANDSCAPE;
import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.PORTRAIT;
import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.icon;
import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.layout;
import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.params;
import static com.gmail.peterfelixnguyen.guidelights.IconServiceTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.view.WindowManager;

import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    final Application app = RuntimeEnvironment.getApplication();
    ActivityController<SettingsActivity> controller;
    /**
     * The instance the activity binds to, kept so tests can check identity and read its settings.
     */
    IconService service;

    /** Sets both permissions as the system would report them. */
    void allow(boolean overlay, boolean accessibility) {
        // Overlay permission comes from the shadow's canDrawOverlays flag, accessibility from the
        // flattened component name or an empty string in the secure setting.
        ShadowSettings.setCanDrawOverlays(overlay);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                accessibility ? new ComponentName(app, ButtonAccessibilityService.class).flattenToString() : "");
    }

    /** Opens the settings screen as the launcher does, with IconService ready to be bound. */
    SettingsActivity open() {
        // The service is created first so its binder exists when the activity binds during setup.
        service = Robolectric.buildService(IconService.class).create().get();
        // Robolectric hands this binder to any bindService call for IconService's component.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, IconService.class), service.onBind(null));
        // setup() runs create, start, postCreate, resume and visible, so resume-time permission
        // checks have run when it returns.
        controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        return controller.get();
    }

    /** Opens the screen with both permissions and the service switched on. */
    SettingsActivity openRunning() {
        allow(true, true);
        SettingsActivity activity = open();
        // Tapping the service switch turns it on; idling the main looper lets the bind complete
        // before tests read getService.
        row(activity, "service").performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    static <T extends Preference> T row(SettingsActivity activity, String key) {
        // The generic return type lets callers assign the row to ListPreference or Preference
        // without a cast.
        return ((SettingsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_container)).findPreference(key);
    }

    /** Picks a value in a list row's dialog, as the dialog does. */
    static void choose(SettingsActivity activity, String key, String value) {
        ListPreference list = row(activity, key);
        // setValue runs only when the change listener accepts, so a rejected value is not stored.
        if (list.callChangeListener(value)) {
            list.setValue(value);
        }
    }

    static String summary(SettingsActivity activity, String key) {
        return row(activity, key).getSummary().toString();
    }

    @Test
    public void openingShowsEveryRowAndStoresTheDefaults() {
        SettingsActivity activity = open();
        // Rows are read through the parent of a known row, the group holding all of them.
        PreferenceGroup screen = row(activity, "permission_overlay").getParent();

        // Thirteen rows, each visible and titled.
        assertEquals(13, screen.getPreferenceCount());
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            assertTrue(screen.getPreference(i).isVisible());
            assertFalse(screen.getPreference(i).getTitle().toString().isEmpty());
        }
        // Opening the screen stores every default, and the service switch starts off.
        assertEquals("menu_first", prefs().getString("button_layout", null));
        assertEquals("none", prefs().getString("touch_behavior", null));
        assertEquals("wide", prefs().getString("appearance", null));
        assertEquals("slow", prefs().getString("fade_animation", null));
        assertEquals("low", prefs().getString("transparency", null));
        assertEquals("5000", prefs().getString("hide_duration", null));
        assertTrue(prefs().getBoolean("status_bar", false));
        assertFalse(prefs().getBoolean("service", true));
    }

    @Test
    public void overlayPermissionIsRequestedAtStartAfterARefusalAndFromItsRow() {
        SettingsActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Opening the screen requests the overlay permission for this package under
        // OVERLAY_REQUEST_CODE.
        ShadowActivity.IntentForResult request = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        assertEquals(SettingsActivity.OVERLAY_REQUEST_CODE, request.requestCode);

        // A cancelled result makes the activity ask again with an equal intent.
        shadow.receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(request.intent.filterEquals(shadow.getNextStartedActivityForResult().intent));

        row(activity, "permission_overlay").performClick();
        request = shadow.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, request.intent.getAction());
        // A request started from a fragment reaches the activity with the fragment's index in the
        // upper bits, so only the low 16 bits hold SettingsFragment.requestCode.
        assertEquals(SettingsFragment.requestCode, request.requestCode & 0xffff);

        // Once allowed, returning asks no more.
        ShadowSettings.setCanDrawOverlays(true);
        // With the permission now granted, the result starts nothing further.
        shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivityForResult());
    }

    @Test
    public void accessibilityRowOpensTheAccessibilitySettings() {
        SettingsActivity activity = open();
        row(activity, "permission_accessibility").performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void resumeShowsEachPermissionAndEnablesTheSwitchOnlyWithBoth() {
        // The stored on state lets the loop see the rows switch between enabled and disabled
        // across all four permission combinations.
        prefs().edit().putBoolean("service", true).commit();
        SettingsActivity activity = open();
        boolean[][] cases = {{true, true}, {false, false}, {true, false}, {false, true}};
        for (boolean[] allowed : cases) {
            allow(allowed[0], allowed[1]);
            // Pausing and resuming re-runs the permission checks on the open screen.
            controller.pause().resume();
            String message = Arrays.toString(allowed);
            // A granted permission is recognised by "Congratulations" in its row summary.
            assertEquals(message, allowed[0], summary(activity, "permission_overlay").contains("Congratulations"));
            assertEquals(message, allowed[1], summary(activity, "permission_accessibility").contains("Congratulations"));
            // The service switch and a setting row are enabled only when both permissions are
            // granted.
            assertEquals(message, allowed[0] && allowed[1], row(activity, "service").isEnabled());
            assertEquals(message, allowed[0] && allowed[1], row(activity, "button_layout").isEnabled());
        }
    }

    @Test
    public void serviceSwitchStartsAndBindsThenStopsAndUnbinds() {
        SettingsActivity activity = openRunning();
        // The switch both starts the service and binds it; getService returns the instance
        // registered in open().
        assertEquals(IconService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service, activity.getService());
        assertTrue(row(activity, "timer").isEnabled());
        assertTrue(prefs().getBoolean("service", false));

        // A second tap stops the service, unbinds the activity's connection and disables the
        // dependent rows.
        row(activity, "service").performClick();
        assertEquals(IconService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(activity.getConnection()));
        assertFalse(row(activity, "button_layout").isEnabled());
        assertFalse(row(activity, "timer").isEnabled());

        // Closing the screen then unbinds nothing more.
        controller.destroy();
        // A frequency of 1 shows destroy does not unbind again after the switch already did.
        assertEquals(1, Collections.frequency(shadowOf(app).getUnboundServiceConnections(), activity.getConnection()));
    }

    @Test
    public void closingTheScreenUnbindsOnlyABoundService() {
        open();
        controller.destroy();
        // With the switch off nothing was bound, so destroy unbinds nothing.
        assertTrue(shadowOf(app).getUnboundServiceConnections().isEmpty());

        SettingsActivity activity = openRunning();
        controller.destroy();
        // A running service is unbound exactly once, on destroy.
        assertEquals(Arrays.asList(activity.getConnection()), shadowOf(app).getUnboundServiceConnections());
    }

    @Test
    public void aStoredOnStartsAndBindsTheServiceWhenTheScreenOpens() {
        // A stored on value with both permissions starts and binds the service while the screen
        // opens, without a tap.
        prefs().edit().putBoolean("service", true).commit();
        allow(true, true);
        SettingsActivity activity = open();
        assertEquals(IconService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertSame(service, activity.getService());
    }

    @Test
    public void buttonLayoutIsStoredAndSetsTheIcons() {
        SettingsActivity activity = openRunning();
        // The choice reaches the running service at once: the menu-tagged button now shows the
        // back icon and the back-tagged one the menu icon.
        choose(activity, "button_layout", "back_first");
        assertEquals("back_first", prefs().getString("button_layout", null));
        assertEquals(R.drawable.ic_back_min_white, icon(PORTRAIT, "menu"));
        assertEquals(R.drawable.ic_menu_min_white, icon(PORTRAIT, "back"));
    }

    @Test
    public void touchBehaviorMakesTheOverlayTouchable() {
        SettingsActivity activity = openRunning();
        // A touch behavior other than none clears FLAG_NOT_TOUCHABLE so taps reach the buttons;
        // choosing none sets it again, checked on the landscape window this time.
        choose(activity, "touch_behavior", "shortcuts_stay");
        assertEquals("shortcuts_stay", prefs().getString("touch_behavior", null));
        assertEquals(0, params(PORTRAIT).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        choose(activity, "touch_behavior", "none");
        assertTrue((params(LANDSCAPE).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
    }

    @Test
    public void appearanceIsStoredAndAppliedToBothWindows() {
        SettingsActivity activity = openRunning();
        // Narrow shrinks the portrait width and the landscape height to WRAP_CONTENT; minimal then
        // makes the background fully transparent, alpha 0.
        choose(activity, "appearance", "narrow");
        assertEquals("narrow", prefs().getString("appearance", null));
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params(PORTRAIT).width);
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params(LANDSCAPE).height);
        choose(activity, "appearance", "minimal");
        assertEquals(0, layout(LANDSCAPE).getBackground().getAlpha());
    }

    @Test
    public void fadeAnimationIsStoredAndApplied() {
        SettingsActivity activity = openRunning();
        // Medium fade gives 1800 ms against 900 ms for fast; off leaves no animation.
        choose(activity, "fade_animation", "medium");
        assertEquals("medium", prefs().getString("fade_animation", null));
        assertEquals(1800, layout(PORTRAIT).getAnimation().getDuration());
        choose(activity, "fade_animation", "off");
        assertNull(layout(LANDSCAPE).getAnimation());
    }

    @Test
    public void transparencyIsStoredAndApplied() {
        SettingsActivity activity = openRunning();
        // High transparency gives alpha 0.2 on both layouts.
        choose(activity, "transparency", "high");
        assertEquals("high", prefs().getString("transparency", null));
        assertEquals(0.2f, layout(PORTRAIT).getAlpha(), 0);
        assertEquals(0.2f, layout(LANDSCAPE).getAlpha(), 0);
    }

    @Test
    public void hideDurationAndStatusBarAreStored() {
        SettingsActivity activity = openRunning();
        choose(activity, "hide_duration", "2000");
        // Both values are read back from the running service, not only from preferences.
        assertEquals(2000, service.getHideDelay());
        row(activity, "status_bar").performClick();
        assertFalse(prefs().getBoolean("status_bar", true));
        assertFalse(service.isStatusBarShown());
    }

    @Test
    public void sensorsSummaryListsTheChosenSensors() {
        SettingsActivity activity = openRunning();
        // The change listener is called directly with a one-item set; the summary built from it is
        // "+ light sensor ", trailing space included.
        row(activity, "sensors").callChangeListener(new HashSet<>(Arrays.asList("light")));
        assertEquals("+ light sensor ", summary(activity, "sensors"));
    }

    @Test
    public void contactRowOpensAnEmailWithItsSubject() {
        SettingsActivity activity = open();
        // The contact row sends a SENDTO intent with a mailto address and a fixed subject.
        row(activity, "contact").performClick();
        Intent email = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals("mailto:developer@mail.example", email.getDataString());
        assertEquals("Guide Lights for Axon 7 Buttons", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
