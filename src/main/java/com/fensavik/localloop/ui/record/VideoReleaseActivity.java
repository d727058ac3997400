/*
 * Lets a signed-in user give a recorded video a title, a visibility choice and two category
 * labels, then upload it with its cover image and share it through a one-key share sheet. The
 * video path comes from the launching intent's "output" extra. The cover comes from the
 * "video_screenshot" extra, or else from the same path with ".mp4" swapped for ".jpg". Tapping a
 * share icon first checks for a customer id and offers login if there is none; otherwise it starts
 * the upload and opens the share sheet for that platform. A successful upload hands the server's
 * video id to the handler, which rebinds the publish button to push that id; until then publish
 * only shows a toast.
 */
package com.fensavik.localloop.ui.record;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.SpinerAdapter;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.widget.SpinerPopWindow;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.StringUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Function: 视频发布
 */
public class VideoReleaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Anchor and label for the visibility dropdown; upLoadFile later reads its text through
     * mTvComment, which is bound to the same view.
     */
    private TextView               mSpComment;
    private TextView               mSpFbdOne;
    private TextView               mSpFbdTwo;
    /**
     * Visibility labels; upLoadFile turns the chosen label into a permission code by matching this
     * exact text, so renaming an entry changes what is sent.
     */
    private List<String>           list;
    /**
     * Category labels shared by both category dropdowns, each of which has its own adapter and
     * popup.
     */
    private List<String>           listOne;
    private SpinerAdapter          mAdapter;
    private SpinerAdapter          mAdapter1;
    private SpinerAdapter          mAdapter2;
    private SpinerPopWindow        mSpinerPopWindow;
    private SpinerPopWindow        mSpinerPopWindow1;
    private SpinerPopWindow        mSpinerPopWindow2;
    private TextView               mTvPreview;
    private TextView               mTvPublic;
    private TextView               mTvCancel;
    private EditText               mEtTitle;
    /**
     * Same view id as mSpComment, so this reads whatever label the visibility dropdown currently
     * shows.
     */
    private TextView               mTvComment;
    /**
     * Same view as mSpFbdOne; its text is sent as firstType.
     */
    private TextView               mTvFbdOne;
    /**
     * Same view as mSpFbdTwo; its text is sent as secondType.
     */
    private TextView               mTvFbdTwo;
    private String                 mVideoTempPath;
    /**
     * Stays null when the intent carries no video path, because initData only derives it for a
     * non-empty path.
     */
    private String                 mCoverPath;
    private ArrayList<String>      listTitle;
    private ImageView              mIvWechat;
    private ImageView              mIvPengyouquan;
    private ImageView              mIvQZone;
    private ImageView              mIvQQ;
    private ImageView              mIvSinaWeibo;
    /**
     * Set to true before the upload request goes out, so repeated share taps do not upload twice.
     * It is cleared on a network error or a non-zero result, but it stays true after success or
     * after a JSON parse error, so later taps skip the upload.
     */
    private boolean                mUploaded;
    /**
     * Created with no Looper argument, so it handles messages on the thread that builds the
     * activity; it turns an upload result into a publish action.
     */
    private Handler                handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // upLoadFile's success path sends what == 1 with the server's "data" string as obj.
            if (msg.what == 1) {
                final String videoId = (String) msg.obj;
                Log.d("aaa", "---handler---videoId---->" + videoId);
                // With an empty id the publish button keeps its earlier listener, so it still only
                // shows the toast.
                if (TextUtils.isEmpty(videoId)) {
                    Toast.makeText(VideoReleaseActivity.this, "请先分享", Toast.LENGTH_SHORT).show();
                } else {
                    // Replaces the listener set in initListener for this view, so onClick's
                    // publish case no longer runs; every later tap pushes this video id.
                    mTvPublic.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            pushVideo(videoId);
                        }
                    });
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers this activity with the application object before any view work.
        VCameraDemoApplication.getInstance().addActivity(this);
        // ShareSDK must be initialised before showShare opens a share sheet.
        ShareSDK.initSDK(this);
        // requestWindowFeature has to run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_video_release);
        getWindow().setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT);
        // The order matters here. initSpinner needs the views from initView and the lists from
        // initData, and initListener attaches to views that must already be found.
        initView();
        initData();
        initSpinner();
        initListener();
    }

    //评论下拉
    private void showSpinWindow() {
        // Sizes the popup to the anchor's measured width so the list lines up under the label.
        mSpinerPopWindow.setWidth(mSpComment.getWidth());
        mSpinerPopWindow.showAsDropDown(mSpComment);
    }

    //发布到下拉1
    private void showSpinWindowOne() {
        mSpinerPopWindow1.setWidth(mSpFbdOne.getWidth());
        mSpinerPopWindow1.showAsDropDown(mSpFbdOne);
    }

    //发布到下拉2
    private void showSpinWindowTwo() {
        mSpinerPopWindow2.setWidth(mSpFbdTwo.getWidth());
        mSpinerPopWindow2.showAsDropDown(mSpFbdTwo);
    }

    /**
     * Every view here routes to onClick, which branches on the view id.
     */
    private void initListener() {
        mSpComment.setOnClickListener(this);
        mSpFbdOne.setOnClickListener(this);
        mSpFbdTwo.setOnClickListener(this);
        mTvPreview.setOnClickListener(this);
        mTvPublic.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mIvWechat.setOnClickListener(this);
        mIvPengyouquan.setOnClickListener(this);
        mIvQZone.setOnClickListener(this);
        mIvQQ.setOnClickListener(this);
        mIvSinaWeibo.setOnClickListener(this);
    }

    //初始化控件
    private void initView() {
        mSpComment = (TextView) findViewById(R.id.spinner_videorelease_comment);
        mSpFbdOne = (TextView) findViewById(R.id.spinner_videorelease_fbdone);
        mSpFbdTwo = (TextView) findViewById(R.id.spinner_videorelease_fbdtwo);
        mTvPreview = (TextView) findViewById(R.id.tv_videorelease_preview);
        mTvPublic = (TextView) findViewById(R.id.tv_videorelease_public);
        mTvCancel = (TextView) findViewById(R.id.tv_videorelease_cancel);
        mEtTitle = (EditText) findViewById(R.id.et_videorelease_title);
        mTvComment = (TextView) findViewById(R.id.spinner_videorelease_comment);
        mTvFbdOne = (TextView) findViewById(R.id.spinner_videorelease_fbdone);
        mTvFbdTwo = (TextView) findViewById(R.id.spinner_videorelease_fbdtwo);
        mIvWechat = (ImageView) findViewById(R.id.iv_wechat);
        mIvPengyouquan = (ImageView) findViewById(R.id.iv_pengyouquan);
        mIvQZone = (ImageView) findViewById(R.id.iv_qq_space);
        mIvQQ = (ImageView) findViewById(R.id.iv_qq);
        mIvSinaWeibo = (ImageView) findViewById(R.id.iv_sina);
    }

    /**
     * Each adapter starts with index 0 marked, and each label shows the first entry, so the
     * defaults are "全部" for visibility and "微剧" for both categories.
     */
    private void initSpinner() {
        mAdapter = new SpinerAdapter(this, list);
        mAdapter1 = new SpinerAdapter(this, listOne);
        mAdapter2 = new SpinerAdapter(this, listOne);
        mAdapter.refreshData(list, 0);
        mAdapter1.refreshData(listOne, 0);
        mAdapter2.refreshData(listOne, 0);
        mSpComment.setText(list.get(0));
        mSpFbdOne.setText(listOne.get(0));
        mSpFbdTwo.setText(listOne.get(0));
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.setAdatper(mAdapter);
        mSpinerPopWindow.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // The popup reports an index into list, and the chosen label is written back into
                // the anchor text that upLoadFile reads.
                if (pos >= 0 && pos <= list.size()) {
                    mSpComment.setText(list.get(pos));
                }
            }
        });
        mSpinerPopWindow1 = new SpinerPopWindow(this);
        mSpinerPopWindow1.setAdatper(mAdapter1);
        mSpinerPopWindow1.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                // Selecting here changes only the first category label; the second popup uses the
                // same list but updates mSpFbdTwo.
                if (pos >= 0 && pos <= listOne.size()) {
                    mSpFbdOne.setText(listOne.get(pos));
                }
            }
        });
        mSpinerPopWindow2 = new SpinerPopWindow(this);
        mSpinerPopWindow2.setAdatper(mAdapter2);
        mSpinerPopWindow2.setItemListener(new SpinerAdapter.IOnItemSelectListener() {
            @Override
            public void onItemClick(int pos) {
                if (pos >= 0 && pos <= listOne.size()) {
                    mSpFbdTwo.setText(listOne.get(pos));
                }
            }
        });
    }

    /**
     * Posts firstMenu and returns listTitle at once; the list is filled later, in the callback, so
     * the caller gets an empty list that grows when the response arrives. Each call also replaces
     * the listTitle field with a fresh list.
     */
    private List<String> getSecondTitle(String firstMenu) {
        listTitle = new ArrayList<>();
        OkHttpUtils
                .post()
                .url("https://m.sample-social.example/LocalSocial/menu/getlist")
                .addParams("firstMenu", firstMenu)
                .build()
                .execute(new StringCallback() {
                    // On a failed request nothing is added, so the returned list stays empty.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "---获取二级标题返回------>" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                JSONArray data = jo.getJSONArray("data");
                                // Appends the "secondMenu" string of each object in the "data"
                                // array, in response order.
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject jo1 = data.getJSONObject(i);
                                    String secondMenu = jo1.getString("secondMenu");
                                    listTitle.add(secondMenu);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        return listTitle;
    }

    private void initData() {
        list = new ArrayList<>();
        // The order of these entries sets the dropdown order, and the first one is the default
        // visibility.
        list.add("全部");
        list.add("关注我的");
        list.add("隐私");

        listOne = new ArrayList<>();
        listOne.add("微剧");
        listOne.add("商业");
        listOne.add("个人秀");
        Intent intent = getIntent();
        mVideoTempPath = intent.getStringExtra("output");
        Log.d("aaa", "-vra---mVideoTempPath---->" + mVideoTempPath);
        // For a path like "/x/abc.mp4" with no screenshot extra, the cover becomes "/x/abc.jpg".
        // replace changes every ".mp4" in the string, not only the suffix.
        if (StringUtils.isNotEmpty(mVideoTempPath)) {
            mCoverPath = intent.hasExtra("video_screenshot") ? intent.getStringExtra("video_screenshot") : mVideoTempPath.replace(".mp4", ".jpg");
        }
        Log.d("aaa", "-vra-dddd--mCoverPath---->" + mCoverPath);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.spinner_videorelease_comment:
                showSpinWindow();
                break;
            case R.id.spinner_videorelease_fbdone:
                showSpinWindowOne();
                break;
            case R.id.spinner_videorelease_fbdtwo:
                showSpinWindowTwo();
                break;
            case R.id.tv_videorelease_preview:
                intent = new Intent(VideoReleaseActivity.this, NewVideoPreviewActivity.class);
                intent.putExtra("path", mVideoTempPath);
                startActivity(intent);
                break;
            case R.id.tv_videorelease_public:
                // Reached only until a successful upload rebinds this button through the handler.
                Toast.makeText(this, "请先分享", Toast.LENGTH_SHORT).show();
                break;
            case R.id.tv_videorelease_cancel:
                this.finish();
                break;
            case R.id.iv_wechat:
                // All five share icons follow the same steps and differ only in the platform name.
                // With no customer id the login dialog appears. Otherwise upLoadFile starts, or
                // returns at once if mUploaded is set, and the share sheet opens without waiting
                // for the upload.
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    // Passes the current paths; mCoverPath may be null when the intent carried no
                    // video path.
                    upLoadFile(mVideoTempPath, mCoverPath);
                    showShare(Wechat.NAME);
                }
                break;
            case R.id.iv_pengyouquan:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    upLoadFile(mVideoTempPath, mCoverPath);
                    showShare(WechatMoments.NAME);
                }
                break;
            case R.id.iv_qq_space:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    upLoadFile(mVideoTempPath, mCoverPath);
                    showShare(QZone.NAME);
                }
                break;
            case R.id.iv_qq:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    upLoadFile(mVideoTempPath, mCoverPath);
                    showShare(QQ.NAME);
                }
                break;
            case R.id.iv_sina:
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                } else {
                    upLoadFile(mVideoTempPath, mCoverPath);
                    showShare(SinaWeibo.NAME);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Confirming opens the login screen and finishes this activity, so the title and dropdown
     * choices entered here are lost; cancelling only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没有登录,是否去登录?");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                startActivity(new Intent(VideoReleaseActivity.this, LoginActivity.class));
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
     * 演示调用ShareSDK执行分享
     */
    private void showShare(String platform) {
        OnekeyShare oks = new OnekeyShare();
        if (platform != null) {
            oks.setPlatform(platform);
        }
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // The shared title, text, image and links are fixed values; none of them is taken from the
        // uploaded video or from the title typed here.
        oks.setTitle("标题");
        oks.setTitleUrl("http://sharesdk.cn");
        oks.setText("我是分享文本");
        oks.setImageUrl("http://f1.sharesdk.cn/imgs/2014/02/26/owWpLZo_638x960.jpg");
        oks.setUrl("http://sharesdk.cn");
        oks.setComment("我是测试评论文本");
        oks.setSite("ShareSDK");
        oks.setSiteUrl("http://sharesdk.cn");

        // 启动分享GUI
        oks.show(this);
    }

    //发布视频
    private void pushVideo(String videoId) {
        // Posts only the video id returned by the upload.
        OkHttpUtils
                .post()
                .url("https://m.sample-social.example/LocalSocial/video/push")
                .addParams("videoId", videoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "-----发布视频返回---->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo1 = new JSONObject(response);
                                // "msg" is read before "result", so a response without "msg"
                                // throws and nothing happens even if the result is 0.
                                String msg = jo1.getString("msg");
                                int result = jo1.getInt("result");
                                // Only result 0 leaves this screen: it shows the server message,
                                // opens MainActivity and finishes. Any other result does nothing.
                                if (result == 0) {
                                    Toast.makeText(VideoReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    startActivity(new Intent(VideoReleaseActivity.this, MainActivity.class));
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });
    }

    //上传视频和截图到服务器（只传一次，失败后可再传）
    private void upLoadFile(final String videoPath, final String coverPath) {
        // Gives repeat share taps a single upload; the callbacks below clear the flag only on a
        // network error or a server-side failure.
        if (mUploaded) {
            return;
        }
        mUploaded = true;
        String videoName = mEtTitle.getText().toString().trim();
        String comment = mTvComment.getText().toString().trim();
        String per = "";
        // Maps the visibility label to a code: "全部" gives "0", "隐私" gives "1" and "关注我的" gives
        // "2". Any other text leaves per as "".
        switch (comment) {
            case "全部":
                per = "0";
                break;
            case "关注我的":
                per = "2";
                break;
            case "隐私":
                per = "1";
                break;
        }
        // Category labels are sent as their displayed text, not as indexes.
        String firstType = mTvFbdOne.getText().toString().trim();
        String secondType = mTvFbdTwo.getText().toString().trim();
        Log.d("aaa", "----上传视频地址------>https://m.sample-social.example/LocalSocial/video/upload");
        Log.d("aaa", "----上传视频请求参数---customerId--->" + MyUtils.getcustomerId() + "==videoName==" + videoName + "==firstType==" + firstType + "==secondType==" + secondType + "==permission==" + per);
        // The upload part names are a second-resolution timestamp plus ".mp4" and ".jpg", so the
        // server never sees the local file names.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String fileName = formatter.format(curDate);
        OkHttpUtils
                .post()
                .url("https://m.sample-social.example/LocalSocial/video/upload")
                .tag(this)
                .addParams("customerId", MyUtils.getcustomerId())
                .addFile("file", fileName + ".mp4", new File(videoPath))
                .addFile("screen", fileName + ".jpg", new File(coverPath))
                .addParams("videoName", videoName)
                .addParams("firstType", firstType)
                .addParams("secondType", secondType)
                .addParams("permission", per)
                .addParams("musicer", per)
                .addParams("musicName", per)
                .addParams("state", "0")
                .build()
                .execute(new StringCallback() {
                    // Clears the flag so the next share tap uploads again.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mUploaded = false;
                        Toast.makeText(VideoReleaseActivity.this, "上传失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.d("aaa", "---上传视频返回------->" + response);
                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo1 = new JSONObject(response);
                                int result = jo1.getInt("result");
                                // Result 0 carries the new video id in "data". The message hands
                                // it to the handler, which rebinds the publish button to push it.
                                if (result == 0) {
                                    String data = jo1.getString("data");
                                    Message msg = handler.obtainMessage();
                                    msg.what = 1;
                                    msg.obj = data;
                                    handler.sendMessage(msg);
                                    Toast.makeText(VideoReleaseActivity.this, "上传成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    // A non-zero result clears the flag so the upload can be
                                    // retried, and it shows the server's "msg" text.
                                    mUploaded = false;
                                    Toast.makeText(VideoReleaseActivity.this, jo1.getString("msg"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

}
