/*
 * An AppCompatCheckedTextView subclass whose two constructors just forward context and XML
 * attributes, leaving all behaviour to the parent.
 */
package com.torrimex.photographyvendors.views;

import android.content.Context;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.util.AttributeSet;

public class CustomCheckedTextview extends AppCompatCheckedTextView {

    public CustomCheckedTextview(Context context) {
        super(context);
    }

    public CustomCheckedTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
