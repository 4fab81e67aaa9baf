package com.gmail.peterfelixnguyen.guidelights;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

/**
 * Performs the global Back, Home and Recents actions for the overlay's buttons. Android runs it
 * once the user allows it in the accessibility settings.
 */
public class ButtonAccessibilityService extends AccessibilityService {

    /**
     * The running service: set when the system connects it, cleared when it is destroyed.
     */
    static ButtonAccessibilityService instance;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        instance = this;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public void goBack() {
        performGlobalAction(GLOBAL_ACTION_BACK);
    }

    public void goHome() {
        performGlobalAction(GLOBAL_ACTION_HOME);
    }

    public void showRecents() {
        performGlobalAction(GLOBAL_ACTION_RECENTS);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {
    }

    @Override
    public void onInterrupt() {
    }
}
