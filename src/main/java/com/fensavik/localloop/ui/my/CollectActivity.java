/*
 * Shows a paged grid of the current customer's liked or collected entries, loaded ten at a time by
 * a POST list request and appended to mList, which CollectGvAdapter renders. Pull-to-refresh
 * clears the list and resets PageNo to 1. Load-more can be started by the swipe layout or by the
 * grid settling at its bottom, and it increments PageNo only when the last response reported
 * further pages. Each gesture posts a delayed message to handler that stops its indicator after
 * 300 ms, whether or not the request has finished. The back area in the title bar closes the
 * screen.
 */
package com.fensavik.localloop.ui.my;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.CollectGvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏和喜爱页
 */
public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout mLlBack;
    private TextView mTitleBarMid;
    private GridView mGvLike;
    /**
     * Backing list shared with mAdapter: getData appends each page to it and refresh clears it, so
     * both must keep using this same instance.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private CollectGvAdapter mAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Page that the next getData call requests. It starts at 1, refresh resets it to 1, and
     * load-more increments it only while isMore is true.
     */
    private int PageNo = 1;
    /**
     * Each successful response sets this: false when the reported page count equals PageNo,
     * otherwise true. It is false until the first response, so an early load-more only stops its
     * indicator.
     */
    private boolean isMore = false;
    private RelativeLayout mRlTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_collect);
        // initView must run first, because initData uses the grid and swipe layout it finds.
        initView();
        initData();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("收藏");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mLlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        ImageView iv = (ImageView) findViewById(R.id.iv_title_bar_back);
        iv.setImageResource(R.drawable.back_row_white);
        mGvLike = (GridView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        mLlBack.setOnClickListener(this);
    }

    /**
     * 填充并处理数据
     */
    private void initData() {
        // The list and adapter are created before getData starts the request, so the response
        // handler has a list to append to and an adapter to notify.
        mList = new ArrayList<>();
        mAdapter = new CollectGvAdapter(this, mList);
        getData();
        mGvLike.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request means the grid holds only page 1 once the response
                // arrives.
                if (mList != null)
                    mList.clear();
                PageNo = 1;
                getData();
                // Message 0 stops the refresh indicator 300 ms later, independent of when the
                // response arrives.
                handler.sendEmptyMessageDelayed(0, 300);
            }
        });
        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without further pages no request is sent, and only message 1 is posted to stop
                // the load-more indicator.
                if (isMore) {
                    PageNo++;
                    getData();
                    handler.sendEmptyMessageDelayed(1, 300);
                } else {
                    handler.sendEmptyMessageDelayed(1, 300);
                }
            }
        });
        mGvLike.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // canScrollVertically(view, 1) is false when the grid cannot scroll further down.
                // Settling idle at the bottom therefore turns on load-more, which triggers
                // onLoadMore above.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(view, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    /**
     * 处理swipetorefreshlayout
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 ends refreshing and a what of 1 ends loading more; any other code is
            // ignored.
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
            }
        }
    };

    /**
     * 获取数据
     */
    private void getData() {
        // With no customer id nothing is requested, so the grid stays as it is and isMore is
        // unchanged.
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            Log.d("aaa", "----获取喜欢请求地址------>"+"https://m.localsocial.example/LocalSocial/video/getlist");
            Log.d("aaa", "----获取喜欢请求参数---special--permission->0==1");

            // Requests page PageNo with a fixed page size of 10; the other parameters are constant
            // values.
            OkHttpUtils
                    .post()
                    .url("https://m.localsocial.example/LocalSocial/video/getlist")
                    .addParams("special", "1")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .addParams("examine", "1")
                    .addParams("qubieU", "1")
                    .addParams("pageNo", String.valueOf(PageNo))
                    .addParams("pageSize", "10")
                    .addParams("state", "0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.d("aaa", "----获取喜欢返回------>"+response);
                            if (!(response == null || "".equals(response))) {
                                JsonReader reader = new JsonReader(new StringReader(response));
                                // Lenient mode lets Gson accept JSON that strict parsing would
                                // reject.
                                reader.setLenient(true);
                                Gson gson = new Gson();
                                AttentionPeople attentionPeople = gson.fromJson(reader, AttentionPeople.class);
                                int result = attentionPeople.getResult();
                                // Only result 0 changes anything; other results and request errors
                                // leave the list and isMore untouched.
                                if (result == 0) {
                                    //判断是否有更多
                                    int pageCount = attentionPeople.getData().getPageCount();
                                    // Example: with pageCount 3 and PageNo 3, isMore becomes
                                    // false. With PageNo 2 it becomes true, which allows one more
                                    // load.
                                    if (pageCount == PageNo)
                                        isMore = false;
                                    else isMore = true;
                                    List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                                    // An empty page adds nothing and skips the adapter
                                    // notification.
                                    if (results.size() > 0) {
                                        mList.addAll(results);
                                        mAdapter.notifyDataSetChanged();

                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 按钮事件监听及跳转
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
        }
    }

}
