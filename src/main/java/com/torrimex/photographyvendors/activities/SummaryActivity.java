/*
 * Starts an activity whose onCreate only calls the superclass and sets no layout.
 */
package com.torrimex.photographyvendors.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class SummaryActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
