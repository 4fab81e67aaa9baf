/*
 * Handles a tap on the landscape back shortcut. The icon service's touch behavior decides whether
 * the tap sends a back action through the accessibility service, hides the icons, or both.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class LandscapeBackActionClickListener implements View.OnClickListener {
    final IconService iconService;

    LandscapeBackActionClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        boolean serviceEnabled = IconService.isAccessibilityServiceEnabled(iconService.getApplicationContext(),
                ButtonAccessibilityService.class);
        // SHORTCUTS_HIDE goes back, then falls into HIDE. SHORTCUTS_STAY only goes back. A
        // behavior with no case, such as NONE, does nothing.
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
                // When the accessibility service is off, the back action is skipped, but hiding
                // still happens.
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goBack();
                }
                // falls through to hide the icons
            case HIDE:
                // Hides the tapped view's parent.
                iconService.hideView((View) view.getParent());
                break;
            case SHORTCUTS_STAY:
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goBack();
                }
                break;
        }
    }
}
