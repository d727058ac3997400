/*
 * Shows a paged, two-column list of recommended videos for the user's stored area and opens the
 * video player when an item is tapped. getAreaData picks the area and getData posts one page
 * request. Its callback parses the body, appends the page to mList, which the adapter displays,
 * and ends the list's refresh or load-more indicator. PageNo, isMore and totalCount are state
 * shared by the pull-to-refresh, load-more and network-retry listeners, the response handler and
 * loadFailed. Load-more advances PageNo before a request and loadFailed rolls it back. Two
 * EventBus events restart the list from page 1, and taps made off Wi-Fi ask once before playing
 * over mobile data.
 */
package com.fensavik.localloop.ui.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.adapters.NewHotRvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.RefreshEvent;
import com.fensavik.localloop.bean.ThreeEvent;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.blankj.utilcode.utils.NetworkUtils;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HotFragment extends Fragment {
    private NewHotRvAdapter mAdapter;
    private LRecyclerView mRvHot;
    /**
     * The instance passed to NewHotRvAdapter in initView. Every change to it here is made in place
     * and followed by a notifyDataSetChanged call.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    /**
     * One-based page number sent as pageNos. Refreshes and events reset it to 1, load-more and
     * retry advance it, and loadFailed lowers it.
     */
    private int PageNo = 1;
    /**
     * Whether the last response reported pages beyond PageNo; load-more asks for the next page
     * only while this is true.
     */
    private boolean isMore = false;
    private ProgressDialog pd;
    private LRecyclerViewAdapter lRecyclerViewAdapter;
    /**
     * Created without a Looper argument, so messages run on the Looper of the thread that builds
     * the fragment. Codes 123 and 234 empty the list without sending a request or repainting. 123
     * always resets PageNo to 1, while 234 resets it only while attached to an activity. Code 500
     * repaints the adapter.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 500:
                    Log.e("aaa", "(HotFragment.java:150)<--mlist-->" + mList.size());
                    mAdapter.notifyDataSetChanged();
                    break;
                case 123:

                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    PageNo = 1;
                    break;

                case 234:
                    if (mList != null && mList.size() > 0) {
                        mList.clear();
                    }
                    if (getActivity() != null) {
                        String s = (String) SPUtils.get(getActivity(), "area", "大港区");
                        PageNo = 1;
                    }

                    break;
            }
        }
    };

    public HotFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.e("hhh", "--onCreateView--hotfragment->" + System.currentTimeMillis());
        View view = inflater.inflate(R.layout.fragment_hot, container, false);
        // initView must run first, because setListener, getAreaData and the click listener below
        // all use the list, adapter and view that it creates.
        initView(view);
        setListener();
        // The first page is requested as soon as the view is built.
        getAreaData();
        // position indexes mList directly. On Wi-Fi the player opens at once. On other connections
        // it opens only after the isplayer key has been stored; otherwise the cost dialog asks
        // first. With no connection, only a toast is shown.
        mAdapter.setOnItemClickListener(new NewHotRvAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //判断网络有没有连接上
                if (NetworkUtils.isConnected(getActivity())) {
                    //网络连接上，是不是wifi
                    boolean isWifi = NetworkUtils.isWifiConnected(getActivity());
                    if (isWifi) {
                        Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                        // The player receives four values of the tapped item: video id, video URL,
                        // customer id and screen URL.
                        intent.putExtra("videoId", mList.get(position).getVideoId());
                        intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                        intent.putExtra("customerId", mList.get(position).getCustomerId());
                        intent.putExtra("screenUrl", mList.get(position).getScreenUrl());
                        startActivity(intent);

                    } else {
                        // Only the key's presence is checked; its stored value is not read.
                        if (SPUtils.contains(getActivity(), "isplayer")) {
                            //已同意使用流量播放
                            Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                            intent.putExtra("videoId", mList.get(position).getVideoId());
                            intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                            intent.putExtra("customerId", mList.get(position).getCustomerId());
                            intent.putExtra("screenUrl", mList.get(position).getScreenUrl());
                            startActivity(intent);
                        } else {
                            showWifiDialog(position);
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "请检查你的网络连接", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // HomePageFragment registered this page on EventBus when it made it.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mRvHot = view.findViewById(R.id.lrv_hot);
        getResources().getDimensionPixelSize(R.dimen.space);
        // Tells RecyclerView that its own size does not depend on the adapter's contents.
        mRvHot.setHasFixedSize(true);
        // Two items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRvHot.setLayoutManager(layoutManager);
        mRvHot.setNestedScrollingEnabled(false);
        mList = new ArrayList<>();
        WindowManager wm =(WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height=wm.getDefaultDisplay().getHeight();//屏幕高
        int width=wm. getDefaultDisplay().getWidth();//屏幕宽
        // The adapter receives the screen height and width in pixels along with mList itself.
        mAdapter = new NewHotRvAdapter(getActivity(), mList,height,width);
        // The LRecyclerView is given this wrapper around NewHotRvAdapter rather than the adapter
        // itself.
        lRecyclerViewAdapter = new LRecyclerViewAdapter(mAdapter);
        mRvHot.setAdapter(lRecyclerViewAdapter);

        pd = new ProgressDialog(getActivity());
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("加载中...");
    }


    private void setListener() {

        mRvHot.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is emptied and redrawn before the request, so old items disappear at
                // once and page 1 starts from an empty list.
                mList.clear();     // clear all items
                lRecyclerViewAdapter.notifyDataSetChanged();
                PageNo = 1;
                getAreaData();
            }
        });

        mRvHot.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {

                // Load-more needs both fewer items than the last totalCount and isMore. For
                // example, with totalCount 25, 20 items shown and isMore true, PageNo goes from 2
                // to 3 and that page is requested. Before any response totalCount is 0, so
                // load-more only marks the end of the list.
                if (mList.size() < totalCount) {
                    if (isMore) {
                        PageNo++;
                        getAreaData();
                    } else {
                        mRvHot.setNoMore(true);
                    }
                } else {
                    mRvHot.setNoMore(true);
                }


            }
        });
        // Failures roll PageNo back to the last page that loaded, so the retry asks for the page
        // after it again, as onLoadMore does.
        mRvHot.setOnNetWorkErrorListener(new OnNetWorkErrorListener()
        {
            @Override
            public void reload()
            {
                PageNo++;
                getAreaData();
            }
        });
    }

    /**
     * Asks before playing on a non-Wi-Fi connection. Continue stores the isplayer key so that
     * later taps skip this dialog, posts a ThreeEvent and opens the player for the item at
     * position. Cancel only closes the dialog.
     */
    private void showWifiDialog(final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您正在使用非WIFI网络，继续播放将产生流量费用，是否继续播放");
        //正向
        builder.setPositiveButton("继续", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                MyUtils.putSpuString("isplayer", "true");
                dialog.dismiss();
                EventBus.getDefault().post(new ThreeEvent("点击"));
                Intent intent = new Intent(getActivity(), NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mList.get(position).getVideoId());
                intent.putExtra("videoUrl", mList.get(position).getVideoUrl());
                intent.putExtra("customerId", mList.get(position).getCustomerId());
                intent.putExtra("screenUrl", mList.get(position).getScreenUrl());
                startActivity(intent);
            }
        });
        //反方向
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Returns the largest value in one pass; for {3, 7, 5} it returns 7. The array needs at least
     * one element, since an empty array throws on lastPositions[0].
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * A PositionEvent restarts the list: PageNo goes back to 1, the list is emptied and a new
     * request is sent, with the area read again from storage.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginSuccess(PositionEvent obj) {
        String msg = "onEventMainThread收到了消息：" + "热门" + obj.getMsg();
        Log.e("aaa-推荐  PositionEvent", msg);
        PageNo = 1;
        mList.clear();
        getAreaData();
    }


    /**
     * Total item count from the last parsed response. It starts at 0 and limits load-more together
     * with isMore.
     */
    private int totalCount;


    /**
     * Same restart as loginSuccess, but any exception is caught and printed. A RefreshEvent that
     * arrives before onCreateView has built mList therefore ends in a caught NullPointerException
     * instead of reaching EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshEvent refreshEvent) {
        try {
            PageNo = 1;
            mList.clear();
            getAreaData();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the stored area value whenever that key exists, even if the value is empty, and the
     * fixed district name otherwise.
     */
    private void getAreaData() {
        if (SPUtils.contains(getActivity(), "area")) {
            //有缓存
            String area = (String) SPUtils.get(getActivity(), "area", "");
            getData(area);
        } else {
            getData("大港区");
        }
    }

    /**
     * 获取数据
     */
    private void getData(final String videoArea) {
        Log.e("aaa", "----PageNo----->" + PageNo);
        //网络是否连接上
        boolean isNet = NetworkUtils.isConnected(getActivity());
        if (isNet) {
            // Fixed filters plus the current page, ten items per page, the area and the customer
            // id from MyUtils. PageNo is read now, so later changes to it do not affect this
            // request.
            HashMap<String, String> params = new HashMap<>();
            params.put("special", "0");
            params.put("state", "0");
            params.put("firstType", "推荐");
            params.put("pageNos", String.valueOf(PageNo));
            params.put("pageSizes", "10");
            params.put("examine", "1");
            params.put("videoArea", videoArea);
            params.put("customerId", MyUtils.getcustomerId());

            Log.e("aaa", "(HotFragment.java:443)<--params.toString()-->" + params.toString());
            OkHttpUtils.post().url("https://api.localloop.example/LocalSocial/video/getlist").params(params).build().execute(new StringCallback() {


                @Override
                public void onError(Call call, Exception e, int id) {
                    // A transport failure is handled like any other failed page.
                    Log.e("aaa", "(HotFragment.java:581)<--推荐视频失败返回-->" + e.getMessage());
                    loadFailed();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("nnn", "----推荐视频返回--videoArea---->" + response);
                    // A null or empty body is treated as a failure in the else branch below.
                    if (!TextUtils.isEmpty(response)) {
                        // A failure message in the body, a body that does not parse or an answer
                        // without data is handled like an error, before any adapter update.
                        if (response.contains("查询失败")) {
                            loadFailed();
                            return;
                        }

                        JsonReader jsonReader = new JsonReader(new StringReader(response));
                        // Lenient mode lets the reader accept JSON that strict parsing rejects,
                        // such as unquoted names or single-quoted strings.
                        jsonReader.setLenient(true);
                        Gson gson = new Gson();
                        AttentionPeople attentionPeople;
                        try {
                            // Gson's syntax errors are subclasses of JsonParseException, so a
                            // malformed body ends up as null here.
                            attentionPeople = gson.fromJson(jsonReader, AttentionPeople.class);
                        } catch (JsonParseException e) {
                            attentionPeople = null;
                        }
                        if (attentionPeople == null || attentionPeople.getData() == null) {
                            loadFailed();
                            return;
                        }
                        int pageCount = attentionPeople.getData().getPageCount();
                        totalCount = attentionPeople.getData().getTotalCount();
                        Log.e("nnn", "-----热门页数------->" + pageCount + PageNo);
                        // isMore is true only when more than one page exists and PageNo is not the
                        // last page. pageCount 3 with PageNo 2 gives true, PageNo 3 gives false,
                        // and pageCount 1 gives false. pageCount 0 falls to the else branch and
                        // gives true, which leaves totalCount to stop load-more.
                        if (pageCount == PageNo) {
                            isMore = false;
                        } else if (pageCount == 1) {
                            isMore = false;
                        } else {
                            isMore = true;
                        }
                        int result = attentionPeople.getResult();
                        // Only result 0 with a non-empty page appends items and ends the
                        // refresh/load indicator with that page's size; any other answer ends it
                        // with none.
                        if (result == 0) {
                            Log.e("aaa", "(HotFragment.java:614)<--+result == 0-->");
                            List<AttentionPeople.DataBean.ResultsBean> results = attentionPeople.getData().getResults();
                            if (results.size() > 0) {
                                mList.addAll(results);
                                mRvHot.refreshComplete(results.size());
                                Log.e("aaa", "(HotFragment.java:619)<--results.size()-->" + results.size());
                            } else {
                                mRvHot.refreshComplete(0);
                            }

                        } else {
                            mRvHot.refreshComplete(0);
                        }
                    } else {
                        loadFailed();
                    }
                    // Reached after every parsed response and after an empty body, so the list
                    // repaints once per page. The early returns above skip this repaint.
                    mAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // With no connection, no request is sent: the current list is only repainted and the
            // refresh/load indicator ends, a later page rolled back as on an error.
            loadFailed();
            mAdapter.notifyDataSetChanged();
        }


    }

    // onLoadMore already advanced PageNo, so a failed later page rolls it back and the next load-more
    // asks for the same page again; the refresh/load indicator ends with no rows.
    private void loadFailed() {
        // PageNo never drops below 1: a failed page 1 keeps 1, and a failed page 3 goes back to 2.
        if (PageNo > 1) {
            PageNo--;
        }
        mRvHot.refreshComplete(0);
    }


}
