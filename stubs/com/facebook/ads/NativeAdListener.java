// Stand-in for the ad service's ad-loaded listener.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded();
}
