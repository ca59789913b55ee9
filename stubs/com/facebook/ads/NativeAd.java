// Stand-in for the ad service's native ad.
package com.facebook.ads;

import android.content.Context;

public class m_2 extends NativeAdBase {
    public m_2(Context context, String placementId) {
        super(context, placementId);
    }
}
