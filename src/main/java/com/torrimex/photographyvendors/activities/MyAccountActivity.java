/*
 * Hosts the account screen: a ViewPager filled by ProfilePagerAdapter and a TabLayout bound to it,
 * with the toolbar's navigation icon closing the screen.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.torrimex.photographyvendors.R;
import com.torrimex.photographyvendors.adapters.ProfilePagerAdapter;

/**
 * My account: the "Account" and "Portfolio" tabs of ProfilePagerAdapter.
 */
public class MyAccountActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ViewPager viewpager = (ViewPager) findViewById(R.id.viewpager);
        viewpager.setAdapter(new ProfilePagerAdapter(getSupportFragmentManager()));
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewpager);
    }
}
