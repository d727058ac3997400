/*
 * Common parent for these screens: it extends AutoLayoutActivity, makes the status bar
 * translucent, registers the activity with the application object and sets a default layout that
 * each subclass's own setContentView replaces.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.view.WindowManager;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.zhy.autolayout.AutoLayoutActivity;

public class BaseActivity extends AutoLayoutActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //  加上透明状态栏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_base);
    }


}
