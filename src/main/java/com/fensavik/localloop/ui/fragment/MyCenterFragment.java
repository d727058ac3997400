/*
 * Builds the signed-in user's profile screen. It inflates the layout, routes taps on its views
 * through one click handler, and fills counters, nickname, signature, gender icon and images from
 * POST requests keyed by the stored customer id. The presence of that id decides the behaviour:
 * with it the fragment loads data and opens the matching screens, and without it the fragment
 * shows placeholder values and a login prompt. Reloads happen on creation, whenever the hidden
 * state changes, when request 333 returns result 444, and one second after a String event arrives.
 * The area picker saves the chosen area locally, broadcasts it over EventBus and, for a signed-in
 * user, uploads it.
 */
package com.fensavik.localloop.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.ProductionGvAdapter;
import com.fensavik.localloop.adapters.SpinerAdapter;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.SecondHotEvent;
import com.fensavik.localloop.bean.SecondQuanBuEvent;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.my.AboutSettingActivity;
import com.fensavik.localloop.ui.my.AttentionPeopleActivity;
import com.fensavik.localloop.ui.my.CollectActivity;
import com.fensavik.localloop.ui.my.EditActivity;
import com.fensavik.localloop.ui.my.MessageActivity;
import com.fensavik.localloop.ui.my.MyFansActivity;
import com.fensavik.localloop.ui.my.PrivacyActivity;
import com.fensavik.localloop.ui.my.ProductionActivity;
import com.fensavik.localloop.ui.my.PurseActivity;
import com.fensavik.localloop.ui.my.YaoQingHaoYouActivity;
import com.fensavik.localloop.ui.widget.MyGridView;
import com.fensavik.localloop.ui.widget.SpinerPopWindow;
import com.fensavik.localloop.util.GlideUtils;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.stream.JsonReader;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the View.OnClickListener of its views in initView, so onClick sorts taps by
 * view id.
 */
public class MyCenterFragment extends Fragment implements View.OnClickListener {

    private RelativeLayout mRlTitleBar;
    private RelativeLayout mLlBack;
    private TextView mTitleBarMid;
    private ImageView mIvMycenterBack;

    /**
     * Profile views are bound in initView. They stay null until onCreateView has run, which is why
     * the network callbacks null-check them before writing.
     */
    private ImageView mIvHeadImage;
    private TextView mTvName;
    private ImageView mIvGender;
    private TextView mTvSignature;
    private RelativeLayout mRlEdit;
    private RelativeLayout mRlSetting;
    private TextView mTvAttention;
    /**
     * mTvGzNum receives sumFocusing and mTvFanNum receives sumFocused from the customer record.
     */
    private TextView mTvGzNum;
    private TextView mTvFans;
    private TextView mTvFanNum;
    private RelativeLayout mRlPurse;
    private RelativeLayout mRlProduction;
    /**
     * These three counters are filled by getProductionData, not by getUserInfoData.
     */
    private TextView mTvProductionNum;
    private RelativeLayout mRlPrivacy;
    private TextView mTvPrivacyNum;
    private MyGridView mGvProduction;
    private TextView mTvLikeNum;
    private RelativeLayout mRlCollect;
    private ScrollView mPrsv;
    private RelativeLayout mRlmsg;
    private RelativeLayout mRlYqhy;
    private RelativeLayout mRlArea;
    /**
     * Besides showing the area, this view serves as the anchor and width source for the area
     * dropdown.
     */
    private TextView mTvArea;
    private TextView mTvShowPhone;

