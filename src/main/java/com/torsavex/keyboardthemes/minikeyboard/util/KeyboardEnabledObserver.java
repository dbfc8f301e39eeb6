/*
 * Watches secure settings after ApplyUtils shows the enable-keyboard dialog. When the target
 * keyboard shows up among the enabled input methods, it brings MainActivity back to the front with
 * an extra marking this source, then stops observing. It must be registered with registerObserver
 * to receive changes.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.provider.Settings;
import android.view.inputmethod.InputMethodManager;

import com.torsavex.keyboardthemes.minikeyboard.MainActivity;

public class KeyboardEnabledObserver extends ContentObserver {

    private InputMethodManager imeManager;
    private Context mContext;
    public static final String OBSERVER_ACTIVATE = "observerActivate";

    public KeyboardEnabledObserver(Context context) {
        // With a null Handler, onChange is called on a binder thread rather than the main thread.
        super(null);
        mContext = context;
        imeManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public boolean deliverSelfNotifications() {
        return false;
    }

    @Override
    public void onChange(boolean selfChange) {
        // Checked on every settings change; changes that do not enable the target app leave the
        // observer registered.
        if (ApplyUtils.requiredAppIsEnabled(imeManager)) {
            relaunchSetupActivity();
        }
    }

    public void registerObserver(Context context) {
        // notifyForDescendants is true, so a change to any secure setting under this URI triggers
        // onChange.
        context.getContentResolver().registerContentObserver(Settings.Secure.CONTENT_URI, true, this);
    }

    public void unregisterObserver(Context context) {
        context.getContentResolver().unregisterContentObserver(this);
    }

    private void relaunchSetupActivity() {
        if (mContext instanceof MainActivity) {
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The extra tells the started MainActivity that this observer reopened it.
            intent.putExtra(OBSERVER_ACTIVATE, true);
            mContext.startActivity(intent);
        }
        // Runs even when mContext is not MainActivity, so each registration reacts to at most one
        // enabling change.
        unregisterObserver(mContext);
    }
}
