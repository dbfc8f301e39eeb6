/*
 * Stand-in for the keyboard apps that take this app's theme (an outside program): Redraw Keyboard
 * and American Keyboard. On "com.tme.keyboard.theme.apply" it takes the packageName extra as its
 * theme and answers with "com.tme.keyboard.theme.applied" carrying the same packageName.
 */
package com.tme.keyboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ThemeApplyReceiver extends BroadcastReceiver {
    public static final String ACTION_APPLY = "com.tme.keyboard.theme.apply";
    public static final String ACTION_APPLIED = "com.tme.keyboard.theme.applied";
    public static final String EXTRA_PACKAGE_NAME = "packageName";

    private String theme;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_APPLY.equals(intent.getAction())) {
            theme = intent.getStringExtra(EXTRA_PACKAGE_NAME);
            context.sendBroadcast(new Intent(ACTION_APPLIED).putExtra(EXTRA_PACKAGE_NAME, theme));
        }
    }

    /** The theme this keyboard now shows, or null before any was applied. */
    public String getTheme() {
        return theme;
    }
}
