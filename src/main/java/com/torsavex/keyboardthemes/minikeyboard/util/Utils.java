/*
 * Writes debug messages to the log under the shared DEBUG_TAG.
 */
package com.torsavex.keyboardthemes.minikeyboard.util;

import android.util.Log;

public class Utils {
    public static void log(String message) {
        Log.d(Constants.DEBUG_TAG, message);
    }
}
