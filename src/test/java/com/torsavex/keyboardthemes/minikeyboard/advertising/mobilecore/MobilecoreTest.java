/*
 * Checks that TMEMobilecoreInit starts MobileCore only once and hands back a single
 * MobilecoreAdUnitEventListener. It then checks that this listener passes each MobileCore event to
 * the listener set for that event's ad unit. The second test links this routing to TMEAdvertising,
 * showing that a MobileCore interstitial load error reaches the caller's callback as "failed".
 * TMEMobilecoreInit and the MobileCore stub keep static state, and TestApp.reset runs before each
 * test.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore.AD_UNITS;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;
import com.torsavex.keyboardthemes.minikeyboard.TestApp;
import com.torsavex.keyboardthemes.minikeyboard.advertising.RecordingCallback;
import com.torsavex.keyboardthemes.minikeyboard.advertising.TMEAdvertising;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** MobileCore's start-up and the routing of its events by ad unit. */
@RunWith(RobolectricTestRunner.class)
public class MobilecoreTest {
    private Activity activity;
    private final List<String> seen = new ArrayList<String>();

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void initialisesOnceAndRoutesEachEventToItsAdUnitsListener() {
        // The first init returns true. A repeat returns false and keeps the same listener
        // instance.
        assertTrue(TMEMobilecoreInit.init(activity, "hash"));
        MobilecoreAdUnitEventListener listener = TMEMobilecoreInit.getListener();
        assertFalse(TMEMobilecoreInit.init(activity, "hash"));
        assertSame(listener, TMEMobilecoreInit.getListener());

        listener.setInterstitialListener(new MobilecoreInterstitialListener() {
            void onInterstitialDismissed() { seen.add("interstitial dismissed"); }
            void onInterstitialDisplayed() { seen.add("interstitial displayed"); }
            void onAdLoaded() { seen.add("interstitial loaded"); }
            void onAdFailed() { seen.add("interstitial failed"); }
        });
        listener.setNativeListener(new MobilecoreNativeListener() {
            public void onAdLoaded(AD_UNIT_TRIGGER... triggers) { seen.add("native loaded " + triggers[0]); }
            public void onAdFailed(AD_UNIT_TRIGGER... triggers) { seen.add("native failed"); }
        });
        listener.setStickeeListener(new MobilecoreStickeeListener() {
            public void onAdLoaded() { seen.add("stickee loaded"); }
            public void onAdFailed() { seen.add("stickee failed"); }
        });
        // One event per ad unit and type, sent straight to the listener without going through
        // MobileCore.
        listener.onAdUnitEvent(AD_UNITS.STICKEEZ, EVENT_TYPE.AD_UNIT_LOAD_ERROR);
        listener.onAdUnitEvent(AD_UNITS.NATIVE_ADS, EVENT_TYPE.AD_UNIT_SHOW, AD_UNIT_TRIGGER.APP_START);
        listener.onAdUnitEvent(AD_UNITS.NATIVE_ADS, EVENT_TYPE.AD_UNIT_READY, AD_UNIT_TRIGGER.APP_START);
        listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, EVENT_TYPE.AD_UNIT_SHOW);
        listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, EVENT_TYPE.AD_UNIT_DISMISSED);
        // Stickeez LOAD_ERROR becomes "failed" and native READY becomes "loaded" with its trigger.
        // Native SHOW records nothing. Interstitial SHOW and DISMISSED become "displayed" and
        // "dismissed".
        assertEquals(Arrays.asList("stickee failed", "native loaded APP_START", "interstitial displayed", "interstitial dismissed"), seen);
    }

    @Test
    public void mobilecoreFailuresReachTheCaller() {
        RecordingCallback events = new RecordingCallback(null);
        TMEAdvertising ads = new TMEAdvertising(events, activity);
        // before init there is no MobileCore to load from
        ads.addInterstitialMobilecore(false);
        // A mobilecore interstitial added before init never counts as loaded.
        assertFalse(ads.isProviderInterstitialLoaded("mobilecore"));

        TMEMobilecoreInit.init(activity, "hash");
        ads.addInterstitialMobilecore(false);
        ads.onResume(events, activity);
        // Ready is true at once, without running the looper.
        assertTrue(ads.isProviderReady("mobilecore"));
        // Clearing the list leaves only what the injected load error produces.
        events.events.clear();
        TMEMobilecoreInit.getListener().onAdUnitEvent(AD_UNITS.INTERSTITIAL, EVENT_TYPE.AD_UNIT_LOAD_ERROR);
        // The interstitial LOAD_ERROR reaches RecordingCallback as a single "failed", with no
        // provider name.
        assertEquals(Collections.singletonList("failed"), events.events);
    }
}
