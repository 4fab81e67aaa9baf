/*
 * Keeps the IconService it is given but does not read it. onShake returns at once, whatever the
 * shake count.
 */
package com.gmail.peterfelixnguyen.guidelights;

/**
 * Shake listener that ignores all events.
 */
class IconServiceCallback implements ShakeDetector.OnShakeListener {
    final IconService iconService;

    IconServiceCallback(IconService iconService) {
        this.iconService = iconService;
    }

    @Override
    public void onShake(int count) {
    }
}
