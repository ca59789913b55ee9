// Small replacement for the KProgressHUD library: a progress dialog with a label.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {
    public int e;
    public float b;
    private final Context context;
    private String label;
    private ProgressDialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD a() {
        return this;
    }

    /** Sets the label. */
    public KProgressHUD a(String label) {
        this.label = label;
        return this;
    }

    /** Shows the HUD. */
    public KProgressHUD b() {
        dialog = ProgressDialog.show(context, null, label);
        return this;
    }

    /** Dismisses the HUD. */
    public void c() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public enum Style {
        a
    }
}
