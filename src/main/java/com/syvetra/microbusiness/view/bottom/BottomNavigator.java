/*
 * A horizontal bar of equally weighted NavigatorItem tabs, each paired with a Fragment at the same
 * index. addItem appends an item and its fragment, attachLayout adds every fragment to a container
 * (hidden) and shows the first, and setUpWithViewPager links item clicks to pager pages and page
 * changes back to item highlighting. Highlighting one item always means resetting every item first
 * and then calling selectStatus on it. attachLayout and setUpWithViewPager act only on the
 * fragments and children present when they are called, so items should be added before either.
 */
package com.syvetra.microbusiness.view.bottom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BottomNavigator extends LinearLayout {


    /**
     * A weak reference; setDefaultItem does nothing when it was never set or its pager has been
     * collected.
     */
    private WeakReference<ViewPager> viewPager;


    /**
     * Fragments in the order they were added, so index i belongs to child item i; attachLayout,
     * showFragment and onSaveInstance all walk this list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private FragmentManager fragmentManager;
    FragmentTransaction transaction ;
    private OnItemClickListener itemClickListener;

    public BottomNavigator(Context context)
    {
        this(context, null);
    }

    public BottomNavigator(Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public BottomNavigator(Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
    }

    /**
     * Finds each fragment again through the class-name tag given in attachLayout, hides it and
     * shows the first list entry, all in one transaction; with an empty list nothing is committed.
     */
    public void onSaveInstance(FragmentActivity fragmentActivity) {
        FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        if (!fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentTransaction.hide(fragmentActivity.getSupportFragmentManager().findFragmentByTag(fragment.getClass().getName()));
            }
            fragmentTransaction.show(fragments.get(0));
            // commitAllowingStateLoss still commits after the activity's state has been saved,
            // where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    public List<Fragment> getFragments() {
        return fragments;
    }

    /**
     * The reference is stored before the null check, so passing null clears any earlier pager.
     */
    public void setUpWithViewPager(final ViewPager viewPager) {
        this.viewPager = new WeakReference<>(viewPager);
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // The page index is used directly as the child index; a page past the last child
                // leaves no item selected.
                NavigatorItem child = (NavigatorItem) getChildAt(position);
                resetItems();
                if (child != null) {
                    child.selectStatus();
                }
            }
        });
        // The adapter must be a FragmentPagerAdapter or null; any other adapter type makes this
        // cast throw.
        FragmentPagerAdapter adapter = (FragmentPagerAdapter) viewPager.getAdapter();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        int childCount = getChildCount();
        // Listeners are attached to children 0 up to the larger of page count and child count;
        // pages past the last child have no item to listen on.
        final int max = Math.max(count, childCount);

        for (int i = 0; i < max; i++) {
            // Assumes every child up to here is a NavigatorItem; any other view would make the
            // cast throw.
            final NavigatorItem item = (NavigatorItem) getChildAt(i);
            if (item == null) {
                break;
            }
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    resetItems();
                    item.selectStatus();
                    // The index is looked up at click time rather than taken from i; a detached
                    // item gives -1, which is clamped to page 0.
                    int currentItem = indexOfChild(item);
                    // Passing false jumps to the page without a smooth scroll; when the page
                    // actually changes, onPageSelected also runs and repeats the reset and
                    // highlight.
                    viewPager.setCurrentItem(currentItem < 0 ? 0 : currentItem, false);
                    if (itemClickListener != null) {
                        itemClickListener.onClick(item, currentItem < 0 ? 0 : currentItem);
                    }
                }
            });
        }
    }

    /**
     * Acts only after setUpWithViewPager, while its pager is still there. It highlights the chosen
     * item but does not reset the others.
     */
    public void setDefaultItem(int currentItem) {
        if (viewPager != null && viewPager.get() != null) {
            // When this changes the page, the pager's onPageSelected listener also resets the
            // other items.
            viewPager.get().setCurrentItem(currentItem);
            final NavigatorItem child = (NavigatorItem) getChildAt(currentItem);
            child.selectStatus();
        }
    }

    /**
     * Clamps id into the child range, e.g. with 4 children id 7 becomes 3 and -2 becomes 0. The
     * badge is only shown or hidden; count itself is never displayed.
     */
    public void attachBadgeView(int id, int count) {
        if (id < 0) {
            id = 0;
        } else if (id >= getChildCount()) {
            id = getChildCount() - 1;
        }
        View badgeView = ((NavigatorItem) getChildAt(id)).badgeView;
        badgeView.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
    }


    public void addItem(String title, int normalTextColor, int selectedTextColor, int unSelectedIcon, int selectedIcon,
                        Fragment fragment) {
        final NavigatorItem navigatorItem = new NavigatorItem(getContext());
        // Zero width with weight 1 makes every item take an equal share of the bar's width.
        final LayoutParams layoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        navigatorItem.setLayoutParams(layoutParams);
        // Added in step with addView below, so the fragment's list index matches the item's child
        // index.
        fragments.add(fragment);
        navigatorItem.attach(title, normalTextColor, selectedTextColor, unSelectedIcon, selectedIcon, fragment);


        addView(navigatorItem);
    }

    /**
     * Each fragment gets its class name as tag, which onSaveInstance relies on to find it again,
     * and is hidden right after being added so that only the first one ends up visible.
     */
    public void attachLayout(FragmentActivity activity, int containerId) {
        fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = transaction = fragmentManager.beginTransaction();
        if (!fragments.isEmpty()) {
            for (int i = 0; i < fragments.size(); i++) {
                Fragment fragment = fragments.get(i);
                fragmentTransaction.add(containerId, fragment, fragments.get(i).getClass().getName()).hide(fragment);
            }
            fragmentTransaction.show(fragments.get(0));
            fragmentTransaction.commitAllowingStateLoss();
        }

    }

    /**
     * Needs attachLayout first, since fragmentManager is set there. pos is clamped into range,
     * e.g. 9 with 3 fragments shows index 2; with no fragments pos goes to -1 then 0, and the
     * isEmpty check skips the commit.
     */
    private void showFragment(int pos) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (pos >= fragments.size()) {
            pos = fragments.size() - 1;
        }

        if (pos < 0) {
            pos = 0;
        }
        if (!fragments.isEmpty()) {
            for (int j = 0; j < fragments.size(); j++) {
                fragmentTransaction.hide(fragments.get(j));
            }
            fragmentTransaction.show(fragments.get(pos));
            fragmentTransaction.commitAllowingStateLoss();
        }
    }


    /**
     * Unlike the click wiring, this skips children that are not NavigatorItem instead of casting
     * them.
     */
    private void resetItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof NavigatorItem) {
                NavigatorItem navigatorItem = (NavigatorItem) view;
                navigatorItem.reset();
            }
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }


    /**
     * pos is the clicked item's child index, or 0 when the item is no longer a child.
     */
    public interface OnItemClickListener {
        void onClick(View v, int pos);
    }
}
