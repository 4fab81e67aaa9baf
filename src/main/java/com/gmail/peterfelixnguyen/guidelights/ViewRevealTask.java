/*
 * Runnable posted by IconService.hideView that, after the delay, makes the hidden view visible
 * again and clears the service's viewHidden flag.
 */
package com.gmail.peterfelixnguyen.guidelights;

import android.view.View;

class ViewRevealTask implements Runnable {

    final IconService service;
    final View view;

    ViewRevealTask(IconService service, View view) {
        this.service = service;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        service.viewHidden = false;
    }
}
