package com.torsavex.keyboardthemes.minikeyboard.util;

import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

/**
 * Activity that opens the system input method picker and tells its subclass, through
 * onInputMethodPicked, once the picker has closed and the window has focus again.
 */
public class InputMethodActivity extends FragmentActivity {
    private boolean pickerShown = false;

    public void pickInput() {
        InputMethodManager imeManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        pickerShown = true;
        imeManager.showInputMethodPicker();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && pickerShown) {
            pickerShown = false;
            onInputMethodPicked();
        }
    }

    protected void onInputMethodPicked() {
    }
}
