/*
 * Handles a tap on the landscape home shortcut. The icon service's touch behavior decides whether
 * the tap sends a home action through the accessibility service, hides the icons, or both.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class LandscapeHomeActionClickListener implements View.OnClickListener {
    final IconService iconService;

    LandscapeHomeActionClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        boolean serviceEnabled = IconService.isAccessibilityServiceEnabled(iconService.getApplicationContext(),
                ButtonAccessibilityService.class);
        // SHORTCUTS_HIDE goes home, then falls into HIDE. SHORTCUTS_STAY only goes home. A
        // behavior with no case, such as NONE, does nothing.
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
                // When the accessibility service is off, the home action is skipped, but hiding
                // still happens.
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goHome();
                }
                // falls through to hide the icons
            case HIDE:
                // Hides the tapped view's parent.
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
