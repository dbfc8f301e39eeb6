/*
 * Shared string and number values: ad identifiers, the package and display names of the two
 * supported keyboards, preference keys, fragment tags and the log tag.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

public class Constants {
    public static String FACEBOOK_NATIVE_AD_WALLPAPERS = "null";
    public static String FACEBOOK_NATIVE_AD_ACTIVITY = "YOUR_FACEBOOK_NATIVE_AD_PLACEMENT_ID";

    public static String FACEBOOK_INTERSTITIAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_PLACEMENT_ID";
    public static String FACEBOOK_BANNER_ID = "null";


    public static String ADMOB_INTERSTITIAL_ID = "YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID";
    public static String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_AD_UNIT_ID";

    public static String MOBILECORE_DEV_HASH = "YOUR_MOBILECORE_DEV_HASH";


    /**
     * Default target: DynamicPackageName starts with this pair, and getPreferredPackage checks it
     * first.
     */
    public static final String REDRAW_PACKAGE_NAME = "com.redraw.emoji.keyboard";
    public static final String REDRAW_NAME = "Redraw Keyboard";

    /**
     * Also the text ApplyUtils replaces inside resource strings with the current target's name.
     */
    public static final String AMERICAN_KEYBOARD_NAME = "American Keyboard";
    public static final String AMERICAN_KEYBOARD_PACKAGE_NAME = "com.jb.gokeyboard.theme.twamericankeyboard";
    /**
     * Explicit activity that applyOld opens in this package.
     */
    public static final String AMERICAN_KEYBOARD_THEME_STORE_CLASS = "com.jb.gokeyboard.theme.twamericankeyboard.setup.MoreThemesActivity";

    public static final String IS_FIRST_RATE_NOTIFICATION_SHOW = "rateNotificationShown";

    public static String APPLY_FRAGMENT_TAG = "apply_fragment_tag";
    public static final String BEGIN_FRAGMENT_TAG = "begin_fragment_tag";

    public static int WAIT_FOR_SESSION_ACCEPT = 5;

    public enum fragmentType {BEGIN_FRAGMENT, APPLY_FRAGMENT};

    /**
     * Tag used by Utils.log.
     */
    public static final String DEBUG_TAG = "TINY";

}
