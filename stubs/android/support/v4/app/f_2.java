// Stand-in for the support library's Fragment subclass that the Home page extends.
package android.support.v4.app;

public class f_2 extends Fragment {
}
