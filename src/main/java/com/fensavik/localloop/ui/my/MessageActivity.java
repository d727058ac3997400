/*
 * Shows a message screen whose tabs and pages are driven by one ViewPager. initView wires the back
 * button to finish, sets the title and calls setTabLayout. setTabLayout reads the tab titles from
 * the tabTitleone string array, builds three fragments and hands both lists to HomeTabAdapter.
 * setupWithViewPager then ties the TabLayout to the pager, so swipes and tab taps stay in step.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.HomeTabAdapter;
import com.fensavik.localloop.ui.fragment.MsgFragment;
import com.fensavik.localloop.ui.fragment.PrivacyMsgFragment;
import com.fensavik.localloop.ui.fragment.SystemMsgFragment;

import java.util.ArrayList;

public class MessageActivity extends BaseActivity {
    private TabLayout mTabTitle;
    private ViewPager mVpPage;
    private ArrayList<Fragment> listFragment;
    private ArrayList<String> listTitle;
    private HomeTabAdapter mHomeTabAdapter;
    private RelativeLayout mBack;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);

        initView();
    }

    private void initView() {
        mBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mTitle = (TextView) findViewById(R.id.tv_title_bar_mid);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitle.setText("消息");
        mTabTitle = (TabLayout) findViewById(R.id.tab_homeFragment_title);
        mVpPage = (ViewPager) findViewById(R.id.vp_homeFragment_pager);
        setTabLayout();
    }
    private void setTabLayout() {

        // Titles come from resources while the fragments are fixed in code, so keep the array in
        // the same order as the fragments added below when editing either.
        String[] title = this.getResources().getStringArray(R.array.tabTitleone);
        listFragment = new ArrayList<>();
        listTitle = new ArrayList<>();


        for (int i = 0; i < title.length; i++) {
            listTitle.add(title[i]);
        }
        MsgFragment msgFragment = new MsgFragment();
        PrivacyMsgFragment privacyMsgFragment=new PrivacyMsgFragment();
        SystemMsgFragment systemMsgFragment=new SystemMsgFragment();

        // Pages are ordered message, system, privacy, which differs from the order the fragments
        // are created above; this add order is what decides each page's position.
        listFragment.add(msgFragment);
        listFragment.add(systemMsgFragment);
        listFragment.add(privacyMsgFragment);

        // Fixed mode spreads all tabs across the bar's width with no scrolling, which suits a
        // small, fixed tab count.
        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
        Log.d("aaa",listTitle.toString());
        for(int i = 0; i < listTitle.size(); i++){
            mTabTitle.addTab(mTabTitle.newTab().setText(listTitle.get(i)));
        }
        mHomeTabAdapter = new HomeTabAdapter(getSupportFragmentManager(),listFragment,listTitle);
        mVpPage.setAdapter(mHomeTabAdapter);
        // Binding must follow setAdapter, because the TabLayout takes its tabs from the pager's
        // adapter at this point.
        mTabTitle.setupWithViewPager(mVpPage);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
