/*
 * An AppCompatTextView subclass that forwards context and XML attributes unchanged; the row
 * adapters cast their text views to it.
 */
package com.torrimex.photographyvendors.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextview extends AppCompatTextView {

    public CustomTextview(Context context) {
        super(context);
    }

    public CustomTextview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
