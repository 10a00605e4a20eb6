package com.torrimex.photographyvendors.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrimex.photographyvendors.fragments.AccessoryFragment;
import com.torrimex.photographyvendors.fragments.HomeFragment;
import com.torrimex.photographyvendors.fragments.OffersFragment;
import com.torrimex.photographyvendors.fragments.PhotographersFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The four pages of the bottom bar, built once in the constructor: dashboard, accessories, offers,
 * photographers. HomeActivity casts getItem(0) and getItem(1), so the order is fixed.
 */
public class HomeViewPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> listFragments = new ArrayList<>();

    public HomeViewPagerAdapter(FragmentManager fm) {
        super(fm);
        listFragments.add(HomeFragment.newInstance());
        listFragments.add(AccessoryFragment.newInstance());
        listFragments.add(OffersFragment.newInstance());
        listFragments.add(PhotographersFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Override
    public int getCount() {
        return listFragments.size();
    }
}
