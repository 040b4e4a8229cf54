/*
 * Stand-in for com.zhl.library.adapter.FragPagerAdapter (not served by any registry): pages a
 * fixed list of fragments, one fragment per page, in list order.
 */
package com.zhl.library.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragPagerAdapter extends FragmentPagerAdapter {

    private final List<? extends Fragment> fragments;

    public FragPagerAdapter(FragmentManager fm, List<? extends Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }
}
