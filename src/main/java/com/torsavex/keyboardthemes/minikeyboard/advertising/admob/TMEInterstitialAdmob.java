/*
 * Wraps an AdMob interstitial in the TMEInterstitial lifecycle. The constructor creates the ad for
 * an activity and unit id, load requests an ad, show displays it, and destroy drops the SDK
 * objects. The SDK listener is attached only in resume, so events reach this object only after
 * resume has run. Load, failure and close events are held in mStateInPause while mPaused is set,
 * and are otherwise passed to the base class's adLoaded, adFailed and adClosed.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.admob;

import android.app.Activity;

import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingConsts;
import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingError;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.StateInPause;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.States;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitialCallbacks;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The admob implementation of TMEInterstitial class.
 * See {@link TMEInterstitial} for further instructions on how to use this class.
 */
public class TMEInterstitialAdmob extends TMEInterstitial {
    private InterstitialAd admobInterstitial;
    /**
     * The load, failure and close handlers check mPaused, so a result that arrives while paused is
     * recorded rather than forwarded. A later paused event replaces an earlier one, because
     * mStateInPause holds a single value.
     */
    private AdListener admobListener = new AdListener() {
        @Override
        public void onAdFailedToLoad(int error) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                // The SDK supplies only an integer code here, so the message is a fixed text.
                adFailed(new AdvertisingError(error, "some admob error"));
            }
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
        public void onAdOpened() {

        }

        @Override
        public void onAdClosed() {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is reported as a click. Unlike the other handlers, it is
            // forwarded even while paused.
            adClicked();
        }
    };


    /**
     * @param priority,           the priority passed to TMEInterstitial
     * @param cb,                 a callback object
     * @param activity,           the current activity
     * @param adUnitId,           the ad unit id for AdMob
     */
    public TMEInterstitialAdmob(int priority, TMEInterstitialCallbacks cb, Activity activity, String adUnitId) {
        super(AdvertisingConsts.ADS_ADMOB_NAME, priority, cb, activity);
        admobInterstitial = new InterstitialAd(activity);
        admobInterstitial.setAdUnitId(adUnitId);
    }

    @Override
    public void load() {
        try {
            mState = States.loading;
            // An exception from building the request or from loadAd leaves the state invalid
            // instead of loading.
            admobInterstitial.loadAd(AdmobUtils.newReq());
        } catch (Exception e) {
            mState = States.invalid;
        }
    }

    @Override
    public void show(String tag) {
        super.show(tag);
        admobInterstitial.show();
    }

    @Override
    public void resume(TMEInterstitialCallbacks cb, Activity activity) {
        super.resume(cb, activity);
        try {
            // An exception from setAdListener is swallowed, so it does not propagate out of
            // resume.
            admobInterstitial.setAdListener(admobListener);
        } catch (Exception e) {
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check turns a second destroy into a no-op for the SDK objects, but
        // super.destroy still runs on each call.
        if (admobInterstitial != null) {
            admobInterstitial.setAdListener(null);
            admobListener = null;
            admobInterstitial = null;
        }
    }
}
