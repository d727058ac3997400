/*
 * Plays one video on a full-height SurfaceView through AliVcMediaPlayer with looping turned on,
 * and offers social actions around it: the video's details and comments, commenting, liking,
 * collecting, following the uploader, reporting, gift rewards, private messages and sharing.
 * Intent extras fill the shared fields in onCreate and again in onNewIntent, and then start()
 * prepares the URL and initData() rebuilds the comment list through getData(). Player events reach
 * private handlers through static listener classes that hold weak references, and onPrepareds
 * starts playback. Follow and collect/like state are queried one second after handler messages are
 * posted in onCreate and in onResume. Horizontal flings open the uploader's page or close the
 * screen.
 */
package com.fensavik.localloop.ui.record;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.MediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.adapters.CommentLvAdapter;
import com.fensavik.localloop.adapters.DialogAdapter;
import com.fensavik.localloop.bean.Gift;
import com.fensavik.localloop.bean.OneEvent;
import com.fensavik.localloop.bean.ThreeEvent;
import com.fensavik.localloop.bean.VideoDetail;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.ReChargeActivity;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;
import com.fensavik.localloop.ui.record.views.MenuPopupWindow;
import com.fensavik.localloop.ui.widget.MyListView;
import com.fensavik.localloop.util.DeviceUtils;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;
import com.fensavik.localloop.util.StringUtils;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.blankj.utilcode.utils.ScreenUtils;
import com.danikula.videocache.CacheListener;
import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.rtmp.TXLivePlayer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.StringReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewVideoPlayerActivity extends BaseActivity implements View.OnClickListener, CacheListener, GestureDetector.OnGestureListener, MediaPlayer.MediaPlayerPreparedListener, SurfaceHolder.Callback {

    private View mPlayerStatus;
    private SurfaceView mSfView;
    private MyListView mMlvVideoPlayer;
    private CommentLvAdapter mCommentAdapter;
    /**
     * Backing list shared with mCommentAdapter. initData replaces it, and getData only appends to
     * it, so every refresh path clears it before calling getData.
     */
    private List<VideoDetail.DataBean.CommentsBean> mCommentList;
    /**
     * Created once in initVodPlayer. Every playback helper checks it for null, so calls made
     * before creation do nothing.
     */
    private AliVcMediaPlayer mPlayer;
    private ProgressBar mLoading;
    private ImageView mIvReword;
    private ScrollView mSvRoot;
    private ImageView mIvFaSiXin;
    private ImageView mIvShare;
    private RelativeLayout mRlBack;
    private EditText mEtComment;
    private Button mBtnSend;
    private TextView mTvNullComment;
    private String mPath;
    private TextView mTvCommentNum;
    private TextView mTvUserName;
    private TextView mTvThumbs;
    private ImageView mIvThumbs;
    private ImageView mIvHeadImage;
    private TextView mTvFocus;
    private RelativeLayout mRlCollect;
    private ImageView mIvCollect;
    private LinearLayout mLlReport;
    private LinearLayout mLlbottom;

    private TextView mTvContent, mTvVideoName, mTvVideoMusic, mTvVideoMusician, mTvSumClick;
    private AlertDialog.Builder builder;
    /**
     * Like state as 0 (not liked) or 1 (liked). getIsCollectData sets it from the server, and taps
     * flip it right after changing the icon, before any reply arrives.
     */
    private int isThumb;
    /**
     * Video id from the intent. It is sent with the detail, comment, like, collect, report and
     * reward requests.
     */
    private String mVideoId;
    /**
     * Source handed to prepareToPlay. If it is empty in onCreate, the activity finishes before
     * playback or data loading starts.
     */
    private String mVideoUrl;
    private TXLivePlayer mLivePlayer;
    private String mCoverPath, mUrl;
    /**
     * Gift rows for the reward popup. showPopUpWindow recreates it each time it opens and fills it
     * from the gift-list response.
     */
    private List<Gift.DataBean.ResultsBean> mList;
    private DialogAdapter mAdapter;
    /**
     * Id returned by DialogAdapter.changeState for the tapped grid cell. The reward button refuses
     * to send while it is empty.
     */
    private String mGiftId;


    private boolean mNeedResume = true;

    private OnekeyShare oks;
    private TextView videoSettime;
    /**
     * Share link for OnekeyShare, built in onCreate as shareUrl + videoId + "&customerId=" +
     * uploader id.
     */
    private String url;
    /**
     * Uploader nickname taken from getData's issuer object. It stays empty until that response
     * arrives and is passed along to the private-message and profile screens.
     */
    private String username = "";
    private int position;
    /**
     * Built with this activity as its OnGestureListener, so the flings it detects end up in
     * onFling.
     */
    private GestureDetector mGestureDetector;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static final int THUMB_SIZE = 150;
    /**
     * Minimum horizontal travel, in pixels, that onFling accepts as a left or right swipe.
     */
    private static final float FLIP_DISTANCE = 80;
    private String musicName;
    private String musician;
    /**
     * Uploader id from the intent. It is the focusedId for follow requests, the sendid for private
     * messages and the heCustomerId for the profile screen.
     */
    private String mCustomerId;
    private String customerId;
    /**
     * Cover image path. It starts from the intent, getData overwrites it when the detail has
     * screenUrl, and showShare appends it to the server base for the share image.
     */
    private String mscreenUrl;
    /**
     * Base of the share link. The video id is appended directly after the trailing "videoId=".
     */
    private static final String shareUrl = "https://api.example/social/share.jsp?videoId=";
    private String customerIdHe;

    //延迟查询关注、收藏状态
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    getIsFocus();
                    break;
                case 3:
                    getIsCollectData();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Collect state. It is set from the server by getIsCollectData and flipped locally when the
     * collect button is tapped.
     */
    private boolean isCollect;


    /**
     * Reuses this instance for a new video. setIntent must come first because the reads below go
     * through getIntent(), which would otherwise return the old intent. The flag extra is not read
     * again here, so canLeftFling keeps its earlier value.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        mVideoId = getIntent().getStringExtra("videoId");
        position = getIntent().getIntExtra("position", 0);
        mVideoUrl = getIntent().getStringExtra("videoUrl");
        musicName = getIntent().getStringExtra("musicName");
        musician = getIntent().getStringExtra("musician");
        mCustomerId = getIntent().getStringExtra("customerId");
        mscreenUrl = getIntent().getStringExtra("screenUrl");
        // Prepares the new URL on the existing player, then initData throws away the old comment
        // list and loads the new video's details.
        start();
        initData();
    }

    private static final String TAG = "NewVideoPlayerActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Hides the status bar before the content view is set, so the player layout is measured
        // without it.
        ScreenUtils.hideStatusBar(this);
        super.onCreate(savedInstanceState);
        // Registers for ThreeEvent through onEventMainThread. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Pans the window instead of resizing it when the keyboard opens, so the full-height video
        // keeps its size while a comment is typed.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Log.e("aaa", "(NewVideoPlayerActivity.java:268)<--进入到播放界面-->");
        setContentView(R.layout.activity_new_video_player);
        //手势
        mGestureDetector = new GestureDetector(this);

        mVideoId = getIntent().getStringExtra("videoId");
        position = getIntent().getIntExtra("position", 0);
        // A "flag" extra of "no" turns off the left-swipe jump to the uploader's page. A missing
        // or different value leaves it on.
        if (getIntent().getStringExtra("flag") != null) {
            if (getIntent().getStringExtra("flag").equals("no")) {
                canLeftFling = false;
            }
        }
        handler.sendEmptyMessageDelayed(3, 1000);

        mVideoUrl = getIntent().getStringExtra("videoUrl");
        musicName = getIntent().getStringExtra("musicName");
        musician = getIntent().getStringExtra("musician");
        mCustomerId = getIntent().getStringExtra("customerId");
        mscreenUrl = getIntent().getStringExtra("screenUrl");
        Log.e("aaa", "-ccccccc---customerId------->" + mCustomerId);
        // Builds the share link from the id extras as they are at creation time.
        url = shareUrl + mVideoId + "&customerId=" + mCustomerId;
        Log.e("aaa", "-ccccccc---customerId---url---->" + url);
        mSfView = (SurfaceView) findViewById(R.id.sf_video);
        Log.e("aaa", "-ccccccc---NetConfig.baseUrl+mscreenUrl------->https://api.example/social/" + mscreenUrl);
        mMlvVideoPlayer = (MyListView) findViewById(R.id.mlv_videoplayer);
        mPlayerStatus = findViewById(R.id.play_status);
        mLoading = (ProgressBar) findViewById(R.id.loading);
        mIvReword = (ImageView) findViewById(R.id.iv_videoplayer_reward);
        mIvFaSiXin = (ImageView) findViewById(R.id.iv_videoplayer_fasixin);
        mIvShare = (ImageView) findViewById(R.id.iv_videoplayer_share);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_videoplay_back);
        mEtComment = (EditText) findViewById(R.id.et_videoplayer_comment);
        mBtnSend = (Button) findViewById(R.id.btn_videoplayer_send);
        mTvNullComment = (TextView) findViewById(R.id.tv_videoplayer_nullcomment);
        mTvCommentNum = (TextView) findViewById(R.id.tv_videoplayer_commentnum);
        mTvUserName = (TextView) findViewById(R.id.tv_username);
        mTvThumbs = (TextView) findViewById(R.id.tv_videoplayer_thumbnum);
        mIvThumbs = (ImageView) findViewById(R.id.iv_videoplayer_thumb);
        mIvHeadImage = (ImageView) findViewById(R.id.civ_videoplayer_headimg);
        mTvFocus = (TextView) findViewById(R.id.tv_videoplayer_focus);
        //判断是否关注
        handler.sendEmptyMessageDelayed(2, 1000);

        mIvCollect = (ImageView) findViewById(R.id.iv_videoplayer_collect);
        mRlCollect = (RelativeLayout) findViewById(R.id.rl_videoplayer_collect);
        mLlReport = (LinearLayout) findViewById(R.id.ll_videoplayer_report);
        LinearLayout llGesture = (LinearLayout) findViewById(R.id.ll_gesture);
        mTvContent = (TextView) findViewById(R.id.tv_videoplayer_content);
        mTvVideoName = (TextView) findViewById(R.id.tv_videoplayer_videoname);
        mTvVideoMusic = (TextView) findViewById(R.id.tv_videoplayer_music);
        mTvVideoMusician = (TextView) findViewById(R.id.tv_videoplayer_musician);
        mSvRoot = (ScrollView) findViewById(R.id.sv_videoplayer_root);
        // Starts the scroll view at the top, so the video shows first instead of the comments.
        mSvRoot.smoothScrollTo(0, 0);
        mTvSumClick = (TextView) findViewById(R.id.tv_videoplayer_sumclick);
        mLlbottom = (LinearLayout) findViewById(R.id.ll_videoplayer_bottom);
        videoSettime = (TextView) findViewById(R.id.tv_videoplayer_settime);


        mIvReword.setOnClickListener(this);
        mIvFaSiXin.setOnClickListener(this);
        mIvShare.setOnClickListener(this);
        mRlBack.setOnClickListener(this);
        mBtnSend.setOnClickListener(this);
        mTvThumbs.setOnClickListener(this);
        mIvThumbs.setOnClickListener(this);
        mLlReport.setOnClickListener(this);
        mRlCollect.setOnClickListener(this);
        mTvFocus.setOnClickListener(this);

        //手势监听
        llGesture.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:335)<--监听到整个View的手势监听-->");
                // Every touch on this layout goes to the gesture detector. Returning true consumes
                // the touch, so views under it do not receive it.
                mGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        //获取屏幕的高度
        int screenHeight = DeviceUtils.getScreenHeight(this);
        Log.e("aaa", "(NewVideoPlayerActivity.java:358)<---->" + screenHeight);
        //动态修改控件的高度
        ViewGroup.LayoutParams layoutParams = mSfView.getLayoutParams();
        // Changes the existing params object in place before the first layout pass, so the video
        // takes the screen height minus 10 pixels.
        layoutParams.height = screenHeight - 10;

        // A translucent pixel format lets the surface blend with the views drawn over the video.
        mSfView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        //监听键盘发送键
        mEtComment.setImeOptions(EditorInfo.IME_ACTION_SEND);
        mEtComment.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEND:

                        // The keyboard's send action runs the same path as getUserInfoData: login
                        // check, then freeze check, then the comment post. Returning false leaves
                        // the editor's default handling in place.
                        getUserInfoData();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });


        // Hands the new surface to the player whenever one is created, so the video can draw after
        // the surface is rebuilt. mPlayer already exists by then because initVodPlayer runs later
        // in this same method, before the surface is laid out.
        mSfView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:366)<--surfaceCreated-->");
                holder.setKeepScreenOn(true);
                if (mPlayer != null) {
                    mPlayer.setVideoSurface(holder.getSurface());
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder,
                                       int format, int width, int height) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:376)<--SurfaceChanged-->");
                if (mPlayer != null) {
                    mPlayer.setSurfaceChanged();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:385)<--SurfaceDestroyed-->");
            }
        });
        // Requests a push-buffer surface, the type the player renders into directly.
        mSfView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // Must run before start(), because start() does nothing while mPlayer is null.
        initVodPlayer();


        Log.e("aaa", "---播放地址--->https://api.example/social/" + mVideoUrl);
        // An empty URL ends the screen here, before playback, data loading or the avatar listener
        // are set up.
        if (StringUtils.isEmpty(mVideoUrl)) {
            finish();
            return;
        }
        Log.e("aaa", "(NewVideoPlayerActivity.java:456)<--设置播放地址-->");
        start();
        initData();

        // The avatar opens the uploader's profile with only the id. The left swipe in toPersonal
        // also passes the nickname.
        mIvHeadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewVideoPlayerActivity.this, HeCenterActivity.class);
                intent.putExtra("heCustomerId", mCustomerId);
                startActivity(intent);
            }
        });


    }

    /**
     * Creates the player bound to the SurfaceView and sets disk caching, crop-to-fill scaling and
     * looping. Every event listener wraps this activity in a WeakReference, so the player does not
     * keep a destroyed activity alive.
     */
    private void initVodPlayer() {
        mPlayer = new AliVcMediaPlayer(this, mSfView);
        //本地缓存路径
        String sdDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // Turns on the playing cache in a folder on external storage. 60 * 60 and 300 are passed
        // as-is as the library's cache limits.
        mPlayer.setPlayingCache(true, sdDir, 60 * 60, 300);
        //设置视频画面的显示模式
        mPlayer.setVideoScalingMode(MediaPlayer.VideoScalingMode.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);

        //设置循环播放
        mPlayer.setCirclePlay(true);

        // Playback starts from this listener: it calls onPrepareds, which calls play().
        mPlayer.setPreparedListener(new MyPrepareListener(this));
        mPlayer.setPcmDataListener(new MyPcmDataListener(this));
        mPlayer.setCircleStartListener(new MyCircleStartListener(this));
        mPlayer.setFrameInfoListener(new MyFrameInfoListener(this));
        mPlayer.setErrorListener(new MyErrorListener(this));
        mPlayer.setCompletedListener(new MyCompletedListener(this));
        mPlayer.setSeekCompleteListener(new MySeekCompleteListener(this));
        mPlayer.setStoppedListener(new MyPlayerStoppedListener(this));
        mPlayer.setRefer("http://aliyun.com");
        mPlayer.disableNativeLog();//关闭player日志

    }

    /**
     * 是否允许左滑进入个人主页
     */
    private boolean canLeftFling = true;

    /**
     * 准备成功的回调监听
     */
    private void onPrepareds() {

        Log.e("aaa", "(NewVideoPlayerActivity.java:544)<--准备成功-->");
        if (mLoading.getVisibility() == View.VISIBLE) {
            mLoading.setVisibility(View.GONE);
        }
        mPlayer.play();

    }

    private void onPcmData(byte[] pcmData, int size) {

    }

    private void onCircleStart() {

    }

    /**
     * Any player error pauses playback. The code and message are not shown to the user.
     */
    private void onError(int i, String s) {

        pause();
    }

    /**
     * isCompleted makes the status COMPLETED. showVideoProgressInfo always schedules another tick,
     * so stopUpdateTimer must come after it to cancel that tick and end the one-second loop.
     */
    private void onCompleted() {

        isCompleted = true;
        showVideoProgressInfo();
        stopUpdateTimer();


    }


    /**
     * Clears the seek flag so the status falls back to PLAYING on the next tick.
     */
    private void onSeekCompleted() {

        inSeek = false;
        Log.d("lfj0929", "MediaPlayerSeekCompleteListener inSeek = " + inSeek);
    }

    private void onStopped() {

    }

    /**
     * Clears the seek flag, starts the one-second progress loop and reads the player's debug
     * timings.
     */
    private void onFrameInfoListener() {

        inSeek = false;
        showVideoProgressInfo();
        updateLogInfo();
    }

    /**
     * Reads four timing entries from the player's debug map. Each value is parsed as a double and
     * truncated to long, so a non-numeric value would throw NumberFormatException.
     */
    private void updateLogInfo() {
        Map<String, String> debugInfo = mPlayer.getAllDebugInfo();
        if (debugInfo.get("create_player") != null) {
            String time = debugInfo.get("create_player");
            long ct = (long) Double.parseDouble(time);
        }
        if (debugInfo.get("open-url") != null) {
            String time = debugInfo.get("open-url");
            long ct = (long) Double.parseDouble(time);
        }
        if (debugInfo.get("find-stream") != null) {
            String time = debugInfo.get("find-stream");
            long ct = (long) Double.parseDouble(time);
        }
        if (debugInfo.get("open-stream") != null) {
            String time = debugInfo.get("open-stream");
            long ct = (long) Double.parseDouble(time);
        }
    }

    /**
     * Sets only mUrl. Playback uses mVideoUrl.
     */
    private void setPlaySource() {
        mUrl = "http://media.example/transcode/sample.mp4";

    }

    private void showVideoSizeInfo() {

    }


    private boolean isCompleted = false;
    private boolean inSeek = false;

    /**
     * Reads position, duration and buffer position, and picks a status in priority order:
     * COMPLETED over INSEEK over PLAYING. It then always schedules itself again through
     * startUpdateTimer, even when mPlayer is null, so the loop runs about once a second until
     * stopUpdateTimer cancels it.
     */
    private void showVideoProgressInfo() {
        if (mPlayer != null) {
            long duration = mPlayer.getCurrentPosition();
            long allDuration = mPlayer.getDuration();

            long cacheProgress = mPlayer.getBufferPosition();
            String vodStatus = "BUFFERING...";
            if (isCompleted) {
                vodStatus = "COMPLETED";
            } else if (inSeek) {
                vodStatus = "INSEEK";
            } else {
                vodStatus = "PLAYING";
            }

        }

        startUpdateTimer();
    }

    private void startUpdateTimer() {
        // Removing any pending tick first keeps exactly one message queued, so repeated calls do
        // not stack up several loops.
        progressUpdateTimer.removeMessages(0);
        progressUpdateTimer.sendEmptyMessageDelayed(0, 1000);
    }

    /**
     * Each message 0 calls showVideoProgressInfo, which posts the next message 0. This keeps the
     * periodic refresh going.
     */
    private Handler progressUpdateTimer = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            showVideoProgressInfo();
        }
    };

    private void stopUpdateTimer() {
        progressUpdateTimer.removeMessages(0);
    }

    /*视频播放操作函数*/
    private void start() {
        Log.e("lfj0929", "VodmodeAtivity start() mPlayer  =  " + mPlayer);
        if (mPlayer != null) {
            mPlayer.prepareToPlay(mVideoUrl);
        }

    }

    private void pause() {
        if (mPlayer != null) {
            VcPlayerLog.d("lfj0927", "mPlayer.pause start");
            mPlayer.pause();
            VcPlayerLog.d("lfj0927", "mPlayer.pause end");
        }
    }

    private void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    private void resume() {
        if (mPlayer != null) {
            VcPlayerLog.d("lfj0927", "mPlayer.play start");
            mPlayer.play();
            VcPlayerLog.d("lfj0927", "mPlayer.play end");
        }
    }

    /**
     * Stops the player and then destroys it. The mPlayer field itself is left set.
     */
    private void destroyPlayer() {
        if (mPlayer != null) {

            mPlayer.stop();
            mPlayer.destroy();
        }
    }

    /**
     * 重新播放视频
     */

    private void replay() {

        Log.d("lfj0929", "VodmodeAtivity replay()");
        stop();
        start();
    }

    /**
     * Called from onStop. It pauses only a player that is currently playing, and onResume's
     * resume() continues it.
     */
    private void savePlayerState() {


        if (mPlayer.isPlaying()) {
            pause();
        }
    }


    /**
     * 判断是否关注
     */
    private void getIsFocus() {
        OkHttpUtils.post().url("https://api.example/social/customer/isfocus")
                .addParams("focusedId", mCustomerId)
                .addParams("focusingId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }


            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "--关注状态返回--->" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String msg = jo.getString("msg");
                        if ("已关注".equals(msg)) {
                            mTvFocus.setText("已关注");
                        } else if ("未关注".equals(msg)) {
                            mTvFocus.setText("关注");
                        } else if ("互关".equals(msg)) {
                            mTvFocus.setText("已关注");
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        });


    }

    /**
     * 举报、点赞、分享、私信的弹出菜单
     */
    public void showMenuPop(Context context, View view) {
        View menuView = View.inflate(context, R.layout.menu, null);
        LinearLayout news = (LinearLayout) menuView.findViewById(R.id.ll_news);
        LinearLayout home = (LinearLayout) menuView.findViewById(R.id.ll_home);
        LinearLayout help = (LinearLayout) menuView.findViewById(R.id.ll_help);
        LinearLayout wode = (LinearLayout) menuView.findViewById(R.id.ll_wode);

        MenuPopupWindow menuPopup = new MenuPopupWindow(this, menuView);
        menuPopup.setWidth(300);
        menuPopup.showAsDropDown(view, -120, 20);
        menuPopup.setOnDismissListener(new poponDismissListener());

        news.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    getUserInfoDataReport();
                }

            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same like toggle as the thumb icon: the icon changes before the request, and the
                // request itself carries no direction.
                if (isThumb == 0) {
                    mIvThumbs.setImageResource(R.drawable.ydz);
                    getDianZanData();
                    isThumb = 1;
                } else {
                    mIvThumbs.setImageResource(R.drawable.wdz);
                    getDianZanData();
                    isThumb = 0;
                }

            }
        });

        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSharePopUpWindow();

            }
        });

        wode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    Intent intent = new Intent(NewVideoPlayerActivity.this, PrivacyMsgActivity.class);
                    intent.putExtra("userid", MyUtils.getcustomerId());
                    intent.putExtra("sendid", mCustomerId);
                    intent.putExtra("username", username);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Comment path for the keyboard send action. After the login check it fetches the user's
     * profile, and a "freeze" value of "1" stops with a toast. Only then is the trimmed text
     * checked and posted. On result 0 the input and keyboard are cleared and the comments reload.
     */
    private void getUserInfoData() {
        //判断用户是否登录
        if (TextUtils.isEmpty(MyUtils.getcustomerId())) {

            showDialog();
            return;
        } else {
            Log.d("aaa", "-评论--获取用户信息请求地址------->https://api.example/social/customer/getone");
            Log.d("aaa", "-评论--获取用户信息请求参数----customerId--->" + MyUtils.getcustomerId());
            OkHttpUtils.post().url("https://api.example/social/customer/getone")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    e.printStackTrace();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.d("aaa", "-评论---获取用户信息返回------>" + response);
                    if (response != null && !"".equals(response)) {
                        JSONObject jo;
                        try {
                            jo = new JSONObject(response);
                            JSONObject data = jo.getJSONObject("data");
                            String freeze = (String) data.get("freeze");
                            //判断用户是否被冻结
                            if ("1".equals(freeze)) {
                                Toast.makeText(NewVideoPlayerActivity.this, "您的账户已经被冻结！请与管理员联系!", Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // The text is read when the profile reply arrives, not when send was
                            // pressed, so edits made while waiting are what gets posted.
                            String content = mEtComment.getText().toString().trim();
                            Log.d("aaa", "-----评论请求地址------>https://api.example/social/video/comment");
                            Log.d("aaa", "-----评论请求参数--videoId---->" + mVideoId + "==content==" + content + "==commentingId==" + MyUtils.getcustomerId());
                            if (TextUtils.isEmpty(content)) {
                                Toast.makeText(NewVideoPlayerActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            OkHttpUtils.post().url("https://api.example/social/video/comment")
                                    .tag("E")
                                    .addParams("videoId", mVideoId)
                                    .addParams("content", content)
                                    .addParams("commentingId", MyUtils.getcustomerId())
                                    .build().execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("aaa", "---评论返回----->" + response);
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jo = new JSONObject(response);
                                            int result = jo.getInt("result");
                                            if (result == 0) {
                                                Toast.makeText(NewVideoPlayerActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                                mEtComment.setText("");
                                                KeyboardUtils.hideSoftInput(NewVideoPlayerActivity.this);

                                                // getData replies later, so notifyDataSetChanged
                                                // here shows an empty list until getData's response
                                                // appends the new comments and notifies again.
                                                mCommentList.clear();
                                                getData();
                                                mCommentAdapter.notifyDataSetChanged();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Loads the video detail for the current user and fills the title, music, singer, click count,
     * time, uploader name, description, like count, avatar and comments. Most fields are guarded
     * by has(). issuer, sumThumb and customerId are read without a guard, so a missing one throws
     * JSONException and skips every later update, including the comment list.
     */
    private void getData() {
        Log.e("aaa", "----视频详情请求地址----->https://api.example/social/video/getone");
        Log.e("aaa", "----视频详情请求参数---customerId->" + MyUtils.getcustomerId() + "--mVideoId->" + mVideoId);
        OkHttpUtils.post().url("https://api.example/social/video/getone")
                .tag("D")
                .addParams("customerId", MyUtils.getcustomerId())
                .addParams("videoId", mVideoId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("NewVideoPlayerActivity", "视频详情接口 " + "onError: " + id);
                        e.printStackTrace();
                        Log.e("NewVideoPlayerActivity", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("kkk", "----视频详情返回------>" + response);

                        if (!TextUtils.isEmpty(response)) {
                            try {
                                JSONObject jo = new JSONObject(response);
                                JSONObject data = jo.getJSONObject("data");
                                //标题
                                if (data.has("videoName")) {
                                    String videoName = (String) data.get("videoName");
                                    mVideoName = videoName != null ? videoName : "";
                                    // The span colours title.length() + 1 characters. "标题：" has 3
                                    // characters, so 4 are coloured: the label and the extra ":"
                                    // appended after it.
                                    String title = "标题：";
                                    Spannable span = new SpannableString(title + ":" + mVideoName);
                                    span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.logo)), 0, title.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mTvVideoName.setText(span);
                                }

                                //音乐
                                if (data.has("musicName")) {
                                    String musicName = (String) data.get("musicName");
                                    mTvVideoMusic.setText(musicName != null ? musicName : "");
                                }

                                //歌手
                                if (data.has("musicer")) {
                                    String musicer = (String) data.get("musicer");
                                    mTvVideoMusician.setText(musicer != null ? musicer : "");
                                }
                                //视频缩略图
                                if (data.has("screenUrl")) {
                                    // Replaces the intent's cover path and also saves it under the
                                    // "screenUrl1" preference key.
                                    mscreenUrl = (String) data.get("screenUrl");
                                    MyUtils.putSpuString("screenUrl1", mscreenUrl);
                                    Log.d(TAG, "onResponse:  screenUrl = " + mscreenUrl);
                                }
                                //点击量
                                if (data.has("sumClick")) {
                                    int sumClick = (int) data.get("sumClick");
                                    mTvSumClick.setText("" + sumClick);
                                }

                                if (data.has("createTime")) {
                                    String createTime = (String) data.get("createTime");
                                    videoSettime.setText(createTime);
                                }

                                JSONObject issuer = data.getJSONObject("issuer");
                                //用户昵称
                                if (issuer.has("nickName")) {
                                    String nickName = (String) issuer.get("nickName");
                                    username = nickName;
                                    mTvUserName.setVisibility(View.VISIBLE);
                                    mTvUserName.setText("" + nickName);

                                    if (data.has("videoDescribe")) {
                                        mVideoDesc = (String) data.get("videoDescribe");
                                        if (nickName != null) {
                                            // Colours the nickname and the colon after it. For a
                                            // nickname "abc" the text is "abc:" + description and
                                            // characters 0–3 are coloured.
                                            Spannable span = new SpannableString(nickName + ":" + mVideoDesc);
                                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.logo)), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            mTvContent.setText(span);
                                        }
                                    } else {
                                        if (nickName != null) {
                                            Spannable span = new SpannableString(nickName + ":");
                                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.logo)), 0, nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                            mTvContent.setText(span);
                                        }

                                    }

                                } else {
                                    // With no nickname the name view is hidden and the content
                                    // starts with a bare ":".
                                    mTvUserName.setVisibility(View.GONE);
                                    if (data.has("videoDescribe")) {
                                        String videoDescribe = (String) data.get("videoDescribe");
                                        mTvContent.setText(":" + videoDescribe);
                                    } else {
                                        mTvContent.setText(":");
                                    }
                                }


                                //点赞
                                int sumThumb = (int) data.get("sumThumb");
                                mTvThumbs.setText("" + sumThumb);
                                //头像
                                if (issuer.has("headImgurl")) {
                                    String headImgurl = (String) issuer.get("headImgurl");
                                    if (!TextUtils.isEmpty(headImgurl)) {
                                        ImageLoader.getInstance().displayImage("https://api.example/social/" + headImgurl, mIvHeadImage);
                                    }
                                }

                                mVideoFlagID = (String) data.get("customerId");

                                JSONArray jsonArray = data.getJSONArray("comments");
                                //判断是否有评论
                                    JsonReader reader = new JsonReader(new StringReader(response));
                                    reader.setLenient(true);
                                    Gson gson = new Gson();
                                    VideoDetail videoDetail = gson.fromJson(reader, VideoDetail.class);
                                    List<VideoDetail.DataBean.CommentsBean> details = videoDetail.getData().getComments();
                                    Log.d(TAG, "onResponse: 评论数量 " + details.size());
                                    if (details.size() > 0) {
                                        mTvCommentNum.setText("评论\t\t\t" + details.size());
                                        mTvNullComment.setVisibility(View.GONE);
                                        mMlvVideoPlayer.setVisibility(View.VISIBLE);
                                        // Appends rather than replaces, so every caller clears
                                        // mCommentList before calling getData to avoid duplicates.
                                        mCommentList.addAll(details);
                                        mCommentAdapter.notifyDataSetChanged();
                                    } else {
                                        // The label is "评论" followed by three tabs and the count,
                                        // here 0, and the empty-comment text takes the list's
                                        // place.
                                        mTvCommentNum.setText("评论\t\t\t" + 0);
                                        mMlvVideoPlayer.setVisibility(View.GONE);
                                        mTvNullComment.setVisibility(View.VISIBLE);

                                    }

                            } catch (JSONException e) {
                                e.printStackTrace();

                            }
                        }
                    }
                });

    }

    /**
     * Creates a fresh list and adapter before getData runs, so the async response fills the new
     * list. Calling it from onNewIntent drops the previous video's comments.
     */
    private void initData() {
        mCommentList = new ArrayList<>();
        mCommentAdapter = new CommentLvAdapter(NewVideoPlayerActivity.this, mCommentList);
        getData();
        Log.d("aaa", "---ta------>" + customerId);

        mMlvVideoPlayer.setAdapter(mCommentAdapter);
    }


    /**
     * Queues the collect/like (3) and follow (2) queries one second out, then continues playback
     * paused by onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        handler.sendEmptyMessageDelayed(3, 1000);
        handler.sendEmptyMessageDelayed(2, 1000);
        resume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


    /**
     * Pauses playback while the activity is not visible.
     */
    @Override
    protected void onStop() {
        savePlayerState();
        super.onStop();
    }


    /**
     * Undoes onCreate's registrations and stops the player. stopUpdateTimer must run before
     * progressUpdateTimer is set to null, because it removes messages through that field. Also
     * removes this activity as a cache listener from the application proxy.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        stop();
        destroyPlayer();
        stopUpdateTimer();

        progressUpdateTimer = null;
        VCameraDemoApplication.getProxy(NewVideoPlayerActivity.this).unregisterCacheListener(this);
        Log.e("lfj0930", "VodmodeAtivity onDestroy()");
        super.onDestroy();
    }

    /**
     * 获取现在音量
     *
     * @param context mContext
     * @return 音量
     */
    public static float getSystemVolumn(Context context) {
        if (context != null) {
            AudioManager mAudioManager;
            int max;
            int volumnCur;

            try {
                mAudioManager = (AudioManager) context
                        .getSystemService(Context.AUDIO_SERVICE);
                max = mAudioManager
                        .getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                volumnCur = mAudioManager
                        .getStreamVolume(AudioManager.STREAM_MUSIC);
            } catch (UnsupportedOperationException e) {
                return 1;
            }

            return (float) volumnCur * 3 / (float) max;
        }
        return 1;
    }


    /**
     * 监听按键事件
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys and all other keys take the same path, and every key event goes on to the
        // default dispatch.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
                break;
            default:

                break;
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Uploader id as returned by getData.
     */
    String mVideoFlagID;
    /**
     * Video title from getData, replaced with "" when the field is null.
     */
    String mVideoName = "";
    /**
     * Video description from getData, used after the nickname in the content span.
     */
    String mVideoDesc = "";

    /**
     * Routes the screen's buttons. Reward, private message, comment send and report need a
     * logged-in user and otherwise show the login prompt. Like and collect change their icon at
     * once and send a request that carries no direction.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_videoplayer_reward:    //打赏
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    showPopUpWindow();
                }
                break;
            case R.id.iv_videoplayer_fasixin:   //发私信
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    Intent intent = new Intent(this, PrivacyMsgActivity.class);
                    intent.putExtra("userid", MyUtils.getcustomerId());
                    intent.putExtra("sendid", mCustomerId);
                    intent.putExtra("username", username);
                    startActivity(intent);
                }

                break;
            case R.id.iv_videoplayer_share:     //分享
                showMenuPop(this, v);
                break;

            // Posts the comment directly, without the freeze check done by the keyboard path in
            // getUserInfoData. Empty text is rejected with a toast before any request is made.
            case R.id.btn_videoplayer_send:
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    String content = mEtComment.getText().toString().trim();
                    Log.d("aaa", "-----评论请求地址------>https://api.example/social/video/comment");
                    Log.d("aaa", "-----评论请求参数--videoId---->" + mVideoId + "==content==" + content + "==commentingId==" + MyUtils.getcustomerId());
                    if (TextUtils.isEmpty(content)) {
                        Toast.makeText(NewVideoPlayerActivity.this, "评论内容不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    OkHttpUtils.post().url("https://api.example/social/video/comment")
                            .tag("E")
                            .addParams("videoId", mVideoId)
                            .addParams("content", content)
                            .addParams("commentingId", MyUtils.getcustomerId())
                            .build()
                            .execute(new StringCallback() {
                                @Override
                                public void onError(Call call, Exception e, int id) {

                                }

                                @Override
                                public void onResponse(String response, int id) {
                                    Log.d("aaa", "---评论返回----->" + response);
                                    if (!TextUtils.isEmpty(response)) {
                                        try {
                                            JSONObject jo = new JSONObject(response);
                                            int result = jo.getInt("result");
                                            if (result == 0) {
                                                Toast.makeText(NewVideoPlayerActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                                                mEtComment.setText("");
                                                KeyboardUtils.hideSoftInput(NewVideoPlayerActivity.this);

                                                // Clears and redraws the list before getData's reply
                                                // appends the fresh comments.
                                                mCommentList.clear();
                                                mCommentAdapter.notifyDataSetChanged();
                                                getData();
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                    }
                                }
                            });
                }
                break;

            case R.id.rl_videoplay_back:
                finish();
                break;
            case R.id.tv_videoplayer_focus:
                postFocus();
                break;
            case R.id.iv_videoplayer_thumb:
                if (isThumb == 0) {
                    mIvThumbs.setImageResource(R.drawable.ydz);
                    getDianZanData();
                    isThumb = 1;
                } else {
                    mIvThumbs.setImageResource(R.drawable.wdz);
                    getDianZanData();
                    isThumb = 0;
                }
                break;
            case R.id.ll_videoplayer_report:
                //判断用户是否登录
                if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    showDialog();
                    return;
                } else {
                    getUserInfoDataReport();
                }
                break;
            // Flips the collect icon and local flag, then sends one request with no direction.
            // getCollectData returns silently when nobody is logged in, but the icon has already
            // changed.
            case R.id.rl_videoplayer_collect:
                if (isCollect) {
                    mIvCollect.setImageResource(R.drawable.collect);
                    getCollectData();
                    isCollect = false;
                } else {
                    mIvCollect.setImageResource(R.drawable.like);
                    getCollectData();
                    isCollect = true;
                }

                break;
        }
    }

    /**
     * Sends a follow toggle for the uploader. It stops at the login prompt when nobody is logged
     * in, and stops silently when the uploader id is empty.
     */
    private void postFocus() {
        //判断用户是否登录
        if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
            showDialog();
            return;
        }
        if (TextUtils.isEmpty(mCustomerId)) {
            return;
        }
        Log.d("aaa", "--关注参数------->" + mCustomerId);
        OkHttpUtils.post().url("https://api.example/social/customer/focus")
                .tag("A")
                .addParams("focusedId", mCustomerId)
                .addParams("focusingId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (e != null) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(final String response, int id) {
                Log.d("aaa", "----关注返回------>" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo1 = new JSONObject(response);
                        int result = jo1.getInt("result");
                        String msg = jo1.getString("msg");
                        // Posts OneEvent("关注") once the reply is parsed, whatever the result code.
                        EventBus.getDefault().post(new OneEvent("关注"));
                        if (result == 0) {
                            // Changes the label only on result 0, flipping between "关注" and "已关注"
                            // based on its current text. The server's msg is shown as a toast in
                            // both branches.
                            String focusText = mTvFocus.getText().toString().trim();
                            Log.d(TAG, "onResponse: 关注状态 " + focusText);
                            if ("关注".equals(focusText)) {
                                mTvFocus.setText("已关注");
                            } else if ("已关注".equals(focusText)) {
                                mTvFocus.setText("关注");
                            }
                            Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Callers check login first. This method only fetches the profile, shows the frozen-account
     * toast when "freeze" is "1", and otherwise asks for report confirmation.
     */
    private void getUserInfoDataReport() {
        //用户举报时候需要判断用户是否被冻结
        Log.d("aaa", "-评论--获取用户信息请求地址------->https://api.example/social/customer/getone");
        Log.d("aaa", "-评论--获取用户信息请求参数----customerId--->" + MyUtils.getcustomerId());
        OkHttpUtils.post().url("https://api.example/social/customer/getone")
                .addParams("customerId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaa", "-评论---获取用户信息返回------>" + response);
                if (response != null && !"".equals(response)) {
                    JSONObject jo;
                    try {
                        jo = new JSONObject(response);
                        JSONObject data = jo.getJSONObject("data");
                        String freeze = (String) data.get("freeze");
                        //判断用户是否被冻结
                        if ("1".equals(freeze)) {
                            Toast.makeText(NewVideoPlayerActivity.this, "您的账户已经被冻结！请与管理员联系!", Toast.LENGTH_SHORT).show();

                        } else {
                            showReportDialog();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Asks for confirmation before reporting. The confirm button dismisses the dialog and posts
     * the video id with the current user as reporter, and the server's msg is shown whatever the
     * result code.
     */
    private void showReportDialog() {
        builder = new AlertDialog.Builder(this);
        builder.setMessage("是否确认举报");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                OkHttpUtils.post().url("https://api.example/social/video/report")
                        .addParams("videoId", mVideoId)
                        .addParams("reportingId", MyUtils.getcustomerId())
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {

                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.d("aaa", "---举报返回----->" + response);
                                if (!TextUtils.isEmpty(response)) {
                                    try {
                                        JSONObject jo1 = new JSONObject(response);
                                        String msg = jo1.getString("msg");
                                        int result = jo1.getInt("result");
                                        if (result == 0) {
                                            Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        });
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Sends the collect toggle for this video. The reply is only logged, so the icon reflects the
     * local flag, not the server.
     */
    private void getCollectData() {
        if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
            return;
        }
        OkHttpUtils.post().url("https://api.example/social/video/collect")
                .tag("F")
                .addParams("videoId", mVideoId)
                .addParams("collectingId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaa", "----收藏、取消收藏返回-------->" + response);
            }
        });

    }

    /**
     * Sends the like toggle. On result 0 the server msg is shown and the comments are cleared and
     * reloaded through getData, which also refreshes the like count.
     */
    private void getDianZanData() {
        if (TextUtils.isEmpty(MyUtils.getcustomerId())) {
            return;
        }
        OkHttpUtils.post().url("https://api.example/social/video/thumb")
                .tag("G")
                .addParams("videoId", mVideoId)
                .addParams("thumbingId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaa", "----点赞、取消点赞返回------->" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);

                        int result = jo.getInt("result");

                        if (result == 0) {
                            String msg = jo.getString("msg");
                            Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                            mCommentList.clear();
                            mCommentAdapter.notifyDataSetChanged();
                            getData();
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }

    // 如果设置了目标平台，则会直接分享
    private void showShare(String platform) {
        // A new OnekeyShare is built for each share. With a null platform no target is set, so the
        // library's own platform chooser is shown.
        oks = new OnekeyShare();
        //设置平台
        if (platform != null) {
            oks.setPlatform(platform);
        }


        // 标题
        oks.setTitle(mTvVideoName.getText().toString().trim());
        // 标题链接
        oks.setTitleUrl("http://sharesdk.cn");
        // 分享文本
        oks.setText(mTvContent.getText().toString().trim());

        SPUtils.get(this, "screenUrl1", "");
        Log.d("aaa", "-----分享图片url------>https://api.example/social/" + mscreenUrl);

        // An empty cover path only shows a toast. The share still goes ahead with the bare server
        // base as the image URL.
        if (TextUtils.isEmpty(mscreenUrl)) {
            Toast.makeText(this, "分享图片无效", Toast.LENGTH_SHORT).show();
        }
        // 图片网络路径
        oks.setImageUrl("https://api.example/social/" + mscreenUrl);

        // 分享链接
        Log.e("aaa", "-----分享url------>" + url);
        oks.setUrl(url);
        // 评论
        oks.setComment("我是测试评论文本");
        // 网站名称
        oks.setSite("ShareSDK");
        // 网站地址
        oks.setSiteUrl("http://sharesdk.cn");

        // 分享回调
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("aaa", "---分享成功---->分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("aaa", platform.getName() + "---分享error---->分享error" + i);
                throwable.printStackTrace();
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("aaa", "---分享取消---->分享取消" + i);
            }
        });
        // 启动分享GUI
        oks.show(NewVideoPlayerActivity.this);
    }


    /**
     * Shows the pop_gift_type layout at a fixed 263 by 320 pixels, 100 pixels down from the
     * window's top-left corner.
     */
    private void showPopUpWindowType() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_gift_type, null);
        final PopupWindow popWnd = new PopupWindow(NewVideoPlayerActivity.this);
        popWnd.setContentView(contentView);
        popWnd.setWidth(263);

        popWnd.setHeight(320);
        View contentView1 = popWnd.getContentView();

        // 设置可触摸
        popWnd.setTouchable(true);
        // 获取焦点
        popWnd.setFocusable(true);
        // 点击外部消失
        popWnd.setOutsideTouchable(true);
        // 设置背景
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 触摸外部时关闭
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
        popWnd.showAtLocation((View) findViewById(R.id.iv_videoplayer_reward), Gravity.NO_GRAVITY, 0, 100);


    }

    /**
     * Opens the reward panel at the bottom of the screen: a gift grid, a count selector, a reward
     * button and a recharge link. The gift list is requested each time the panel opens, and only
     * when a user is logged in.
     */
    private void showPopUpWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_layout, null);

        final PopupWindow popWnd = new PopupWindow(this);

        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView1 = popWnd.getContentView();
        GridView mGvDialog = (GridView) contentView1.findViewById(R.id.gv_dialog);
        TextView mTvRecharge = (TextView) contentView1.findViewById(R.id.tv_dialog_recharge);
        TextView mTvReword = (TextView) contentView1.findViewById(R.id.tv_dialog_reword);
        final TextView mTvAdd = (TextView) contentView1.findViewById(R.id.tv_dialog_add);
        final TextView mTvNum = (TextView) contentView1.findViewById(R.id.tv_dialog_num);
        LinearLayout mLlNum = (LinearLayout) contentView1.findViewById(R.id.ll_dialog_rewordnum);
        //选择打赏数量
        mLlNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {


                View contentView = LayoutInflater.from(NewVideoPlayerActivity.this).inflate(R.layout.pop_gift_type, null);
                final PopupWindow popWnd = new PopupWindow(NewVideoPlayerActivity.this);
                popWnd.setContentView(contentView);

                WindowManager wm = (WindowManager) NewVideoPlayerActivity.this.getSystemService(WINDOW_SERVICE);
                int width = wm.getDefaultDisplay().getWidth();
                int height = wm.getDefaultDisplay().getHeight();
                popWnd.setWidth(width / 3);
                popWnd.setHeight(width / 3);

                View contentView1 = popWnd.getContentView();

                LinearLayout mLl1 = (LinearLayout) contentView1.findViewById(R.id.ll_giftnum_1);
                mLl1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvNum.setText("1");
                        popWnd.dismiss();
                    }
                });
                LinearLayout mLl10 = (LinearLayout) contentView1.findViewById(R.id.ll_giftnum_10);
                mLl10.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvNum.setText("10");
                        popWnd.dismiss();
                    }
                });
                LinearLayout mLl66 = (LinearLayout) contentView1.findViewById(R.id.ll_giftnum_66);
                mLl66.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTvNum.setText("66");
                        popWnd.dismiss();
                    }
                });
                // 设置可触摸
                popWnd.setTouchable(true);
                // 获取焦点
                popWnd.setFocusable(true);
                // 点击外部消失
                popWnd.setOutsideTouchable(true);
                // 设置背景
                popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
                // 触摸外部时关闭
                popWnd.setTouchInterceptor(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                            popWnd.dismiss();
                            return true;
                        }
                        return false;
                    }
                });


                int[] location = new int[2];
                //获取在屏幕上的绝对坐标
                view.getLocationOnScreen(location);
                popWnd.showAtLocation((View) findViewById(R.id.iv_videoplayer_reward), Gravity.NO_GRAVITY, width / 3, location[1] - popWnd.getHeight());

            }
        });

        mGvDialog.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The adapter records the selection and returns the chosen gift's id. mAdapter is
                // set only after the gift list loads.
                mGiftId = mAdapter.changeState(position);
                Log.d("aaa", "----礼物id---->" + mGiftId);
            }
        });

        mTvReword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
                    Log.d("aaa", "----礼物id-点点滴滴--->" + mGiftId);
                    String giftNum = mTvNum.getText().toString().trim();
                    // The count text must hold an integer, or parseInt throws
                    // NumberFormatException. The original text is what gets sent as giftSum.
                    int number = Integer.parseInt(giftNum);
                    String valueOf = String.valueOf(number);

                    Log.d("aaa", "-----打赏参数---customerId-->" + MyUtils.getcustomerId() + "==videoId==" + mVideoId + "==giftNum==" + giftNum + "==giftId==" + mGiftId);
                    if (TextUtils.isEmpty(mGiftId)) {
                        Toast.makeText(NewVideoPlayerActivity.this, "请选择要打赏的礼物", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The server's msg is shown whatever the reward result is, and request errors
                    // are only logged.
                    OkHttpUtils.post().url("https://api.example/social/reward/toReward")
                            .addParams("customerId", MyUtils.getcustomerId())
                            .addParams("videoId", mVideoId)
                            .addParams("giftSum", giftNum)
                            .addParams("giftId", mGiftId)
                            .build().execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            Log.e("aaa", "---打赏返回----errr--->" + e.getMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("aaa", "---打赏返回------->" + response);
                            if (!TextUtils.isEmpty(response)) {
                                try {
                                    JSONObject jo = new JSONObject(response);

                                    String msg = jo.getString("msg");
                                    Toast.makeText(NewVideoPlayerActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();

                                }
                            }

                        }
                    });
                }
            }
        });


        mList = new ArrayList<Gift.DataBean.ResultsBean>();
        Log.d("aaa", "-----得到礼物列表地址----->https://api.example/social/gift/getlist");
        if (!TextUtils.isEmpty(MyUtils.getcustomerId())) {
            OkHttpUtils.get().url("https://api.example/social/gift/getlist")
                    .addParams("customerId", MyUtils.getcustomerId())
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {

                }

                @Override
                public void onResponse(final String response, int id) {
                    Log.d("aaa", "-----得到礼物列表返回----->" + response);
                    if (!TextUtils.isEmpty(response)) {
                        Gson gs = new Gson();
                        // Gson maps the reply to Gift. Only result 0 fills mList and sets a new
                        // adapter on the grid, and any other result shows the server's msg.
                        Gift gift = gs.fromJson(response, Gift.class);
                        int result = gift.getResult();
                        gift.getBalance();
                        if (result == 0) {
                            List<Gift.DataBean.ResultsBean> results = gift.getData().getResults();
                            mList.addAll(results);
                            mAdapter = new DialogAdapter(NewVideoPlayerActivity.this, mList);
                            mAdapter.notifyDataSetChanged();
                            mGvDialog.setAdapter(mAdapter);
                        } else {
                            Toast.makeText(NewVideoPlayerActivity.this, gift.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
        }

        mTvRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewVideoPlayerActivity.this, ReChargeActivity.class);
                startActivity(intent);
            }
        });
        // 设置可触摸
        popWnd.setTouchable(true);
        // 获取焦点
        popWnd.setFocusable(true);
        // 点击外部消失
        popWnd.setOutsideTouchable(true);

        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }

                return false;
            }
        });
        popWnd.showAtLocation((View) findViewById(R.id.iv_videoplayer_reward), Gravity.BOTTOM, 0, 0);

    }


    /**
     * Login prompt shown when an action needs a user. Confirming opens LoginActivity and finishes
     * this screen, and cancelling only closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("您还没有登录,是否去登录?");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                //立刻登录
                startActivity(new Intent(NewVideoPlayerActivity.this, LoginActivity.class));
                NewVideoPlayerActivity.this.finish();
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
     * Bottom sheet with five share targets. Each one calls showShare with a platform name string
     * and then closes the sheet.
     */
    private void showSharePopUpWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.share_layout, null);

        final PopupWindow popWnd = new PopupWindow(this);
        popWnd.setContentView(contentView);
        popWnd.setWidth(WindowManager.LayoutParams.MATCH_PARENT);

        popWnd.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        View contentView1 = popWnd.getContentView();
        contentView1.findViewById(R.id.tv_share_wechat).setOnClickListener(new View.OnClickListener() {
                                                                               @Override
                                                                               public void onClick(View view) {
                                                                                   //Wechat
                                                                                   showShare("Wechat");
                                                                                   popWnd.dismiss();
                                                                               }
                                                                           }

        );
        contentView1.findViewById(R.id.tv_share_pengyouquan)
                .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showShare("WechatMoments");
                                            popWnd.dismiss();
                                        }
                                    }

                );
        contentView1.findViewById(R.id.tv_share_qzone)
                .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showShare("Qzone");
                                            popWnd.dismiss();
                                        }
                                    }

                );
        contentView1.findViewById(R.id.tv_share_qq)
                .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            //QQ
                                            showShare("QQ");
                                            popWnd.dismiss();
                                        }
                                    }

                );
        contentView1.findViewById(R.id.tv_share_sinaweibo)
                .setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            showShare("SinaWeibo");
                                            popWnd.dismiss();
                                        }
                                    }

                );
        // 设置可触摸
        popWnd.setTouchable(true);
        // 获取焦点
        popWnd.setFocusable(true);
        // 点击外部消失
        popWnd.setOutsideTouchable(true);
        // 设置背景
        popWnd.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // 触摸外部时关闭
        popWnd.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popWnd.dismiss();
                    return true;
                }
                return false;
            }
        });
        popWnd.showAtLocation((View) findViewById(R.id.iv_videoplayer_reward), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Every event passes through the gesture detector before normal dispatch. When the detector
     * reports it handled the event, the same event is fed to it a second time and that result is
     * returned, skipping the views. Otherwise dispatch continues as usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mGestureDetector.onTouchEvent(ev))
            return mGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {

    }

    /**
     * Returns false for the down event. Flings are still reported to onFling.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * A swipe counts when horizontal travel exceeds FLIP_DISTANCE (80) and vertical drift stays
     * under 150. For example, from x 500 to x 380 with 40 pixels of vertical drift is a left
     * swipe, which opens the uploader's profile unless canLeftFling is false. A right swipe closes
     * the screen. Left swipes are reported as handled even when disabled, and too much drift
     * returns false.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        Log.e("aaa", "(NewVideoPlayerActivity.java:1642)<--e1.getX()-->" + e1.getX());
        Log.e("aaa", "(NewVideoPlayerActivity.java:1644)<--e2.getX()-->" + e2.getX());
        Log.e("aaa", "(NewVideoPlayerActivity.java:2092)<--e1.getY()-->" + e1.getY());
        Log.e("aaa", "(NewVideoPlayerActivity.java:2094)<--e2.getY()-->" + e2.getY());

        if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
            if (Math.abs(e1.getY() - e2.getY()) < 150) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:1634)<--左滑的监听-->");
                if (canLeftFling) {
                    toPersonal();
                }

                return true;
            } else {

                return false;
            }
        } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
            if (Math.abs(e2.getY() - e1.getY()) < 150) {
                Log.e("aaa", "(NewVideoPlayerActivity.java:1642)<--右滑的监听-->");
                back();
                return true;
            } else {
                return false;
            }
        }
        return false;

    }

    /**
     * Profile navigation used by the left swipe. It passes the uploader id and the nickname loaded
     * by getData.
     */
    private void toPersonal() {
        Intent intent = new Intent(this, HeCenterActivity.class);
        intent.putExtra("heCustomerId", mCustomerId);
        intent.putExtra("userName", username);
        startActivity(intent);
    }

    private void back() {

        finish();
    }

    /**
     * Starts playback directly whenever the player calls this activity back as its prepared
     * listener.
     */
    @Override
    public void onPrepared() {
        Log.e("aaa", "(NewVideoPlayerActivity.java:1792)<---->进人播放器的准备监听成功");
        mPlayer.play();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        Log.e("aaa", "(NewVideoPlayerActivity.java:1806)<---->SurfaceHolder 被创建");

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Log.e("aaa", "(NewVideoPlayerActivity.java:1812)<---->SurfaceHolder 大小被改变");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e("aaa", "(NewVideoPlayerActivity.java:1806)<---->SurfaceHolder 被销毁");
    }

    /**
     * Puts window opacity back to full when the share-button menu closes.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }


    /**
     * Sets the whole window's opacity, from 0.0 (transparent) to 1.0 (opaque).
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }

    /**
     * Forwards frame-info events to the activity. The WeakReference lets a finished activity be
     * collected while the player still holds this listener, and a cleared reference makes the
     * event a no-op.
     */
    private static class MyFrameInfoListener implements MediaPlayer.MediaPlayerFrameInfoListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyFrameInfoListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onFrameInfoListener() {

            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onFrameInfoListener();
            }

        }
    }


    /**
     * Forwards stop events. The activity's handler currently does nothing with them.
     */
    private static class MyPlayerStoppedListener implements MediaPlayer.MediaPlayerStoppedListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyPlayerStoppedListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onStopped() {

            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onStopped();
            }
        }
    }

    /**
     * Forwards seek completion so the activity clears its inSeek flag.
     */
    private static class MySeekCompleteListener implements MediaPlayer.MediaPlayerSeekCompleteListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MySeekCompleteListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onSeekCompleted() {

            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onSeekCompleted();
            }
        }
    }


    /**
     * Forwards completion so the activity marks the video completed and ends the progress loop.
     */
    private static class MyCompletedListener implements MediaPlayer.MediaPlayerCompletedListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyCompletedListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onCompleted() {

            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCompleted();
            }
        }
    }

    /**
     * Forwards the error code and message. The activity responds by pausing.
     */
    private static class MyErrorListener implements MediaPlayer.MediaPlayerErrorListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyErrorListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onError(int i, String s) {

            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onError(i, s);
            }

        }
    }

    /**
     * Forwards the start of each loop. The activity currently ignores it.
     */
    private static class MyCircleStartListener implements MediaPlayer.MediaPlayerCircleStartListener {


        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyCircleStartListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onCircleStart() {
            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onCircleStart();
            }

        }
    }

    /**
     * Forwards decoded PCM buffers and their size. The activity's handler is empty.
     */
    private static class MyPcmDataListener implements MediaPlayer.MediaPlayerPcmDataListener {

        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyPcmDataListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onPcmData(byte[] pcmData, int size) {
            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPcmData(pcmData, size);
            }
        }


    }

    /**
     * Registered in initVodPlayer as the player's prepared listener. It calls onPrepareds, which
     * hides the spinner and plays.
     */
    private static class MyPrepareListener implements MediaPlayer.MediaPlayerPreparedListener {
        private WeakReference<NewVideoPlayerActivity> vodModeActivityWeakReference;

        public MyPrepareListener(NewVideoPlayerActivity vodModeActivity) {
            vodModeActivityWeakReference = new WeakReference<NewVideoPlayerActivity>(vodModeActivity);
        }

        @Override
        public void onPrepared() {
            NewVideoPlayerActivity vodModeActivity = vodModeActivityWeakReference.get();
            if (vodModeActivity != null) {
                vodModeActivity.onPrepareds();
            }

        }
    }

    /**
     * Queries collect and like state together, with the current user sent as both collectingId and
     * thumbingId. The "data" string is 1 for collected and liked, 2 for liked only, 3 for
     * collected only and 4 for neither. Any other value changes nothing. It returns without a
     * request when nobody is logged in.
     */
    private void getIsCollectData() {
        if (TextUtils.isEmpty(MyUtils.getcustomerId())) {

            return;
        }
        Log.d("aaa", "--判断是否收藏请求地址--->https://api.example/social/video/isThumbCollect");
        Log.d("aaa", "--判断是否收藏请求参数-videoId->" + mVideoId + "==collectingId==" + MyUtils.getcustomerId());
        OkHttpUtils.get().url("https://api.example/social/video/isThumbCollect")
                .tag("B")
                .addParams("videoId", mVideoId)
                .addParams("collectingId", MyUtils.getcustomerId())
                .addParams("thumbingId", MyUtils.getcustomerId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.d("aaa", "----判断是否收藏点赞返回---aaa--->" + response);
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jo = new JSONObject(response);
                        String msg = jo.getString("data");
                        switch (msg) {
                            case "1":
                                //已收藏   已点赞
                                isCollect = true;
                                mIvCollect.setImageResource(R.drawable.like);
                                isThumb = 1;
                                mIvThumbs.setImageResource(R.drawable.ydz);

                                break;
                            case "2":
                                //未收藏   已点赞
                                isCollect = false;
                                mIvCollect.setImageResource(R.drawable.collect);
                                isThumb = 1;
                                mIvThumbs.setImageResource(R.drawable.ydz);

                                break;
                            case "3":
                                //已收藏   未点赞
                                isCollect = true;
                                mIvCollect.setImageResource(R.drawable.like);
                                isThumb = 0;
                                mIvThumbs.setImageResource(R.drawable.wdz);

                                break;
                            case "4":
                                //未收藏   未点赞
                                isCollect = false;
                                mIvCollect.setImageResource(R.drawable.collect);
                                isThumb = 0;
                                mIvThumbs.setImageResource(R.drawable.wdz);

                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }
            }
        });
    }


    /**
     * Without a threadMode, EventBus delivers on the posting thread whatever the method name says.
     * The event's message is only logged.
     */
    @Subscribe
    public void onEventMainThread(ThreeEvent dataEvent) {
        String msg = dataEvent.getMsg();
        Log.e("ccc", "===接收到===lllll===" + msg);
    }


    /**
     * Touches that reach the activity unconsumed go to the gesture detector, whose result is
     * returned.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.e("aaa", "(NewVideoPlayerActivity.java:1775)<--进行屏幕触摸回调的-->");
        return mGestureDetector.onTouchEvent(event);
    }
}
