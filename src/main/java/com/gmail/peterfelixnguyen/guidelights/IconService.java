/*
 * Keeps a floating bar of back, home and menu buttons drawn over other apps, with one overlay
 * container for portrait and one for landscape. onCreate inflates both layouts, finds the buttons
 * by their tags, adds both containers to the WindowManager, then applies the stored preferences
 * through the get/apply method pairs. onConfigurationChanged repeats the rotation-specific part on
 * each screen rotation, showing one orientation's layout and hiding the other. A single
 * WindowManager.LayoutParams object serves both containers, so each apply method rewrites gravity,
 * width and height before it calls updateViewLayout. hideView and ViewRevealTask share the
 * viewHidden flag, and bound clients in the same process reach the instance through LocalBinder.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class IconService extends Service {

    private WindowManager windowManager;

    /**
     * Plain FrameLayouts created in onCreate that wrap the inflated layouts; these containers, not
     * the layouts, are what gets added to, updated in and removed from the WindowManager.
     */
    private ViewGroup portraitContainer, landscapeContainer;
    /**
     * One params object reused for both containers: updateViewLayout uses whatever gravity, size,
     * flags and offsets were set on it last, so every caller must set the values it needs before
     * pushing them to a container.
     */
    private WindowManager.LayoutParams layoutParams;

    /**
     * Inflated button layouts; the apply methods check them for null, and toggling their
     * visibility decides which orientation's bar is on screen.
     */
    private View landscapeLayout, portraitLayout;
    /**
     * Found by their view tags in onCreate; the icon each one shows depends on the button layout
     * preference and the rotation, as set in applyButtonIcons.
     */
    private ImageView menuPortrait, homePortrait, backPortrait, menuLandscape, homeLandscape, backLandscape;

    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    /**
     * True from onCreate until onDestroy; onConfigurationChanged does nothing while it is false.
     */
    private boolean serviceRunning = false;

    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Registered with the sensor manager at the end of onCreate and unregistered in onDestroy.
     */
    private ShakeDetector shakeDetector;

    /**
     * True from hideView until its ViewRevealTask runs; rotation handling keeps the bar GONE while
     * it is set. It is package-private so ViewRevealTask can clear it.
     */
    boolean viewHidden = false;

    public IconService() {
    }

    /* Checks whether the given Accessibility Service is enabled */
    public static boolean isAccessibilityServiceEnabled(Context context, Class<?> service) {
        // The match is on the full component name, package plus class, of the given service.
        ComponentName expectedComponentName = new ComponentName(context, service);
        // The secure setting lists enabled services as flattened component names joined by colons;
        // it is null when none has been enabled, which counts as not enabled.
        String enabledServicesSetting = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (enabledServicesSetting == null) return false;
            TextUtils.SimpleStringSplitter colonSplitter = new TextUtils.SimpleStringSplitter(':');
            colonSplitter.setString(enabledServicesSetting);
            while (colonSplitter.hasNext()) {
                // unflattenFromString returns null for an entry without a slash, so such entries
                // are skipped rather than matched.
                ComponentName enabledService = ComponentName.unflattenFromString(colonSplitter.next());
                if (enabledService != null && enabledService.equals(expectedComponentName))
                return true;
            }
        return false;
    }

    /**
     * Each enum below mirrors one string-valued preference; its getter maps the stored string to a
     * constant and falls back to the default for a missing or unknown value.
     */
    public enum FadeSpeed {SLOW, MEDIUM, FAST, OFF}

    public FadeSpeed getFadeSpeed() {

        FadeSpeed fadeSpeed;
        // A missing or unknown value maps to SLOW, the same as the "slow" default.
        switch (preferences.getString("fade_animation", "slow")) {
            case "slow":
                fadeSpeed = FadeSpeed.SLOW;
                break;
            case "medium":
                fadeSpeed = FadeSpeed.MEDIUM;
                break;
            case "fast":
                fadeSpeed = FadeSpeed.FAST;
                break;
            case "off":
                fadeSpeed = FadeSpeed.OFF;
                break;
            default:
                fadeSpeed = FadeSpeed.SLOW;
                break;
        }
        return fadeSpeed;
    }

    public enum Appearance {MINIMAL, NARROW, WIDE}

    public Appearance getAppearance() {

        Appearance appearance;
        // A missing or unknown value maps to WIDE, the same as the default.
        switch (preferences.getString("appearance", "wide")) {
            case "minimal":
                appearance = Appearance.MINIMAL;
                break;
            case "narrow":
                appearance = Appearance.NARROW;
                break;
            case "wide":
                appearance = Appearance.WIDE;
                break;
            default:
                appearance = Appearance.WIDE;
                break;
        }
        return appearance;
    }

    public enum ButtonLayout {MENU_FIRST, BACK_FIRST}

    public ButtonLayout getButtonLayout() {

        ButtonLayout buttonLayout;
        // A missing or unknown value maps to MENU_FIRST.
        switch (preferences.getString("button_layout", "menu_first")) {
            case "menu_first":
                buttonLayout = ButtonLayout.MENU_FIRST;
                break;
            case "back_first":
                buttonLayout = ButtonLayout.BACK_FIRST;
                break;
            default:
                buttonLayout = ButtonLayout.MENU_FIRST;
                break;
        }
        return buttonLayout;
    }

    public int getHideDelay() {
        // Stored as a string and used in hideView as the postDelayed delay in milliseconds, 5000
        // by default; a non-numeric stored value makes parseInt throw NumberFormatException.
        return Integer.parseInt(preferences.getString("hide_duration", "5000"));
    }

    public enum Transparency {LOW, MEDIUM, HIGH, OFF}

    public Transparency getTransparency() {

        Transparency transparency;
        // A missing or unknown value maps to LOW, which applyTransparency turns into alpha 0.8.
        switch (preferences.getString("transparency", "low")) {
            case "low":
                transparency = Transparency.LOW;
                break;
            case "medium":
                transparency = Transparency.MEDIUM;
                break;
            case "high":
                transparency = Transparency.HIGH;
                break;
            case "off":
                transparency = Transparency.OFF;
                break;
            default:
                transparency = Transparency.LOW;
                break;
        }
        return transparency;
    }

    public enum TouchBehavior {SHORTCUTS_HIDE, SHORTCUTS_STAY, HIDE, NONE}

    public TouchBehavior getTouchBehavior() {

        TouchBehavior touchBehavior;
        // Defaults to NONE, which applyTouchBehavior turns into a window that lets touches pass
        // through.
        switch (preferences.getString("touch_behavior", "none")) {
            case "shortcuts_hide":
                touchBehavior = TouchBehavior.SHORTCUTS_HIDE;
                break;
            case "shortcuts_stay":
                touchBehavior = TouchBehavior.SHORTCUTS_STAY;
                break;
            case "hide":
                touchBehavior = TouchBehavior.HIDE;
                break;
            case "none":
                touchBehavior = TouchBehavior.NONE;
                break;
            default:
                touchBehavior = TouchBehavior.NONE;
                break;
        }
        return touchBehavior;
    }

    public boolean isStatusBarShown() {
        // Read only for the reverse-portrait y offset in onConfigurationChanged.
        return preferences.getBoolean("status_bar", true);
    }

    /**
     * Sets backgrounds for both layouts and, for NARROW and WIDE, window sizes for both
     * containers. Because layoutParams is shared, the portrait values are set and pushed first,
     * then overwritten with the landscape values that the update after the switch applies to
     * landscapeContainer. MINIMAL returns before any window update, so sizes and gravity stay as
     * they were.
     */
    public void applyAppearance(Appearance appearance) {

        if (portraitLayout != null && landscapeLayout != null) {
            switch (appearance) {
                case MINIMAL:
                    // fully transparent white
                    portraitLayout.setBackgroundColor(0x00FFFFFF);
                    landscapeLayout.setBackgroundColor(0x00FFFFFF);
                    // getBackground is non-null here because onCreate gives every button a color
                    // background before the first call; alpha 0 hides that background.
                    menuPortrait.getBackground().setAlpha(0);
                    homePortrait.getBackground().setAlpha(0);
                    backPortrait.getBackground().setAlpha(0);
                    backLandscape.getBackground().setAlpha(0);
                    homeLandscape.getBackground().setAlpha(0);
                    menuLandscape.getBackground().setAlpha(0);
                    return;
                case NARROW:
                    portraitLayout.setBackgroundColor(Color.TRANSPARENT);
                    landscapeLayout.setBackgroundColor(Color.TRANSPARENT);
                    menuPortrait.getBackground().setAlpha(255);
                    homePortrait.getBackground().setAlpha(255);
                    backPortrait.getBackground().setAlpha(255);
                    // The rounded shapes give left, centre and right pieces in portrait and top,
                    // centre and bottom pieces in landscape, so the three buttons read as one
                    // strip.
                    menuPortrait.setBackgroundResource(R.drawable.border_square_rounded_left);
                    homePortrait.setBackgroundResource(R.drawable.border_square_rounded_center);
                    backPortrait.setBackgroundResource(R.drawable.border_square_rounded_right);
                    backLandscape.getBackground().setAlpha(255);
                    homeLandscape.getBackground().setAlpha(255);
                    menuLandscape.getBackground().setAlpha(255);
                    backLandscape.setBackgroundResource(R.drawable.border_square_rounded_top);
                    homeLandscape.setBackgroundResource(R.drawable.border_square_rounded_center);
                    menuLandscape.setBackgroundResource(R.drawable.border_square_rounded_bottom);

                    // The portrait bar wraps its content at the top edge, with no horizontal
                    // gravity given.
                    layoutParams.gravity = Gravity.TOP;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowManager.updateViewLayout(portraitContainer, layoutParams);

                    // From here on these are the landscape values, applied by the update after the
                    // switch.
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    break;
                case WIDE:
                    portraitLayout.setBackgroundColor(Color.BLACK);
                    landscapeLayout.setBackgroundColor(Color.BLACK);
                    menuPortrait.getBackground().setAlpha(0);
                    homePortrait.getBackground().setAlpha(0);
                    backPortrait.getBackground().setAlpha(0);
                    backLandscape.getBackground().setAlpha(0);
                    homeLandscape.getBackground().setAlpha(0);
                    menuLandscape.getBackground().setAlpha(0);

                    // WIDE stretches the portrait bar across the full width.
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                    layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    windowManager.updateViewLayout(portraitContainer, layoutParams);

                    // The landscape bar spans the full height at the left edge.
                    layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                    layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                    layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                    break;
                default:
                    return;
            }
            windowManager.updateViewLayout(landscapeContainer, layoutParams);
        }
    }

    /**
     * Sets the alpha of both layouts: LOW 0.8, MEDIUM 0.4, HIGH 0.2, OFF fully opaque, so more
     * transparency means a lower alpha. Before the layouts exist it does nothing.
     */
    public void applyTransparency(Transparency transparency) {

        if (portraitLayout != null && landscapeLayout != null) {
            switch (transparency) {
                case LOW:
                    portraitLayout.setAlpha(0.8f);
                    landscapeLayout.setAlpha(0.8f);
                    break;
                case MEDIUM:
                    portraitLayout.setAlpha(0.4f);
                    landscapeLayout.setAlpha(0.4f);
                    break;
                case HIGH:
                    portraitLayout.setAlpha(0.2f);
                    landscapeLayout.setAlpha(0.2f);
                    break;
                case OFF:
                    portraitLayout.setAlpha(1.0f);
                    landscapeLayout.setAlpha(1.0f);
                    break;
            }
        }
    }

    /**
     * Touch handling is all or nothing per window: any behavior but NONE clears FLAG_NOT_TOUCHABLE
     * so the buttons get clicks, and NONE sets it so touches reach the app below. Both containers
     * are updated, and they also receive whatever gravity and size layoutParams currently holds,
     * so this must run only after both were added in onCreate.
     */
    public void applyTouchBehavior(TouchBehavior touchBehavior) {
        switch (touchBehavior) {
            case SHORTCUTS_HIDE:
            case SHORTCUTS_STAY:
            case HIDE:
                layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                break;
            case NONE:
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
                break;
            default:
                return;
        }
        windowManager.updateViewLayout(portraitContainer, layoutParams);
        windowManager.updateViewLayout(landscapeContainer, layoutParams);
    }

    /**
     * Starts a pulsing fade on both layouts: alpha runs from 0 to 1 and back, repeating forever.
     * Durations cover one direction in milliseconds, SLOW 3600, MEDIUM (the default branch) 1800,
     * FAST 900, so one full SLOW pulse takes 7200 ms. OFF only clears a running animation.
     */
    public void applyFadeSpeed(FadeSpeed fadeSpeed) {

        if (portraitLayout != null && landscapeLayout != null) {

            AlphaAnimation fadeAnimation = new AlphaAnimation(0.0f, 1.0f);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            fadeAnimation.setRepeatMode(Animation.REVERSE);
            // Keeps the last animated alpha applied when the animation ends.
            fadeAnimation.setFillAfter(true);

            switch (fadeSpeed) {
                case SLOW:
                    fadeAnimation.setDuration(3600);
                    break;
                case FAST:
                    fadeAnimation.setDuration(900);
                    break;
                case OFF:
                    portraitLayout.clearAnimation();
                    landscapeLayout.clearAnimation();
                    return;
                default:
                    fadeAnimation.setDuration(1800);
                    break;
            }
            // The same animation instance drives both layouts.
            portraitLayout.startAnimation(fadeAnimation);
            landscapeLayout.startAnimation(fadeAnimation);
        }
    }

    /**
     * Unlike applyAppearance, MINIMAL and NARROW centre the landscape bar vertically at the left
     * edge. Only gravity and size change here; callers set x and y afterwards and push again.
     */
    public void applyLandscapeLayout(Appearance appearance) {
        switch (appearance) {
            case MINIMAL:
            case NARROW:
                layoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case WIDE:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                break;
            default:
                return;
        }
        windowManager.updateViewLayout(landscapeContainer, layoutParams);
    }

    /**
     * Height is always WRAP_CONTENT, and only gravity and width depend on the appearance. Callers
     * then set x and y and push portraitContainer again.
     */
    public void applyPortraitLayout(Appearance appearance) {

        switch (appearance) {
            case MINIMAL:
            case NARROW:
                layoutParams.gravity = Gravity.TOP;
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                break;
            case WIDE:
                layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
                break;
            default:
                return;
        }
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowManager.updateViewLayout(portraitContainer, layoutParams);
    }

    /* Applies the (user-defined) Button Layout to the icons of the view for the given rotation */
    public void applyButtonIcons(ButtonLayout buttonLayout, int rotation) {

        // Only the ImageViews of the orientation named by the rotation change. In each reversed
        // rotation the order is flipped against the upright one: with MENU_FIRST, menuPortrait
        // shows the menu icon at ROTATION_0 but the back icon at ROTATION_180. Only the images
        // change; the click listeners set in onCreate stay on the same views.
        if (portraitLayout != null && landscapeLayout != null) {
            switch (buttonLayout) {
                case MENU_FIRST:
                    if (rotation == Surface.ROTATION_0) {//portrait
                        menuPortrait.setImageResource(R.drawable.ic_menu_min_white);
                        homePortrait.setImageResource(R.drawable.ic_home_min_white);
                        backPortrait.setImageResource(R.drawable.ic_back_min_white);
                    } else if (rotation == Surface.ROTATION_270) {//landscape reverse
                        backLandscape.setImageResource(R.drawable.ic_menu_min_white);
                        homeLandscape.setImageResource(R.drawable.ic_home_min_white);
                        menuLandscape.setImageResource(R.drawable.ic_back_min_white);
                    } else if (rotation == Surface.ROTATION_180) {//portrait reverse
                        menuPortrait.setImageResource(R.drawable.ic_back_min_white);
                        homePortrait.setImageResource(R.drawable.ic_home_min_white);
                        backPortrait.setImageResource(R.drawable.ic_menu_min_white);
                    } else if (rotation == Surface.ROTATION_90) {//landscape
                        backLandscape.setImageResource(R.drawable.ic_back_min_white);
                        homeLandscape.setImageResource(R.drawable.ic_home_min_white);
                        menuLandscape.setImageResource(R.drawable.ic_menu_min_white);
                    }
                    break;
                case BACK_FIRST:
                    if (rotation == Surface.ROTATION_0) {//portrait
                        menuPortrait.setImageResource(R.drawable.ic_back_min_white);
                        homePortrait.setImageResource(R.drawable.ic_home_min_white);
                        backPortrait.setImageResource(R.drawable.ic_menu_min_white);
                    } else if (rotation == Surface.ROTATION_270) {//landscape reverse
                        backLandscape.setImageResource(R.drawable.ic_back_min_white);
                        homeLandscape.setImageResource(R.drawable.ic_home_min_white);
                        menuLandscape.setImageResource(R.drawable.ic_menu_min_white);
                    } else if (rotation == Surface.ROTATION_180) {//portrait reverse
                        menuPortrait.setImageResource(R.drawable.ic_menu_min_white);
                        homePortrait.setImageResource(R.drawable.ic_home_min_white);
                        backPortrait.setImageResource(R.drawable.ic_back_min_white);
                    } else if (rotation == Surface.ROTATION_90) {//landscape
                        backLandscape.setImageResource(R.drawable.ic_menu_min_white);
                        homeLandscape.setImageResource(R.drawable.ic_home_min_white);
                        menuLandscape.setImageResource(R.drawable.ic_back_min_white);
                    }
                    break;
            }
        }
    }

    /**
     * Hides the given view and schedules a ViewRevealTask after getHideDelay milliseconds. The new
     * Handler binds to the calling thread's Looper, so the caller must be on a thread that has
     * one, such as the main thread. Each call posts its own task, and whichever task runs first
     * makes the view visible and clears viewHidden.
     */
    public void hideView(View view) {
        view.setVisibility(View.GONE);
        viewHidden = true;
        Handler handler = new Handler();
        handler.postDelayed(new ViewRevealTask(this, view), getHideDelay());
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every bind receives the same LocalBinder instance.
        return binder;
    }

    /* Binder that gives bound clients direct access to this Service */
    private final IBinder binder = new LocalBinder();
    /**
     * Clients in the same process cast the returned IBinder to LocalBinder and call getService to
     * get this instance.
     */
    public class LocalBinder extends Binder {
        public IconService getService() {
            return IconService.this;
        }
    }

    /**
     * Pushes the shared layoutParams unchanged, for callers that edited them directly.
     */
    public void updateLandscapeLayout() {
        windowManager.updateViewLayout(landscapeContainer, layoutParams);
    }

    public void updatePortraitLayout() {
        windowManager.updateViewLayout(portraitContainer, layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The window manager is fetched again before each use.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);

        if (serviceRunning) {
            // For each rotation: set the icons and the layout, set the window offset, then show
            // that orientation's layout and hide the other. The viewHidden checks keep a bar
            // hidden by hideView GONE until its ViewRevealTask reveals it.
            int rotation = windowManager.getDefaultDisplay().getRotation();

            switch (rotation) {
                case Surface.ROTATION_0: //portrait

                    applyButtonIcons(getButtonLayout(), rotation);
                    applyPortraitLayout(getAppearance());
                    layoutParams.x = 0;
                    // Offsets count from the gravity edge that applyPortraitLayout set; this y
                    // moves the portrait bar 2560 pixels down from the top.
                    layoutParams.y = 2560;
                    portraitContainer.setRotation(0);
                    windowManager.updateViewLayout(portraitContainer, layoutParams);


                    // A bar hidden by hideView stays GONE here.
                    if (!viewHidden && portraitLayout.getVisibility() == View.GONE) {
                        portraitLayout.setVisibility(View.VISIBLE);
                    }

                    if (landscapeLayout.getVisibility() == View.VISIBLE) {
                        landscapeLayout.setVisibility(View.GONE);
                    }

                    break;
                case Surface.ROTATION_90: //landscape

                    applyButtonIcons(getButtonLayout(), rotation);
                    applyLandscapeLayout(getAppearance());
                    // With left gravity, this x moves the landscape bar 2560 pixels right from the
                    // left edge.
                    layoutParams.x = 2560;
                    layoutParams.y = 0;
                    windowManager.updateViewLayout(landscapeContainer, layoutParams);

                    if (portraitLayout.getVisibility() == View.VISIBLE) {
                        portraitLayout.setVisibility(View.GONE);
                    }

                    if (!viewHidden && landscapeLayout.getVisibility() == View.GONE) {
                        landscapeLayout.setVisibility(View.VISIBLE);
                    }

                    break;
                case Surface.ROTATION_180: //portrait reverse

                    applyButtonIcons(getButtonLayout(), rotation);
                    applyPortraitLayout(getAppearance());
                    layoutParams.x = 0;

                    // In reverse portrait the bar gets y 95 when the status bar preference is on,
                    // otherwise 0.
                    if (isStatusBarShown()) {
                        layoutParams.y = 95;
                    } else layoutParams.y = 0;
                    portraitContainer.setRotation(0);
                    windowManager.updateViewLayout(portraitContainer, layoutParams);

                    if (!viewHidden && portraitLayout.getVisibility() == View.GONE) {
                        portraitLayout.setVisibility(View.VISIBLE);
                    }

                    if (landscapeLayout.getVisibility() == View.VISIBLE) {
                        landscapeLayout.setVisibility(View.GONE);
                    }

                    break;
                case Surface.ROTATION_270: //landscape reverse

                    applyButtonIcons(getButtonLayout(), rotation);
                    applyLandscapeLayout(getAppearance());
                    // In reverse landscape the bar sits at the left edge with no offset.
                    layoutParams.x = 0;
                    layoutParams.y = 0;
                    windowManager.updateViewLayout(landscapeContainer, layoutParams);

                    if (portraitLayout.getVisibility() == View.VISIBLE) {
                        portraitLayout.setVisibility(View.GONE);
                    }

                    if (!viewHidden && landscapeLayout.getVisibility() == View.GONE) {
                        landscapeLayout.setVisibility(View.VISIBLE);
                    }

                    break;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Lets onConfigurationChanged act from now until onDestroy.
        serviceRunning = true;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        editor = preferences.edit();


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent; each layout is put into its own FrameLayout container below.
        portraitLayout = layoutInflater.inflate(R.layout.icons_portrait, null);
        landscapeLayout = layoutInflater.inflate(R.layout.icons_landscape, null);

        int childCount = ((LinearLayout) landscapeLayout).getChildCount();

        /* Initial Portrait Layout */
        for (int i = 0; i < childCount; i++) {
            // Buttons are matched by the tag strings "back", "home" and "menu"; a child with no
            // tag makes getTag().toString() throw NullPointerException.
            View view = ((LinearLayout) portraitLayout).getChildAt(i);
            if (view.getTag().toString().equals("back")) {
                backPortrait = (ImageView) view;
            } else if (view.getTag().toString().equals("home")) {
                homePortrait = (ImageView) view;
            } else if (view.getTag().toString().equals("menu")) {
                menuPortrait = (ImageView) view;
            }
        }

        /* Assign Portrait Click Listeners */
        backPortrait.setOnClickListener(new BackActionClickListener(this));
        // Each button gets a listener that holds this service, and the layout itself gets
        // IconClickListener for taps that land outside the buttons.
        homePortrait.setOnClickListener(new HomeActionClickListener(this));
        menuPortrait.setOnClickListener(new RecentsActionClickListener(this));
        portraitLayout.setOnClickListener(new IconClickListener(this));

        // A color background makes sure getBackground is non-null when applyAppearance later sets
        // its alpha.
        backPortrait.setBackgroundColor(Color.BLACK);
        homePortrait.setBackgroundColor(Color.BLACK);
        menuPortrait.setBackgroundColor(Color.BLACK);

        /* Initial Landscape Layout */
        for (int i = 0; i < childCount; i++) {
            View view = ((LinearLayout) landscapeLayout).getChildAt(i);
            if (view.getTag().toString().equals("back")) {
                backLandscape = (ImageView) view;
            } else if (view.getTag().toString().equals("home")) {
                homeLandscape = (ImageView) view;
            } else if (view.getTag().toString().equals("menu")) {
                menuLandscape = (ImageView) view;
            }
        }

        /* Assign Landscape Click Listeners */
        menuLandscape.setOnClickListener(new LandscapeRecentsActionClickListener(this));
        homeLandscape.setOnClickListener(new LandscapeHomeActionClickListener(this));
        backLandscape.setOnClickListener(new LandscapeBackActionClickListener(this));
        landscapeLayout.setOnClickListener(new LandscapeIconClickListener(this));

        backLandscape.setBackgroundColor(Color.BLACK);
        homeLandscape.setBackgroundColor(Color.BLACK);
        menuLandscape.setBackgroundColor(Color.BLACK);

        /* Overlay window parameters shared by both containers */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Overlays must use TYPE_APPLICATION_OVERLAY from Android 8.0 on; TYPE_PHONE covers
            // older versions. FLAG_NOT_FOCUSABLE leaves key input with the app underneath, and
            // FLAG_LAYOUT_IN_SCREEN lets the window be placed anywhere on the screen.
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        } else {
            layoutParams = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                    PixelFormat.TRANSLUCENT);
        }


        // Portrait container: full width from the top-left, moved down by y. It starts GONE and is
        // shown by the rotation switch below.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.x = 0;
        layoutParams.y = 2560;
        portraitLayout.setVisibility(View.GONE);
        portraitLayout.setEnabled(true);
        portraitContainer = new FrameLayout(this);
        portraitContainer.addView(portraitLayout);
        // Adds the container only if it is not yet attached to a window.
        if (portraitContainer.getWindowToken() == null) {
            windowManager.addView(portraitContainer, layoutParams);
        }
        // Landscape container: full height from the top-left, moved right by x. It also starts
        // GONE.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.x = 2560;
        layoutParams.y = 0;
        landscapeLayout.setVisibility(View.GONE);
        landscapeLayout.setEnabled(true);
        landscapeContainer = new FrameLayout(this);
        landscapeContainer.addView(landscapeLayout);
        if (landscapeContainer.getWindowToken() == null) {
            windowManager.addView(landscapeContainer, layoutParams);
        }

        // These run only after both containers are attached, since applyTouchBehavior and
        // applyAppearance call updateViewLayout on both of them.
        applyTouchBehavior(getTouchBehavior());
        applyAppearance(getAppearance());
        applyTransparency(getTransparency());
        applyFadeSpeed(getFadeSpeed());

        // Same per-rotation placement as onConfigurationChanged, but both visibilities are set
        // outright because viewHidden is still false, and reverse portrait uses y 0 whatever the
        // status bar preference.
        int rotation = windowManager.getDefaultDisplay().getRotation();
        switch (rotation) {
            case Surface.ROTATION_0: //portrait
                applyButtonIcons(getButtonLayout(), rotation);
                applyPortraitLayout(getAppearance());
                layoutParams.x = 0;
                layoutParams.y = 2560;
                portraitContainer.setRotation(0);
                windowManager.updateViewLayout(portraitContainer, layoutParams);
                portraitLayout.setVisibility(View.VISIBLE);
                landscapeLayout.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_90: //landscape
                applyButtonIcons(getButtonLayout(), rotation);
                applyLandscapeLayout(getAppearance());
                layoutParams.x = 2560;
                layoutParams.y = 0;
                windowManager.updateViewLayout(landscapeContainer, layoutParams);
                portraitLayout.setVisibility(View.GONE);
                landscapeLayout.setVisibility(View.VISIBLE);
                break;
            case Surface.ROTATION_180: //portrait reverse
                applyButtonIcons(getButtonLayout(), rotation);
                applyPortraitLayout(getAppearance());
                layoutParams.x = 0;
                layoutParams.y = 0;
                portraitContainer.setRotation(0);
                windowManager.updateViewLayout(portraitContainer, layoutParams);
                portraitLayout.setVisibility(View.VISIBLE);
                landscapeLayout.setVisibility(View.GONE);
                break;
            case Surface.ROTATION_270: //landscape reverse
                applyButtonIcons(getButtonLayout(), rotation);
                applyLandscapeLayout(getAppearance());
                layoutParams.x = 0;
                layoutParams.y = 0;
                windowManager.updateViewLayout(landscapeContainer, layoutParams);
                portraitLayout.setVisibility(View.GONE);
                landscapeLayout.setVisibility(View.VISIBLE);
                break;
        }

        /* Accelerometer Listener */
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The ShakeDetector gets accelerometer events at UI rate and reports shakes to
        // IconServiceCallback, which holds this service.
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        shakeDetector = new ShakeDetector();
        shakeDetector.setShakeListener(new IconServiceCallback(this));
        sensorManager.registerListener(shakeDetector, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Makes onConfigurationChanged ignore later changes while the views are being removed.
        serviceRunning = false;
        // The accelerometer listener registered in onCreate stops here as well.
        sensorManager.unregisterListener(shakeDetector);

        // Each container is removed only while it is still attached; removeView on a view the
        // WindowManager does not hold throws IllegalArgumentException.
        if (portraitContainer != null) {
            if(portraitContainer.getWindowToken() != null) {
                ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(portraitContainer);
            }
        }
        if (landscapeContainer != null) {
            if(landscapeContainer.getWindowToken() != null) {
                ((WindowManager) getApplicationContext().getSystemService(WINDOW_SERVICE)).removeView(landscapeContainer);
            }
        }
    }
}
