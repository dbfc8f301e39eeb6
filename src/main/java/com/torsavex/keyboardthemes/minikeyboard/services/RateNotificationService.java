/*
 * Each start posts the rating notification under a fixed id, writes a boolean preference and then
 * stops the service, so nothing is kept between starts and binding is refused.
 */
package com.torsavex.keyboardthemes.minikeyboard.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.torsavex.keyboardthemes.minikeyboard.R;
import com.torsavex.keyboardthemes.minikeyboard.util.Constants;

/**
 * Posts one notification asking the user to rate this app; tapping it opens the app's store page.
 * Records that the notification was shown, then stops itself.
 */
public class RateNotificationService extends Service {
    /**
     * A fixed id means a later post replaces the notification already shown instead of adding a
     * second one.
     */
    private static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
        // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching pending intent if one exists
        // and replaces its extras with this intent's.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, storeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(this)
                .setSmallIcon(android.R.drawable.star_on)
                .setContentTitle(getString(R.string.rate_title))
                .setContentText(getString(R.string.rate_text))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, notification);
        // commit writes synchronously, so the flag is stored before stopSelf runs; ApplyThemeTest
        // expects the service not to be started again once this flag is true.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean(Constants.IS_FIRST_RATE_NOTIFICATION_SHOW, true).commit();
        stopSelf();
        // With START_NOT_STICKY the system does not restart the service after its process is
        // killed unless start intents are still pending.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
