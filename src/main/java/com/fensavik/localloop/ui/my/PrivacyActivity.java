/*
 * Shows the videos requested with the current customerId and the privacy permission in a paged
 * grid, and opens a tapped video in NewVideoPlayerActivity. getData fetches one page of ten for
 * PageNo, appends it to mList, which PrivacyGvAdapter displays, and updates isMore from the
 * server's page count. Pull-to-refresh clears the list and starts again at page 1. Load-more is
 * triggered by the layout or by scrolling to the bottom, and it advances PageNo only while isMore
 * is true. The handler closes the refresh or load-more indicator 300 ms after each request,
 * whatever the reply.
 */
package com.fensavik.localloop.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.PrivacyGvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class PrivacyActivity extends BaseActivity implements View.OnClickListener {
    /**
     * True while the last loaded page is below the server's page count; load-more fetches only
     * when it is set.
     */
    private boolean isMore = false;
    /**
     * Page index starting at 1 and sent as pageNo; it is reset to 1 on refresh and incremented
     * before each load-more fetch.
     */
    private int PageNo = 1;
    private RelativeLayout mRlTitleBar;
    private TextView mTitleBarMid;
    private RelativeLayout mLlBack;
    private SwipeToLoadLayout swipeToLoadLayout;
    private GridView mGvPrivacy;

    private PrivacyGvAdapter mAdapter;
    private List<AttentionPeople.DataBean.ResultsBean> mList;

    /**
     * what 0 ends the pull-to-refresh animation and what 1 ends the load-more animation; both are
     * posted with a 300 ms delay rather than from the network callback.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
                default:
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_privacy);
        initView();
        initData();
    }

    private void initView() {
        mRlTitleBar = findViewById(R.id.ll_title_bar);
        mTitleBarMid = findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("未发");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        final ImageView mIvBack = findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mGvPrivacy = (GridView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = findViewById(R.id.swipeToLoadLayout);

        mGvPrivacy.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(PrivacyActivity.this, NewVideoPlayerActivity.class);
                // position indexes mList directly, which works because the adapter was built on
                // this same list.
                intent.putExtra("videoId", mList.get(position).getVideoId());
                intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                intent.putExtra("customerId", mList.get(position).getCustomerId());

                startActivity(intent);
            }
        });

        mLlBack.setOnClickListener(this);

    }

    private void initData() {

        // mList and mAdapter must exist before getData runs, since the reply appends to mList and
        // notifies mAdapter.
        mList = new ArrayList<>();
        mAdapter = new PrivacyGvAdapter(this, mList);

        getData();  //请求数据
        mGvPrivacy.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh() {
                if (mList != null) {
                    // Clearing the list first and resetting PageNo to 1 keeps the refreshed
                    // results from being appended after the old ones.
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                PageNo = 1;
                getData();  //请求数据
                handler.sendEmptyMessageDelayed(0, 300);
            }

        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // When isMore is false, no request is made and the indicator is simply closed
                // after 300 ms.
                if (isMore) {
                    PageNo++;
                    getData();
                    handler.sendEmptyMessageDelayed(1, 300);
                } else {
                    handler.sendEmptyMessageDelayed(1, 300);

                }
            }
        });

        mGvPrivacy.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                // When scrolling stops and the grid can no longer scroll down (direction 1),
                // load-more is started, which runs onLoadMore above.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (!ViewCompat.canScrollVertically(absListView, 1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {

            }
        });


    }

    private void getData() {
        Log.d("aaa", "----获取隐私请求地址------>https://m.localapp.example/LocalSocial/video/getlist");
        Log.d("aaa", "----获取隐私请求参数---special--permission->0==1");
        // Requests page PageNo with ten items, passing the current customerId and fixed values for
        // special, permission, examine and qubieU.
        OkHttpUtils.post()
                .url("https://m.localapp.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("permission", "隐私")
                .addParams("examine", "1")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("qubieU", "1")
                .addParams("pageNo", String.valueOf(PageNo))
                .addParams("pageSize", "10")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----获取隐私返回------>" + response);

                        if (response != null && !"".equals(response)) {
                            Gson gson = new Gson();
                            AttentionPeople attentionPeople = gson.fromJson(response, AttentionPeople.class);
                            int result = attentionPeople.getResult();

                            // A non-zero result is ignored silently; the list and isMore stay as
                            // they were.
                            if (result == 0) {
                                int pageCount = attentionPeople.getData().getPageCount();
                                // isMore compares the server's pageCount with the page just
                                // requested: with a pageCount of 3, pages 1 and 2 set it to true
                                // and page 3 sets it to false.
                                if (pageCount == PageNo) {
                                    isMore = false;
                                } else {
                                    isMore = true;
                                }
                                List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();

                                // Results are appended, so each load-more adds its page below the
                                // earlier ones.
                                mList.addAll(results);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the back area is handled, and it closes the screen.
            case R.id.rl_title_bar_back:
                finish();
                break;
            default:
        }
    }


}
