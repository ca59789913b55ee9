// Stand-in for the ad service's interstitial listener.
package com.facebook.ads;

public interface InterstitialAdListener {
    void onInterstitialDisplayed();

    void onInterstitialDismissed();
}
