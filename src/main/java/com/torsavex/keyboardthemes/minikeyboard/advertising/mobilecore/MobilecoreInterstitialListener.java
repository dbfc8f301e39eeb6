/*
 * Splits the single MobileCore event callback for the interstitial ad unit into four separate
 * hooks for subclasses.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

/**
 * Abstract class that turns the mobilecore interstitial ad unit events
 * into separate callbacks.
 */
public abstract class MobilecoreInterstitialListener {
    /**
     * @hide
     */
    public void onAdUnitEvent(EVENT_TYPE type, AD_UNIT_TRIGGER... triggers) {
        // Only the ready, dismissed, show and load-error types map to hooks. Any other event type,
        // and all triggers, are ignored.
        if (type == EVENT_TYPE.AD_UNIT_READY) {
            onAdLoaded();
        } else if (type == EVENT_TYPE.AD_UNIT_DISMISSED) {
            onInterstitialDismissed();
        } else if (type == EVENT_TYPE.AD_UNIT_SHOW) {
            onInterstitialDisplayed();
        } else if (type == EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
            onAdFailed();
        }
    }


    /**
     * The hooks are package-private, so only subclasses in this package can implement them.
     */
    abstract void onInterstitialDismissed();

    abstract void onInterstitialDisplayed();

    abstract void onAdLoaded();

    abstract void onAdFailed();

}
