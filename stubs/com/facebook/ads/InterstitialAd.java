// Stand-in for the ad service's interstitial ad: it never loads.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd {
    private boolean adLoaded;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isAdLoaded() {
        return adLoaded;
    }

    /** Loads: no ad service here, so nothing loads. */
    public void loadAd() {
    }

    /** Shows the loaded ad. */
    public void show() {
    }
}
