/*
 * Handles a tap on the recents shortcut. The icon service's touch behavior decides whether the tap
 * opens recent apps through the accessibility service, hides the icons, or both.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class RecentsActionClickListener implements View.OnClickListener {
    final IconService iconService;

    RecentsActionClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        boolean serviceEnabled = IconService.isAccessibilityServiceEnabled(iconService.getApplicationContext(),
                ButtonAccessibilityService.class);
        // SHORTCUTS_HIDE shows recents, then falls into HIDE. SHORTCUTS_STAY only shows recents. A
        // behavior with no case, such as NONE, does nothing.
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
                // When the accessibility service is off, recents is skipped, but hiding still
                // happens.
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.showRecents();
                }
                // falls through to hide the icons
            case HIDE:
                // Hides the tapped view's parent.
                iconService.hideView((View) view.getParent());
                break;
            case SHORTCUTS_STAY:
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.showRecents();
                }
                break;
        }
    }
}
