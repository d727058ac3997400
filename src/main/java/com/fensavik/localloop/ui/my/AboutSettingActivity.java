/*
 * Settings screen where the user toggles Wi-Fi-only playback and message-notification switches,
 * clears the cache, checks for app updates and logs out. onCreate builds the views, restores the
 * Wi-Fi-only switch from the stored "flag" preference, starts a silent version check and uploads
 * the stored area. It then posts a delayed handler message that loads the user's profile to set
 * the four message switches. Each message-switch click posts a permission code to the server; on
 * success the profile is fetched again, so the switches and their boolean mirrors end up matching
 * the server. The version check saves the download path in url, which the update dialog's
 * background download later uses.
 */
package com.fensavik.localloop.ui.my;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.SpinerAdapter;
import com.fensavik.localloop.bean.UserInfo;
import com.fensavik.localloop.ui.WebViewActivity;
import com.fensavik.localloop.ui.widget.EaseSwitchButton;
import com.fensavik.localloop.ui.widget.SpinerPopWindow;
import com.fensavik.localloop.util.CleanMessageUtil;
import com.fensavik.localloop.util.HttpUtil;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.fensavik.localloop.util.Utils;
import com.blankj.utilcode.utils.AppUtils;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import util.DownloadAppUtils;

/**
 * @desc:关于设置
 */
