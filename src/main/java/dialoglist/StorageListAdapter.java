package dialoglist;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each string as a plain list row.
 */
public class StorageListAdapter extends ArrayAdapter<String> {

    public StorageListAdapter(Context context, List<String> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }
}
