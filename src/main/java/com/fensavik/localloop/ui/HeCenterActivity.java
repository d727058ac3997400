/*
 * Shows another user's profile page. On creation it reads the target customer id from the
 * launching Intent and starts three asynchronous OkHttp requests: profile details, that user's
 * published videos for the grid, and, after a two-second Handler delay, the current follow
 * relationship. Each callback writes straight into views that initView looked up. The follow
 * button flips its label after a successful reply, the message button opens a private chat or a
 * login prompt, and a rightward fling finishes the activity. mHeCustomerId and mList are shared by
 * the requests, the grid adapter and the click handlers.
 */
package com.fensavik.localloop.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.HeCenterGvAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.ui.widget.MyGridView;
import com.fensavik.localloop.util.GlideUtils;
import com.fensavik.localloop.util.MyUtils;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.stream.JsonReader;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the click listener for the back bar and message button, and as the touch
 * listener for the root layout.
 */
public class HeCenterActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    private RelativeLayout mRlTitleBarBack;
    private PullToRefreshScrollView scrollView;
    private MyGridView mGvHeProduction;
    private ImageView mIvHeadImage, mIvBackImage, mIvGender;
    private TextView mTvName, mTvSignature, mTvGzNum, mTvFanNum, mTvHeProductionNum, mTvIsFocus;
    private boolean flag = true;
    private HeCenterGvAdapter mAdapter;
    /**
     * Backing list handed to the grid adapter. Video results are appended here and never cleared,
     * so the adapter and item clicks index the same data.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    /**
     * Id of the profile owner, taken from the "heCustomerId" extra. It is sent as customerId,
     * focusedId and the chat's sendid.
     */
    private String mHeCustomerId;
    private TextView tvSixin;
    /**
     * Seeded from the "userName" extra and replaced by the nickname from the profile reply. It is
     * passed to the chat screen and can still be null.
     */
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        setContentView(R.layout.activity_he_center);
        // Order matters: initView sets mHeCustomerId and the grid view, which initData and
        // getUserInfoData then rely on.
        initView();
        initData();
        getUserInfoData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initData() {
        mList = new ArrayList<>();
        // getData only starts the request. Its callback, which calls
        // mAdapter.notifyDataSetChanged, runs later, after the adapter below has been assigned.
        getData();
        mAdapter = new HeCenterGvAdapter(this, mList);
        mGvHeProduction.setAdapter(mAdapter);
    }

    private void getUserInfoData() {
        Log.e("aaa", "---获取用户信息请求地址--he----->https://server.example/LocalSocial/customer/getone");
        Log.e("aaa", "---获取用户信息请求参数--he--customerId--->" + mHeCustomerId);

        Log.e("aaa", "(HeCenterActivity.java:119)---获取用户信息请求地址--he----->https://server.example/LocalSocial/customer/getone");
        Log.e("aaa", "(HeCenterActivity.java:121)---获取用户信息请求地址--he----->" + mHeCustomerId);
        // Errors are only logged, so every profile view keeps its layout default.
        OkHttpUtils.post().url("https://server.example/LocalSocial/customer/getone")
                .addParams("customerId", mHeCustomerId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(HeCenterActivity.java:130)<---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----获取用户信息返回--he---->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            // A lenient reader tolerates slightly malformed JSON. A parse failure
                            // is caught and leaves userInfo null, which the check below turns into
                            // an early return.
                            JsonReader jsonReader = new JsonReader(new StringReader(response));
                            jsonReader.setLenient(true);
                            Gson gson = new Gson();
                            UserInfo userInfo = null;
                            try {
                                userInfo = gson.fromJson(jsonReader, UserInfo.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            // Nothing is shown unless both the envelope and its data object
                            // parsed.
                            if (userInfo == null || userInfo.getData() == null) {
                                return;
                            }
                            UserInfo.DataBean data = userInfo.getData();
                            //设置背景
                            String backImgurl = data.getBackImgurl();
                            // The server returns a relative path, which is appended to the fixed
                            // base URL. For example, "bg/1.jpg" becomes base + "bg/1.jpg".
                            if (backImgurl != null) {
                                String path = "https://server.example/LocalSocial/" + backImgurl;
                                GlideUtils.LoadImage(HeCenterActivity.this, path, mIvBackImage);
                            }
                            //设置头像
                            String headImgurl = data.getHeadImgurl();
                            //粉丝数量
                            int sumFocused = data.getSumFocused();
                            // Counts are set without any check, even when they are 0. sumFocused
                            // fills the fans view and sumFocusing fills the following view.
                            mTvFanNum.setText(sumFocused + "");
                            //关注数量
                            int sumFocusing = data.getSumFocusing();
                            mTvGzNum.setText(sumFocusing + "");
                            // The avatar goes through ImageLoader rather than Glide and is skipped
                            // when the path is empty.
                            if (!TextUtils.isEmpty(headImgurl)) {
                                String headPath = "https://server.example/LocalSocial/" + headImgurl;
                                ImageLoader.getInstance().displayImage(headPath, mIvHeadImage);
                            }
                            //设置昵称
                            String nickName = data.getNickName();
                            if (!TextUtils.isEmpty(nickName)) {
                                mTvName.setText(nickName);
                                // The server nickname overrides any name passed in the Intent, so
                                // the chat screen gets the current name.
                                userName = nickName;
                            }
                            //设置性别
                            String gender = data.getGender();
                            if (!TextUtils.isEmpty(gender)) {
                                // A non-empty value other than the two listed strings shows the
                                // neutral icon. An empty value leaves the layout's default icon.
                                switch (gender) {
                                    case "男":
                                        mIvGender.setImageResource(R.drawable.nan);
                                        break;
                                    case "女":
                                        mIvGender.setImageResource(R.drawable.nv);
                                        break;
                                    default:
                                        mIvGender.setImageResource(R.drawable.baomi);
                                        break;
                                }
                            }
                            //设置签名
                            String signature = data.getSignature();
                            if (!TextUtils.isEmpty(signature)) {
                                mTvSignature.setText(signature);

                            }
                        }
                    }
                });

    }


    private String recommendation;
    /**
     * Only messages with what == 1 do anything; they trigger the follow-status request. The
     * Handler is created on the UI thread during construction, so its callback can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // 设置关注状态
                getIsFocus();
            }
        }
    };

    private void initView() {
        // Reads the profile owner's id. Every request in this class depends on it.
        mHeCustomerId = getIntent().getStringExtra("heCustomerId");

        // The name is taken only when the extra is non-empty. Otherwise userName stays null until
        // the profile reply arrives.
        if (getIntent().getStringExtra("userName") != null && !TextUtils.isEmpty(getIntent().getStringExtra("userName"))) {
            userName = getIntent().getStringExtra("userName");
        }
        mHeCustomerId = getIntent().getStringExtra("heCustomerId");
        // 设置关注状态
        handler.sendEmptyMessageDelayed(1, 2000);

        recommendation = getIntent().getStringExtra("recommendation");
        mGvHeProduction = (MyGridView) findViewById(R.id.gv_hecenter_production);
        // Position i indexes mList, which the adapter also displays. The click opens the player
        // with the video id, URL and owner id, plus flag "no".
        mGvHeProduction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(HeCenterActivity.this, NewVideoPlayerActivity.class);
                intent.putExtra("videoId", mList.get(i).getVideoId());
                intent.putExtra("videoUrl", mList.get(i).getVideoUrl());
                intent.putExtra("customerId", mList.get(i).getCustomerId());
                intent.putExtra("customerId", mList.get(i).getCustomerId());
                intent.putExtra("flag", "no");
                startActivity(intent);
            }
        });
        scrollView = (PullToRefreshScrollView) findViewById(R.id.prsv_hecenter);
        // Starts the pull-to-refresh scroll view at the top.
        scrollView.scrollTo(0, 0);
        //头像
        mIvHeadImage = (ImageView) findViewById(R.id.civ_hecenter_headimg);

//返回
        mRlTitleBarBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);
        mRlTitleBarBack.setOnClickListener(this);
//背景
        mIvBackImage = (ImageView) findViewById(R.id.iv_hecenter_back);
//名字
        mTvName = (TextView) findViewById(R.id.tv_hecenter_name);
//性别
        mIvGender = (ImageView) findViewById(R.id.iv_hecenter_gender);
//签名
        mTvSignature = (TextView) findViewById(R.id.tv_hecenter_selfintro);
//关注数
        mTvGzNum = (TextView) findViewById(R.id.tv_hecenter_gznum);
//粉丝数
        mTvFanNum = (TextView) findViewById(R.id.tv_hecenter_fsnum);
//作品数
        mTvHeProductionNum = (TextView) findViewById(R.id.tv_hecenter_productionnum);
//关注
        mTvIsFocus = (TextView) findViewById(R.id.tv_hecenter_isfocus);
        tvSixin = (TextView) findViewById(R.id.tv_sixin);


        // Touches on the root layout go to onTouch and then to the gesture detector.
        final LinearLayout rootLayout = (LinearLayout) findViewById(R.id.ll_view);
        mGestureDetector = new GestureDetector(this, myGestureListener);
        rootLayout.setOnTouchListener(this);
        // Being long-clickable lets the layout take the whole touch sequence, so move and up
        // events keep reaching the detector.
        rootLayout.setLongClickable(true);

        tvSixin.setOnClickListener(this);


        // 关注按钮网络请求
        mTvIsFocus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // focusedId is the profile owner and focusingId is the logged-in user. The "A" tag
                // lets OkHttpUtils cancel the request by tag, and failures are ignored silently.
                OkHttpUtils.post().url("https://server.example/LocalSocial/customer/focus").tag("A")
                        .addParams("focusedId", mHeCustomerId)
                        .addParams("focusingId", MyUtils.getcustomerId())
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "----关注返回--search---->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject jo1 = null;
                            try {
                                jo1 = new JSONObject(response);
                                int result = jo1.getInt("result");
                                String msg = jo1.getString("msg");
                                // A result of 0 means success: the label flips between its two
                                // states based on its current text. Any other text is left alone.
                                // The server's msg is toasted in both branches.
                                if (result == 0) {
                                    // Trimming keeps surrounding whitespace from stopping the
                                    // switch from matching.
                                    String focusText = mTvIsFocus.getText().toString().trim();
                                    switch (focusText) {
                                        case "+关注":
                                            mTvIsFocus.setText("已关注");
                                            break;
                                        case "已关注":
                                            mTvIsFocus.setText("+关注");
                                            break;
                                    }
                                    Toast.makeText(HeCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(HeCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
            }
        });

    }

    /**
     * 获取关注状态
     */
    private void getIsFocus() {

        Log.e("aaa", "--关注状态参数--mCustomerId->" + mHeCustomerId + "==focusingId==" + MyUtils.getcustomerId());
        Log.e("aaa", "--关注状态参数--NetConfig.isFocusUrl?mCustomerId=->" + mHeCustomerId + "==focusingId==" + MyUtils.getcustomerId());
        // Same id pairing as the follow toggle: focusedId is the owner and focusingId is the
        // current user.
        OkHttpUtils.post().url("https://server.example/LocalSocial/customer/isfocus")
                .addParams("focusedId", mHeCustomerId)
                .addParams("focusingId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "--关注状态返回--->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject js = new JSONObject(response);
                                String msg = js.getString("msg");
                                if ("被关注".equals(msg)) {
                                    mTvIsFocus.setText("+关注");
                                } else if ("未关注".equals(msg)) {
                                    mTvIsFocus.setText("+关注");
                                } else if ("互关".equals(msg)) {
                                    mTvIsFocus.setText("已关注");
                                } else if ("已关注".equals(msg)) {
                                    mTvIsFocus.setText("已关注");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void getData() {

        Log.e("aaa", "----获取作品请求地址-he----->https://server.example/LocalSocial/video/getlist");
        Log.e("aaa", "----获取作品请求参数--he-special--customerId->" + MyUtils.getcustomerId());
        Log.e("aaa", "(HeCenterActivity.java:350)----获取作品请求地址-he----->https://server.example/LocalSocial/video/getlist");
        Log.e("aaa", "(HeCenterActivity.java:352)----获取作品请求参数--he-special--customerId->" + MyUtils.getcustomerId());
        // Lists videos whose customerId is the profile owner. The other parameters are fixed
        // values sent with each call.
        OkHttpUtils.post().url("https://server.example/LocalSocial/video/getlist")
                .addParams("special", "0")
                .addParams("customerId", mHeCustomerId)
                .addParams("qubieU", "1")
                .addParams("examine", "1")
                .addParams("state", "0")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(HeCenterActivity.java:354)<---->" + e.getMessage());

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "----获取作品返回---he--->" + response);
                        // A null or empty body is ignored and the grid stays empty.
                        if (response != null && !"".equals(response)) {
                            JsonReader jsonReader = new JsonReader(new StringReader(response));
                            jsonReader.setLenient(true);
                            Gson gson = new Gson();
                            AttentionPeople recommendBean = null;
                            try {
                                recommendBean = gson.fromJson(jsonReader, AttentionPeople.class);
                            } catch (JsonParseException e) {
                                e.printStackTrace();
                            }
                            // A Gson parse failure was caught above and leaves null, so nothing
                            // updates.
                            if (recommendBean == null) {
                                return;
                            }
                            int result = recommendBean.getResult();
                            // Only result 0 fills the grid. totalCount is shown with a suffix, so
                            // 7 becomes "7作品", and the page's results are appended. getData runs
                            // only once, from initData, so the list is filled once.
                            if (result == 0) {
                                //不为0 是错误
                                List<AttentionPeople.DataBean.ResultsBean> results = recommendBean.getData().getResults();
                                int totalCount = recommendBean.getData().getTotalCount();
                                mTvHeProductionNum.setText(totalCount + "作品");
                                mList.addAll(results);
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {
        // The back bar finishes the screen, and the message button opens a chat.
        switch (v.getId()) {
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.tv_sixin:
                //私信点击请求
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    // userid is the viewer and sendid is the profile owner. username may still be
                    // null if neither the extra nor the nickname provided one.
                    Intent intent = new Intent(this, PrivacyMsgActivity.class);
                    intent.putExtra("userid", MyUtils.getcustomerId());
                    intent.putExtra("sendid", mHeCustomerId);
                    intent.putExtra("username", userName);
                    startActivity(intent);
                    break;
                }
        }

    }

    /**
     * Confirm opens LoginActivity and finishes this screen; cancel only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没有登录,是否去登录?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startActivity(new Intent(HeCenterActivity.this, LoginActivity.class));
                finish();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 向右滑动
     */
    private static final float FLIP_DISTANCE = 80;
    private GestureDetector mGestureDetector;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.e("aaa", "(HeCenterActivity.java:463)<---->手势监听事件");
        // Returns the detector's verdict, so the root layout consumes the event only when a
        // gesture handler returns true.
        return mGestureDetector.onTouchEvent(event);
    }

    GestureDetector.SimpleOnGestureListener myGestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.e("aaa", "(HeCenterActivity.java:422)<--e1.getX()-->" + e1.getX() + "---e2.getX()---" + e2.getX());
//                    滑动精度
            if (e2.getX() - e1.getX() > FLIP_DISTANCE && Math.abs(e1.getY() - e2.getY()) < 100) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:1642)<--右滑的监听-->");
                finish();
                return true;
            } else

            {
                return false;
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Feeds every event to the detector before the children see it, so a fling over the grid
        // or buttons still closes the screen. Normal dispatch continues unchanged.
        mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
