/*
 * Hides the tapped landscape icon view itself when the touch behavior is SHORTCUTS_HIDE,
 * SHORTCUTS_STAY or HIDE. Any other behavior, such as NONE, leaves the view shown.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class LandscapeIconClickListener implements View.OnClickListener {
    final IconService iconService;

    LandscapeIconClickListener(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onClick(View view) {
        switch (iconService.getTouchBehavior()) {
            case SHORTCUTS_HIDE:
            case SHORTCUTS_STAY:
            case HIDE:
                iconService.hideView(view);
                break;
        }
    }
}
