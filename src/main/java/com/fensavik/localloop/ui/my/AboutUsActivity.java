/*
 * Shows a static about page: onCreate inflates the layout, registers the screen with the
 * application object, then initView styles the shared title bar with a white title and white back
 * arrow on the title-bar colour and makes the back area close the screen.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;

/**
 * 关于我们
 */
public class AboutUsActivity extends BaseActivity {

    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mRlBack;
    private ImageView mIvBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        // Hands this activity to the application object's addActivity, as every screen in this
        // package does.
        VCameraDemoApplication.getInstance().addActivity(this);
        initView();
    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("关于我们");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        // Tapping the back area ends the activity the same way the system back key does.
        mRlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
