/*
 * An AppCompatTextView subclass that forwards context and XML attributes to the parent, with no
 * styling or behaviour of its own.
 */
package com.torrimex.photographyvendors.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextviewBold extends AppCompatTextView {

    public CustomTextviewBold(Context context) {
        super(context);
    }

    public CustomTextviewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
