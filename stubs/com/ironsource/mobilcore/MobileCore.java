/*
 * Stand-in for the MobileCore SDK (an ad service, not rebuilt). init starts a FlowManager once;
 * ad units asked for are reported ready once it has loaded. There is no ad screen:
 * showInterstitial reports the interstitial shown, then dismissed.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.BaseAdapter;

public class MobileCore {
    public enum AD_UNITS {
        INTERSTITIAL,
        NATIVE_ADS,
        STICKEEZ
    }

    public enum AD_UNIT_TRIGGER {
        DEFAULT,
        APP_START
    }

    public enum LOG_TYPE {
        DEBUG,
        PRODUCTION
    }

    private static FlowManager flowManager;
    private static AdUnitEventListener adUnitEventListener;

    public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        if (flowManager == null) {
            flowManager = new FlowManager(activity.getApplicationContext());
        }
    }

    public static void setNativeAdsBannerSupport(boolean support) {
    }

    public static void setAdUnitEventListener(AdUnitEventListener listener) {
        adUnitEventListener = listener;
    }

    public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
        if (flowManager == null) {
            throw new IllegalStateException("MobileCore.init must be called first");
        }
        flowManager.loadAdUnit(adUnit, trigger);
    }

    public static void showInterstitial(Activity activity, final AD_UNIT_TRIGGER trigger, CallbackResponse callbackResponse) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                report(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_SHOW, trigger);
                report(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
            }
        });
    }

    public static NativeAdsAdapter buildNativeAdsAdapter(Activity activity, BaseAdapter adapter, int adLayoutId, AD_UNIT_TRIGGER trigger) {
        return new NativeAdsAdapter(activity, adapter, adLayoutId);
    }

    static void report(AD_UNITS adUnit, AdUnitEventListener.EVENT_TYPE type, AD_UNIT_TRIGGER... triggers) {
        if (adUnitEventListener != null) {
            adUnitEventListener.onAdUnitEvent(adUnit, type, triggers);
        }
    }
}
