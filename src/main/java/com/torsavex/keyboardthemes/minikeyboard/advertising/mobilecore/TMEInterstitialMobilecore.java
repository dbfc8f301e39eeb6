/*
 * Drives MobileCore's interstitial ad unit through the TMEInterstitial lifecycle. It owns no SDK
 * object. Instead, it plugs its listener into the shared MobilecoreAdUnitEventListener from
 * TMEMobilecoreInit, which routes interstitial events here, and it calls MobileCore's static load
 * and show methods. TMEMobilecoreInit.init must therefore have succeeded before construction, and
 * only one instance receives interstitial events at a time, because the dispatcher holds a single
 * interstitial listener. Loaded, failed and dismissed events are stored in mStateInPause while
 * paused, and clicks arrive through CallbackResponse and are always forwarded.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import android.app.Activity;

import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingConsts;
import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingError;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.StateInPause;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.States;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitialCallbacks;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.MobileCore;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

/**
 * The mobilecore implementation of TMEInterstitial class.
 * See {@link TMEInterstitial} for further instructions on how to use this class.
 */
public class TMEInterstitialMobilecore extends TMEInterstitial {

    /**
     * Any confirmation counts as a click, whatever its trigger or type.
     */
    CallbackResponse callbackResponse = new CallbackResponse() {
        @Override
        public void onConfirmation(AD_UNIT_TRIGGER trigger, CallbackResponse.TYPE type) {
            adClicked();
        }
    };

    private MobilecoreInterstitialListener mobilecoreListener = new MobilecoreInterstitialListener() {
        @Override
        public void onInterstitialDismissed() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        @Override
        public void onInterstitialDisplayed() {

        }

        @Override
        public void onAdLoaded() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_loaded;
            } else {
                adLoaded();
            }
        }

        @Override
        public void onAdFailed() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                // MobileCore gives no error detail here, so only a fixed text is reported.
                adFailed("Unknown");
            }
        }
    };

    /**
     * @param priority,           the priority passed to TMEInterstitial
     * @param cb,                 a callback object
     * @param activity,           the current activity
     * @param isTablet,           not used
     */

    public TMEInterstitialMobilecore(int priority, TMEInterstitialCallbacks cb, Activity activity, boolean isTablet) {
        super(AdvertisingConsts.ADS_MOBILECORE_NAME, priority, cb, activity);
        try {
            // If init has not created the dispatcher, getListener returns null and this call
            // throws NullPointerException. The catch below then reports a failed ad.
            TMEMobilecoreInit.getListener().setInterstitialListener(mobilecoreListener);
        } catch (Exception e) {
            // mIsReady is cleared, and the failure is either stored for the pause or reported with
            // code -1.
            mIsReady = false;
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                adFailed(new AdvertisingError(-1, "could not initialize Mobilecore"));
            }
        }
    }

    @Override
    public void load() {
        mState = States.loading;
        try {
            // Requests the interstitial with the DEFAULT trigger, which is the same trigger that
            // show uses.
            MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, MobileCore.AD_UNIT_TRIGGER.DEFAULT);
        } catch (Exception e) {
            mState = States.invalid;
        }
    }

    @Override
    public void show(String tag) {
        super.show(tag);
        MobileCore.showInterstitial(mDelegate, MobileCore.AD_UNIT_TRIGGER.DEFAULT, callbackResponse);
    }

    @Override
    public void resume(TMEInterstitialCallbacks cb, Activity activity) {
        super.resume(cb, activity);
        // Re-registers the shared dispatcher with the SDK so that interstitial events route
        // through it again. If init never succeeded, this passes null.
        MobileCore.setAdUnitEventListener(TMEMobilecoreInit.getListener());
    }

    @Override
    public void destroy() {
        super.destroy();
        // The shared dispatcher drops its reference too, so no later event reaches this instance.
        if (TMEMobilecoreInit.getListener() != null) {
            TMEMobilecoreInit.getListener().setInterstitialListener(null);
        }
        mobilecoreListener = null;
    }


}
