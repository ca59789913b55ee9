package navdrawer;

import android.app.Activity;
import android.os.Bundle;

import drawermodel.DrawerItem;

public class DrawerBuilder {
    private Activity activity;
    private DrawerItem[] items = new DrawerItem[0];
    private Drawer.OnItemClickListener onItemClickListener;

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * The drawer keeps no state of its own, so there is nothing to restore.
     */
    public DrawerBuilder withSavedInstance(Bundle savedInstance) {
        return this;
    }

    public DrawerBuilder addItems(DrawerItem... items) {
        this.items = items;
        return this;
    }

    public DrawerBuilder withOnItemClickListener(Drawer.OnItemClickListener listener) {
        this.onItemClickListener = listener;
        return this;
    }

    public Drawer build() {
        return new Drawer(activity, items, onItemClickListener);
    }
}
