// Stand-in for the ad service's ad-options view: an empty view.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class a_2 extends FrameLayout {
    public a_2(Context context, NativeAdBase ad) {
        super(context);
    }
}
