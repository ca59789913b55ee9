// Stand-in for the support library's AppCompatActivity, written on the framework Activity.
package android.support.v7.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    private FragmentManager fragmentManager;

    /** Makes the toolbar this activity's action bar. */
    public void a(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** This activity's fragment manager. */
    public FragmentManager d() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    /** The delegate, whose a() gives the action bar. */
    public Delegate e() {
        return new Delegate();
    }

    public final class Delegate {
        public Bar a() {
            return new Bar();
        }
    }

    public final class Bar {
        /** Hides the action bar's title. */
        public void a() {
            getActionBar().setDisplayShowTitleEnabled(false);
        }
    }
}
