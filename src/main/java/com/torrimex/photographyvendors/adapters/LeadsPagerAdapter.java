/*
 * Supplies a ViewPager with two pages built at construction: a UsersFragment titled "Users" at
 * position 0 and a VendersFragment titled "Vendor" at position 1. Fragments passed to addFragments
 * are appended after these two and count toward getCount, but their page titles come back as an
 * empty string.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrimex.photographyvendors.fragments.UsersFragment;
import com.torrimex.photographyvendors.fragments.VendersFragment;

import java.util.ArrayList;
import java.util.List;

public class LeadsPagerAdapter extends FragmentPagerAdapter {
    /**
     * Page order follows list order; getItem and getCount read this list directly.
     */
    List<Fragment> listFragments = new ArrayList<>();

    public LeadsPagerAdapter(FragmentManager fm) {
        super(fm);
        listFragments.add(UsersFragment.newInstance());
        listFragments.add(VendersFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        String title = "";
        // Only positions 0 and 1 get a title; any other position returns the empty initial value.
        switch (position) {

            case 0:
                title = "Users";
                break;
            case 1:
                title = "Vendor";

        }
        return title;

    }

    @Override
    public int getCount() {
        return listFragments.size();
    }

    public void addFragments(Fragment fragment) {
        listFragments.add(fragment);
    }
}
