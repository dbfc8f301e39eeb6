/*
 * Wraps a Facebook Audience Network interstitial in the TMEInterstitial lifecycle. The constructor
 * registers the test device, creates the ad for the placement id and attaches the listener at
 * once, so events can arrive before resume, and resume attaches it again. Load, error and dismiss
 * events are stored in mStateInPause while mPaused is set and are otherwise forwarded to adLoaded,
 * adFailed and adClosed. Clicks are always forwarded. handleAdFailedErrorCode starts a new load
 * for one specific error code.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.facebook;

import android.app.Activity;

import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingConsts;
import com.torsavex.keyboardthemes.minikeyboard.advertising.AdvertisingError;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.StateInPause;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitial.States;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEInterstitialCallbacks;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/**
 * The facebook implementation of TMEInterstitial class.
 * See {@link TMEInterstitial} for further instructions on how to use this class.
 */
public class TMEInterstitialFacebook extends TMEInterstitial {
    private InterstitialAd facebookInterstitial;
    private InterstitialAdListener facebookListener = new InterstitialAdListener() {

        @Override
        public void onInterstitialDisplayed(Ad ad) {
        }

        @Override
        public void onInterstitialDismissed(Ad ad) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_closed;
            } else {
                adClosed();
            }
        }

        @Override
        public void onError(Ad ad, AdError error) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_failed;
            } else {
                // Unlike the AdMob wrapper, this one carries both the SDK's error code and its
                // message into AdvertisingError.
                adFailed(new AdvertisingError(error.getErrorCode(), error.getErrorMessage()));
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            if (mPaused) {
                mStateInPause = StateInPause.ad_loaded;
            } else {
                adLoaded();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Clicks skip the mPaused check, so they reach adClicked even while paused.
            adClicked();
        }
    };

    /**
     * @param priority,           the priority passed to TMEInterstitial
     * @param cb,                 a callback object
     * @param activity,           the current activity
     * @param placementId,        the PlacementId for Facebook
     */
    public TMEInterstitialFacebook(int priority, TMEInterstitialCallbacks cb, Activity activity, String placementId) {
        super(AdvertisingConsts.ADS_FACEBOOK_NAME, priority, cb, activity);
        FacebookUtils.setup();
        facebookInterstitial = new InterstitialAd(activity, placementId);
        facebookInterstitial.setAdListener(facebookListener);
    }

    @Override
    public void load() {
        mState = States.loading;
        try {
            // mState is set to loading outside the try, so an exception from loadAd leaves it
            // invalid.
            facebookInterstitial.loadAd();
        } catch (Exception e) {
            mState = States.invalid;
        }
    }

    @Override
    public void handleAdFailedErrorCode(int code) {
        // Only code 2001 triggers a new load(), which sets the state back to loading. Every other
        // code is ignored here.
        switch (code) {
            case 2001:
                load();
                break;
            default:
                break;
        }
    }

    @Override
    public void show(String tag) {
        super.show(tag);
        facebookInterstitial.show();
    }

    @Override
    public void resume(TMEInterstitialCallbacks cb, Activity activity) {
        super.resume(cb, activity);
        facebookInterstitial.setAdListener(facebookListener);
    }

    @Override
    public void destroy() {
        super.destroy();
        // destroy must be the last call, because every field is null afterwards and a later load,
        // show or resume would throw NullPointerException.
        facebookInterstitial.destroy();
        facebookInterstitial.setAdListener(null);
        facebookListener = null;
        facebookInterstitial = null;
    }
}
