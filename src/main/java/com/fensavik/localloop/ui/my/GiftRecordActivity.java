/*
 * Shows a gift record screen with two tabs sharing one container: the give tab at index 0 and the
 * receive tab at index 1. onCreate finds the title bar and tab views, attaches click listeners,
 * then builds both fragments and adds the give fragment to the container. A tab click swaps the
 * indicator backgrounds and calls setIndexSelected. That method hides the fragment at mIndex, adds
 * or shows the chosen one and records the new index, so mIndex must always name the fragment
 * currently showing.
 */
package com.fensavik.localloop.ui.my;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.ui.fragment.GiveGiftFragment;
import com.fensavik.localloop.ui.fragment.ReciveGiftFragment;

public class GiftRecordActivity extends BaseActivity implements View.OnClickListener{

    private ListView mlvGiftRecord;
    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private LinearLayout mLlgive;
    private LinearLayout mLlRecive;
    private TextView mTvLineGive;
    private TextView mTvLineRecive;
    /**
     * Holds the tab fragments in tab order; setIndexSelected uses both mIndex and its argument as
     * positions in this array, so only 0 and 1 are valid indexes.
     */
    private Fragment[] mFragments;
    private GiveGiftFragment mGiveGiftFragment;
    private ReciveGiftFragment mReciveGiftFragment;
    /**
     * Starts at 0 to match the give fragment that initFragment adds first; it names the fragment
     * that the next switch will hide.
     */
    private int mIndex=0 ;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_gift_record);
        initView();
        initListener();
        initFragment();
    }
    public void setIndexSelected(int index) {
        // Selecting the tab that is already showing does nothing, so repeated clicks on one tab
        // build no transaction.
        if (mIndex == index) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.hide(mFragments[mIndex]);
        // A fragment is added to the container only on its first selection; after that it is only
        // shown again, so its views and state survive tab switches instead of being recreated.
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fl_giftrecord_container, mFragments[index]).show(
                    mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commit();
        mIndex = index;
    }
    private void initFragment() {
        mGiveGiftFragment = new GiveGiftFragment();
        mReciveGiftFragment = new ReciveGiftFragment();
        mFragments = new Fragment[] {mGiveGiftFragment, mReciveGiftFragment };
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        // 添加显示第一个fragment
        ft.add(R.id.fl_giftrecord_container, mGiveGiftFragment).commit();
        // Because mIndex is already 0 this call returns at once; the give fragment is visible from
        // the add above, and the receive fragment stays unadded until it is first chosen.
        setIndexSelected(0);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("礼物记录");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mLlgive = (LinearLayout) findViewById(R.id.ll_giftrecord_give);
        mLlRecive = (LinearLayout) findViewById(R.id.ll_giftrecord_recive);
        mTvLineGive = (TextView) findViewById(R.id.tv_giftrecord_line_give);
        mTvLineRecive = (TextView) findViewById(R.id.tv_giftrecord_line_recive);
        // The yellow drawable marks the selected tab and the white one marks the other; starting
        // with give marked matches the initial index 0.
        mTvLineGive.setBackground(getResources().getDrawable(R.drawable.rect_yellow_full_yj));
        mTvLineRecive.setBackground(getResources().getDrawable(R.drawable.shape_rect_white_full_yj));
    }
    private void initListener() {
        mLlBack.setOnClickListener(this);
        mLlgive.setOnClickListener(this);
        mLlRecive.setOnClickListener(this);
    }
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.ll_giftrecord_give:
                // The indicator backgrounds are swapped before the fragment switch, and each tab
                // case repeats this pairing, so both drawables must be changed together when
                // restyling.
                mTvLineGive.setBackground(getResources().getDrawable(R.drawable.rect_yellow_full_yj));
                mTvLineRecive.setBackground(getResources().getDrawable(R.drawable.shape_rect_white_full_yj));
                setIndexSelected(0);
                break;
            case R.id.ll_giftrecord_recive:
                mTvLineGive.setBackground(getResources().getDrawable(R.drawable.shape_rect_white_full_yj));
                mTvLineRecive.setBackground(getResources().getDrawable(R.drawable.rect_yellow_full_yj));
                setIndexSelected(1);
                break;
        }
    }
}
