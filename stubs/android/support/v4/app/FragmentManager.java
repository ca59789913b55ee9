// Stand-in for the support library's FragmentManager: attaches fragments to its activity and runs their create steps.
package android.support.v4.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final Activity activity;
    private final List<Fragment> fragments = new ArrayList<>();

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Creates the fragment at once; the library waits for a committed transaction.
     */
    void add(ViewGroup container, Fragment fragment) {
        fragments.add(fragment);
        fragment.activity = activity;
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container);
        if (view != null) {
            container.addView(view);
        }
    }
}