    private DisplayImageOptions options3;
    /**
     * Options for the background image. The same drawable covers loading, an empty URI and
     * failure, and loaded images are cached in memory and on disk with EXIF orientation applied.
     */
    DisplayImageOptions options = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.motianlun)
            .showImageForEmptyUri(R.drawable.motianlun)
            .showImageOnFail(R.drawable.motianlun)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .build();
    private ProductionGvAdapter mAdapter;
    /**
     * Backing list shared with mAdapter. Both are created together in initData.
     */
    private List<AttentionPeople.DataBean.ResultsBean> mList;
    private static final String TAG = "MyCenterFragment";

    /**
     * Area picker state. showSpinWindowAddress rebuilds it on every tap of the area row, and the
     * selection callback reads listArea to turn a position into an area name.
     */
    private SpinerAdapter mAreaAdapter;
    private SpinerPopWindow mSpinerPopWindow;
    private ArrayList<String> listArea;


    /**
     * Needs mGvProduction to be bound, so it can only run after initView.
     */
    private void initData() {
        mList = new ArrayList<>();
        mAdapter = new ProductionGvAdapter(getActivity(), mList);
        mGvProduction.setAdapter(mAdapter);
    }

    /**
     * Every branch except the area row first checks the stored customer id and shows the login
     * dialog when it is empty. Choosing an area therefore works while signed out.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the avatar or the background opens the editor with request code 333.
            // onActivityResult reloads the profile when that screen returns result code 444.
            case R.id.civ_mycenter_headimg:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivityForResult(new Intent(getActivity(), EditActivity.class), 333);
                }
                break;
            case R.id.iv_mycenter_back:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivityForResult(new Intent(getActivity(), EditActivity.class), 333);
                }
                break;
            // The edit row opens the same editor without a request code, so coming back from it
            // never reaches the reload in onActivityResult.
            case R.id.rl_mycenter_edit:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    Intent editIntent = new Intent(getActivity(), EditActivity.class);
                    startActivity(editIntent);
                }
                break;
            // Settings also use request code 333, so a settings screen that finishes with 444
            // causes either a reload or a reset to placeholders, depending on the customer id at
            // that moment.
            case R.id.rl_mycenter_setting:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    Intent settingIntent = new Intent(getActivity(), AboutSettingActivity.class);
                    startActivityForResult(settingIntent, 333);
                }
                break;
            case R.id.tv_mycenter_attention:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    Intent attentionIntent = new Intent(getActivity(), AttentionPeopleActivity.class);

                    startActivity(attentionIntent);
                }

                break;
            case R.id.tv_mycenter_fans:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    Intent fansIntent = new Intent(getActivity(), MyFansActivity.class);
                    startActivity(fansIntent);
                }
                break;
            // The purse is not opened directly. getUserInfoDataPurse first fetches the account and
            // opens the purse only when the account is not frozen.
            case R.id.rl_mycenter_purse:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    getUserInfoDataPurse();
                }
                break;
            case R.id.rl_mycenter_production:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivity(new Intent(getActivity(), ProductionActivity.class));
                }
                break;
            case R.id.rl_mycenter_privacy:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivity(new Intent(getActivity(), PrivacyActivity.class));
                }
                break;
            case R.id.rl_mycenter_collect:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivity(new Intent(getActivity(), CollectActivity.class));
                }
                break;
            case R.id.rl_mycenter_msg:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivity(new Intent(getActivity(), MessageActivity.class));
                }
                break;
            case R.id.rl_mycenter_yqhy:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    startActivity(new Intent(getActivity(), YaoQingHaoYouActivity.class));
                }
                break;

            // There is no login check here. When signed out, the selection callback simply skips
            // the upload in putAddress.
            case R.id.rl_aboutsetting_area:

                showSpinWindowAddress();
                break;

        }
    }

    /**
     * Asks whether the user wants to log in; the message reads roughly "You are not logged in, log
     * in now?". Confirming dismisses the dialog and opens LoginActivity with the extra aname set
     * to mycenter. Cancelling only dismisses.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("您还没有登录,是否去登录?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                startActivity(new Intent(getActivity(), LoginActivity.class).putExtra("aname", "mycenter"));
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Sends the same request as getUserInfoData but reads only data.freeze. The string 1 shows a
     * toast saying the account is frozen and the administrator should be contacted. Any other
     * value opens PurseActivity.
     */
    private void getUserInfoDataPurse() {


        Log.d("aaa", "---获取用户信息请求地址--my----->https://m.app-host.example/LocalSocial/customer/getone");
        Log.d("aaa", "---获取用户信息请求参数--my--customerId--->" + MyUtils.getcustomerId());
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/LocalSocial/customer/getone")
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("aaa", "(MyCenterFragment.java:334)<---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.d("aaa", "----获取用户信息返回--mypurse---->" + response);
                        // The getActivity check keeps the toast and startActivity from running if
                        // the fragment was detached while the request was in flight.
                        if (!TextUtils.isEmpty(response) && getActivity() != null) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                JSONObject data = jsonObject.getJSONObject("data");
                                // If the data object or the freeze key is missing, getJSONObject
                                // or get throws JSONException. The exception is only printed, so
                                // the tap then has no visible effect.
                                String freeze = (String) data.get("freeze");
                                if ("1".equals(freeze)) {
                                    Toast.makeText(getActivity(), "您的账户已经被冻结！请与管理员联系!", Toast.LENGTH_SHORT).show();
                                } else {
                                    Intent purseIntent = new Intent(getActivity(), PurseActivity.class);
                                    startActivity(purseIntent);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                        }
                    }


                });
    }

    /**
     * Rebuilds the two-entry area list, its adapter and the popup on every tap, then shows the
     * popup as a dropdown under mTvArea.
     */
    private void showSpinWindowAddress() {
        listArea = new ArrayList<String>();

        listArea.add("大港区");
        listArea.add("津南区");
        mAreaAdapter = new SpinerAdapter(getActivity(), listArea);
        mAreaAdapter.refreshData(listArea, 0);
        mSpinerPopWindow = new SpinerPopWindow(getActivity());
        mSpinerPopWindow.setAdatper(mAreaAdapter);
        // Runs when the user picks an entry. It stores the area, notifies subscribers, optionally
        // uploads it and updates the label, in that order.
        mSpinerPopWindow.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (pos >= 0 && pos <= listArea.size()) {
                    String value = listArea.get(pos);
                    Log.d(TAG, "area  =  " + value);
                    // The static VCameraDemoApplication.area is set here and in initView when a
                    // saved area exists. Both paths keep it in step with the stored preference.
                    VCameraDemoApplication.area = value;
                    Intent intent = new Intent();
                    intent.setAction("com.lunbo");
                    intent.putExtra("area", value);

                    Log.e("aaa", "---------->发送广播成功");
                    // The SecondHotEvent and SecondQuanBuEvent events carry the new area name to
                    // EventBus subscribers.
                    EventBus.getDefault().post(new SecondHotEvent(value));
                    EventBus.getDefault().post(new SecondQuanBuEvent(value));
                    // The label is set from the value read back through SPUtils after
                    // MyUtils.putSpuString wrote it. If the read finds nothing it returns the
                    // default empty string, and the label would then be blank.
                    MyUtils.putSpuString("area", value);
                    String area = (String) SPUtils.get(getActivity(),"area","");

                    // The server copy of the area is updated only for a signed-in user. A
                    // signed-out choice stays local.
                    if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                        putAddress(value);
                    }

                    mTvArea.setText(area);
                    // PositionEvent(2) is posted last, after the label and stored area are already
                    // updated.
                    EventBus.getDefault().post(new PositionEvent(2));

                }
            }
        });
        // The width is copied from mTvArea before showing, so the dropdown lines up with the label
        // it hangs from.
        mSpinerPopWindow.setWidth(mTvArea.getWidth());
        mSpinerPopWindow.showAsDropDown(mTvArea);

    }

    /**
     * Sends the customer id and chosen area. The reply is only logged and a failure is not
     * retried, so the local choice stands even when the upload fails.
     */
    private void putAddress(String area) {

        Log.e("aaa", "---设置上传地址参数--customerId->" + MyUtils.getcustomerId() + "customerArea" + area);
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/LocalSocial/customer/addArea")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("customerArea", area)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("aaa", "(MyCenterFragment.java:428)<---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("aaa", "---设置上传地址返回--->" + response);



                    }


                });
    }

    /**
     * The hidden flag is not checked, so this runs both when the fragment is hidden and when it is
     * shown again. A signed-in user gets fresh profile and counter data. Otherwise the counters,
     * name, signature and both images are reset.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Log.e("aaa", "----Mycenter-onHiddenChanged--->");
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {


            getUserInfoData();
            getProductionData();
        } else {
            // Placeholders: zero for each count, a generic user name, and a line saying there is
            // no signature yet. The gender icon and area label are not reset.
            mTvFanNum.setText("0");
            mTvGzNum.setText("0");
            mTvName.setText("用户名");
            mTvProductionNum.setText("0");
            mTvPrivacyNum.setText("0");
            mTvLikeNum.setText("0");
            mTvSignature.setText("您还没有签名");

            GlideUtils.LoadImageWithLocation(getActivity(), R.drawable.mrtx, mIvHeadImage);
            GlideUtils.LoadImageWithLocation(getActivity(),R.drawable.motianlun,mIvMycenterBack);
        }

    }


    /**
     * Only request 333 combined with result 444 triggers anything. The customer id is read after
     * the launched screen returns, so its state at that moment decides between reloading and
     * resetting.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("aaa", "---sssssss----->" + requestCode + resultCode);
        if (requestCode == 333 && resultCode == 444) {

            if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {

                getUserInfoData();
                getProductionData();
            } else {
                // This placeholder block is repeated in onHiddenChanged and onCreateView. Change
                // all three together to keep the signed-out look consistent.
                mTvFanNum.setText("0");
                mTvGzNum.setText("0");
                mTvName.setText("用户名");
                mTvProductionNum.setText("0");
                mTvPrivacyNum.setText("0");
                mTvLikeNum.setText("0");
                mTvSignature.setText("您还没有签名");

                GlideUtils.LoadImageWithLocation(getActivity(), R.drawable.mrtx, mIvHeadImage);
                GlideUtils.LoadImageWithLocation(getActivity(),R.drawable.motianlun,mIvMycenterBack);
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_my_center, container, false);
        // initView must run before the branch below, because both the placeholder block and the
        // request callbacks write into the views it binds.
        initView(view);

        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {

            // The two requests start one after the other without waiting for each other. Their
            // callbacks write to separate views, so the order of their replies does not matter.
            getProductionData();
            getUserInfoData();
        } else {
            mTvFanNum.setText("0");
            mTvGzNum.setText("0");
            mTvName.setText("用户名");
            mTvProductionNum.setText("0");
            mTvPrivacyNum.setText("0");
            mTvLikeNum.setText("0");
            mTvSignature.setText("您还没有签名");
            GlideUtils.LoadImageWithLocation(getActivity(), R.drawable.mrtx, mIvHeadImage);
            GlideUtils.LoadImageWithLocation(getActivity(),R.drawable.motianlun,mIvMycenterBack);
        }
        return view;
    }

    /**
     * Binds the views by id, sets the title, hides the back button, fills the area label and
     * registers this fragment as the click listener.
     */
    private void initView(View view) {
        mRlTitleBar = (RelativeLayout) view.findViewById(R.id.ll_title_bar);
        mRlmsg = (RelativeLayout) view.findViewById(R.id.rl_mycenter_msg);
        mRlYqhy = (RelativeLayout) view.findViewById(R.id.rl_mycenter_yqhy);
        mTitleBarMid = (TextView) view.findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("我的");
        mLlBack = (RelativeLayout) view.findViewById(R.id.rl_title_bar_back);
        mLlBack.setVisibility(View.GONE);
        mIvHeadImage = (ImageView) view.findViewById(R.id.civ_mycenter_headimg);
        mIvMycenterBack = (ImageView) view.findViewById(R.id.iv_mycenter_back);
        mTvName = (TextView) view.findViewById(R.id.tv_mycenter_name);
        mIvGender = (ImageView) view.findViewById(R.id.iv_mycenter_gender);
        mTvSignature = (TextView) view.findViewById(R.id.tv_mycenter_selfintro);

        mRlEdit = (RelativeLayout) view.findViewById(R.id.rl_mycenter_edit);
        mRlEdit.setOnClickListener(this);
        mRlSetting = (RelativeLayout) view.findViewById(R.id.rl_mycenter_setting);
        mRlSetting.setOnClickListener(this);
        mTvAttention = (TextView) view.findViewById(R.id.tv_mycenter_attention);
        mTvGzNum = (TextView) view.findViewById(R.id.tv_mycenter_gznum);
        mTvFans = (TextView) view.findViewById(R.id.tv_mycenter_fans);
        mTvFanNum = (TextView) view.findViewById(R.id.tv_mycenter_fannum);
        mRlPurse = (RelativeLayout) view.findViewById(R.id.rl_mycenter_purse);

        mTvAttention.setOnClickListener(this);
        mTvFans.setOnClickListener(this);

        mRlProduction = (RelativeLayout) view.findViewById(R.id.rl_mycenter_production);
        mTvProductionNum = (TextView) view.findViewById(R.id.tv_mycenter_productionnum);
        mRlPrivacy = (RelativeLayout) view.findViewById(R.id.rl_mycenter_privacy);
        mTvPrivacyNum = (TextView) view.findViewById(R.id.tv_mycenter_privacynum);
        mGvProduction = (MyGridView) view.findViewById(R.id.gv_production);
        mTvLikeNum = (TextView) view.findViewById(R.id.tv_mycenter_likenum);
        mRlCollect = (RelativeLayout) view.findViewById(R.id.rl_mycenter_collect);
        mPrsv = (ScrollView) view.findViewById(R.id.prsv_mycenter);

        mRlArea = (RelativeLayout) view.findViewById(R.id.rl_aboutsetting_area);
        mTvArea = (TextView) view.findViewById(R.id.tv_aboutsetting_area);
        // A saved area is shown and copied into VCameraDemoApplication.area. Without one, the
        // label shows the first picker entry, while the static field and preferences are left
        // unchanged.
        if (SPUtils.contains(getActivity(), "area")) {
            String area = (String) SPUtils.get(getActivity(), "area", "");
            mTvArea.setText(area);
            VCameraDemoApplication.area = area;
        } else {
            mTvArea.setText("大港区");
        }


        mRlPurse.setOnClickListener(this);
        mIvHeadImage.setOnClickListener(this);
        mRlProduction.setOnClickListener(this);
        mRlPrivacy.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mIvMycenterBack.setOnClickListener(this);
        mRlmsg.setOnClickListener(this);
        mRlYqhy.setOnClickListener(this);
        mRlArea.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Loads the customer record and parses it with a lenient Gson reader into UserInfo. Views
     * update only when result is 0 and data is non-null. Text and image fields are applied only
     * when non-empty, so a missing value leaves whatever the view showed before, placeholders
     * included.
     */
    private void getUserInfoData() {
        Log.d("aaa", "---获取用户信息请求地址--my----->https://m.app-host.example/LocalSocial/customer/getone");
        Log.d("aaa", "---获取用户信息请求参数--my--customerId--->" + MyUtils.getcustomerId());
        OkHttpUtils
                .post()
                .url("https://m.app-host.example/LocalSocial/customer/getone")
                .addParams("customerId", MyUtils.getcustomerId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("aaa", "(MyCenterFragment.java:195)<---->" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        Log.e("aaa", "----获取用户信息返回--my---->" + response);
                        if (!TextUtils.isEmpty(response)) {

                            JsonReader jsonReader = new JsonReader(new StringReader(response));
                            //按宽松格式解析json
                            jsonReader.setLenient(true);
                            Gson gson = new Gson();
                            UserInfo userInfo;
                            try {
                                // A malformed reply ends the callback after printing the stack
                                // trace, and the views keep their previous content.
                                userInfo = gson.fromJson(jsonReader, UserInfo.class);
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                return;
                            }

                            int result = userInfo.getResult();
                            if (result == 0 && userInfo.getData() != null) {
                                UserInfo.DataBean data = userInfo.getData();
                                String phone = data.getPhone();

                                String headImgurl = data.getHeadImgurl();
                                String backImgurl = data.getBackImgurl();
                                if (!TextUtils.isEmpty(backImgurl)) {
                                    if (mIvMycenterBack != null) {
                                        // Image paths from the server are relative and are
                                        // appended to the service base. The background uses
                                        // options for its placeholder and caching, while the
                                        // avatar uses the loader's defaults.
                                        ImageLoader.getInstance().displayImage("https://m.app-host.example/LocalSocial/" + backImgurl, mIvMycenterBack, options);
                                    }
                                }


                                // The counts are ints, so they are written even when zero, unlike
                                // the text fields below.
                                int sumFocused = data.getSumFocused();
                                if (mTvFanNum !=  null) {
                                    mTvFanNum.setText(sumFocused + "");
                                }
                                int sumFocusing = data.getSumFocusing();
                                if (mTvGzNum !=  null) {
                                    mTvGzNum.setText(sumFocusing + "");
                                }
                                if (!TextUtils.isEmpty(headImgurl)) {
                                    if (mIvHeadImage !=  null) {
                                        ImageLoader.getInstance().displayImage("https://m.app-host.example/LocalSocial/" + headImgurl, mIvHeadImage);
                                    }
                                }
                                String nickName = data.getNickName();
                                if (!TextUtils.isEmpty(nickName)) {
                                    if (mTvName !=  null) {
                                        mTvName.setText(nickName);
                                    }
                                }
                                // The value must exactly match one of the two Chinese words for
                                // male or female to get the nan or nv drawable. Any other
                                // non-empty value gets baomi, and an empty value leaves the icon
                                // unchanged.
                                String gender = data.getGender();
                                if (!TextUtils.isEmpty(gender)) {
                                    switch (gender) {
                                        case "男":
                                            if (mIvGender !=  null) {
                                                mIvGender.setImageResource(R.drawable.nan);
                                            }
                                            break;
                                        case "女":
                                            if (mIvGender !=  null) {
                                                mIvGender.setImageResource(R.drawable.nv);
                                            }
                                            break;
                                        default:
                                            if (mIvGender !=  null) {
                                                mIvGender.setImageResource(R.drawable.baomi);
                                            }
                                            break;
                                    }
                                }

                                String signature = data.getSignature();
                                if (!TextUtils.isEmpty(signature)) {
                                    if (mTvSignature !=  null) {
                                        mTvSignature.setText(signature);
                                    }
                                }

                                Log.d("aaa", "-获取用户信息返回----phone------>" + phone);

                            }


                        }

                    }
                });

    }

    /**
     * Checks the customer id itself, so callers do not need to. It reads three top-level integers
     * from the reply and writes them only when msg matches the success text.
     */
    private void getProductionData() {
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {

            Log.e("aaa", "----获取作品请求地址------>https://m.app-host.example/LocalSocial/video/getlist");
            Log.e("aaa", "----获取作品请求参数---special--customerId->" + MyUtils.getcustomerId());
            OkHttpUtils
                    .post()
                    .url("https://m.app-host.example/LocalSocial/personal/all/info")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            Log.e("aaa", "(MyCenterFragment.java:716)<---->" + e.getMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("aaa", "----获取作品返回------>" + response );


                            if (response != null && !"".equals(response)) {
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String msg = jsonObject.getString("msg");
                                    // msg is compared with an exact server string meaning the
                                    // query succeeded. Any other text, or a missing key that
                                    // throws JSONException, leaves the counters as they were.
                                    if ("查询成功".equals(msg)) {
                                        // queryCollected goes to mTvLikeNum, queryMyProduction to
                                        // mTvProductionNum, and queryUnPublished to mTvPrivacyNum.
                                        int collected = jsonObject.getInt("queryCollected");
                                        int production = jsonObject.getInt("queryMyProduction");
                                        int unpublished = jsonObject.getInt("queryUnPublished");
                                        // The three views are checked together, so a single null
                                        // view blocks all three updates.
                                        if (mTvProductionNum !=  null&&mTvPrivacyNum!=null&&mTvLikeNum!=null) {
                                            mTvProductionNum.setText("" + production);
                                            mTvPrivacyNum.setText("" + unpublished);
                                            mTvLikeNum.setText("" + collected);

                                        }

                                    }
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }


                            }

                        }
                    });
        }

    }

    /**
     * Created with the no-argument Handler constructor, so it uses the Looper of the thread that
     * builds the fragment. Message 7 reloads both data sets when a customer id is stored.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:

                    break;
                // 7: delayed refresh after an event was received
                case 7:
                    if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                        getUserInfoData();
                        getProductionData();
                    }
                    break;


            }
        }
    };

    /**
     * Any String posted on the default EventBus schedules message 7 for one second later. Earlier
     * pending messages are not removed, so three posts within that second lead to three reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hello(String obj) {
        String msg = "onEventMainThread收到了消息：" + obj;
        Log.e("ccc-wode", msg);
        handler.sendEmptyMessageDelayed(7, 1000);
    }
}
