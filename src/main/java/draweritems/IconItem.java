package draweritems;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import drawermodel.DrawerItem;

/**
 * A drawer row showing only its icon.
 */
public class IconItem extends DrawerItem {

    @Override
    public View createView(Context context) {
        ImageView iconView = new ImageView(context);
        iconView.setImageResource(icon);
        iconView.setScaleType(ImageView.ScaleType.CENTER);
        iconView.setLayoutParams(new ViewGroup.LayoutParams(dp(context, 56), dp(context, 56)));
        return iconView;
    }
}
