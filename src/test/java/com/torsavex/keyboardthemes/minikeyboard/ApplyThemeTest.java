/*
 * Robolectric tests walk the Apply button through each state the target keyboard can be in: not
 * installed, installed but not enabled, enabled but not default, and default. TestApp's install
 * and enableKeyboards set the device up before MainActivity is started on its apply screen. The
 * outcome is read from the latest dialog's title and from the activities, services and broadcasts
 * that the shadows record. A ThemeApplyReceiver registered under the keyboard package's context
 * keeps the theme it receives, so a non-null theme shows the apply broadcast got through. setUp
 * leaves only the system keyboard enabled and default.
 */
package com.torsavex.keyboardthemes.minikeyboard;

import static com.torsavex.keyboardthemes.minikeyboard.TestApp.click;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.context;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.enableKeyboards;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.idle;
import static com.torsavex.keyboardthemes.minikeyboard.TestApp.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.widget.TextView;

import com.tme.keyboard.ThemeApplyReceiver;
import com.torsavex.keyboardthemes.minikeyboard.services.RateNotificationService;
import com.torsavex.keyboardthemes.minikeyboard.util.ApplyUtils;
import com.torsavex.keyboardthemes.minikeyboard.util.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Applying the theme from the Apply button, in each state the keyboard can be in. */
@RunWith(RobolectricTestRunner.class)
public class ApplyThemeTest {
    /**
     * When both keyboards are installed, REDRAW is the one the dialogs name (see the preference
     * test).
     */
    private static final String REDRAW = Constants.REDRAW_PACKAGE_NAME;
    private static final String AMERICAN = Constants.AMERICAN_KEYBOARD_PACKAGE_NAME;

    @Before
    public void setUp() throws Exception {
        TestApp.reset();
    }

    private static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /**
     * The id must name a TextView inside the dialog; otherwise the cast or the lookup fails.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /** Installs the keyboard app's stand-in where that keyboard would receive the broadcast. */
    private static ThemeApplyReceiver keyboardApp(String packageName) throws Exception {
        install(packageName);
        ThemeApplyReceiver receiver = new ThemeApplyReceiver();
        // The receiver is registered under the keyboard package's context, so unregistering it
        // later must use that same context.
        context().createPackageContext(packageName, 0).registerReceiver(receiver, new IntentFilter(ThemeApplyReceiver.ACTION_APPLY));
        return receiver;
    }

    /**
     * The package is both enabled and the default, so the click goes straight to sending the
     * theme.
     */
    private static MainActivity applyWithDefaultKeyboard(String packageName) {
        enableKeyboards(packageName, packageName);
        MainActivity activity = TestApp.startOnApplyScreen().get();
        click(activity, R.id.applyButton);
        return activity;
    }

    @Test
    public void notInstalledShowsDownloadDialogWhoseButtonsOpenTheStoreOrClose() {
        MainActivity activity = TestApp.startOnApplyScreen().get();
        click(activity, R.id.applyButton);

        Dialog dialog = latestDialog();
        // With nothing installed, the dialog asks for REDRAW, the first preference.
        assertEquals("Redraw Keyboard is required", text(dialog, R.id.dialog_title));
        dialog.findViewById(R.id.ok_dialog_button).performClick();
        // The store is started for a result with DOWNLOAD_GO_REQUEST so its return can be told
        // apart from the settings return.
        ShadowActivity.IntentForResult store = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ApplyUtils.DOWNLOAD_GO_REQUEST, store.requestCode);
        assertEquals("market://details?id=" + REDRAW, store.intent.getDataString());
        // in a new task the store's result would come back at once, as cancelled
        assertEquals(0, store.intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        dialog.findViewById(R.id.cancel_dialog_button).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void preferredKeyboardIsRedrawThenAmericanAndTheDialogsNameIt() {
        // With only AMERICAN installed the dialog names it; once REDRAW is also installed, REDRAW
        // takes precedence.
        install(AMERICAN);
        click(TestApp.startOnApplyScreen().get(), R.id.applyButton);
        assertEquals("Enable American Keyboard", text(latestDialog(), R.id.dialog_title));

        install(REDRAW);
        click(TestApp.startOnApplyScreen().get(), R.id.applyButton);
        assertEquals("Enable Redraw Keyboard", text(latestDialog(), R.id.dialog_title));
        assertTrue(text(latestDialog(), R.id.requiredCardText).contains("Redraw Keyboard"));
    }

    @Test
    public void notEnabledOpensSettingsAndAppliesOnceTheObserverBringsTheAppBack() {
        install(REDRAW);
        ActivityController<MainActivity> controller = TestApp.startOnApplyScreen();
        MainActivity activity = controller.get();
        click(activity, R.id.applyButton);
        latestDialog().findViewById(R.id.ok_dialog_button).performClick();
        // OK opens the input method settings for a result with ENABLE_GO_REQUEST.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ApplyUtils.ENABLE_GO_REQUEST, settings.requestCode);
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, settings.intent.getAction());

        // the user enables the keyboard in the settings
        enableKeyboards(REDRAW, TestApp.SYSTEM_KEYBOARD);
        // The change is announced by hand so that an observer of ENABLED_INPUT_METHODS fires.
        context().getContentResolver().notifyChange(Settings.Secure.getUriFor(Settings.Secure.ENABLED_INPUT_METHODS), null);
        // The observer's reaction is an activity start carrying OBSERVER_ACTIVATE; newIntent hands
        // it back to the running activity.
        Intent back = shadowOf(activity).getNextStartedActivity();
        assertTrue(back.getBooleanExtra(MainActivity.OBSERVER_ACTIVATE, false));
        controller.newIntent(back);
        idle();
        // the apply ran again and now asks to pick the keyboard
        assertEquals("Pick Redraw Keyboard", text(latestDialog(), R.id.dialog_title));
    }

