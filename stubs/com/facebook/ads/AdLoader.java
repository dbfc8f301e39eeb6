/*
 * Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a load answers
 * through the main looper, loaded when the device has a connection, a network error when not.
 */
package com.facebook.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

abstract class AdLoader implements Ad {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final Context context;

    AdLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The listener the ad holds when an answer arrives. */
    abstract AdListener listener();

    public void loadAd() {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                AdListener listener = listener();
                if (listener == null) {
                    return;
                }
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = manager.getActiveNetworkInfo();
                if (info != null && info.isConnected()) {
                    listener.onAdLoaded(AdLoader.this);
                } else {
                    listener.onError(AdLoader.this, new AdError(AdError.NETWORK_ERROR_CODE, "Network Error"));
                }
            }
        });
    }
}
