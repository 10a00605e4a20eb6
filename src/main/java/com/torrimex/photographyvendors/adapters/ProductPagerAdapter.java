/*
 * Supplies a two-page pager with a new-products fragment and an old-products fragment. Both are
 * created once in the constructor and kept in listFragments. getItem and getCount read that list,
 * while page titles come from a fixed switch on position.
 */
package com.torrimex.photographyvendors.adapters;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.torrimex.photographyvendors.fragments.NewProductFragment;
import com.torrimex.photographyvendors.fragments.OldProductFragment;

import java.util.ArrayList;
import java.util.List;

public class ProductPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> listFragments = new ArrayList<>();

    public ProductPagerAdapter(FragmentManager fm) {
        super(fm);
        listFragments.add(NewProductFragment.newInstance());
        listFragments.add(OldProductFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return listFragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Positions other than 0 and 1, such as a page appended with addFragments, get an empty
        // title.
        String title = "";
        switch (position) {
            case 0:
                title = "New Products";
                break;
            case 1:
                title = "Old Products";
                break;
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
