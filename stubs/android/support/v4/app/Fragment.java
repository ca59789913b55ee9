// Stand-in for the support library's Fragment: a page whose create steps its FragmentManager runs.
package android.support.v4.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {
    Activity activity;

    /** The create step. */
    public void onCreate(Bundle savedInstanceState) {
    }

    /** The create-view step. */
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** The context: the activity this fragment is attached to. */
    public final Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        // Unattached, this throws NullPointerException; the library throws IllegalStateException.
        return activity.getResources();
    }

    public final void startActivity(Intent intent) {
        activity.startActivity(intent);
    }
}
