/*
 * Drives TMEAdvertising through a Robolectric activity and checks, via RecordingCallback, which
 * callback events arrive and in what order. The stub ad SDKs answer loads and shows through tasks
 * posted to the main looper, so results depend on where a test lets those tasks run (idle(),
 * runOneTask). setOnline changes the connectivity that the stubs read. setUp resets TestApp and
 * builds a fresh TMEAdvertising for each test.
 */
package com.torsavex.keyboardthemes.minikeyboard.advertising;

import static com.torsavex.keyboardthemes.minikeyboard.TestApp.idle;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.torsavex.keyboardthemes.minikeyboard.TestApp;
import com.torsavex.keyboardthemes.minikeyboard.advertising.facebook.TMEInterstitialFacebook;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** TMEAdvertising as a caller uses it, and the interstitial rules underneath. */
@RunWith(RobolectricTestRunner.class)
public class TMEAdvertisingTest {
    private Activity activity;
    private RecordingCallback events;
    private TMEAdvertising ads;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        events = new RecordingCallback(null);
        ads = new TMEAdvertising(events, activity);
    }

    @Test
    public void callerAddsShowsAndDestroys() {
        ads.addInterstitialFacebook("placement");
        ads.addInterstitialAdmob("ad-unit");
        ads.onResume(events, activity);
        idle();
        assertTrue(ads.isProviderReady("facebook"));
        assertTrue(ads.isProviderInterstitialLoaded("admob"));
        assertFalse(ads.isProviderReady("mobilecore"));
        // All interstitials are loaded but not yet shown, so noneShown holds.
        assertTrue(ads.noneShown());

        // The recorded "show:facebook" shows that facebook is the interstitial picked here.
        // noneShown turns false before the stub's posted display and dismissal have run.
        ads.showInterstitial("");
        assertFalse(ads.noneShown());
        idle();
        assertTrue(ads.noneShown());
        // After the close, facebook reports ready a second time. Admob was not shown, so it gets
        // no second ready.
        assertEquals(Arrays.asList("ready:facebook", "ready:admob", "show:facebook", "closed", "ready:facebook"), events.events);

        ads.onDestroy();
        // onDestroy leaves no interstitials, so even "any" is no longer ready.
        assertEquals(0, ads.getInterstitalsCount());
        assertFalse(ads.isProviderReady("any"));
    }

    @Test
    public void eventsWhilePausedAreReplayedOnResume() {
        ads.addInterstitialFacebook("placement");
        idle();
        // added interstitials start paused: the load waits for the resume
        assertFalse(ads.isProviderReady("facebook"));
        ads.onResume(events, activity);
        // The provider is ready straight after onResume, with no idle in between.
        assertTrue(ads.isProviderReady("facebook"));

        ads.showInterstitial("");
        ads.onPause();
        idle();
        // Only ready and show are recorded while paused. "closed" and the next ready are held back
        // until the second onResume.
        assertEquals(Arrays.asList("ready:facebook", "show:facebook"), events.events);
        ads.onResume(events, activity);
        idle();
        assertEquals(Arrays.asList("ready:facebook", "show:facebook", "closed", "ready:facebook"), events.events);
    }

    @Test
    public void failedAdmobRetriesOnceOnly() {
        setOnline(false, false);
        ads.addInterstitialAdmob("ad-unit");
        ads.onResume(events, activity);
        // Running a single task delivers only the first load, which fails offline. Going online
        // before idle lets the later attempt load.
        shadowOf(Looper.getMainLooper()).runOneTask();
        setOnline(true, false);
        idle();
        assertTrue(ads.isProviderReady("admob"));

        TMEAdvertising offline = new TMEAdvertising(events, activity);
        setOnline(false, false);
        offline.addInterstitialAdmob("ad-unit");
        offline.onResume(events, activity);
        // Here idle runs the first load and its one retry while still offline. After going online,
        // no further attempt loads.
        idle();
        setOnline(true, false);
        idle();
        assertFalse(offline.isProviderInterstitialLoaded("admob"));
    }

    @Test
    public void failedFacebookRetriesOnlyOnCode2001() {
        // Only onReady is forwarded into events, so the list shows readiness alone.
        TMEInterstitialCallbacks callbacks = new TMEInterstitialCallbacks() {
            public void onReady(String name) { events.oneReady(name); }
            public void onShow(String name) { }
            public void onFailed(String name) { }
            public void onClosed(String name) { }
        };
        TMEInterstitialFacebook facebook = new TMEInterstitialFacebook(10, callbacks, activity, "placement");
        facebook.resume(callbacks, activity);
        facebook.adFailed(new AdvertisingError(1000, "Network Error"));
        idle();
        // Network error 1000 leaves the interstitial invalid, and no ready follows.
        assertTrue(facebook.isInvalid());
        facebook.adFailed(new AdvertisingError(2001, "Internal Error"));
        idle();
        assertTrue(facebook.isReady());
        // Error 2001 led to a reload that answered ready, so exactly one "ready:facebook" was
        // recorded.
        assertEquals(Collections.singletonList("ready:facebook"), events.events);
    }

    @Test
    public void anyReadyReloadsFailedOnesButAnyLoadedDoesNot() {
        setOnline(false, false);
        ads.addInterstitialFacebook("placement");
        ads.onResume(events, activity);
        idle();
        setOnline(true, false);
        // Asking whether "any" is loaded does not reload the failed facebook ad, as the next check
        // after idle shows.
        assertFalse(ads.isProviderInterstitialLoaded("any"));
        idle();
        assertFalse(ads.isProviderInterstitialLoaded("facebook"));
        // Asking whether "any" is ready returns false but starts a reload. After idle the provider
        // is both ready and loaded.
        assertFalse(ads.isProviderReady("any"));
        idle();
        assertTrue(ads.isProviderReady("any"));
        assertTrue(ads.isProviderInterstitialLoaded("any"));
        assertFalse(ads.isProviderReady("unknown"));
    }
}
