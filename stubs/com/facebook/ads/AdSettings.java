/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): test devices. */
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceIdHash) {
    }
}
