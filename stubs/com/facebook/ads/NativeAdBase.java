// Stand-in for the ad service's native ads (no network): a load reports "loaded" with blank texts.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public abstract class NativeAdBase {
    /** The loaded ad's texts. */
    public final AdData a = new AdData();
    private o_2 listener;

    NativeAdBase(Context context, String placementId) {
    }

    /** Sets the loaded listener. */
    public void a(o_2 listener) {
        this.listener = listener;
    }

    /** Loads the ad: reports it loaded on the main looper, after this call returns. */
    public void b() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a();
            }
        });
    }
}
