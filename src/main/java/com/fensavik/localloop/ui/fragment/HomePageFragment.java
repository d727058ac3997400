/*
 * Hosts the home screen: a tab strip bound to a ViewPager of three child pages, plus two buttons
 * that open a classification screen and a search screen. onCreateView inflates the layout once and
 * keeps it. initView builds the pages and tabs and then widens each tab through reflection, and
 * initListener wires the two buttons. Selecting a tab posts an EventBus event chosen by the tab's
 * text, and the three child fragments are registered on the default EventBus when they are made.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.HomeTabAdapter;
import com.fensavik.localloop.ui.homepage.LittleShowClassifyActivity;
import com.fensavik.localloop.ui.homepage.SearchActivity;
import com.fensavik.localloop.util.AttentionEventRefresh;
import com.fensavik.localloop.util.HotEventRefresh;
import com.fensavik.localloop.util.QuanBuEvent;
import com.fensavik.localloop.util.weijvEvent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomePageFragment extends Fragment implements View.OnClickListener {
    private TabLayout mTabTitle;
    private ViewPager mVpPage;
    private View view;
    private ImageView mIvHomePageMore;
    private int curTab = 0;
    private String TAG = "HomePageFragment";
    /**
     * Tab titles in resource order. setTabLayout fills this list, and the offset estimate in
     * getTablayoutOffsetWidth reads the titles before the index from it, so it must be filled
     * first.
     */
    private List<String> listTitle;
    /**
     * Pages in ViewPager order: attention, hot, then all videos.
     */
    private List<Fragment> listFragment;
    private HomeTabAdapter mHomeTabAdapter;
    private ImageView mIvSearch;

    public HomePageFragment() {
    }

    /**
     * 重新计算当前tablayout
     */
    private void recomputeTlOffset(int index) {
        // Selects the tab at index if it exists, then scrolls the strip so that earlier tabs are
        // scrolled out of view.
        if (mTabTitle.getTabAt(index) != null) {
            mTabTitle.getTabAt(index).select();
        }
        // The estimate is in dp and is scaled by screen density here; for example, an offset of 80
        // dp at density 2.0 scrolls 160 pixels.
        final int width = (int) (getTablayoutOffsetWidth(index) * getActivity().getResources().getDisplayMetrics().density);
        // Posting puts the scroll on the view's message queue, so it runs after the tab selection
        // above has been handled rather than during it.
        mTabTitle.post(new Runnable() {
            @Override
            public void run() {
                mTabTitle.smoothScrollTo(width, 0);
            }
        });
    }

    //计算滑动距离 index之前的title宽度和
    private int getTablayoutOffsetWidth(int index) {
        // Estimates the width of tabs 0 to index-1 as 14 dp per title character plus 12 dp per
        // tab. With two two-character titles before index 2, that is 4*14 + 2*12 = 80 dp. Index 0
        // gives 0, and an index past the list size throws from listTitle.get.
        String s = "";
        for (int i = 0; i < index; i++) {
            s += listTitle.get(i);
        }
        return s.length() * 14 + index * 12;
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        // Both buttons start a new activity with no extras; other ids are ignored.
        switch (v.getId()) {
            case R.id.iv_homepage_more:
                //分类标签
                intent = new Intent(getActivity(), LittleShowClassifyActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_homepage_search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;

            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only logs; hiding or showing the fragment changes no state here.
        Log.e("aaa", "<----onHiddenChanged---->" + "HomePageFragment");
        int position = mTabTitle.getSelectedTabPosition();
        if (getChildFragmentManager().getFragments() != null) {
            Log.e("aaa", "(HomePageFragment.java:290)<--当前获取到的fragments的集合为-->" + listFragment.size());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Pan mode keeps the window from resizing when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // The inflated view is kept across onCreateView calls, so the tabs, pages and listeners
        // are built once and later calls reuse them.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_home_page, container, false);
            initView(view);
            initListener();
        } else {
            // A cached view may still be attached to its previous container, and a view that has a
            // parent cannot be added to another one, so it is detached first.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }

        }
        return view;
    }

    private void initView(View view) {
        mTabTitle = view.findViewById(R.id.tab_homeFragment_title);
        mTabTitle.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Events are chosen by comparing the displayed tab text, so changing a title in
                // the string array stops its event. 全部 and 商业 post the same event type with
                // different codes, and a title that matches none of these posts nothing.
                if ("全部".equals(tab.getText())) {
                    EventBus.getDefault().post(new QuanBuEvent(111));
                } else if ("商业".equals(tab.getText())) {
                    EventBus.getDefault().post(new QuanBuEvent(222));
                } else if ("微剧".equals(tab.getText())) {
                    EventBus.getDefault().post(new weijvEvent(222));
                } else if ("推荐".equals(tab.getText())) {
                    EventBus.getDefault().post(new HotEventRefresh(1));

                } else if ("关注".equals(tab.getText())) {
                    EventBus.getDefault().post(new AttentionEventRefresh(1));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mVpPage = view.findViewById(R.id.vp_homeFragment_pager);
        mIvSearch = view.findViewById(R.id.iv_homepage_search);
        // setTabLayout must run before setTabLine, because the tab strip has children only after
        // the tabs are added.
        setTabLayout();
        setTabLine(mTabTitle, 12, 12);

        mIvHomePageMore = view.findViewById(R.id.iv_homepage_more);


    }

    private void initListener() {
        mIvHomePageMore.setOnClickListener(this);
        mIvSearch.setOnClickListener(this);
    }

    private void setTabLayout() {
        String[] title = getResources().getStringArray(R.array.tabTitle);
        listFragment = new ArrayList<>();
        listTitle = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            listTitle.add(title[i]);
        }

        // Each page is registered on the default EventBus as it is made; HotFragment unregisters
        // itself in its own onDestroy.
        AttentionFragment attentionFragment = new AttentionFragment();
        EventBus.getDefault().register(attentionFragment);
        HotFragment hotFragment = new HotFragment();
        EventBus.getDefault().register(hotFragment);
        Log.e("aaa", "-------ddddddddddddd---->" + "ddddddddddddddddd");
        AllVideoFragment allVideoFragment = new AllVideoFragment();
        EventBus.getDefault().register(allVideoFragment);

        listFragment.add(attentionFragment);
        listFragment.add(hotFragment);
        listFragment.add(allVideoFragment);


        mTabTitle.setTabMode(TabLayout.MODE_FIXED);
        //设置TabLayout标签的显示方式
        //第一：固定的Tab
        Log.d("aaa", listTitle.toString());
        for (int j = 0; j < listTitle.size(); j++) {
            mTabTitle.addTab(mTabTitle.newTab().setText(listTitle.get(j)));
        }
        // The adapter gets the child fragment manager, so the pages are managed under this
        // fragment.
        mHomeTabAdapter = new HomeTabAdapter(this.getChildFragmentManager(), listFragment, listTitle);
        // The default selection below uses index 1, the hot page, and needs at least two tabs.
        mVpPage.setAdapter(mHomeTabAdapter);
        //绑定ViewPager
        mTabTitle.setupWithViewPager(mVpPage);

        //默认选中
        mTabTitle.getTabAt(1).select();


    }

    /**
     * Gives every tab an equal share of the strip's width and spaces the tabs with left and right
     * margins in dp, by reading TabLayout's private tab strip through reflection. getDeclaredField
     * looks only at the exact class, so a TabLayout subclass or a library version without that
     * field lands in the NoSuchFieldException branch. That branch only logs and leaves the default
     * tab layout.
     */
    public void setTabLine(TabLayout tab, int left, int right) {
        try {
            Field field = tab.getClass().getDeclaredField("mTabStrip");
            field.setAccessible(true);
            LinearLayout ll_tab = (LinearLayout) field.get(mTabTitle);
            for (int i = 0; i < ll_tab.getChildCount(); i++) {
                View child = ll_tab.getChildAt(i);
                child.setPadding(0, 0, 0, 0);
                // A width of 0 with weight 1 splits the strip equally among the tabs. Padding is
                // cleared so that the margins alone set the spacing.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMarginStart(dip2px(getActivity(), left));
                params.setMarginEnd(dip2px(getActivity(), right));
                child.setLayoutParams(params);
                child.invalidate();
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
        }
    }

    private int dip2px(Context context, float dpValues) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel instead of truncating: 12 dp at
        // density 1.33 is 15.96, which becomes 16 rather than 15.
        return (int) (dpValues * scale + 0.5f);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("aaa", "----onResume------>" + "HomePageFragment");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不调用super，不保存任何状态
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
