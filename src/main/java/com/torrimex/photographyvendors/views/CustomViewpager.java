/*
 * A ViewPager subclass with just the two forwarding constructors, usable from code or XML with the
 * stock paging behaviour.
 */
package com.torrimex.photographyvendors.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
