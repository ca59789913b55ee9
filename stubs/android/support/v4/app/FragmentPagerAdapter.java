// Stand-in for the support library's fragment pager adapter: makes each page's fragment into the pager.
package android.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {
    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /** The fragment of page position. */
    public abstract Fragment getItem(int position);

    /** Creates page position into the container and returns its fragment. */
    public Object instantiateItem(ViewGroup container, int position) {
        // Always calls getItem; the library reuses a fragment already added.
        Fragment fragment = getItem(position);
        fragmentManager.add(container, fragment);
        return fragment;
    }

    /** The page count. */
    public abstract int getCount();
}