    @Test
    public void enabledButNotDefaultAppliesOnlyWhenTheKeyboardIsPicked() throws Exception {
        enableKeyboards(REDRAW, TestApp.SYSTEM_KEYBOARD);
        ThemeApplyReceiver redraw = keyboardApp(REDRAW);
        MainActivity activity = TestApp.startOnApplyScreen().get();
        click(activity, R.id.applyButton);
        Dialog pick = latestDialog();
        assertEquals("Pick Redraw Keyboard", text(pick, R.id.dialog_title));

        // another keyboard is picked: nothing is applied
        pick.findViewById(R.id.ok_dialog_button).performClick();
        activity.onWindowFocusChanged(true);
        idle();
        assertNull(redraw.getTheme());

        pick.findViewById(R.id.ok_dialog_button).performClick();
        // The picker is shown again, and the default is switched to REDRAW before focus returns,
        // so the theme is sent.
        enableKeyboards(REDRAW, REDRAW);
        activity.onWindowFocusChanged(true);
        idle();
        assertEquals(activity.getPackageName(), redraw.getTheme());
        assertEquals("The theme was applied successfully!", text(latestDialog(), R.id.dialog_title));
    }

    @Test
    public void redrawConfirmsTheApplyAndSuccessIsRecorded() throws Exception {
        ThemeApplyReceiver redraw = keyboardApp(REDRAW);
        applyWithDefaultKeyboard(REDRAW);
        // The theme received is this app's package name.
        assertEquals(context().getPackageName(), redraw.getTheme());
        Dialog success = latestDialog();
        assertEquals("The theme was applied successfully!", text(success, R.id.dialog_title));
        // A confirmed apply is recorded, and isThemeActivated reads that record.
        assertTrue(ApplyUtils.isThemeActivated(context()));
        assertNoProgressShowing();
        success.findViewById(R.id.ok_dialog_button).performClick();
        assertFalse(success.isShowing());
    }

    /** MainActivity on a device that refuses its broadcasts. */
    public static class RefusedBroadcasts extends MainActivity {
        @Override
        public void sendBroadcast(Intent intent) {
            throw new SecurityException("broadcast refused");
        }
    }

