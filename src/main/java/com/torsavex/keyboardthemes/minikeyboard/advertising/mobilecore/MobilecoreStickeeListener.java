/*
 * Splits MobileCore events for the stickeez ad unit into two hooks, loaded and failed.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

/**
 * Receives the mobilecore stickeez ready and load error events.
 */
public abstract class MobilecoreStickeeListener {

    /**
     * @hide
     */
    public void onAdUnitEvent(EVENT_TYPE type, AD_UNIT_TRIGGER... triggers) {
        // Other event types, and the triggers, are dropped without any call.
        if (type == EVENT_TYPE.AD_UNIT_READY) {
            onAdLoaded();
        } else if (type == EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
            onAdFailed();
        }
    }


    public abstract void onAdLoaded();

    public abstract void onAdFailed();
}
