/*
 * A single test checks the start sequence. MainActivity opens with the begin fragment visible and
 * no apply fragment yet. Then the main looper is advanced by the countdown.
 */
package com.torsavex.keyboardthemes.minikeyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.torsavex.keyboardthemes.minikeyboard.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** The start job: the begin screen, then the apply screen once the countdown has run out. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void beginScreenThenApplyScreenAfterCountdown() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.mBeginFragment.isVisible());
        assertNotNull(activity.findViewById(R.id.callToAction));
        // The apply fragment has not been created before the countdown ends.
        assertFalse(activity.mApplyFragment != null);

        // Duration.ofSeconds reads the constant as seconds, and idleFor runs every task that falls
        // due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Constants.WAIT_FOR_SESSION_ACCEPT));

        assertTrue(activity.mApplyFragment.isVisible());
        // The begin fragment is hidden, not removed, once the apply screen shows.
        assertTrue(activity.mBeginFragment.isHidden());
        assertNotNull(activity.findViewById(R.id.applyButton));
    }
}
