/*
 * A horizontal LinearLayout with one equal-width TextView tab per title; the checked tab is drawn
 * in the main colour and the rest in gray. Both setup methods share addTabs and check, and each
 * call replaces any earlier tabs. setUpWithOtherView sends taps to a callback and ignores a tap on
 * the tab that is already checked. setUpWithViewPager takes its titles from the pager's adapter,
 * turns a tap into a page change and lets the pager's page-selected events move the check, which
 * keeps tabs and pages in step in both directions.
 */
package com.syvetra.microbusiness.view.inidicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.syvetra.microbusiness.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tabs; the checked one is shown in the main colour. It drives either a ViewPager or
 * whatever view the callback switches.
 */
public class Indicator extends LinearLayout {

    public interface IndicatorCallback {
        List<String> getTitles();

        void onCheckIndicator(int index);
    }

    private final List<TextView> tabs = new ArrayList<>();
    /**
     * -1 means no tab is checked; addTabs resets it, so after a rebuild the first tap on any tab
     * counts as a change.
     */
    private int checked = -1;

    public Indicator(Context context) {
        this(context, null);
    }

    public Indicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The start tab is only shown checked: the callback hears of later taps, not of the start.
     */
    public void setUpWithOtherView(int start, final IndicatorCallback callback) {
        addTabs(callback.getTitles(), new TabListener() {
            @Override
            public void onTab(int index) {
                // A tap on the tab that is already checked is ignored, so the callback hears only
                // real changes.
                if (index != checked) {
                    check(index);
                    callback.onCheckIndicator(index);
                }
            }
        });
        check(start);
    }

    public void setUpWithViewPager(final ViewPager pager, int start) {
        PagerAdapter adapter = pager.getAdapter();
        List<String> titles = new ArrayList<>();
        // A null adapter gives no titles and so no tabs; a null page title becomes the text "null"
        // through String.valueOf.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            titles.add(String.valueOf(adapter.getPageTitle(i)));
        }
        addTabs(titles, new TabListener() {
            @Override
            public void onTab(int index) {
                // A tap only changes the page; the check follows through onPageSelected.
                pager.setCurrentItem(index);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                check(position);
            }
        });
        // ViewPager fires onPageSelected only when the page actually changes, so when start is
        // already the current page the check must be set directly as well.
        pager.setCurrentItem(start);
        check(start);
    }

    private interface TabListener {
        void onTab(int index);
    }

    private void addTabs(List<String> titles, final TabListener listener) {
        removeAllViews();
        tabs.clear();
        checked = -1;
        for (int i = 0; i < titles.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTab(index);
                }
            });
            // A width of 0 with weight 1 splits the row evenly among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
    }

    private void check(int index) {
        checked = index;
        for (int i = 0; i < tabs.size(); i++) {
            // An index outside the tabs, such as -1, leaves every tab gray.
            tabs.get(i).setTextColor(ContextCompat.getColor(getContext(), i == index ? R.color.app_main_color : R.color.gray_2));
        }
    }
}
