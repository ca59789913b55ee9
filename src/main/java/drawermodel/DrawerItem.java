package drawermodel;

import android.content.Context;
import android.view.View;

/**
 * One entry of the navigation drawer. Each kind of entry builds its own row.
 */
public abstract class DrawerItem {
    protected String name;
    protected int icon;
    protected long identifier = -1;

    public DrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public DrawerItem withIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public DrawerItem withIdentifier(long identifier) {
        this.identifier = identifier;
        return this;
    }

    public DrawerItem build() {
        return this;
    }

    public long getIdentifier() {
        return identifier;
    }

    /**
     * Whether a tap on the row reaches the drawer's click listener.
     */
    public boolean isSelectable() {
        return true;
    }

    public abstract View createView(Context context);

    protected static int dp(Context context, int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
