/* Stand-in for the MobileCore SDK (an ad service, not rebuilt): what the user did with an ad. */
package com.ironsource.mobilcore;

public interface CallbackResponse {
    enum TYPE {
        AGREEMENT_AGREE,
        AGREEMENT_DECLINE,
        INTERSTITIAL_BACK,
        INTERSTITIAL_QUIT
    }

    void onConfirmation(MobileCore.AD_UNIT_TRIGGER trigger, TYPE type);
}
