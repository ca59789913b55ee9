// Stand-in for the ad service's ad data: blank texts and no call to action.
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class AdData {
    /** Headline. */
    public String g() {
        return "";
    }

    /** Body. */
    public String h() {
        return "";
    }

    /** Call-to-action text. */
    public String i() {
        return "";
    }

    /** Social context. */
    public String j() {
        return "";
    }

    /** Sponsored label. */
    public String k() {
        return "";
    }

    /** Whether the ad has a call to action. */
    public boolean d() {
        return false;
    }

    public void u() {
    }

    /** Registers the ad's views for clicks. */
    public void a(View view, MediaView mediaView, List<View> clickableViews) {
    }
}
