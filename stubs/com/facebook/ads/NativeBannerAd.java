// Stand-in for the ad service's native banner ad.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class p_2 extends NativeAdBase {
    public p_2(Context context, String placementId) {
        super(context, placementId);
    }

    /** Registers the banner's views for clicks. */
    public void a(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
