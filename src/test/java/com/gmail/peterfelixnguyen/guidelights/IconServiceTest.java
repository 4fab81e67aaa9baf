/*
 * Robolectric tests that start IconService and inspect the overlay it adds. Preferences and the
 * display rotation are set before the service is created; the tests then read the two overlay
 * windows from the shadow window manager, find buttons by tag, compare icons by drawable resource
 * id, and check visibility, layout params, alpha and animation. Taps are checked through the
 * global actions recorded on a connected ButtonAccessibilityService shadow, and hide timing by
 * advancing the main looper. The static helpers are also imported by SettingsActivityTest.
 */
package com.gmail.peterfelixnguyen.guidelights;

import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_BACK;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_HOME;
import static android.accessibilityservice.AccessibilityService.GLOBAL_ACTION_RECENTS;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IconServiceTest {
    /**
     * Indexes passed as the window argument of layout, params, button and icon.
     */
    static final int PORTRAIT = 0, LANDSCAPE = 1;

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so a test can destroy the service it started, as the stop test does.
     */
    ServiceController<IconService> controller;

    @Before
    public void clearAccessibilityService() {
        // The static instance would otherwise keep a service connected in an earlier test
        // reachable by the click listeners.
        ButtonAccessibilityService.instance = null;
    }

    /**
     * Static so SettingsActivityTest can share it; the tests write these default preferences
     * before the service starts.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    static void rotate(int rotation) {
        // The service reads this rotation when it starts and on each onConfigurationChanged call
        // in these tests.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotation);
    }

    /** The overlay windows in the order IconService adds them: portrait, then landscape. */
    static List<View> windows() {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WINDOW_SERVICE);
        // The shadow lists the views currently added through the window manager, so the stop test
        // can see both windows gone after destroy.
        return ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews();
    }

    static ViewGroup layout(int window) {
        // Each window is a ViewGroup whose first child is the bar layout; visibility, alpha and
        // animation are checked on this child, not on the window.
        return (ViewGroup) ((ViewGroup) windows().get(window)).getChildAt(0);
    }

    static WindowManager.LayoutParams params(int window) {
        // These params carry the touchable flag, width, height and x/y position that the tests
        // check.
        return (WindowManager.LayoutParams) windows().get(window).getLayoutParams();
    }

    static ImageView button(int window, String tag) {
        // Buttons are found by tag, which stays fixed while the icon changes with the button
        // layout, as the settings test shows with the menu-tagged button showing the back icon.
        return layout(window).findViewWithTag(tag);
    }

    /** The icon a button shows, as the drawable's resource id. */
    static int icon(int window, String tag) {
        // The shadow drawable records the resource id it was created from, so icons compare as
        // R.drawable ids.
        return shadowOf(button(window, tag).getDrawable()).getCreatedFromResId();
    }

    static void assertIcons(int window, int menu, int home, int back) {
        // Expected ids are listed in the fixed tag order menu, home, back; MENU_FIRST gives menu,
        // home, back icons and BACK_FIRST gives back, home, menu.
        assertEquals(Arrays.asList(menu, home, back),
                Arrays.asList(icon(window, "menu"), icon(window, "home"), icon(window, "back")));
    }

    IconService start(int rotation) {
        // Rotation is set before create because the service picks the visible layout while
        // starting; create() runs onCreate only, without binding.
        rotate(rotation);
        controller = Robolectric.buildService(IconService.class).create();
        return controller.get();
    }

    /** Allows the accessibility service in Settings.Secure and connects it as Android does. */
    ButtonAccessibilityService allowAccessibility() {
        // The enabled-services setting holds flattened component names, the form
        // isAccessibilityServiceEnabled searches for.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, ButtonAccessibilityService.class).flattenToString());
        ButtonAccessibilityService service =
                Robolectric.buildService(ButtonAccessibilityService.class).create().get();
        // Connecting sets ButtonAccessibilityService.instance, which the click listeners call; the
        // returned service's shadow records the global actions they perform.
        service.onServiceConnected();
        return service;
    }

    @Test
    public void startAddsBothWindowsWithStoredSettingsAndTheRotationsLayout() {
        // commit() writes synchronously, so the values are stored before the service starts.
        prefs().edit().putString("transparency", "medium").putString("fade_animation", "fast").commit();
        start(Surface.ROTATION_0);

        // Both windows exist at once; rotation only switches which layout is visible.
        assertEquals(2, windows().size());
        assertEquals(View.VISIBLE, layout(PORTRAIT).getVisibility());
        assertEquals(View.GONE, layout(LANDSCAPE).getVisibility());
        assertIcons(PORTRAIT, R.drawable.ic_menu_min_white, R.drawable.ic_home_min_white, R.drawable.ic_back_min_white);
        // Touch behavior none, appearance wide, medium transparency, fast fade.
        assertTrue((params(PORTRAIT).flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        assertEquals(WindowManager.LayoutParams.MATCH_PARENT, params(PORTRAIT).width);
        // Medium transparency gives alpha 0.4, against 0.2 for high in the settings test.
        assertEquals(0.4f, layout(PORTRAIT).getAlpha(), 0);
        // Fast fade gives a 900 ms animation, set even on the hidden landscape layout.
        assertEquals(900, layout(LANDSCAPE).getAnimation().getDuration());
    }

    @Test
    public void startInLandscapeShowsTheLandscapeLayout() {
        prefs().edit().putString("button_layout", "back_first").commit();
        start(Surface.ROTATION_90);

        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        assertEquals(View.VISIBLE, layout(LANDSCAPE).getVisibility());
        // ROTATION_90 places the landscape window at x 2560, while ROTATION_270 in the next test
        // places it at x 0.
        assertEquals(2560, params(LANDSCAPE).x);
        assertIcons(LANDSCAPE, R.drawable.ic_back_min_white, R.drawable.ic_home_min_white, R.drawable.ic_menu_min_white);
    }

    @Test
    public void rotationShowsTheMatchingLayoutAtItsPosition() {
        IconService service = start(Surface.ROTATION_0);

        rotate(Surface.ROTATION_270);
        // A blank Configuration is enough because the service takes the rotation from the display.
        service.onConfigurationChanged(new Configuration());
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        assertEquals(View.VISIBLE, layout(LANDSCAPE).getVisibility());
        assertEquals(0, params(LANDSCAPE).x);
        // No button layout is stored, so the default is menu first, yet ROTATION_270 and
        // ROTATION_180 both show the back-first icon order.
        assertIcons(LANDSCAPE, R.drawable.ic_back_min_white, R.drawable.ic_home_min_white, R.drawable.ic_menu_min_white);

        // Upside down, the bar sits below the status bar while that is shown.
        rotate(Surface.ROTATION_180);
        service.onConfigurationChanged(new Configuration());
        assertEquals(View.VISIBLE, layout(PORTRAIT).getVisibility());
        assertEquals(View.GONE, layout(LANDSCAPE).getVisibility());
        // With the status bar shown the portrait window sits at y 95; after status_bar is set to
        // false and the configuration call repeats, y is 0.
        assertEquals(95, params(PORTRAIT).y);
        assertIcons(PORTRAIT, R.drawable.ic_back_min_white, R.drawable.ic_home_min_white, R.drawable.ic_menu_min_white);
        prefs().edit().putBoolean("status_bar", false).commit();
        service.onConfigurationChanged(new Configuration());
        assertEquals(0, params(PORTRAIT).y);

        // While a hide is pending the incoming layout stays hidden.
        service.viewHidden = true;
        rotate(Surface.ROTATION_90);
        service.onConfigurationChanged(new Configuration());
        assertEquals(View.GONE, layout(LANDSCAPE).getVisibility());
    }

    @Test
    public void eachButtonPerformsTheActionOfTheIconItShows() {
        // shortcuts_stay performs the action and keeps the bar shown, so all six taps reach their
        // buttons.
        prefs().edit().putString("touch_behavior", "shortcuts_stay").commit();
        // Accessibility is allowed and connected before the taps, because each action listener
        // checks the setting and then calls the static instance.
        ButtonAccessibilityService accessibility = allowAccessibility();
        IconService service = start(Surface.ROTATION_0);

        // The menu-tagged button performs Recents, so the expected list starts with
        // GLOBAL_ACTION_RECENTS.
        button(PORTRAIT, "menu").performClick();
        button(PORTRAIT, "home").performClick();
        button(PORTRAIT, "back").performClick();
        rotate(Surface.ROTATION_90);
        service.onConfigurationChanged(new Configuration());
        // Landscape shows each icon on the button of its name, as portrait does.
        button(LANDSCAPE, "menu").performClick();
        button(LANDSCAPE, "home").performClick();
        button(LANDSCAPE, "back").performClick();

        // Six actions in tap order: the portrait row and then the landscape row each give recents,
        // home, back.
        assertEquals(Arrays.asList(GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_HOME, GLOBAL_ACTION_BACK,
                        GLOBAL_ACTION_RECENTS, GLOBAL_ACTION_HOME, GLOBAL_ACTION_BACK),
                shadowOf(accessibility).getGlobalActionsPerformed());
        // Shortcuts that stay leave the bar shown.
        assertEquals(View.VISIBLE, layout(LANDSCAPE).getVisibility());
    }

    @Test
    public void aTapActsAndHidesAsTheTouchBehaviorSays() {
        // hide_duration is stored as the string "2000" and used as a 2000 ms delay.
        prefs().edit().putString("touch_behavior", "shortcuts_hide").putString("hide_duration", "2000").commit();
        ButtonAccessibilityService accessibility = allowAccessibility();
        start(Surface.ROTATION_0);

        // Shortcuts, then hide: the action, then the bar hides for the hide duration.
        button(PORTRAIT, "home").performClick();
        assertEquals(Arrays.asList(GLOBAL_ACTION_HOME), shadowOf(accessibility).getGlobalActionsPerformed());
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        // After 1999 ms the bar is still hidden; one more millisecond reaches the 2000 ms delay
        // and shows it again.
        ShadowLooper.idleMainLooper(1999, MILLISECONDS);
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        ShadowLooper.idleMainLooper(1, MILLISECONDS);
        assertEquals(View.VISIBLE, layout(PORTRAIT).getVisibility());

        // Hide: no action; a tap on the bar itself hides it too.
        prefs().edit().putString("touch_behavior", "hide").commit();
        // The changed touch behavior takes effect on the next tap without restarting the service.
        button(PORTRAIT, "back").performClick();
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        // Lets the earlier hide run out before the layout itself is tapped.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        layout(PORTRAIT).performClick();
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        // Runs the second hide out so the NONE checks start with the bar shown.
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);

        // None: a tap does nothing.
        prefs().edit().putString("touch_behavior", "none").commit();
        button(PORTRAIT, "menu").performClick();
        layout(PORTRAIT).performClick();
        assertEquals(View.VISIBLE, layout(PORTRAIT).getVisibility());
        // Still one action, the home tap from the first part.
        assertEquals(1, shadowOf(accessibility).getGlobalActionsPerformed().size());

        // Without the accessibility permission a shortcut only hides.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "");
        prefs().edit().putString("touch_behavior", "shortcuts_hide").commit();
        // The accessibility instance is still connected here, so only the emptied setting keeps
        // Back from being sent while the bar still hides.
        button(PORTRAIT, "back").performClick();
        assertEquals(View.GONE, layout(PORTRAIT).getVisibility());
        assertEquals(1, shadowOf(accessibility).getGlobalActionsPerformed().size());
    }

    @Test
    public void stopRemovesBothWindowsAndTheAccelerometerListener() {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // An accelerometer is added so the service has a sensor to register its listener on.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        start(Surface.ROTATION_0);
        assertEquals(1, shadowOf(sensors).getListeners().size());
        // destroy() runs onDestroy, after which both windows and the listener must be gone.
        controller.destroy();
        assertTrue(windows().isEmpty());
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    @Test
    public void unknownStoredValuesFallBackToTheDefaults() {
        // Every list setting gets the same unrecognised value, x.
        prefs().edit().putString("fade_animation", "x").putString("appearance", "x").putString("button_layout", "x")
                .putString("transparency", "x").putString("touch_behavior", "x").commit();
        IconService service = start(Surface.ROTATION_0);

        // Each unrecognised value maps to its enum's default; hide_duration was never stored, so
        // it reads as 5000 ms.
        assertEquals(IconService.FadeSpeed.SLOW, service.getFadeSpeed());
        assertEquals(IconService.Appearance.WIDE, service.getAppearance());
        assertEquals(IconService.ButtonLayout.MENU_FIRST, service.getButtonLayout());
        assertEquals(IconService.Transparency.LOW, service.getTransparency());
        assertEquals(IconService.TouchBehavior.NONE, service.getTouchBehavior());
        assertEquals(5000, service.getHideDelay());
    }

    @Test
    public void accessibilityServiceIsEnabledOnlyWhenListedInTheSetting() {
        Class<?> service = ButtonAccessibilityService.class;
        // With the setting never written, the check reports false.
        assertFalse(IconService.isAccessibilityServiceEnabled(app, service));
        String own = new ComponentName(app, service).flattenToString();
        // Entries are colon-separated, and an entry without a slash must not stop the rest from
        // being read; this app's own name counts wherever it sits.
        String[] settings = {"other.package/.OtherService", "no-slash-entry:other.package/.OtherService",
                "other.package/.OtherService:" + own, "no-slash-entry:" + own};
        // Only the two strings containing this app's own component name expect true.
        boolean[] expected = {false, false, true, true};
        for (int i = 0; i < settings.length; i++) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, settings[i]);
            // The setting string is the assertion message, so a failure shows which entry broke.
            assertEquals(settings[i], expected[i], IconService.isAccessibilityServiceEnabled(app, service));
        }
    }
}
