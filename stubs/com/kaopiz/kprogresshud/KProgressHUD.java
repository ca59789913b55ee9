// Small replacement for the KProgressHUD library: a progress dialog with a label.
package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

public class KProgressHUD {
    private final Context context;
    private String label;
    private ProgressDialog dialog;

    public KProgressHUD(Context context) {
        this.context = context;
    }

    public static KProgressHUD create(Context context) {
        return new KProgressHUD(context);
    }

    /**
     * Ignored, as are animation speed and dim amount; show always opens a plain framework progress
     * dialog.
     */
    public KProgressHUD setStyle(Style style) {
        return this;
    }

    public KProgressHUD a() {
        return this;
    }

    public KProgressHUD setAnimationSpeed(int scale) {
        return this;
    }

    public KProgressHUD setDimAmount(float dimAmount) {
        return this;
    }

    public KProgressHUD setLabel(String label) {
        this.label = label;
        return this;
    }

    public KProgressHUD show() {
        dialog = ProgressDialog.show(context, null, label);
        return this;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public enum Style {
        SPIN_INDETERMINATE
    }
}
