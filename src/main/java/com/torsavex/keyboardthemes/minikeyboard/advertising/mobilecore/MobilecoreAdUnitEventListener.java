package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;

/**
 * Custom implementation of {@link com.ironsource.mobilcore.AdUnitEventListener}
 * that forwards each mobilecore ad unit event (native, stickee and interstitial)
 * to the listener set for that ad unit.
 * See {@link TMEInterstitialMobilecore} for example as to how to use use {@link MobilecoreInterstitialListener}
 */
public class MobilecoreAdUnitEventListener implements AdUnitEventListener {
    private MobilecoreInterstitialListener interstitialListener;
    private MobilecoreNativeListener nativeListener;
    private MobilecoreStickeeListener stickeeListener;

    public void setInterstitialListener(MobilecoreInterstitialListener listener) {
        interstitialListener = listener;
    }

    public void setNativeListener(MobilecoreNativeListener listener) {
        nativeListener = listener;
    }

    public void setStickeeListener(MobilecoreStickeeListener listener) {
        stickeeListener = listener;
    }

    /**
     * Each event goes to at most one listener, chosen by ad unit. Events for a unit with no
     * listener set, or for any other unit, are dropped. A setter replaces the earlier listener, so
     * only the last one set receives that unit's events.
     */
    @Override
    public void onAdUnitEvent(MobileCore.AD_UNITS units, EVENT_TYPE type, MobileCore.AD_UNIT_TRIGGER... triggers) {
        if (units == AD_UNITS.INTERSTITIAL) {
            if (interstitialListener != null)
                interstitialListener.onAdUnitEvent(type, triggers);
        } else if (units == AD_UNITS.NATIVE_ADS) {
            if (nativeListener != null)
                nativeListener.onAdUnitEvent(type, triggers);
        } else if (units == AD_UNITS.STICKEEZ) {
            if (stickeeListener != null)
                stickeeListener.onAdUnitEvent(type, triggers);
        }
    }
}
