/*
 * Provider name constants; TMEAdvertising compares requested names against them, and "any" means
 * no specific provider is required.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

public interface AdvertisingConsts {

    public static final String ADS_MOBILECORE_NAME = "mobilecore";
    public static final String ADS_FACEBOOK_NAME = "facebook";
    public static final String ADS_TME_NAME = "t-me";
    public static final String ADS_ANY_NAME = "any";
    public static final String ADS_ADMOB_NAME = "admob";

}
