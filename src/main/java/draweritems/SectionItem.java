package draweritems;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import drawermodel.DrawerItem;

/**
 * A header between groups of drawer rows; it cannot be tapped.
 */
public class SectionItem extends DrawerItem {

    @Override
    public boolean isSelectable() {
        return false;
    }

    @Override
    public View createView(Context context) {
        TextView headerView = new TextView(context);
        headerView.setText(name);
        headerView.setTextColor(Color.GRAY);
        headerView.setTextSize(14);
        headerView.setTypeface(Typeface.DEFAULT_BOLD);
        headerView.setPadding(dp(context, 16), dp(context, 16), dp(context, 16), dp(context, 8));
        return headerView;
    }
}
