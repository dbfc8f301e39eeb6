/*
 * Builds AdMob ad requests that mark two fixed device ids as test devices, so those devices
 * receive test ads instead of live ones.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.admob;

import com.google.android.gms.ads.AdRequest;

/**
 * @hide
 */
public class AdmobUtils {
    /**
     * @hide
     */
    public static AdRequest newReq() {
        AdRequest helperReq = new AdRequest.Builder().addTestDevice("27A2A218579BDE6599B66AA633E5E823").addTestDevice("6A06B877BF8010DDD491B4AFC0BD2A59").build();
        return helperReq;
    }
}
