/*
 * Frames a single LittleShowFragment under a title bar whose background, title text, title colour
 * and back arrow are all set in code rather than in the layout. The back area finishes the
 * activity, and the fragment inside holds the list itself.
 */
package com.fensavik.localloop.ui.homepage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.ui.fragment.LittleShowFragment;
import com.fensavik.localloop.ui.my.BaseActivity;

/**
 * 分类标签：微剧
 */
public class LittleShowClassifyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_little_show_classify);
        RelativeLayout mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        // The title bar, title and back icon are recoloured together so the white text and arrow
        // stay readable on the titlebar colour.
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        TextView mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("微剧");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        ImageView IvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        IvBack.setImageResource(R.drawable.back_row_white);
        findViewById(R.id.rl_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment fills fl_littleshow; this activity adds nothing else to that container.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_littleshow, new LittleShowFragment()).commit();
    }
}
