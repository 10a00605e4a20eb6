/*
 * Callback interface reporting a position, child position and checked flag.
 */
package com.torrimex.photographyvendors;

public interface OnExpandItemSelectedListener {
    void showSendRequests(int position,int childPosition,boolean isChecked);
}
