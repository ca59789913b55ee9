// Small replacement for the MaterialSearchView library: a search field shown over the toolbar.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {
    private boolean searchOpen;
    private final EditText searchText;
    private OnQueryTextListener queryTextListener;
    private OnSearchViewListener searchViewListener;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        searchText = new EditText(context);
        searchText.setSingleLine(true);
        searchText.setHint("Search");
        searchText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                if (queryTextListener != null) {
                    // Fires on any editor action, even an empty query; the library submits only
                    // nonblank text.
                    queryTextListener.onQueryTextSubmit(view.getText().toString());
                }
                return true;
            }
        });
        addView(searchText);
        setBackgroundColor(Color.WHITE);
        setVisibility(GONE);
    }

    /**
     * Ignored here; the library can show a voice-input button.
     */
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setEllipsize(boolean ellipsize) {
        searchText.setEllipsize(ellipsize ? TextUtils.TruncateAt.END : null);
    }

    /** Tapping the item opens the search. */
    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                setVisibility(VISIBLE);
                searchOpen = true;
                searchText.requestFocus();
                if (searchViewListener != null) {
                    searchViewListener.onSearchViewShown();
                }
                return true;
            }
        });
    }

    public boolean isSearchOpen() {
        return searchOpen;
    }

    /**
     * Only hides the field; the library's close also clears the text and notifies
     * onSearchViewClosed.
     */
    public void closeSearch() {
        setVisibility(GONE);
        searchOpen = false;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        queryTextListener = listener;
    }

    public void setOnSearchViewListener(OnSearchViewListener listener) {
        searchViewListener = listener;
    }

    public interface OnQueryTextListener {
        /** The user submitted the query. */
        boolean onQueryTextSubmit(String query);
    }

    public interface OnSearchViewListener {
        void onSearchViewShown();
    }
}
