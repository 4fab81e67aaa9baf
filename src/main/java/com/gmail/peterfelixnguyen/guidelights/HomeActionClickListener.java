/*
 * Handles a tap on the home shortcut. The service's touch behavior decides whether the tap sends a
 * home action through the accessibility service, hides the icons, or both.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class HomeActionClickListener implements View.OnClickListener {
    final IconService iconService;

    HomeActionClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        boolean serviceEnabled = IconService.isAccessibilityServiceEnabled(iconService.getApplicationContext(),
                ButtonAccessibilityService.class);
        // SHORTCUTS_HIDE goes home, then falls into HIDE. SHORTCUTS_STAY only goes home. Any other
        // behavior, such as NONE, does nothing.
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
                // If the accessibility service is off, the home action is skipped, but
                // SHORTCUTS_HIDE still hides.
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goHome();
                }
                // falls through to hide the icons
            case HIDE:
                iconService.hideView((View) view.getParent());
                break;
            case SHORTCUTS_STAY:
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goHome();
                }
                break;
        }
    }
}
