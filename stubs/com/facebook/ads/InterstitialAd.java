// Stand-in for the ad service's interstitial ad: it never loads.
package com.facebook.ads;

import android.content.Context;

public class g_2 {
    /** Whether an ad is loaded. */
    public boolean a;
    public j_2 b;

    public g_2(Context context, String placementId) {
    }

    /** Loads: no ad service here, so nothing loads. */
    public void a() {
    }

    /** Shows the loaded ad. */
    public void b() {
    }
}
