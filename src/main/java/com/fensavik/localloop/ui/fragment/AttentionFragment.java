/*
 * Shows a two-column grid of videos from followed accounts for one area, with an advert banner
 * above it inside a ScrollView wrapped by a swipe layout. onCreateView builds the adapter around
 * the shared mList and starts the video and advert requests. getData posts the current PageNo, and
 * its reply replaces mList on page 1 or appends to it on later pages. onRefresh resets PageNo to
 * 1, and onLoadMore advances it only while isMore holds. EventBus subscribers and the Handler
 * schedule delayed refreshes and close the swipe indicators.
 */
package com.fensavik.localloop.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.NewHotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.OneEvent;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.RefreshEvent;
import com.fensavik.localloop.bean.SecondEvent;
import com.fensavik.localloop.ui.my.AdDetailActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.AttentionEventRefresh;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.youth.banner.Banner;
import com.youth.banner.BannerConfig;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttentionFragment extends Fragment implements OnRefreshListener, OnLoadMoreListener {
    private static final String TAG = "AttentionFragment";
    private MyLoader mMyLoader;
    private ScrollView scrollView;
    private SwipeToLoadLayout swipeToLoadLayout;
    private Banner mConvenBanner;
    /**
     * Four parallel lists that getAdvertData fills together: image URLs, advert ids, vote types
     * and vote info. A banner click reads the last three at the same index. All four stay null
     * until an advert reply has at least one result.
     */
    private List<String> listAdvert;
    private List<String> listAdvertId;
    private List<String> listAdvertifVote;
    private List<String> listVoteInfo;
    private GridLayoutManager gridLayoutManager;//布局管理
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private NewHotRvAdapter mAdapter;
    private RecyclerView mGvAttention;
    /**
     * The page to request next. On page 1 the reply replaces mList, and on higher pages it
     * appends. onRefresh resets it, and onLoadMore raises it only while isMore is true.
     */
    private int PageNo = 1;
    /**
     * Set by each parsed reply: false when the server's page count equals PageNo, true otherwise.
     * Example: pageCount 3 and PageNo 3 give false, so later load-more gestures only close the
     * indicator.
     */
    private boolean isMore = false;
    /**
     * Last value received in a PositionEvent; onHiddenChanged turns 3 back into 1.
     */
    private int position = 0;
    /**
     * Runs on every scroll of the outer ScrollView and starts load-more once the bottom is
     * reached.
     */
    ViewTreeObserver.OnScrollChangedListener mOnScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
        // Bottom means content height ≤ scrollY + viewport height, confirmed by the view being
        // unable to scroll further down. Example: content 2000 px, viewport 800 px and scrollY
        // 1200 give 2000 ≤ 2000, which counts as bottom. With two or fewer items, load-more is not
        // started.
        @Override
        public void onScrollChanged() {
            // 如果到底了
            if (scrollView.getChildAt(0).getHeight() <= scrollView.getScrollY() + scrollView.getHeight())
                if (!ViewCompat.canScrollVertically(scrollView, 1))
                    if (mList != null && mList.size() > 2) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
        }
    };

    /**
     * Called when the host shows or hides this page. Hiding redraws the grid from mList, and a
     * stored position of 3 is reset to 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {

        Log.e("ggg", "--onHiddenChanged------>关注");
        Log.e("ooo", "--onHiddenChanged------>" + position);
        if (hidden) {
            mAdapter.notifyDataSetChanged();
        }
        if (position == 3) {
            position = 1;
        } else {
            TextUtils.isEmpty(MyUtils.getcustomerId());
        }

    }

    /**
     * Builds the views, creates the shared mList and adapter, starts both requests, then wires the
     * click, swipe and scroll listeners. The request callbacks fill mList later, so the adapter
     * must hold this same list object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("aaa", "--onCreateView------>关注");
        View view = inflater.inflate(R.layout.fragment_attention, container, false);
        initView(view);

        mList = new ArrayList<>();
        // Screen height and width are read from the default display and passed to the adapter in
        // that order.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        mAdapter = new NewHotRvAdapter(getActivity(), mList, height, width);

        if (mList != null && mList.size() > 0) {
            mList.clear();
        }
        // The area comes from the stored "area" preference, or "大港区" without it. mList was created
        // empty just above, so every branch ends in the same two requests.
        if (SPUtils.contains(getActivity(), "area")) {
            String area = (String) SPUtils.get(getActivity(), "area", "");
            if (mList != null && mList.size() > 0) {
                mList.clear();
                getData(area);
                getAdvertData(area);
            } else {
                getData(area);
                getAdvertData(area);
            }
        } else {
            if (mList != null && mList.size() > 0) {
                mList.clear();
                getData("大港区");
                getAdvertData("大港区");
            } else {
                getData("大港区");
                getAdvertData("大港区");
            }
        }

        initListener();
        mGvAttention.setAdapter(mAdapter);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Registered last, once the swipe layout has its listeners, because reaching the bottom
        // drives load-more through swipeToLoadLayout.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(mOnScrollChangedListener);
        return view;
    }

    /**
     * 初始化View
     *
     * @param view
     */
    private void initView(View view) {
        mMyLoader = new MyLoader();
        swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout1);
        mGvAttention = (RecyclerView) view.findViewById(R.id.rv_attention);
        // The view with id swipe_target is the ScrollView that both the swipe layout and the
        // scroll listener act on.
        scrollView = (ScrollView) view.findViewById(R.id.swipe_target);
        getResources().getDimensionPixelSize(R.dimen.space);
        mGvAttention.setHasFixedSize(true);//如果所有的ChildView大小都是一致的,那么你可以设置这个旗帜为真,这就允许RecyclerView避免多次要求重新布局
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mGvAttention.setLayoutManager(gridLayoutManager);
        // With nested scrolling off, the grid moves with the outer ScrollView rather than
        // scrolling by itself. The bottom check relies on that ScrollView.
        mGvAttention.setNestedScrollingEnabled(false);
        // On first creation mAdapter is not built yet at this point. onCreateView sets the adapter
        // again once it exists.
        mGvAttention.setAdapter(mAdapter);

        mConvenBanner = (Banner) view.findViewById(R.id.convenientBanner);
        mConvenBanner.setBannerStyle(BannerConfig.CIRCLE_INDICATOR);
        //设置图片加载器
        mConvenBanner.setImageLoader(mMyLoader);
        // Slides advance automatically every 5000 ms, with a centered circle indicator.
        mConvenBanner.isAutoPlay(true);
        mConvenBanner.setIndicatorGravity(BannerConfig.CENTER);
        mConvenBanner.setDelayTime(5000);
        mConvenBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The clicked position indexes the id, vote type and vote info lists together.
                // Only listAdvertId is null-checked, and the other two are assigned in the same
                // step as it.
                if (listAdvertId != null) {
                    Log.e("aaa", "---listAdvertId.size()---->" + listAdvertId.size());
                    Intent intent = new Intent(getActivity(), AdDetailActivity.class);
                    intent.putExtra("advertId", listAdvertId.get(position));
                    intent.putExtra("ifVote", listAdvertifVote.get(position));
                    intent.putExtra("voteinfo", listVoteInfo.get(position));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * 设置监听器
     */
    private void initListener() {
        // A click opens the player for mList item i with its video id, URL and customer id. On
        // Wi-Fi it opens at once. Off Wi-Fi it opens at once only if an "isplayer" preference
        // exists, and otherwise showWifiDialog asks first.
        mAdapter.setOnItemClickListener(new NewHotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int i) {
                //判断网络
                boolean networkConnected = NetworkUtils.isWifiConnected(getActivity());
                if (networkConnected) {
                    Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                    intent.putExtra("videoId", mList.get(i).getVideoId());
                    intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
                    intent.putExtra("customerId", mList.get(i).getCustomerId());
                    startActivity(intent);
                } else {
                    if (SPUtils.contains(getActivity(), "isplayer")) {
                        Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                        intent.putExtra("videoId", mList.get(i).getVideoId());
                        intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
                        intent.putExtra("customerId", mList.get(i).getCustomerId());
                        startActivity(intent);
                    } else {
                        showWifiDialog(i);
                    }

                }
            }
        });
    }

    /**
     * 获取所有关注视频数据
     */
    private void getData(String videoArea) {
        // Requests one page of ten followed videos for the given area. Without a customer id
        // nothing is sent and the list is emptied.
        Log.e("aaa", "----关注------>" + PageNo);
        Log.e("aaa", "----获取关注的视频请求地址------>https://m.localloop.example/LocalSocial/video/getlist");
        Log.e("aaa", "----获取关注的视频请求参数---special--customerId->" + MyUtils.getcustomerId() + videoArea);
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            // Fixed parameters: special 2, examine 1, state 0, pageSize 10. pageNo is read from
            // PageNo when the request is built, so callers must set PageNo before calling.
            OkHttpUtils.post()
                    .url("https://m.localloop.example/LocalSocial/video/getlist")
                    .addParams("special", "2")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .addParams("examine", "1")
                    .addParams("pageNo", String.valueOf(PageNo))
                    .addParams("pageSize", "10")
                    .addParams("videoArea", videoArea)
                    .addParams("state", "0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("ggg", "--ddd--获取关注的视频返回---error--->" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("ggg", "--ddd--获取关注的视频返回------>" + response);
                            if (response != null && !"".equals(response)) {
                                JsonReader jsonReader = new JsonReader(new StringReader(response));
                                // Lenient reading lets Gson accept JSON that strict parsing would
                                // reject.
                                jsonReader.setLenient(true);
                                //将创建好的reader对象填充到Gson解析方法中
                                Gson gson = new Gson();
                                AttentionPeople attentionPeople;
                                try {
                                    attentionPeople = gson.fromJson(jsonReader, AttentionPeople.class);
                                } catch (JsonParseException e) {
                                    attentionPeople = null;
                                }
                                // A body that does not parse, or an answer without data, changes nothing.
                                if (attentionPeople == null || attentionPeople.getData() == null) {
                                    return;
                                }
                                //总页数
                                final int pageCount = attentionPeople.getData().getPageCount();
                                if (pageCount == PageNo) {
                                    isMore = false;
                                } else {
                                    isMore = true;
                                }

                                final int result = attentionPeople.getResult();
                                // Result 0 means success: page 1 replaces the list and later pages
                                // append to it. Any other result empties the list on page 1 and
                                // leaves already loaded pages untouched on later ones.
                                if (result == 0) {
                                    if (PageNo == 1) {
                                        mList.clear();
                                    }
                                    List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                                    if (results != null && results.size() > 0) {
                                        mList.addAll(results);
                                    }
                                } else {
                                    if (PageNo == 1) {
                                        mList.clear();
                                    }
                                }
                            }
                            // Runs for every reply, even an empty body, so the grid is redrawn
                            // from mList after each answer.
                            mAdapter.notifyDataSetChanged();
                        }
                    });
            // Runs as soon as the request is queued, before any reply arrives; the callback
            // notifies again.
            mAdapter.notifyDataSetChanged();
        } else {
            // Without a customer id the grid is shown empty.
            mList.clear();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取广告数据
     */
    private void getAdvertData(String area) {
        // Loads the banner adverts for the area with menu "热门". An empty area sends nothing.
        Log.e("ccc", "-----area1----->" + area);
        if (!TextUtils.isEmpty(area)) {
            OkHttpUtils.get()
                    .url("https://m.localloop.example/LocalSocial/advert/getlist")
                    .addParams("advertArea", area)
                    .addParams("advertMenu", "热门")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("aaa", "(HotFragment.java:289)<--广告列表失败-->" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("aaa", "---广告列表返回-------->" + response);
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    JSONObject data = jsonObject.getJSONObject("data");
                                    JSONArray results = data.getJSONArray("results");
                                    Log.e("ccc", "---results.toString()---->" + results.toString());
                                    if (results.length() > 0) {

                                        // New lists replace the old ones only when there is at
                                        // least one result. Each item must have vote_type,
                                        // vote_info and advertId, because getString throws on a
                                        // missing key. That exception is caught below, leaving the
                                        // partly filled lists in the fields and the banner not
                                        // restarted.
                                        listAdvert = new ArrayList<>();
                                        listAdvertId = new ArrayList<>();
                                        listAdvertifVote = new ArrayList<>();
                                        listVoteInfo = new ArrayList<>();
                                        for (int i = 0; i < results.length(); i++) {
                                            String vote_type = results.getJSONObject(i).getString("vote_type");
                                            String vote_info = results.getJSONObject(i).getString("vote_info");
                                            String advertId = results.getJSONObject(i).getString("advertId");
                                            listAdvertId.add(advertId);
                                            listAdvertifVote.add(vote_type);
                                            listVoteInfo.add(vote_info);
                                            // An image URL is added only when pictureUrl exists,
                                            // built by prefixing the service path to that relative
                                            // value.
                                            if (results.getJSONObject(i).has("pictureUrl")) {
                                                String pictureUrl = results.getJSONObject(i).getString("pictureUrl");
                                                listAdvert.add("https://m.localloop.example/LocalSocial/" + pictureUrl);

                                            }
                                        }
                                        // The advert ids are passed as the banner titles.
                                        mConvenBanner.setImages(listAdvert)
                                                .setBannerTitles(listAdvertId)
                                                .start();
                                    }

                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }
                        }
                    });

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears any refresh or load-more state that is still showing when the page leaves the
        // foreground.
        if (swipeToLoadLayout.isRefreshing())
            swipeToLoadLayout.setRefreshing(false);
        if (swipeToLoadLayout.isLoadingMore())
            swipeToLoadLayout.setLoadingMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // HomePageFragment registered this page on EventBus when it made it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Banner image loader. The path must be a String URL, because it is cast before Glide loads it
     * with the application context.
     */
    private class MyLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context.getApplicationContext())
                    .load((String) path)
                    .into(imageView);
        }
    }

    /**
     * Asks before playing off Wi-Fi. Continue stores "isplayer" as "true" and opens the player for
     * mList item index, also passing the index as "position". Cancel only closes the dialog.
     */
    private void showWifiDialog(final int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mList.get(index).getVideoId());
                intent.putExtra("videoUrl", mList.get(index).getVideoUrl());
                intent.putExtra("customerId", mList.get(index).getCustomerId());
                intent.putExtra("position", index);
                startActivity(intent);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Only logs the message carried by a SecondEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(SecondEvent obj) {
        String msg = "onEventMainThread收到了消息：" + obj.getMsg();
        Log.e("ccc-关注", msg);
    }

    /**
     * EventBus delivers every posted String here. Only "登录成功1" schedules a refresh, through
     * handler message 33 after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(String obj) {
        String msg = "onEventMainThread收到了消息：" + obj;
        Log.e("ccc-关注", msg);
        if ("登录成功1".equals(obj)) {
            handler.sendEmptyMessageDelayed(33, 500);
        }
    }

    /**
     * Stores the event's value for onHiddenChanged to read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(PositionEvent obj) {
        String msg = "onEventMainThread收到了消息：" + obj.getMsg();
        Log.e("aaa-关注", msg);
        position = obj.getMsg();
    }

    /**
     * Refreshes at once. Anything thrown during the refresh is caught and printed, so it does not
     * reach the poster.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent){
        try{
            Log.d(TAG, "onRefreshEvent: ");
         onRefresh();
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }


    /**
     * Always schedules a refresh through message 33 after 500 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(AttentionEventRefresh obj) {
        String msg = "onEventMainThread收到了消息：" + obj.getMsg();
        Log.e("aaa-关注", msg);
        handler.sendEmptyMessageDelayed(33, 500);
    }

    /**
     * Schedules a refresh through message 33 after 400 ms.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccee(OneEvent obj) {
        String msg = obj.getMsg();
        Log.e("aaa", "(AttentionFragment.java:451)<--关注刷新-->" + msg);
        handler.sendEmptyMessageDelayed(33, 400);
    }

    /**
     * Bound to the looper of the thread that constructs the fragment. Message 0 ends the refresh
     * indicator, 22 ends the load-more indicator, and 33 runs onRefresh; 11 does nothing.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    swipeToLoadLayout.setRefreshing(false);
                    break;
                case 11:
                    break;
                case 22:
                    swipeToLoadLayout.setLoadingMore(false);
                    break;
                case 33:
                    Log.d(TAG, "handleMessage: onRefresh");
                    onRefresh();
                    break;
            }
        }
    };

    /**
     * Reloads page 1 for the stored area, or "大港区", so the reply replaces mList. The refresh
     * indicator closes 500 ms later whether or not the reply has arrived.
     */
    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh: 关注");

        PageNo = 1;
        if (SPUtils.contains(getActivity(), "area")) {
            String area = (String) SPUtils.get(getActivity(), "area", "");
            getData(area);

        } else {
            getData("大港区");
        }

        handler.sendEmptyMessageDelayed(0, 500);
    }

    /**
     * While isMore holds, advances PageNo and requests that page, and the reply is appended.
     * Example: PageNo 2 with isMore true requests page 3. Either way, message 22 closes the
     * load-more indicator after 300 ms.
     */
    @Override
    public void onLoadMore() {
        if (isMore == true) {
            PageNo = PageNo + 1;
            //加载数据
            if (SPUtils.contains(getActivity(), "area")) {
                String area = (String) SPUtils.get(getActivity(), "area", "");
                getData(area);

            } else {
                getData("大港区");
            }
            handler.sendEmptyMessageDelayed(22, 300);
        } else {
            handler.sendEmptyMessageDelayed(22, 300);
        }
    }

}
