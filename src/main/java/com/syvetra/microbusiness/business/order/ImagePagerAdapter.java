/*
 * Serves a caller-owned list of fragments to a pager, one page each, and getCount follows the
 * list's size.
 */
package com.syvetra.microbusiness.business.order;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per picked image.
 */
public class ImagePagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ImagePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps off-screen pages at STARTED, so only the
        // shown page reaches RESUMED.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
