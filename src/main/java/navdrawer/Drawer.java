package navdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import drawermodel.DrawerItem;

/**
 * A panel over the left side of the activity listing the drawer items. It stays hidden until
 * open() is called.
 */
public class Drawer {

    public interface OnItemClickListener {
        /**
         * Returns true when the click was handled and the drawer should stay open.
         */
        boolean onItemClick(DrawerItem item);
    }

    private ScrollView panel;

    Drawer(Activity activity, DrawerItem[] items, final OnItemClickListener listener) {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        for (final DrawerItem item : items) {
            View row = item.createView(activity);
            if (item.isSelectable()) {
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!listener.onItemClick(item)) {
                            close();
                        }
                    }
                });
            }
            list.addView(row);
        }
        panel = new ScrollView(activity);
        panel.setBackgroundColor(Color.WHITE);
        // keeps taps on the panel from reaching the screen below it
        panel.setClickable(true);
        panel.setElevation(16 * activity.getResources().getDisplayMetrics().density);
        panel.addView(list);
        panel.setVisibility(View.GONE);
        int width = (int) (260 * activity.getResources().getDisplayMetrics().density);
        FrameLayout content = activity.findViewById(android.R.id.content);
        content.addView(panel, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));
    }

    public void open() {
        panel.setVisibility(View.VISIBLE);
    }

    public void close() {
        panel.setVisibility(View.GONE);
    }

    public boolean isOpen() {
        return panel.getVisibility() == View.VISIBLE;
    }
}
