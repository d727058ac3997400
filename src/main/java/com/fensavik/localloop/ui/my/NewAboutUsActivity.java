/*
 * Plain about-us screen that only inflates a static layout, extending AppCompatActivity directly.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.fensavik.localloop.R;

public class NewAboutUsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_about_us);
    }
}
