/*
 * Registers one fixed device id with the Facebook ads SDK as a test device.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.facebook;

import com.facebook.ads.AdSettings;

/**
 * @hide
 */
public class FacebookUtils {
    /**
     * @hide
     */
    public static void setup() {
        AdSettings.addTestDevice("3d42d4e5e0b328d4c3f37ae023b609e7");
    }
}
