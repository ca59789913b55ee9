// Small replacement for the design library's TabLayout: a row of tappable tabs, one selected.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * In this stub, tabs are direct TextView children; the design library's TabLayout is a
 * HorizontalScrollView that nests its tab views in an inner strip.
 */
public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A new tab. */
    public Tab newTab() {
        return new Tab();
    }

    /** Adds the tab; the first one added is selected. */
    public void addTab(final Tab tab) {
        tab.position = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.position);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        showSelection(selectedPosition < 0 ? tab.position : selectedPosition);
    }

    /** Adds a tab-selected listener. */
    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    /**
     * This stub ignores the gravity; the real method sets how tabs fill the width.
     */
    public void setTabGravity(int gravity) {
    }

    void select(int position) {
        // This stub has no reselect or unselect callbacks; the real listener has both.
        if (position == selectedPosition) {
            return;
        }
        showSelection(position);
        for (OnTabSelectedListener listener : listeners) {
            listener.onTabSelected(tabs.get(position));
        }
    }

    private void showSelection(int position) {
        selectedPosition = position;
        for (int i = 0; i < getChildCount(); i++) {
            TextView view = (TextView) getChildAt(i);
            view.setSelected(i == position);
            view.setTextColor(i == position ? Color.WHITE : Color.parseColor("#5e35b1"));
            view.setBackgroundColor(i == position ? Color.parseColor("#5e35b1") : Color.parseColor("#ede7f6"));
        }
    }

    public static final class Tab {
        private int position = -1;
        CharSequence text;

        public int getPosition() {
            return position;
        }

        public Tab setText(CharSequence text) {
            this.text = text;
            return this;
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);
    }

    public static class TabLayoutOnPageChangeListener implements ViewPager.OnPageChangeListener {
        private final TabLayout tabLayout;

        public TabLayoutOnPageChangeListener(TabLayout tabLayout) {
            this.tabLayout = tabLayout;
        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.select(position);
        }
    }
}
