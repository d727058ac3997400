/*
 * Shows a two-column staggered grid of videos fetched page by page from a list endpoint, filtered
 * by a stored area and fixed category values, and opens a player screen when a tile is tapped.
 * initData builds a new list and adapter, requests page PageNo and wires the refresh, load-more,
 * scroll and click listeners. getData posts the request and appends each successful page to mList.
 * The swipe layout's indicators are stopped by delayed messages to mHandler, not by the response.
 * EventBus events either schedule a full reload through the same handler or record a position that
 * decides whether showing the fragment again reloads it.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.HotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.fensavik.localloop.util.SpaceItemDecoration;
import com.fensavik.localloop.util.weijvEvent;
import com.blankj.utilcode.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LittleShowFragment extends Fragment {

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRvLittleShow;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    /**
     * Backing list shared with the adapter. initData replaces it, and getData appends into
     * whichever list is current when a response arrives, so a reply to an older request lands in
     * the newest list.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private HotRvAdapter mAdapter;
    /**
     * 1-based page number sent as "pageNos". Refresh and showing the fragment again reset it to 1,
     * and load-more only increments it while isMore is true.
     */
    private int PageNo = 1;
    /**
     * Set by each successful response: true while the server's page count differs from PageNo. It
     * starts false, so a load-more before the first reply only stops the indicator. Example:
     * pageCount 3 with PageNo 1 gives true; after two load-mores PageNo is 3 and it becomes false.
     */
    private boolean isMore = false;
    /**
     * Last value received in a PositionEvent; while it is 3, showing the fragment again does not
     * reload. It starts at 0.
     */
    private int position;

    public LittleShowFragment() {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events arrive for the whole fragment
        // lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_little_show, container, false);
        // initView must run first, because initData sets the adapter on mRvLittleShow and
        // listeners on swipeToLoadLayout, and initView assigns both.
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("aaa", "--onHiddenChanged--->微距");
        // Each call to initData replaces the list and adapter, so showing the fragment again
        // restarts from an empty list at page 1.
        if (!hidden && position != 3) {
            PageNo = 1;
            initData();
        }

    }

    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new HotRvAdapter(getActivity(), mList);
        // The stored area is used when the key exists; otherwise a fixed default area string is
        // sent. The refresh and load-more listeners repeat the same choice.
        if (SPUtils.contains(VCameraDemoApplication.getContext(), "area")) {
            String area = (String) SPUtils.get(getActivity(), "area", "");
            getData(area);
        } else {
            getData("大港区");
        }

        mRvLittleShow.setAdapter(mAdapter);

        swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the request empties the grid at once; the new first page is then
                // appended to the same list.
                if (mList != null && mList.size() > 0) {
                    mList.clear();
                    mAdapter.notifyDataSetChanged();
                }
                PageNo = 1;
                if (SPUtils.contains(getActivity(), "area")) {
                    String area = (String) SPUtils.get(getActivity(), "area", "");
                    getData(area);
                } else {
                    getData("大港区");
                }
                // The refresh indicator stops after a fixed 500 ms, whether or not the request has
                // returned or failed.
                mHandler.sendEmptyMessageDelayed(0, 500);
            }
        });

        swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Without a further page, PageNo stays unchanged and only the load-more indicator
                // is stopped.
                if (isMore) {
                    PageNo++;
                    if (SPUtils.contains(getActivity(), "area")) {
                        String area = (String) SPUtils.get(getActivity(), "area", "");
                        getData(area);
                    } else {
                        getData("大港区");
                    }
                    mHandler.sendEmptyMessageDelayed(1, 500);
                } else {
                    mHandler.sendEmptyMessageDelayed(1, 500);
                }
            }
        });

        mRvLittleShow.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Direction 1 checks downward scrolling. Once the list is idle and cannot go
                // further down, the swipe layout is put into its loading-more state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !ViewCompat.canScrollVertically(recyclerView, 1)) {
                    swipeToLoadLayout.setLoadingMore(true);
                }
            }
        });


        mAdapter.setOnItemClickListener(new HotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Log.d("aaa", "---recyclerview点击---->" + position);
                // On Wi-Fi the video opens at once. Otherwise the confirmation dialog appears only
                // while no "isplayer" key is stored; if the key is present, the video opens too.
                boolean wifiConnected = NetworkUtils.isWifiConnected(getActivity());
                if (wifiConnected) {
                    Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                    intent.putExtra("videoId", mList.get(position).getVideoId());
                    intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                    intent.putExtra("customerId", mList.get(position).getCustomerId());
                    startActivity(intent);
                } else {
                    boolean isplayer = SPUtils.contains(getActivity(), "isplayer");
                    if (!isplayer) {
                        showWifiDialog(position);
                    } else {
                        Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mList.get(position).getVideoId());
                        intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                        intent.putExtra("customerId", mList.get(position).getCustomerId());
                        startActivity(intent);
                    }
                }
            }
        });
    }


    private void initView(View view) {
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        mRvLittleShow = (RecyclerView) view.findViewById(R.id.swipe_target);
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.space);
        mRvLittleShow.addItemDecoration(new SpaceItemDecoration(spacing));
        // Vertical scrolling is switched off in the layout manager itself, so the grid does not
        // scroll on its own.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        mRvLittleShow.setLayoutManager(staggeredGridLayoutManager);
    }


    /**
     * Posts one page request. PageNo and a page size of 10 select the slice, and videoArea and the
     * stored customer id are sent with fixed filter values. Nothing is done on error, so isMore
     * and the list keep their previous state.
     */
    private void getData(String videoArea) {
        Log.d("aaa", "----微剧视频请求地址------>https://api.example/LocalSocial/video/getlist");
        Log.d("aaa", "----微剧请求参数---special--firstType->" + "0" + "微剧");
        Log.d("aaa", "----微剧请求参数---special--firstType->" + PageNo + "微剧");
        OkHttpUtils
                .post()
                .url("https://api.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("state", "0")
                .addParams("firstType", "微剧")
                .addParams("pageNos", String.valueOf(PageNo))
                .addParams("pageSizes", "10")
                .addParams("examine", "1")
                .addParams("videoArea", videoArea)
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----微剧视频返回------>" + response);
                        if (!TextUtils.isEmpty(response)) {
                            JsonReader reader = new JsonReader(new StringReader(response));
                            // Lenient mode lets Gson accept loosely formed JSON instead of
                            // rejecting it.
                            reader.setLenient(true);
                            Gson gson = new Gson();
                            AttentionPeople ap = gson.fromJson(reader, AttentionPeople.class);
                            // A null parse maps to -1, so only a result of 0 updates the list.
                            int resultCode = ap != null ? ap.getResult() : -1;
                            if (resultCode == 0) {
                                int pageCount = ap.getData().getPageCount();
                                // Equality means the page just loaded is the last one, so the next
                                // load-more will not request another.
                                if (pageCount == PageNo) {
                                    isMore = false;
                                } else {
                                    isMore = true;
                                }

                                List<AttentionPeople.DataBean.ResultsBean> list = ap.getData().getResults();
                                // Results are appended, not replaced; refresh and reload clear the
                                // list beforehand.
                                mList.addAll(list);
                                mAdapter.notifyDataSetChanged();
                            }
                        }

                    }

                });

    }

    /**
     * 提示wifi连接
     */
    private void showWifiDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Stores the "isplayer" flag through MyUtils. The click handler checks only
                // whether that key is present, not its value.
                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mList.get(position).getVideoId());
                intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                intent.putExtra("customerId", mList.get(position).getCustomerId());
                startActivity(intent);

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }


    /**
     * Created with the fragment and bound to the thread that creates it. Code 0 stops the refresh
     * indicator, 1 stops load-more, and 2 resets to page 1, clears the list and requests again.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 1:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
                case 2:
                    PageNo = 1;
                    if (mList != null) {
                        mList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    // The request is skipped when the fragment is no longer attached, since
                    // SPUtils is given the activity as context.
                    if (getActivity() != null) {
                        String area = (String) SPUtils.get(getActivity(), "area", "");
                        getData(area);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(weijvEvent msg) {
        String ms = "onEventMainThread收到了消息：" + msg.getMsg();
        Log.e("ccc-微剧", ms);

        // The reload runs 500 ms later through message 2.
        mHandler.sendEmptyMessageDelayed(2, 500);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(PositionEvent msg) {
        String text = "onEventMainThread收到了消息：" + msg.getMsg();
        Log.e("aaa-热门", text);
        // Only recorded here; it takes effect the next time onHiddenChanged shows the fragment.
        position = msg.getMsg();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Both indicators are stopped on leaving so they are not left running. Handler messages
        // already queued still run later.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

}