    @Test
    public void redrawApplyThatCannotBeSentClosesTheProgressAndShowsItsDialog() {
        install(REDRAW);
        enableKeyboards(REDRAW, REDRAW);
        MainActivity activity = Robolectric.buildActivity(RefusedBroadcasts.class).setup().get();
        // This activity is built directly, so callToAction is clicked to reach the apply screen.
        click(activity, R.id.callToAction);
        click(activity, R.id.applyButton);
        Dialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.themeNotApplied), text(dialog, R.id.dialog_title));
        assertNoProgressShowing();
        dialog.findViewById(R.id.ok_dialog_button).performClick();
        assertFalse(dialog.isShowing());
        // A refused apply is not recorded as a success.
        assertFalse(ApplyUtils.isThemeActivated(activity));
    }

    /**
     * Every ProgressDialog shown so far must be closed, not only the latest one; the check passes
     * if none was shown.
     */
    private static void assertNoProgressShowing() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog) {
                assertFalse(dialog.isShowing());
            }
        }
    }

    /**
     * Skips started intents that have no component until it finds an explicit one, and returns
     * null if the queue runs out first.
     */
    private static Intent nextThemeStore(MainActivity activity) {
        Intent store = shadowOf(activity).getNextStartedActivity();
        while (store != null && store.getComponent() == null) {
            store = shadowOf(activity).getNextStartedActivity();
        }
        return store;
    }

    @Test
    public void americanKeyboardWithoutConfirmationOpensItsThemeStoreAfter3000Ms() {
        // No receiver is registered for AMERICAN, so nothing confirms the apply. It stays
        // unrecorded until the 3000 ms wait opens the theme store with this package as the
        // "template" extra.
        install(AMERICAN);
        MainActivity activity = applyWithDefaultKeyboard(AMERICAN);
        assertFalse(ApplyUtils.isThemeActivated(context()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        Intent store = nextThemeStore(activity);
        assertEquals(Constants.AMERICAN_KEYBOARD_THEME_STORE_CLASS, store.getComponent().getClassName());
        assertEquals(activity.getPackageName(), store.getStringExtra("template"));
        assertTrue(ApplyUtils.isThemeActivated(context()));
    }

    @Test
    public void americanKeyboardThatConfirmsInTimeOpensNoStoreUntilItStopsConfirming() throws Exception {
        // With a receiver present, the apply is confirmed at once and no store opens after the
        // 3000 ms wait.
        ThemeApplyReceiver american = keyboardApp(AMERICAN);
        MainActivity activity = applyWithDefaultKeyboard(AMERICAN);
        assertTrue(ApplyUtils.isThemeActivated(context()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(nextThemeStore(activity));

        // Once the receiver is gone, the next apply gets no confirmation and the store opens after
        // 3000 ms.
        context().createPackageContext(AMERICAN, 0).unregisterReceiver(american);
        click(activity, R.id.applyButton);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(Constants.AMERICAN_KEYBOARD_THEME_STORE_CLASS, nextThemeStore(activity).getComponent().getClassName());
    }

    @Test
    public void rateNotificationOnTheSecondSuccessOnly() throws Exception {
        keyboardApp(REDRAW);
        MainActivity activity = applyWithDefaultKeyboard(REDRAW);
        // The first success starts no service.
        assertNull(shadowOf(activity).getNextStartedService());

        click(activity, R.id.applyButton);
        // The second success starts the rating service, which this test then runs by hand with
        // flags 0 and start id 1.
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(RateNotificationService.class.getName(), service.getComponent().getClassName());
        RateNotificationService rate = Robolectric.buildService(RateNotificationService.class, service).create().startCommand(0, 1).get();
        NotificationManager notifications = (NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(notifications).size());
        // The saved intent inside the notification's pending intent is the one a tap would send.
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals("market://details?id=" + context().getPackageName(), tap.getDataString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context()).getBoolean(Constants.IS_FIRST_RATE_NOTIFICATION_SHOW, false));
        assertTrue(shadowOf(rate).isStoppedBySelf());

        // The third success starts nothing, so only the second success starts the service.
        click(activity, R.id.applyButton);
        assertNull(shadowOf(activity).getNextStartedService());
    }

    @Test
    public void storeButtonsOpenMarketPagesOrTheWebWhenNoStoreAnswers() {
        MainActivity activity = TestApp.startOnApplyScreen().get();
        // Activities started during setup are cleared so the next started intent comes from the
        // click.
        shadowOf(activity).clearNextStartedActivities();
        click(activity, R.id.buttonAction1);
        assertEquals("market://details?id=com.torsavex.keyboardthemes.bluekeyboard", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.buttonAction2);
        assertEquals("market://search?q=keyboard theme", shadowOf(activity).getNextStartedActivity().getDataString());

        // no store app: only a browser answers
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/search?q=keyboard theme")), new ResolveInfo());
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.torsavex.keyboardthemes.bluekeyboard")), new ResolveInfo());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(activity, R.id.buttonAction1);
        assertEquals("https://play.google.com/store/apps/details?id=com.torsavex.keyboardthemes.bluekeyboard", shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.buttonAction2);
        assertEquals("https://play.google.com/store/apps/search?q=keyboard theme", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
