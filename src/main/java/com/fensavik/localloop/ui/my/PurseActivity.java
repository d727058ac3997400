/*
 * Wallet menu screen. initView finds the title bar and the three menu rows, and initListener sends
 * all their clicks to onClick. onClick either finishes the screen (back) or opens the gift record,
 * points and balance, or inviter screen.
 */
package com.fensavik.localloop.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;

/**
 * 钱包 界面
 */
public class PurseActivity extends BaseActivity implements View.OnClickListener {

    private TextView mTitleBarMid;
    private RelativeLayout mRlTitleBar;
    private RelativeLayout mLlBack;
    private LinearLayout mLlGiftRecord;
    private LinearLayout mLlJifenyue;
    private LinearLayout mLlYaoqingren;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_purse);
        initView();
        // initView must run first, because initListener attaches this listener to the views it
        // looks up; in the reverse order those fields would still be null.
        initListener();
    }

    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlGiftRecord.setOnClickListener(this);
        mLlJifenyue.setOnClickListener(this);
        mLlYaoqingren.setOnClickListener(this);
    }

    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("钱包");
        // The title text color, back arrow image and bar color are all set in code here, not taken
        // from the layout.
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLlGiftRecord = (LinearLayout) findViewById(R.id.ll_purse_giftrecord);
        mLlJifenyue = (LinearLayout) findViewById(R.id.ll_purse_jfye);
        mLlYaoqingren = (LinearLayout) findViewById(R.id.ll_purse_yaoqingren);
    }


    @Override
    public void onClick(View view) {
        // Each case matches a view wired in initListener; a click from any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.ll_purse_giftrecord:
                startActivity(new Intent(PurseActivity.this, GiftRecordActivity.class));
                break;
            case R.id.ll_purse_jfye:   //积分和余额
                startActivity(new Intent(PurseActivity.this, JifenAndYueActivity.class));
                break;
            case R.id.ll_purse_yaoqingren:  //邀请人
                startActivity(new Intent(PurseActivity.this, YaoQIngRenActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Only delegates to the default behavior, which finishes the screen just as the back arrow
        // in the title bar does.
        super.onBackPressed();
    }
}
