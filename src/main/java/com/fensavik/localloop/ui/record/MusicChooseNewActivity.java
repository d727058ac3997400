/*
 * Lets the user pick background music for a recorded video, either from an online catalogue
 * fetched over HTTP or from local files through TCBGMSettingFragment, then mixes it in with
 * TXVideoEditer and opens a preview. On start it loads the category list, and the first category
 * drives the first song list. Tapping a song downloads it to external storage and passes the path
 * to the editer and to a MediaPlayer to learn its duration, then opens a popup panel. The panel's
 * controls adjust both the editer and the MediaPlayer, and confirm starts generation; its
 * completion callback launches NewVideoPreviewActivity. The callbacks share mediaPlayer,
 * mTXVideoEditer and mVideoOutputPath.
 */
package com.fensavik.localloop.ui.record;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.MusicBean;
import com.fensavik.localloop.bean.MusicTypeBean;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.record.adapter.MusicListAdapter;
import com.fensavik.localloop.ui.record.adapter.MusicTypeAdapter;
import com.fensavik.localloop.ui.record.views.TCBGMSettingFragment;
import com.fensavik.localloop.util.TCBGMInfo;
import com.fensavik.localloop.views.MyPopupWindow;
import com.fensavik.localloop.views.TCBGMPannel;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.Gson;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import okhttp3.Call;

/**
 * Serves as the editer's generate listener. It is also the local-music fragment's callback target,
 * receiving sendMusic and setBack.
 */
