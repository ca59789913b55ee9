/*
 * Supplies the pager's fragments by index and keeps weak references to the instances it actually
 * shows, so other code can reach a live page through getCachedFragment.
 */
package filemanager.ui.list;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import filemanager.home.HomeFragment;

import java.lang.ref.WeakReference;

public final class FilePagerAdapter extends FragmentPagerAdapter {
  int pageCount;
  /**
   * Weak references keep this map from holding fragments the FragmentManager has let go.
   */
  private final SparseArray<WeakReference<Fragment>> fragments = new SparseArray<>();

  public FilePagerAdapter(FragmentManager fm, int ipageCount) {
    super(fm);
    this.pageCount = ipageCount;
  }

  @Override
  public final Fragment getItem(int i) {
    // Index 0 gives home.HomeFragment, 1 the imported filemanager.home.HomeFragment, and any other
    // index null.
    switch (i) {
      case 0:
        return new home.HomeFragment();
      case 1:
        return new HomeFragment();
      default:
        return null;
    }
  }

  @Override
  public final Object instantiateItem(ViewGroup container, int position) {
    // The superclass may reuse a fragment the FragmentManager already holds instead of calling
    // getItem, so recording the result here covers both cases.
    Fragment ret = (Fragment) super.instantiateItem(container, position);
    this.fragments.put(position, new WeakReference<>(ret));
    return ret;
  }

  @Override
  public final int getCount() {
    return this.pageCount;
  }

  /**
   * Gives null for a page never instantiated or one whose fragment has been collected.
   */
  public final Fragment getCachedFragment(int position) {
    WeakReference<Fragment> fragmentWeakReference = this.fragments.get(position);
    return fragmentWeakReference != null ? fragmentWeakReference.get() : null;
  }
}
