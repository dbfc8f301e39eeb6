package com.torsavex.keyboardthemes.minikeyboard;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore.TMEMobilecoreInit;
import com.torsavex.keyboardthemes.minikeyboard.util.DynamicPackageName;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Test helpers: the device as Android would set it up, and the app's start. */
final class TestApp {
    static final String SYSTEM_KEYBOARD = "com.android.inputmethod.latin";

    private TestApp() {
    }

    /** Static state lives on between tests in one Robolectric sandbox: start each test afresh. */
    static void reset() throws Exception {
        setStatic(DynamicPackageName.class, "instance", null);
        setStatic(TMEMobilecoreInit.class, "alreadyInitialized", false);
        setStatic(TMEMobilecoreInit.class, "listener", null);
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
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD,
                new ComponentName(defaultPackage, defaultPackage + ".Ime").flattenToShortString());
    }

    /** Starts MainActivity and goes on to the apply screen. */
    static ActivityController<MainActivity> startOnApplyScreen() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        click(controller.get(), R.id.callToAction);
        return controller;
    }

    static void click(MainActivity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
