// Stand-in for the ad service's interstitial listener.
package com.facebook.ads;

public interface j_2 {
    void a();

    void b();
}
