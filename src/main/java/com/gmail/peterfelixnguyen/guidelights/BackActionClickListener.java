/*
 * Handles a tap on the back shortcut. The icon service's current touch behavior decides whether
 * the tap sends a back action through the accessibility service, hides the icons, or both.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class BackActionClickListener implements View.OnClickListener {
    final IconService iconService;

    BackActionClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        boolean serviceEnabled = IconService.isAccessibilityServiceEnabled(iconService.getApplicationContext(),
                ButtonAccessibilityService.class);
        // No case matches any other behavior, NONE for example, so the tap does nothing.
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
                // When the accessibility service is off, the back action is skipped but the icons
                // are still hidden.
                if (serviceEnabled) {
                    ButtonAccessibilityService.instance.goBack();
                }
                // falls through to hide the icons
            case HIDE:
                // Hides the parent of the tapped view, not the tapped view itself.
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
