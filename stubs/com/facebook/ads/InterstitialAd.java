// Stand-in for the ad service's interstitial ad: it never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    /** Never called back: nothing loads. */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Loads: no ad service here, so nothing loads. */
    public void loadAd() {
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
