/*
 * Serves pages straight from the list it was given. The list reference is kept, not copied, so
 * getItem returns the fragment at that index and getCount returns the list's current size.
 */
package com.lanvilin.task_manager.helpers;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pager adapter over a fixed list of fragments, one page per fragment.
 */
public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

    private final List<? extends Fragment> pages;

    public ScreenSlidePagerAdapter(FragmentManager fragmentManager, List<? extends Fragment> pages) {
        super(fragmentManager);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list makes get throw IndexOutOfBoundsException.
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
