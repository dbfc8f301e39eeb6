/* Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt): a native ad. */
package com.facebook.ads;

import android.content.Context;

public class NativeAd extends u {
    private AdListener listener;

    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    AdListener listener() {
        return listener;
    }
}