public class AboutSettingActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlZuiXin;
    /**
     * Location client built by initLocation with getDefaultOption and locationListener; it stays
     * null until initLocation runs.
     */
    private AMapLocationClient locationClient = null;
    /**
     * 定位结果回调，显示并保存所在区域
     */
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Receives each fix from the location client; with continuous mode and a 2000 ms interval
        // this can run about every two seconds once the client is started.
        @Override
        public void onLocationChanged(AMapLocation location) {
            // A null result is ignored; error code 0 means success, and any other code only adds
            // the error details to the local buffer.
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                if (location.getErrorCode() == 0) {
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    // Shows city plus district, and stores the district under "address", the same
                    // key onCreate reads before calling putAddress.
                    mTvAddress.setText(location.getCity() + location.getDistrict());
                    district = location.getDistrict();
                    MyUtils.putSpuString("address", district);
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    Log.d("aaa", "---location.getAdCode()----->" + location.getAdCode());
                } else {
                    sb.append("定位失败\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }
                sb.toString();
            }
        }
    };
    private RelativeLayout mRlLxfs;
    /**
     * 返回键
     */
    private RelativeLayout mRlBack1;
    /**
     * 通用导航栏
     */
    private RelativeLayout mRlTitleBar;
    /**
     * "关于设置"的字体样式
     */
    private TextView mTitleBarMid;
    private RelativeLayout mRlBack;
    /**
     * 关于设置back
     */
    private ImageView mIvBack;
    private EaseSwitchButton mEsBSwitch;
    private TextView mTvChange;
    private RelativeLayout mRlModifyPwd;
    private TextView mTvAddress;
    /**
     * 退出登录
     */
    private Button mBtnExit;
    /**
     * 清除缓存
     */
    private RelativeLayout mRlCache;
    private RelativeLayout mRlPrivacy;
    /**
     * 缓存值
     */
    private TextView mTvCache;
    /**
     * 登陆帐号
     */
    private TextView mTvShowPhone;
    /**
     * 开关是否打开
     */
    private boolean wifiOnlyPlayOpen = true;
    private RelativeLayout mRlZuiXin;
    private TextView mTvYszx;
    private SpinerAdapter mAdapter4;
    private String versionName;
    private SpinerPopWindow mSpinerPopWindow4;
    private ArrayList<String> listFour;
    private String url;
    private RelativeLayout mRlFeedBack;
    /**
     * Mirrors the "all messages" switch; getUserInfoData sets it from the server code and onClick
     * flips it, so a click turns the switch off when this is true.
     */
    private boolean allMsgOpen = false;
    private EaseSwitchButton mEsBSwitchIfXiaoXI;
    private EaseSwitchButton mEsBSwitchFenSi;
    private boolean fansMsgOpen = false;
    private boolean followedMsgOpen = false;
    private EaseSwitchButton mEsBSwitchGuanZhu;
    private EaseSwitchButton mEsBSwitchfsandgz;
    private boolean fansAndFollowedMsgOpen = false;
    /**
     * Set from the profile in getUserInfoData; the masked number on screen comes from
     * MyUtils.getPhone in initView, which uses a local variable of the same name.
     */
    private String phone;
    private String district;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_setting);
        // Registers the activity with the application object so it can be tracked alongside the
        // app's other activities.
        VCameraDemoApplication.getInstance().addActivity(this);
        initView();
        // Runs before any click, so url and the update-indicator views are normally ready before
        // the user taps the new-version row.
        getVersionInfoQuietly();
        initListener();

        // When nothing is stored under "address", a fixed default area string is sent instead.
        String address = (String) SPUtils.get(AboutSettingActivity.this, "address", "大港区");
        Log.e("aaa", "---sss-->"+address);

        putAddress(address);

        // Message code 1 makes the handler call getUserInfoData after 500 ms, which sets the
        // message switches from the server.
        handler.sendEmptyMessageDelayed(1, 500);

    }

    /**
     * Sends one messagePermissions code for the current customer. Codes used by onClick: "0" all
     * messages, "1" fans, "2" followed, "12" fans and followed, "3" when any switch is turned off.
     * A network error does nothing, so the switch keeps the state the click gave it.
     */
    private void upDateMsg(String s) {
        //修改消息的开启类型
        OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/UserMessages/upMessageType")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("messagePermissions",s)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "--用户消息类型修改----->" + response);

                // An empty body is ignored; result 0 triggers a profile reload so all four
                // switches are set again from the server, and any other result shows the server's
                // msg text.
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo1 = new JSONObject(response);

                        int result = jo1.getInt("result");
                        String msg = jo1.getString("msg");
                        if (result == 0) {
                            getUserInfoData();
                        } else {
                            Toast.makeText(AboutSettingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Loads the customer profile and turns its messagePermissions code into exactly one open
     * switch, or none. The body is parsed twice: first as a JSONObject for result and msg, then
     * through Gson with a lenient JsonReader into UserInfo.
     */
    private void getUserInfoData() {
        //获取用户信息，按消息类型设置开关状态
        Log.d("aaa", "---获取用户信息请求地址--my----->" + "https://m.app-server.example/LocalSocial/customer/getone");
        Log.d("aaa", "---获取用户信息请求参数--my--customerId--->" + MyUtils.getcustomerId());
        OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/getone")
                .addParams("customerId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "----获取用户信息返回--my---->" + response);

                if (!TextUtils.isEmpty(response)) {
                    try {

                        JSONObject jo1 = new JSONObject(response);

                        int result = jo1.getInt("result");
                        String msg = jo1.getString("msg");
                        if (result == 0) {
                            JsonReader jsonReader = new JsonReader(new StringReader(response));
                            jsonReader.setLenient(true);
                            Gson gson = new Gson();
                            UserInfo userInfo = gson.fromJson(jsonReader, UserInfo.class);
                            String s1 = userInfo.getData().getMessagePermissions();

                            phone = userInfo.getData().getPhone();

                            // An empty or missing code leaves the switches and their boolean
                            // mirrors as they were.
                            if (!TextUtils.isEmpty(s1)) {
                                // Example: code "2" opens only the followed switch, so
                                // followedMsgOpen becomes true and a later click on it sends "3".
                                // A code with no case here changes no switch, but the booleans
                                // below are still read again.
                                switch (s1) {
                                    case "0":
                                        mEsBSwitchFenSi.closeSwitch();
                                        mEsBSwitchIfXiaoXI.openSwitch();
                                        mEsBSwitchGuanZhu.closeSwitch();
                                        mEsBSwitchfsandgz.closeSwitch();

                                        break;
                                    case "1":
                                        mEsBSwitchFenSi.openSwitch();
                                        mEsBSwitchIfXiaoXI.closeSwitch();
                                        mEsBSwitchGuanZhu.closeSwitch();
                                        mEsBSwitchfsandgz.closeSwitch();
                                        break;
                                    case "2":
                                        mEsBSwitchFenSi.closeSwitch();
                                        mEsBSwitchIfXiaoXI.closeSwitch();
                                        mEsBSwitchGuanZhu.openSwitch();
                                        mEsBSwitchfsandgz.closeSwitch();

                                        break;
                                    case "3":
                                        mEsBSwitchFenSi.closeSwitch();
                                        mEsBSwitchIfXiaoXI.closeSwitch();
                                        mEsBSwitchGuanZhu.closeSwitch();
                                        mEsBSwitchfsandgz.closeSwitch();
                                        break;
                                    case "12":
                                        mEsBSwitchFenSi.closeSwitch();
                                        mEsBSwitchIfXiaoXI.closeSwitch();
                                        mEsBSwitchGuanZhu.closeSwitch();
                                        mEsBSwitchfsandgz.openSwitch();

                                }
                                // Read from the switches rather than from the code, so each flag
                                // matches what the screen shows and the next click toggles from
                                // the server's state.
                                allMsgOpen = mEsBSwitchIfXiaoXI.isSwitchOpen();
                                fansMsgOpen = mEsBSwitchFenSi.isSwitchOpen();
                                followedMsgOpen = mEsBSwitchGuanZhu.isSwitchOpen();
                                fansAndFollowedMsgOpen = mEsBSwitchfsandgz.isSwitchOpen();
                            }
                        } else {
                            Toast.makeText(AboutSettingActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * 请求后台，设置地址
     * @param s
     */
    private void putAddress(String s)  {

        // Uploads the customer's area; the reply is only logged, and errors are ignored, so the
        // screen does not depend on this call.
        Log.e("aaa", "---设置上传地址参数--customerId->"+ MyUtils.getcustomerId()+"customerArea"+s);
        OkHttpUtils.post().url("https://m.app-server.example/LocalSocial/customer/addArea")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("customerArea",s)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "---设置上传地址返回--->" + response);

            }
        });


    }

    /**
     * Must run before the client is started; it attaches the default options and locationListener
     * to a client built on the application context.
     */
    private void initLocation() {
        // 初始化client
        locationClient = new AMapLocationClient(this.getApplicationContext());
        locationOption = getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
    }

    // 声明LocationClientOption对象，定位参数
    private AMapLocationClientOption locationOption = null;

    /**
     * Builds high-accuracy continuous location settings that return reverse-geocoded addresses,
     * which locationListener needs for province, city and district.
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置gps不优先
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置持续定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        // A static setter, so the HTTP protocol choice applies to every location client in the
        // process, not just this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        return mOption;
    }



    /**
     * 初始化控件
     */
    private void initView() {
        // The four message switches and the Wi-Fi switch all report clicks to this activity's
        // onClick, which toggles them by hand.
        mEsBSwitch = (EaseSwitchButton) findViewById(R.id.esb_aboutsetting_switch);
        mEsBSwitchIfXiaoXI = (EaseSwitchButton) findViewById(R.id.esb_aboutsetting_switchifxiaoxi);
        mEsBSwitchFenSi = (EaseSwitchButton) findViewById(R.id.esb_aboutsetting_fensi);
        mEsBSwitchGuanZhu = (EaseSwitchButton) findViewById(R.id.esb_aboutsetting_guanzhu);
        mEsBSwitchfsandgz = (EaseSwitchButton) findViewById(R.id.esb_aboutsetting_switchifzandgz);

        mEsBSwitch.setOnClickListener(this);
        mEsBSwitchIfXiaoXI.setOnClickListener(this);
        mEsBSwitchFenSi.setOnClickListener(this);
        mEsBSwitchGuanZhu.setOnClickListener(this);
        mEsBSwitchfsandgz.setOnClickListener(this);

        // Only the stored string "true" opens the Wi-Fi-only switch; a missing key or any other
        // value leaves it closed.
        if (SPUtils.contains(this, "flag")) {
            String flag = (String) SPUtils.get(this, "flag", "");
            if ("true".equals(flag)) {
                mEsBSwitch.openSwitch();
            } else {
                mEsBSwitch.closeSwitch();
            }
        } else {
            mEsBSwitch.closeSwitch();
        }
        wifiOnlyPlayOpen = mEsBSwitch.isSwitchOpen();
        // The application-wide isWifiStart flag is set only here, so a click in onClick changes
        // the preference but isWifiStart picks it up only the next time initView runs.
        if (mEsBSwitch.isSwitchOpen()) {
            VCameraDemoApplication.isWifiStart = true;
        } else {
            VCameraDemoApplication.isWifiStart = false;
        }
        mRlTitleBar = (RelativeLayout) findViewById(R.id.ll_title_bar);
        mRlLxfs = (RelativeLayout) findViewById(R.id.rl_aboutsetting_lxfs);
        mTitleBarMid = (TextView) findViewById(R.id.tv_title_bar_mid);
        mTitleBarMid.setText("关于设置");
        mTitleBarMid.setTextColor(getResources().getColor(R.color.white));
        mRlBack = (RelativeLayout) findViewById(R.id.rl_title_bar_back);

        mRlTitleBar.setBackgroundColor(getResources().getColor(R.color.titlebar));
        mIvBack = (ImageView) findViewById(R.id.iv_title_bar_back);
        mIvBack.setImageResource(R.drawable.back_row_white);
        mTvChange = (TextView) findViewById(R.id.tv_aboutsetting_change);
        mRlModifyPwd = (RelativeLayout) findViewById(R.id.rl_aboutsetting_modifypwd);
        mTvAddress = (TextView) findViewById(R.id.tv_aboutsetting_address);
        mBtnExit = (Button) findViewById(R.id.btn_aboutsetting_exit);
        mRlCache = (RelativeLayout) findViewById(R.id.rl_aboutsetting_cache);

        mRlPrivacy = (RelativeLayout) findViewById(R.id.rl_privacy);

        mTvCache = (TextView) findViewById(R.id.tv_aboutsetting_cachenum);
        // If reading the cache size throws, the trace is printed and the label keeps its layout
        // text.
        try {
            String totalCacheSize = CleanMessageUtil.getTotalCacheSize(VCameraDemoApplication.getContext());
            mTvCache.setText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mTvShowPhone = (TextView) findViewById(R.id.tv_aboutsetting_showphone);
        String phone = MyUtils.getPhone();
        Log.d("aaa", "-----MyUtils.getPhone()--->" + phone);

        // Masks the middle four digits by keeping characters 0-2 and 7-10, e.g. "12345678901"
        // becomes "123****8901"; it needs a phone string of at least 11 characters.
        if (!TextUtils.isEmpty(phone)) {
            String phoneHead = phone.substring(0, 3);
            String phoneTail = phone.substring(7, 11);
            Log.d("aaa", "-----MyUtils.getPhone()--->" + phoneHead + phoneTail);
            mTvShowPhone.setText(phoneHead + "****" + phoneTail);
        }


        mRlZuiXin = (RelativeLayout) findViewById(R.id.rl_setting_newversion);
        mLlZuiXin = (LinearLayout) findViewById(R.id.ll_setting_newversion);
        mTvYszx = (TextView) findViewById(R.id.tv_setting_yszx);
        mRlFeedBack = (RelativeLayout) findViewById(R.id.rl_aboutsetting_feedback);
        mRlZuiXin.setOnClickListener(this);
        mRlFeedBack.setOnClickListener(this);

        mRlPrivacy.setOnClickListener(this);

    }

    /**
     * Wires the remaining rows to the same onClick; the switches, new-version, feedback and
     * privacy rows are wired in initView.
     */
    private void initListener() {
        mRlBack.setOnClickListener(this);
        mTvChange.setOnClickListener(this);
        mRlModifyPwd.setOnClickListener(this);
        mRlCache.setOnClickListener(this);
        mBtnExit.setOnClickListener(this);
        mRlLxfs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {


            //修改绑定手机号
            case R.id.tv_aboutsetting_change:
                Intent intent = new Intent(AboutSettingActivity.this, ChangePhoneActivity.class);
                // Passes the displayed text, which is the masked number when a phone was stored.
                intent.putExtra("phone", mTvShowPhone.getText().toString().trim());
                startActivity(intent);
                break;
            //修改密码
            case R.id.rl_aboutsetting_modifypwd:
                Intent intent1 = new Intent(AboutSettingActivity.this, ModifyPwdActivity.class);
                startActivity(intent1);
                break;
            //清除缓存
            case R.id.rl_aboutsetting_cache:
                showDialog();
                break;
            case R.id.rl_aboutsetting_lxfs:
                startActivity(new Intent(AboutSettingActivity.this,AboutUsActivity.class));
                break;
            case R.id.rl_aboutsetting_feedback:
                startActivity(new Intent(AboutSettingActivity.this,FeedBackActivity.class));
                break;
            //退出登录
            case R.id.btn_aboutsetting_exit:
                // Order matters: the logout event is broadcast first, then every stored preference
                // is cleared, then result code 444 is set for the calling screen before finishing.
                EventBus.getDefault().post("退出登录");
                SPUtils.clear(AboutSettingActivity.this);
                setResult(444);
                finish();
                break;
            //返回
            case R.id.rl_title_bar_back:
                finish();
                break;
            case R.id.rl_setting_newversion:
                // The user-triggered check; unlike the quiet one it shows a toast or the update
                // dialog.
                getVersionInfo();
                break;
            case R.id.rl_privacy:
                WebViewActivity.navigator(this,"file:///android_asset/private_agreement.html");
                break;
            case R.id.esb_aboutsetting_switch:
                // The visual state and the stored "flag" string change together, and the boolean
                // flips afterward, so it always describes the state the switch was just put into.
                if (wifiOnlyPlayOpen) {
                    mEsBSwitch.closeSwitch();
                    MyUtils.putSpuString("flag", "false");
                } else {
                    mEsBSwitch.openSwitch();
                    MyUtils.putSpuString("flag", "true");

                }
                wifiOnlyPlayOpen = !wifiOnlyPlayOpen;
                break;

            case R.id.esb_aboutsetting_switchifxiaoxi:
                // The switch changes on screen at once; the server request follows, and on success
                // the profile reload may set all switches again from the server.
                if (allMsgOpen) {
                    mEsBSwitchIfXiaoXI.closeSwitch();
                    upDateMsg("3");
                } else {
                    mEsBSwitchIfXiaoXI.openSwitch();
                    upDateMsg("0");

                }
                allMsgOpen = !allMsgOpen;
                break;

            case R.id.esb_aboutsetting_fensi:
                if (fansMsgOpen) {
                    mEsBSwitchFenSi.closeSwitch();
                    upDateMsg("3");
                } else {
                    mEsBSwitchFenSi.openSwitch();
                    upDateMsg("1");

                }
                fansMsgOpen = !fansMsgOpen;
                break;

            case R.id.esb_aboutsetting_guanzhu:
                if (followedMsgOpen) {
                    mEsBSwitchGuanZhu.closeSwitch();
                    upDateMsg("3");
                } else {
                    mEsBSwitchGuanZhu.openSwitch();
                    upDateMsg("2");

                }
                followedMsgOpen = !followedMsgOpen;
                break;

            case R.id.esb_aboutsetting_switchifzandgz:
                if (fansAndFollowedMsgOpen) {
                    mEsBSwitchfsandgz.closeSwitch();
                    upDateMsg("3");
                } else {
                    mEsBSwitchfsandgz.openSwitch();
                    upDateMsg("12");

                }
                fansAndFollowedMsgOpen = !fansAndFollowedMsgOpen;
                break;
            default:
                break;
        }
    }

    /**
     * Message code that downLoadApk posts to handler when the download throws.
     */
    private final int DOWN_ERROR = 4;
    /**
     * Created while the activity is being built on the main thread, so handleMessage runs there
     * and may touch views; only code 1 gets a branch here.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                getUserInfoData();
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Asks for confirmation first. On confirm it clears the general cache and then the video cache
     * dir; an IOException from the video step is only printed, and the label is reset to "0.0KB"
     * either way.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("是否清理缓存");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // 清除所有缓存
                CleanMessageUtil.clearAllCache(AboutSettingActivity.this);
                try {
                    Utils.cleanVideoCacheDir(AboutSettingActivity.this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mTvCache.setText("0.0KB");

            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Sends id 1 and the installed version name, saves the returned download path in url, and
     * shows either the "new version" row or the up-to-date label. A failure or an empty body
     * changes nothing.
     */
    public void getVersionInfoQuietly() {
        versionName = AppUtils.getAppInfo(this).getVersionName();
        RequestParams params = new RequestParams();
        params.put("id", 1);
        params.put("a_version", versionName);
        HttpUtil.post("https://m.app-server.example/LocalSocial/apk/download", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "---下载返回-->" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    try {

                        // A body without "url" or "version" throws JSONException, which is only
                        // printed, so neither view changes.
                        JSONObject jo1 = new JSONObject(responseString);

                        url = jo1.getString("url");
                        String version = jo1.getString("version");


                        // 与本地版本号比较
                        if (versionName.equals(version)) {
                            mLlZuiXin.setVisibility(View.GONE);
                            mTvYszx.setVisibility(View.VISIBLE);
                        } else {
                            mLlZuiXin.setVisibility(View.VISIBLE);
                            mTvYszx.setVisibility(View.GONE);

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });


    }

    /**
     * Same request and comparison as getVersionInfoQuietly, but it also gives feedback: a toast
     * when the versions match, otherwise the update dialog.
     */
    public void getVersionInfo() {
        versionName = AppUtils.getAppInfo(this).getVersionName();
        RequestParams params = new RequestParams();
        params.put("id", 1);
        params.put("a_version", versionName);
        HttpUtil.post("https://m.app-server.example/LocalSocial/apk/download", params, new TextHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Log.e("aaa", "---下载返回-->" + responseString);
                if (!TextUtils.isEmpty(responseString)) {
                    try {

                        JSONObject jo1 = new JSONObject(responseString);

                        url = jo1.getString("url");
                        String version = jo1.getString("version");


                        // 与本地版本号比较
                        if (versionName.equals(version)) {
                            mLlZuiXin.setVisibility(View.GONE);
                            mTvYszx.setVisibility(View.VISIBLE);
                            Toast.makeText(AboutSettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();

                        } else {
                            mLlZuiXin.setVisibility(View.VISIBLE);
                            mTvYszx.setVisibility(View.GONE);

                            // Runs after url has been set from this response, which downLoadApk
                            // needs to build the download address.
                            showUpdateDialogFource();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        });


    }

    /**
     * The dialog is not cancelable and has only a confirm button, so back and outside taps cannot
     * close it; confirming starts the download.
     */
    protected void showUpdateDialogFource() {
        AlertDialog.Builder builer = new AlertDialog.Builder(this);
        builer.setTitle("更新");
        builer.setMessage("软件有更新版本是否更新？");
        /**
         * 确定
         */
        builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Download starts before dismiss; downLoadApk returns at once because the work
                // runs on its own thread.
                downLoadApk();
                dialog.dismiss();
            }
        });

        builer.setCancelable(false);
        AlertDialog dialog = builer.create();
        dialog.show();
    }


    /**
     * Runs the download on a new thread so the UI thread is not blocked. The address joins the
     * server base path and the url field from the last version response; the file is saved as
     * "demo.apk" and tagged with versionName. Any exception posts DOWN_ERROR to handler and prints
     * the trace.
     */
    protected void downLoadApk() {
        new Thread() {
            @Override
            public void run() {
                try {
                    DownloadAppUtils.downloadForAutoInstall(AboutSettingActivity.this, "https://m.app-server.example/LocalSocial/" + url, "demo.apk", versionName);
                } catch (Exception e) {
                    Message msg = new Message();
                    msg.what = DOWN_ERROR;
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
