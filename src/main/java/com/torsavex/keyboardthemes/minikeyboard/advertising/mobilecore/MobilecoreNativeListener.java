package com.torsavex.keyboardthemes.minikeyboard.advertising.mobilecore;

import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER;

/**
 * Receives the mobilecore native ads events together with the
 * {@link com.ironsource.mobilcore.MobileCore.AD_UNIT_TRIGGER}s
 * which have been specified with the request.
 */
public abstract class MobilecoreNativeListener {

    /**
     * @hide
     */
    public void onAdUnitEvent(EVENT_TYPE type, AD_UNIT_TRIGGER... triggers) {
        // Only ready and load-error events are forwarded, with the triggers passed through
        // unchanged. Every other event type is ignored.
        if (type == EVENT_TYPE.AD_UNIT_READY) {
            onAdLoaded(triggers);
        } else if (type == EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
            onAdFailed(triggers);
        }
    }


    /**
     * @param triggers, the triggers which have been specified
     *                  for the request which called this callback
     */
    public abstract void onAdLoaded(AD_UNIT_TRIGGER... triggers);

    /**
     * @param triggers, the triggers which have been specified
     *                  for the request which called this callback
     */
    public abstract void onAdFailed(AD_UNIT_TRIGGER... triggers);
}