public class MusicChooseNewActivity extends BaseActivity implements
        TXVideoEditer.TXVideoGenerateListener, TCBGMSettingFragment.SendMusicInfoListener {
    @InjectView(R.id.tv_title_bar_mid)
    TextView tvTitleBarMid;
    @InjectView(R.id.et_musicsearch)
    EditText etMusicsearch;
    @InjectView(R.id.rcw_musictype)
    RecyclerView rcwMusictype;
    @InjectView(R.id.lv_musiclist)
    ListView lvMusiclist;
    @InjectView(R.id.tv_title_bar_righttxt)
    TextView tvRight;
    @InjectView(R.id.editer_fl_container)
    FrameLayout frameLayout;
    @InjectView(R.id.ll_web)
    LinearLayout llWeb;
    /**
     * Created once in initTCBGM during onCreate. The download callback, sendMusic and the popup
     * all call it without a null check.
     */
    private TXVideoEditer mTXVideoEditer;
    private int mCurrentState;
    private TCBGMSettingFragment mBGMSettingFragment;
    /**
     * The fragment currently shown in the container. showFragment compares against it to skip a
     * transaction when the same fragment is requested again.
     */
    private Fragment mCurrentFragment;
    /**
     * Song and singer names of the last tapped online song, forwarded to the preview screen. A
     * local pick through sendMusic does not change them.
     */
    private String musicName;
    private String musician;
    /**
     * Created on first use and used to measure and audition the chosen track. It is reset for each
     * new track, and released and nulled on confirm and in onStop.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The value from MediaPlayer.getDuration for the last downloaded track, in milliseconds. If
     * prepare throws, it keeps its earlier value.
     */
    private int mBGMDuration;
    /**
     * The video being edited, read from the "single_video" extra. Its path, thumbnail and duration
     * feed the editer and the preview intent.
     */
    private TCVideoFileInfo mTCVideoFileInfo;
    /**
     * Target file for generateVideo. It is computed at the end of initPopUpwindow, so it stays
     * null until a popup has been built.
     */
    private String mVideoOutputPath;
    private String mType;
    private MusicTypeAdapter tAdapter;
    /**
     * Category names shown by tAdapter. They are filled in the same order as the results in types,
     * so a position in one is valid in the other.
     */
    ArrayList<String> strlist = new ArrayList<String>();
    /**
     * The parsed category response. The category click listener reads it by position, so a click
     * before the response arrives would find it null.
     */
    private MusicTypeBean types;
    /**
     * Backing list for mAdapter. The list and search responses clear and refill it in place, so
     * the adapter keeps the same reference.
     */
    ArrayList<MusicBean.DataBean.ResultsBean> mList = new ArrayList<>();
    private MusicListAdapter mAdapter;
    /**
     * The category sent along with searches. It starts as a default label and is replaced by the
     * first loaded category and then by each tapped one.
     */
    private String songType = "热门";
    /**
     * Loading indicator shown during a download and during video generation. The download
     * callbacks and onGenerateComplete dismiss it.
     */
    private ZLoadingDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens for the
        // search field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_music_choose);
        // The light status bar flag exists from API 23. LAYOUT_FULLSCREEN also lets the content
        // draw behind the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // If "single_video" is missing, mTCVideoFileInfo stays null, yet initPopUpwindow and
        // startPreviewActivity read from it.
        mTCVideoFileInfo = (TCVideoFileInfo) getIntent().getSerializableExtra("single_video");
        mType = getIntent().getStringExtra("type");
        // Injection must come before any use of the annotated view fields below.
        ButterKnife.inject(this);
        VCameraDemoApplication.getInstance().addActivity(this);
        tvTitleBarMid.setText("在线音乐");
        tvRight.setText("本地音乐");

        // The list adapter is attached before any song request is sent, so every song response can
        // notify it.
        mAdapter = new MusicListAdapter(this, mList);
        lvMusiclist.setAdapter(mAdapter);
        // tAdapter is created after this request is issued. That works because the response
        // callback runs later, by which time tAdapter exists.
        initMusicTypeView();
        tAdapter = new MusicTypeAdapter(this, strlist);
        rcwMusictype.setAdapter(tAdapter);
        tAdapter.setOnItemClickListener(new MusicTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Log.e("aaa", "(MusicChooseActivity.java:63)" + postion);
                // Stops any preview playing in the list, then reloads the list for the tapped
                // category. postion indexes the results in types, which line up with strlist.
                mAdapter.stopPlay();
                initMusicList(types.getData().getResults().get(postion).getType_name());
                songType = types.getData().getResults().get(postion).getType_name();
            }
        });
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.CIRCLE)//设置类型
                .setLoadingColor(getResources().getColor(R.color.logo))//颜色
                .setCanceledOnTouchOutside(false)
                .setHintText("Loading...");
        //本地音乐
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the online panel for the fragment container. onKeyDown, sendMusic and
                // setBack swap the two back.
                llWeb.setVisibility(View.GONE);
                frameLayout.setVisibility(View.VISIBLE);
                // The fragment is created once and reused, so on later taps showFragment shows the
                // existing instance.
                if (mBGMSettingFragment == null) {
                    mBGMSettingFragment = new TCBGMSettingFragment();
                }
                showFragment(mBGMSettingFragment, "bgm_setting_fragment");
            }
        });
        // The editer must exist before any download callback or sendMusic calls setBGM on it.
        initTCBGM();
        lvMusiclist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Names are stored now so the preview intent can carry them once generation
                // finishes.
                musicName = mList.get(position).getSong_name();
                musician = mList.get(position).getSing_name();
                dialog.show();
                mAdapter.stopPlay();//停止列表播放列表中的音乐
                Log.e("aaa", "(MusicChooseNewActivity.java:122)<--下载音乐-->" + "https://m.music-server.example/LocalSocial/" + mList.get(position).getSong_file());
                //下载音乐
                OkHttpUtils
                        .get()
                        .url("https://m.music-server.example/LocalSocial/" + mList.get(position).getSong_file())
                        .build()
                        .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), toFileName(mList.get(position).getSong_name() + ".mp3")) {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                super.inProgress(progress, total, id);

                            }

                            // On failure the dialog closes and a toast is shown; no player or
                            // editer state changes.
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("aaa", "(MusicChooseNewActivity.java:132)<---->" + e.getMessage());
                                dialog.dismiss();
                                Toast.makeText(MusicChooseNewActivity.this, "音乐下载失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(final File response, int id) {
                                Log.e("aaa", "(MusicChooseActivity.java:88)" + response.getAbsolutePath());
                                // The file sits in the external storage root under the song name,
                                // with slashes replaced by toFileName and ".mp3" appended.
                                if (!TextUtils.isEmpty(response.getAbsolutePath())) {
                                    dialog.dismiss();
                                    //设置播放的音乐
                                    int result = mTXVideoEditer.setBGM(response.getAbsolutePath());
                                    // A nonzero result from setBGM means the editer refused the
                                    // file. The toast says only MP3 or M4A is supported, and no
                                    // popup opens.
                                    if (result != 0) {
                                        Toast.makeText(MusicChooseNewActivity.this, "视频编辑失败, 背景音仅支持MP3格式或M4A音频", Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                    // A reused player is reset to the idle state first, because
                                    // setDataSource is only allowed from idle.
                                    if (mediaPlayer == null) {
                                        mediaPlayer = new MediaPlayer();
                                    } else {
                                        mediaPlayer.reset();
                                    }
                                    try {
                                        mediaPlayer.setDataSource(response.getAbsolutePath());
                                        // prepare is synchronous, so getDuration is valid right
                                        // after it; for example, a track of three and a half
                                        // minutes gives 210000.
                                        mediaPlayer.prepare();
                                        mBGMDuration = mediaPlayer.getDuration();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    // If prepare threw, the popup receives the earlier
                                    // mBGMDuration, which is zero for the first track.
                                    initPopUpwindow(mBGMDuration);
                                }
                            }
                        });
            }
        });
        //搜索音乐
        etMusicsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled. Returning false for any other action leaves
                // it to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 先隐藏键盘
                    InputMethodManager imm = (InputMethodManager) v.getContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                                0);
                    }
                    String keyword = etMusicsearch.getText().toString().trim();
                    // An empty or whitespace-only keyword gets a toast and sends no request.
                    if (TextUtils.isEmpty(keyword)) {
                        Toast.makeText(MusicChooseNewActivity.this, "请输入您要搜索的宝贝", Toast.LENGTH_SHORT).show();
                    } else {
                        // The request sends the current songType together with the keyword.
                        OkHttpUtils
                                .post()
                                .url("https://m.music-server.example/LocalSocial/music/getlist")
                                .addParams("song_type", songType)
                                .addParams("song_name", keyword)
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        Log.e("aaa", "---搜索返回--error-->" + e.toString());
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        Log.e("aaa", "---搜索返回---->" + response);
                                        // An empty body leaves the current list as it is.
                                        // Otherwise the parsed results replace the list.
                                        if (!TextUtils.isEmpty(response)) {
                                            mList.clear();
                                            Gson gson = new Gson();
                                            mList.addAll(gson.fromJson(response, MusicBean.class).getData().getResults());
                                            mAdapter.notifyDataSetChanged();
                                        }
                                    }
                                });
                        KeyboardUtils.hideSoftInput(MusicChooseNewActivity.this);
                    }
                    // Returns true and so consumes the search action, even when the keyword was
                    // empty.
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * 播放
     */
    public void startPlay(final long startTime, final long endTime) {
        // Starts editer playback between the two times and records state 1. It does nothing if
        // initTCBGM has not run.
        if (mTXVideoEditer != null) {
            mTXVideoEditer.startPlayFromTime(startTime, endTime);    //从某一时间开始播放视频
            mCurrentState = 1;
        }
    }

    /**
     * Opens the mixing popup for a track the caller has already set on the editer and loaded into
     * mediaPlayer. It sets the panel to the full range at half volume, starts preview playback and
     * wires the panel's controls. Last, it computes mVideoOutputPath for the confirm step.
     */
    private void initPopUpwindow(long bgmDuration) {
        View v = View.inflate(this, R.layout.pop_music_made, null);
        final MyPopupWindow bgmPopup = new MyPopupWindow(this, v);
        bgmPopup.showAtLocation(v, Gravity.CENTER, 0, 0);
        // Dismissing restores full window alpha and stops the audition player, whether the popup
        // closes through back, confirm or any other route.
        bgmPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
                if (mediaPlayer != null) {
                    mediaPlayer.stop();     //让MediaPlayer停止
                }
            }
        });
        bgmPopup.setOutsideTouchable(false);
        // The panel is final so the BGM time listener below can move its start marker.
        final TCBGMPannel bgmPannel = (TCBGMPannel) v.findViewById(R.id.tc_record_bgm_pannel);
        //设置时间
        bgmPannel.setBgmDuration(bgmDuration);
        //重置
        bgmPannel.resetRangePos();
        // The panel and the editer both start at 0.5, so the sliders match what is heard.
        bgmPannel.setBgmVolume(0.5f);
        //设置原声音量
        bgmPannel.setVideoVolume(0.5f);
        //设置cut
        bgmPannel.setCutRange(0, bgmDuration);
        //设置视频路径
        mTXVideoEditer.setVideoPath(mTCVideoFileInfo.getFilePath());
        // The editer's BGM window starts at 100 and ends at the track duration, while the panel's
        // cut range starts at 0.
        mTXVideoEditer.setBGMStartTime(100, bgmDuration);
        mTXVideoEditer.setBGMVolume(0.5f);
        mTXVideoEditer.startPlayFromTime(10, 21000);
        startPlay(100, 21000);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer.start();
            }
        });
        Log.e("aaa", "(MusicChooseNewActivity.java:298)<--mTCVideoFileInfo.getFilePath()-->" + mTCVideoFileInfo.getFilePath());
        Log.e("aaa", "(MusicChooseNewActivity.java:300)<--mBGMDuration-->" + bgmDuration);
        bgmPannel.setOnBGMChangeListener(new TCBGMPannel.BGMChangeListener() {
            @Override
            public void onMicVolumeChanged(float volume) {
                if (mTXVideoEditer != null) {
                    Log.e("aaa", "onMicVolumeChanged: " + volume);
                    mTXVideoEditer.setVideoVolume(volume);
                }
            }

            @Override
            public void onBGMVolumChanged(float volume) {
                Log.e("aaa", "(MusicChooseNewActivity.java:183)<--背景音乐的声音-->" + volume);
                if (mTXVideoEditer != null) {
                    mTXVideoEditer.setBGMVolume(volume);
                }
                if (mediaPlayer != null) {
                    mediaPlayer.setVolume(volume, volume);//设置音量
                }
            }

            @Override
            public void onBGMTimeChanged(long startTime, long endTime) {
                if (mTXVideoEditer != null) {
                    mTXVideoEditer.setBGMStartTime(startTime, endTime);
                }
                if (bgmPannel != null) {
                    Log.e("aaa", "(MusicChooseNewActivity.java:324)<--更新背景音乐的播放位置-->");
                    if (mediaPlayer != null) {
                        mediaPlayer.seekTo((int) startTime);
                    }
                    bgmPannel.updateBGMStartTime(startTime);
                }
            }

            @Override
            public void onClickReplace() {

            }

            @Override
            public void onClickDelete() {

            }

            @Override
            public void onClickConfirm() {
                Log.e("aaa", "(MusicChooseNewActivity.java:239)<--确定按钮的监听事件-->");
                dialog.show();
                bgmPopup.dismiss();
                // 启动视频生成
                mTXVideoEditer.setVideoGenerateListener(MusicChooseNewActivity.this);
                mTXVideoEditer.generateVideo(2, mVideoOutputPath);      //生成视频文件
                //当点击完成之后 应该把音乐停下来
                if (mediaPlayer != null) {
                    mediaPlayer.stop();     //让MediaPlayer停止
                    mediaPlayer.release();  //停止完让MediaPlayer释放掉所有的资源
                    mediaPlayer = null;
                }
            }

            @Override
            public void onClickVoiceChanger(int type) {

            }

            @Override
            public void onClickReverb(int type) {

            }

            @Override
            public void onClickBack() {
                // Closes the popup without generating anything; onDismiss still stops the player.
                bgmPopup.dismiss();
            }
        });
        // 设置视频路径
        String outputPath = Environment.getExternalStorageDirectory()
                + File.separator + "txrtmp";
        // The output folder is created on first use.
        File outputFolder = new File(outputPath);
        if (!outputFolder.exists())
            outputFolder.mkdirs();

        // 最终合成文件路径
        String current = String.valueOf(System.currentTimeMillis() / 1000);

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = sdf.format(new Date(Long.valueOf(current + "000")));
        String saveFileName = String.format("TXVideo_%s.mp4", time);
        // 视频输出路径
        mVideoOutputPath = outputFolder + "/" + saveFileName;
    }

    private void initTCBGM() {
        mTXVideoEditer = new TXVideoEditer(this);
    }

    /**
     * Replaces both kinds of slash with underscores so a song name cannot point into a subfolder;
     * for example, "A/B\C" becomes "A_B_C".
     */
    private static String toFileName(String name) {
        return name.replace('/', '_').replace('\\', '_');
    }


    /**
     * Passes a BGM window to the editer, if the editer exists.
     */
    private void onSetBGMStartTime(long startTime, long endTime) {
        if (mTXVideoEditer != null) {
            mTXVideoEditer.setBGMStartTime(startTime, endTime);//设置背景音乐开始时间 和结束时间
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Log.e("aaa", "(MusicChooseNewActivity.java:423)<---->点击了返回按钮");
        super.onBackPressed();
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            System.out.println("按下了back键   onKeyDown()");
            Log.e("aaa", "(MusicChooseNewActivity.java:444)<--按下了back键   onKeyDown()-->");
            if (mediaPlayer != null) {
                try {
                    if (mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            switch (frameLayout.getVisibility()) {
                case View.VISIBLE:
                    frameLayout.setVisibility(View.GONE);
                    llWeb.setVisibility(View.VISIBLE);
                    break;
                case View.GONE:
                    finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Lays the categories out in a horizontal row and fetches them. The response refills strlist
     * and types, then loads the songs of the first category and makes it the search category. A
     * failed request is only logged, and the row stays empty.
     */
    private void initMusicTypeView() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcwMusictype.setLayoutManager(lm);
        OkHttpUtils
                .post()
                .url("https://m.music-server.example/LocalSocial/mType/getlist")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("aaa", "(MusicChooseActivity.java:69)" + e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MusicChooseActivity.java:73)" + response);
                        strlist.clear();
                        Gson gson = new Gson();
                        types = gson.fromJson(response, MusicTypeBean.class);
                        // With zero categories the row stays empty and no song request is made.
                        if (types.getData().getResults().size() > 0) {
                            for (MusicTypeBean.DataBean.ResultsBean result : types.getData().getResults()) {
                                strlist.add(result.getType_name());
                            }
                        }
                        tAdapter.notifyDataSetChanged();
                        if (types.getData().getResults().size() > 0) {
                            initMusicList(types.getData().getResults().get(0).getType_name());
                            songType = types.getData().getResults().get(0).getType_name();
                        }
                    }
                });
    }

    /**
     * Replaces mList with the songs for the given category. Errors are ignored, so the previous
     * list stays on screen.
     */
    private void initMusicList(String musicname) {
        Log.e("aaa", "(MusicChooseActivity.java:108)" + musicname);
        OkHttpUtils
                .post()
                .url("https://m.music-server.example/LocalSocial/music/getlist")
                .addParams("song_type", musicname)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("aaa", "(MusicChooseActivity.java:120)" + response);
                        mList.clear();
                        Gson gson = new Gson();
                        mList.addAll(gson.fromJson(response, MusicBean.class).getData().getResults());
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    @OnClick(R.id.rl_title_bar_back)
    public void onViewClicked() {
        finish();

    }

    @Override
    protected void onPause() {
        // Pauses rather than stops, so the player keeps its position. onStop later stops and
        // releases it.
        super.onPause();
        Log.e("aaa", "----onPause---->");
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        // Stops list previews and releases the audition player. Nulling the player makes the next
        // track create a new one.
        super.onStop();
        Log.e("aaa", "----onStop---->");
        if (mAdapter != null) {
            mAdapter.stopPlay();
        }
        if (mediaPlayer != null) {
            try {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("aaa", "----onDestroy---->");
        if (mAdapter != null) {
            // Asks the list adapter to tear down its own playback. The audition player was already
            // released in onStop, so here it is only nulled.
            mAdapter.destroyPlay();
        }
        if (mediaPlayer != null) {
            mediaPlayer = null;
        }
    }

    @Override
    public void onGenerateProgress(float v) {


    }

    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        dialog.dismiss();
        if (txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            File file = new File(mVideoOutputPath);
            if (!file.exists()) {
                return;
            }
            Log.e("aaa", "(MusicChooseNewActivity.java:522)<--执行到这里了-->");

            startPreviewActivity(mVideoOutputPath);
        }

    }

    /**
     * Passes the generated file as both path and musicpath, with the source video's thumbnail and
     * duration, type 2, the song names and this screen's own type extra. This activity finishes,
     * so back from the preview does not return here.
     */
    private void startPreviewActivity(String videoPath) {
        Intent intent = new Intent(getApplicationContext(), NewVideoPreviewActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("musicpath", videoPath);
        intent.putExtra("path", videoPath);
        intent.putExtra("coverpath", mTCVideoFileInfo.getThumbPath());
        intent.putExtra("duration", mTCVideoFileInfo.getDuration());
        intent.putExtra("musicName", musicName);
        intent.putExtra("musician", musician);
        intent.putExtra("video_type", mType);
        startActivity(intent);
        finish();
    }

    /**
     * Hides the current fragment, then in one transaction either adds the new one to the container
     * on its first show or shows it if it was already added. Asking for the fragment already
     * current does nothing.
     */
    private void showFragment(Fragment fragment, String tag) {
        if (fragment == mCurrentFragment)
            return;

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (mCurrentFragment != null)
            transaction.hide(mCurrentFragment);

        if (!fragment.isAdded()) {
            transaction.add(R.id.editer_fl_container, fragment, tag);
        } else {
            transaction.show(fragment);
        }
        mCurrentFragment = fragment;
        transaction.commit();
    }

    @Override
    public void sendMusic(TCBGMInfo bgmInfo) {
        frameLayout.setVisibility(View.GONE);
        llWeb.setVisibility(View.VISIBLE);
        Log.e("aaa", "(MusicChooseNewActivity.java:601)<--本地音乐的路径-->" + bgmInfo.getPath());
        //设置播放的音乐
        int result = mTXVideoEditer.setBGM(bgmInfo.getPath());
        if (result != 0) {
            Toast.makeText(MusicChooseNewActivity.this, "视频编辑失败, 背景音仅支持MP3格式或M4A音频", Toast.LENGTH_SHORT).show();
            return;
        }
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        } else {
            mediaPlayer.reset();
        }
        try {
            mediaPlayer.setDataSource(bgmInfo.getPath());
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        }
        initPopUpwindow(bgmInfo.getDuration());
    }

    @Override
    public void setBack() {
        frameLayout.setVisibility(View.GONE);
        llWeb.setVisibility(View.VISIBLE);
    }
}
