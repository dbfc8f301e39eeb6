/*
 * Static helpers shared by the Robolectric tests, with no state of their own. reset clears static
 * fields by reflection, install adds packages to the shadow package manager, and enableKeyboards
 * sets the enabled list and the default input method. click and idle run the main looper, so
 * posted work is done before the asserts. Tests call reset first, then set up packages, keyboards
 * and connectivity, and then start the activity.
 */
package com.torsavex.keyboardthemes.minikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.torsavex.keyboardthemes.minikeyboard.advertising.RecordingCallback;
import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.TMEMobilecoreInit;
import com.torsavex.keyboardthemes.minikeyboard.util.DynamicPackageName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the device as Android would set it up, and the app's start. */
public final class TestApp {
    /**
     * After reset, this keyboard is both enabled and the default.
     */
    static final String SYSTEM_KEYBOARD = "com.android.inputmethod.latin";

    private TestApp() {
    }

    /** Static state lives on between tests in one Robolectric sandbox: start each test afresh. */
    public static void reset() throws Exception {
        // Fields are found by name, so renaming any of them makes reset throw
        // NoSuchFieldException. Passing null as the target works only for static fields.
        setStatic(DynamicPackageName.class, "instance", null);
        setStatic(TMEMobilecoreInit.class, "alreadyInitialized", false);
        setStatic(TMEMobilecoreInit.class, "listener", null);
        // The class is looked up by name, so reset throws ClassNotFoundException if it is absent.
        setStatic(Class.forName("com.ironsource.mobilcore.MobileCore"), "flowManager", null);
        enableKeyboards(null, SYSTEM_KEYBOARD);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context().getPackageManager()).installPackage(info);
    }

    private static InputMethodInfo ime(String packageName) {
        // The service name is packageName + ".Ime", the same component enableKeyboards writes as
        // the default, so a default keyboard always matches an enabled entry.
        return new InputMethodInfo(packageName, packageName + ".Ime", packageName, null);
    }

    /** The system keyboard is always enabled; extra is enabled too when not null. */
    static void enableKeyboards(String extra, String defaultPackage) {
        List<InputMethodInfo> enabled = new ArrayList<InputMethodInfo>();
        enabled.add(ime(SYSTEM_KEYBOARD));
        if (extra != null) {
            enabled.add(ime(extra));
        }
        InputMethodManager manager = (InputMethodManager) context().getSystemService(Context.INPUT_METHOD_SERVICE);
        shadowOf(manager).setEnabledInputMethodInfoList(enabled);
        // The short form drops the repeated package, for example "x.y/.Ime" for package x.y.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(defaultPackage, defaultPackage + ".Ime").flattenToShortString());
    }

    /** Starts MainActivity and goes on to the apply screen. */
    static ActivityController<MainActivity> startOnApplyScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clicking callToAction moves from the begin screen to the apply screen without waiting
        // for the countdown.
        click(controller.get(), R.id.callToAction);
        return controller;
    }

    static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    public static void idle() {
        // idle runs only tasks due now, not delayed ones, which is why tests use idleFor for the
        // 3000 ms and 5000 ms waits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the device's connection; with announce, Android's connectivity broadcast follows. */
    public static void setOnline(boolean online, boolean announce) {
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        if (announce) {
            // The broadcast is followed by idle, so registered receivers have run before the
            // caller continues.
            context().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            idle();
        }
    }

    /** Records the app's ad events from here on; its next resume hands the recorder on. */
    static RecordingCallback recordAds(ActivityController<MainActivity> controller) {
        // The recorder is built around the activity's current mTMEAC and replaces it on the
        // activity.
        RecordingCallback recorder = new RecordingCallback(controller.get().mTMEAC);
        controller.get().mTMEAC = recorder;
        // The pause and resume lets the activity pass the new callback on.
        controller.pause().resume();
        return recorder;
    }
}
