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

public class TabLayout extends LinearLayout {
    public static final int GRAVITY_FILL = 0;
    private final List<Tab> tabs = new ArrayList<>();
    private final List<b_2> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** A new tab. */
    public Tab a() {
        return new Tab();
    }

    /** Adds the tab; the first one added is selected. */
    public void a(final Tab tab) {
        tab.e = tabs.size();
        tabs.add(tab);
        TextView view = new TextView(getContext());
        view.setText(tab.text);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, 24, 0, 24);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(tab.e);
            }
        });
        addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        showSelection(selectedPosition < 0 ? tab.e : selectedPosition);
    }

    /** Adds a tab-selected listener. */
    public void a(b_2 listener) {
        listeners.add(listener);
    }

    public int getTabCount() {
        return tabs.size();
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public void setTabGravity(int gravity) {
    }

    void select(int position) {
        if (position == selectedPosition) {
            return;
        }
        showSelection(position);
        for (b_2 listener : listeners) {
            listener.a(tabs.get(position));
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
        /** The tab's position. */
        public int e = -1;
        CharSequence text;

        /** Sets the tab's text. */
        public Tab a(CharSequence text) {
            this.text = text;
            return this;
        }
    }

    /** Called when a tab is selected. */
    public interface b_2 {
        void a(Tab tab);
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
