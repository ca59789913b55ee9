/*
 * Fills a grid with one cell per StorageItem, showing its icon, its label string resource and its
 * count. getView reuses the cell passed in when there is one and inflates a new cell only when
 * none is given. Each new cell caches its three child views in a holder stored as the view's tag.
 * The item id is just the position.
 */
package app.filebrowser;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import filemanager.master.com.filemanger.R;

import java.util.ArrayList;

public final class GridFileAdapter extends BaseAdapter {
    private ArrayList<StorageItem> items;
    private Context context;

    public GridFileAdapter(Context activity, ArrayList<StorageItem> fileList) {
        this.context = activity;
        this.items = fileList;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        StorageItem gridData = items.get(i);
        GridViewHolder holder;

        if (view == null) {
            // With a null parent, the root's layout params in the layout file are dropped and the
            // grid's defaults apply.
            view = LayoutInflater.from(context).inflate(R.layout.gv_file_row_layout, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.ivImage);
            TextView nameView = (TextView) view.findViewById(R.id.tvName);
            TextView countView = (TextView) view.findViewById(R.id.tvCount);
            holder = new GridViewHolder(imageView, nameView, countView);
            view.setTag(holder);
        }
        // The holder is read from the tag in both cases, so a new cell and a reused one are filled
        // the same way.
        holder = (GridViewHolder) view.getTag();
        // The font is loaded from the assets on every bind, for new and reused cells alike.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        holder.nameView.setTypeface(typeface);
        holder.icon.setImageResource(gridData.iconRes);
        holder.nameView.setText(context.getString(gridData.labelRes));
        // The count is turned into a string first, because setText with a bare int would treat it
        // as a string resource id.
        holder.countView.setText("" + gridData.count);
        return view;
    }

    final class GridViewHolder {

        final ImageView icon;
        final TextView nameView;
        final TextView countView;

        public GridViewHolder(ImageView imageView, TextView textView1, TextView textView2) {
            this.icon = imageView;
            this.nameView = textView1;
            this.countView = textView2;
        }

    }
}
