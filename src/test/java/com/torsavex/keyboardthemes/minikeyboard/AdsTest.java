/*
 * Robolectric tests start MainActivity on its begin screen and replace its ad callback with a
 * RecordingCallback. The recorder logs events as strings such as "show:facebook". Clicks, looper
 * idling and connectivity changes from TestApp then drive the ad flow. setUp clears static ad
 * state first, so every test starts with the ad libraries uninitialised. The offline tests pin the
 * expected order: a failed first provider leaves the loading dialog up, MobileCore's start-up
 * waits on a connectivity receiver, and only a connection broadcast or a readiness query moves it
 * on.
 */
package com.torsavex.keyboardthemes.minikeyboard;

import static com.torsavex.keyboardthemes.minikeyboard.TestApp.idle;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.recordAds;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.setOnline;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.MediaView;
import com.torsavex.keyboardthemes.minikeyboard.advertising.RecordingCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

/** Interstitials, native ads and MobileCore's start-up as MainActivity runs them. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    /**
     * Events from the first start-up happen before the recorder is installed; only those after
     * recordAds's pause and resume reach it.
     */
    private RecordingCallback startOnBeginScreen() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return recordAds(controller);
    }

    private LinearLayout adLayout() {
        return (LinearLayout) activity.findViewById(R.id.ad_layout);
    }

    /**
     * Waiting is detected by the exact class name of an anonymous receiver inside the library; it
     * returns false once that receiver is unregistered or if the name no longer matches.
     */
    private boolean waitsForConnectivity() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver.getClass().getName().equals("com.ironsource.mobilcore.FlowManager$1")) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void readyFacebookInterstitialShowsAtOnceOnTheSwapAndLoadsAgainWhenClosed() {
        RecordingCallback ads = startOnBeginScreen();
        // Three interstitial providers are set up and "facebook" is ready after start-up. The
        // events are cleared so the asserts below count only what follows the click.
        assertEquals(3, activity.mTMEAdvertising.getInterstitalsCount());
        assertTrue(activity.mTMEAdvertising.isProviderReady("facebook"));
        ads.events.clear();

        activity.findViewById(R.id.callToAction).performClick();
        // The show happens inside the click itself, before any idle. No loading dialog is created
        // because an ad was already ready.
        assertEquals(Collections.singletonList("show:facebook"), ads.events);
        assertEquals(null, activity.loadingKeyboard);
        idle();
        // Idling delivers the close, and a new load then makes the provider ready again.
        assertEquals(Arrays.asList("show:facebook", "closed", "ready:facebook"), ads.events);
        // the store buttons show one too
        activity.findViewById(R.id.buttonAction1).performClick();
        // Index 3 is the first event after the three already asserted.
        assertEquals("show:facebook", ads.events.get(3));
    }

    @Test
    public void facebookNativeAdIsRenderedOnceIntoTheAdLayout() {
        startOnBeginScreen();
        activity.findViewById(R.id.callToAction).performClick();
        idle();
        // The extra pause and resume checks that rendering again does not add a second view to the
        // layout.
        controller.pause().resume();

        assertEquals(1, adLayout().getChildCount());
        assertEquals(activity.getNativeAd().e(), ((TextView) activity.findViewById(R.id.native_ad_title)).getText().toString());
        assertEquals(activity.getNativeAd().g(), ((TextView) activity.findViewById(R.id.native_ad_body)).getText().toString());
        assertNotNull(((ImageView) activity.findViewById(R.id.native_ad_icon)).getDrawable());
        assertTrue(activity.findViewById(R.id.native_ad_media) instanceof MediaView);
    }

    @Test
    public void offlineStartWaitsThenMobileCoreLoadsWhatWasAskedForAndShowsAfterTheLoadingDialog() {
        // Offline, and no broadcast is sent, so nothing announces a connection.
        setOnline(false, false);
        RecordingCallback ads = startOnBeginScreen();
        activity.findViewById(R.id.callToAction).performClick();
        idle();
        // Facebook failed: the loading dialog is up, and MobileCore waits for a connection
        assertTrue(activity.loadingKeyboard.isShowing());
        assertEquals(activity.getString(R.string.iniKeyboard), shadowOf(activity.loadingKeyboard).getMessage().toString());
        assertTrue(waitsForConnectivity());
        assertEquals(0, adLayout().getChildCount());
        assertFalse(activity.mTMEAdvertising.isProviderInterstitialLoaded("any"));

        // Announcing the connection lets the waiting receiver run, which unregisters it and
        // finishes MobileCore's start-up.
        setOnline(true, true);
        assertFalse(waitsForConnectivity());
        assertTrue(activity.mTMEAdvertising.isProviderReady("mobilecore"));
        ListAdapter list = ((ListView) activity.findViewById(R.id.mainListView)).getAdapter();
        // The list has two items: item 0 shows the ad string and item 1 is an empty string.
        assertEquals(2, list.getCount());
        assertEquals(activity.getString(R.string.ad), ((TextView) list.getView(0, null, adLayout())).getText().toString());
        assertEquals("", list.getItem(1));

        assertFalse(ads.events.contains("show:mobilecore"));
        // The MobileCore show is held back until 5000 ms of main looper time have passed. After
        // that the dialog reference is cleared and the show is logged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertFalse(activity.loadingKeyboard != null);
        assertTrue(ads.events.contains("show:mobilecore"));
    }

    @Test
    public void loadingDialogClosesAndFacebookShowsAsSoonAsFacebookIsReady() {
        setOnline(false, false);
        RecordingCallback ads = startOnBeginScreen();
        activity.findViewById(R.id.callToAction).performClick();
        idle();
        // Online but without a broadcast, so the only thing that starts a reload is the oneReady
        // call below.
        setOnline(true, false);
        // a caller asking whether one is ready reloads the failed ones
        assertFalse(activity.mTMEAdvertising.oneReady());
        idle();
        assertSame(null, activity.loadingKeyboard);
        assertTrue(ads.events.contains("show:facebook"));
    }
}
