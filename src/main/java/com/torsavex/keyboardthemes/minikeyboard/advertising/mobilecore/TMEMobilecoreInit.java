package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import android.app.Activity;

import com.ironsource.mobilcore.MobileCore;

/**
 * this class initializes mobilecore and, on the first successful call,
 * creates the shared {@link MobilecoreAdUnitEventListener} returned by {@link #getListener()}
 */
public class TMEMobilecoreInit {
    private static boolean alreadyInitialized = false;
    private static MobilecoreAdUnitEventListener listener = null;

    /**
     * initializes mobilecore
     *
     * @return, true only for the first call that initializes mobilecore without an exception
     */
    public static boolean init(Activity activity, String mobilecoreApikey) {
        boolean result = false;
        try {
            // MobileCore.init and banner support run on every call. Only the first call that gets
            // past them creates and registers the shared listener.
            MobileCore.init(activity, mobilecoreApikey, MobileCore.LOG_TYPE.PRODUCTION, MobileCore.AD_UNITS.INTERSTITIAL,
                    MobileCore.AD_UNITS.NATIVE_ADS, MobileCore.AD_UNITS.STICKEEZ);
            MobileCore.setNativeAdsBannerSupport(true);
            if (!alreadyInitialized) {
                alreadyInitialized = true;
                listener = new MobilecoreAdUnitEventListener();
                MobileCore.setAdUnitEventListener(listener);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception also yields false, so callers cannot tell a failure from a repeated call.
        return result;
    }

    /**
     * @return, the shared {@link MobilecoreAdUnitEventListener}, or null before the first init
     */
    public static MobilecoreAdUnitEventListener getListener() {
        return listener;
    }

    /**
     * @param listener, set the mobilecore adUnitEventListener
     */
    public static void setListener(MobilecoreAdUnitEventListener listener) {
        // This does not register the listener with MobileCore. Only init or
        // TMEInterstitialMobilecore.resume does that.
        TMEMobilecoreInit.listener = listener;
    }

}
