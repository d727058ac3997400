/*
 * Shows a list of online music for the video handed in by the intent, grouped by music types
 * fetched from the server. onCreate binds the views and builds both adapters over the shared lists
 * strlist and mList, then initMusicTypeView fetches the types. Once the types arrive, the first
 * type's songs load through initMusicList, and tapping a type or searching from the keyboard
 * replaces mList with a new response. songType tracks the selected type so that a search is
 * narrowed to it. The class also listens for video-generation events, which on success open
 * NewVideoPreviewActivity with the generated file and close this screen.
 */
package com.fensavik.localloop.ui.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fensavik.localloop.R;
import com.fensavik.localloop.VCameraDemoApplication;
import com.fensavik.localloop.bean.MusicBean;
import com.fensavik.localloop.bean.MusicTypeBean;
import com.fensavik.localloop.bean.Player;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.ui.fragment.VideoWorkProgressFragment;
import com.fensavik.localloop.ui.my.BaseActivity;
import com.fensavik.localloop.ui.record.adapter.MusicListAdapter;
import com.fensavik.localloop.ui.record.adapter.MusicTypeAdapter;
import com.blankj.utilcode.utils.KeyboardUtils;
import com.google.gson.Gson;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;
import com.tencent.ugc.TXVideoInfoReader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

public class MusicChooseActivity extends BaseActivity implements TXVideoEditer.TXVideoGenerateListener {

    @InjectView(R.id.et_musicsearch)
    EditText etMusicsearch;
    @InjectView(R.id.rcw_musictype)
    RecyclerView rcwMusictype;
    @InjectView(R.id.lv_musiclist)
    ListView lvMusiclist;
    @InjectView(R.id.tv_title_bar_mid)
    TextView tvTitleBarMid;
    /**
     * Path of the generated video, which onGenerateComplete checks on disk and
     * startPreviewActivity hands to the preview screen.
     */
    private String mVideoOutputPath;
    private MusicListAdapter mAdapter;
    /**
     * Video taken from the "single_video" extra; both preview launchers read its thumbnail and
     * duration from it.
     */
    private TCVideoFileInfo mTCVideoFileInfo;
    private TXVideoEditer mTXVideoEditer;
    private TXVideoInfoReader mTXVideoInfoReader;
    /**
     * Raw "type" extra, passed on unchanged as "video_type" to the preview screen.
     */
    private String mType;
    private VideoWorkProgressFragment mWorkProgressDialog;
    /**
     * Type names shown by tAdapter, in the same order as the results in types, which the item
     * click relies on to map a position back to a type.
     */
    ArrayList<String> strlist = new ArrayList<>();
    /**
     * Songs shown by mAdapter; each response clears and refills this same list, so the adapter
     * keeps its reference and only needs notifyDataSetChanged.
     */
    ArrayList<MusicBean.DataBean.ResultsBean> mList = new ArrayList<>();
    /**
     * Last parsed type response; it is set before strlist is filled, so any tap on a type finds it
     * set.
     */
    private MusicTypeBean types;
    /**
     * Type sent with a keyword search; it starts at a fixed default and then follows the first
     * loaded type and each tapped type.
     */
    private String songType = "热门";
    Player player = new Player();

    private MusicTypeAdapter tAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VCameraDemoApplication.getInstance().addActivity(this);
        // Pan mode keeps the layout size fixed when the keyboard opens and shifts the window so
        // that the search field stays visible.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_music_choose);
        mTCVideoFileInfo = (TCVideoFileInfo) getIntent().getSerializableExtra("single_video");
        mType = getIntent().getStringExtra("type");

        // Injection must come before the first use of the bound fields below.
        ButterKnife.inject(this);

        VCameraDemoApplication.getInstance().addActivity(this);//添加Activity到Manager管理中
        tvTitleBarMid.setText("在线音乐");
        mAdapter = new MusicListAdapter(this,mList);
        lvMusiclist.setAdapter(mAdapter);


        // Sets a horizontal layout manager and starts the asynchronous type fetch; tAdapter is
        // created on the next line, and the callback reads it when the response arrives.
        initMusicTypeView();
        tAdapter = new MusicTypeAdapter(this,strlist);
        rcwMusictype.setAdapter(tAdapter);
        tAdapter.setOnItemClickListener(new MusicTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int postion) {
                Log.e("aaa", "(MusicChooseActivity.java:63)"+postion);

                // The position indexes the results in types directly, since strlist was built from
                // them in the same order; e.g. tapping the third chip loads the songs of
                // results.get(2).
                initMusicList(types.getData().getResults().get(postion).getType_name());
                songType = types.getData().getResults().get(postion).getType_name();
            }
        });

        etMusicsearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled; returning false for any other
                // action lets the default handling run.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm= (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                    if(imm.isActive()){
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken() , 0);
                    }
                    String keyword = etMusicsearch.getText().toString().trim();
                    // A blank or whitespace-only keyword shows a toast and sends no request.
                    if(TextUtils.isEmpty(keyword)){
                        Toast.makeText(MusicChooseActivity.this,"请输入您要搜索的宝贝",Toast.LENGTH_SHORT).show();
                    }else{
                        Log.e("aaa", "(MusicChooseActivity.java:200)"+"<--sontype-->"+songType);
                        Log.e("aaa", "(MusicChooseActivity.java:203)"+"<--sss-->"+keyword);
                        // Same endpoint as initMusicList, but it sends the current songType
                        // together with the keyword, so the search is limited to the selected
                        // type.
                        OkHttpUtils.post().url("https://m.music-api.example/LocalSocial/music/getlist")
                                .addParams("song_type",(songType))
                                .addParams("song_name",(keyword))
                                .build().execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                Log.e("aaa", "---搜索返回--error-->"+e.toString());

                            }

                            @Override
                            public void onResponse(String response, int id) {

                                Log.e("aaa", "---217搜索返回---->" + response);
                                // An empty body leaves the current list on screen; otherwise the
                                // parsed results replace it.
                                if (!TextUtils.isEmpty(response)) {
                                    mList.clear();
                                    Gson gson = new Gson();
                                    mList.addAll(gson.fromJson(response, MusicBean.class).getData().getResults());
                                    mAdapter.notifyDataSetChanged();
                                }

                            }
                        });
                        // The keyboard is hidden again right after the request is queued, without
                        // waiting for the response.
                        KeyboardUtils.hideSoftInput(MusicChooseActivity.this);
                    }
                    // Returning true marks the search action as consumed.
                    return true;
                }
                return false;

            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Opens the preview for the original video as type 3, with its own path, cover and duration,
     * then closes this screen.
     */
    private void startPreview() {
        Intent intent = new Intent(getApplicationContext(), NewVideoPreviewActivity.class);
        intent.putExtra("type", 3);
        intent.putExtra("path", mTCVideoFileInfo.getFilePath());
        intent.putExtra("coverpath", mTCVideoFileInfo.getThumbPath());
        intent.putExtra("duration", mTCVideoFileInfo.getDuration());
        intent.putExtra("video_type", mType);
        startActivity(intent);

        finish();
    }


    private void initMusicTypeView() {


        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(LinearLayoutManager.HORIZONTAL);
        rcwMusictype.setLayoutManager(lm);

        // Fetches all types with no parameters; on failure only a log line is written and the type
        // strip stays empty.
        OkHttpUtils.post().url("https://m.music-api.example/LocalSocial/mType/getlist")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "(MusicChooseActivity.java:69)"+e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(MusicChooseActivity.java:73)"+response);
                // Clearing first means a repeated response replaces the names instead of appending
                // duplicates.
                strlist.clear();
                Gson gson = new Gson();
                types = gson.fromJson(response,MusicTypeBean.class);

                if(types.getData().getResults().size()>0){
                    for (MusicTypeBean.DataBean.ResultsBean bean : types.getData().getResults()
                         ) {
                        strlist.add(bean.getType_name());

                    }
                }
                tAdapter.notifyDataSetChanged();
                // Load the first type's music only when there is at least one type
                if(types.getData().getResults().size()>0){
                    initMusicList(types.getData().getResults().get(0).getType_name());
                    songType = types.getData().getResults().get(0).getType_name();
                }
            }
        });

    }


    /**
     * Replaces mList with the songs of the given type; on error nothing happens and the previous
     * list stays shown.
     */
    private void initMusicList(String musicname) {
        Log.e("aaa", "(MusicChooseActivity.java:108)"+musicname);
        OkHttpUtils.post().url("https://m.music-api.example/LocalSocial/music/getlist")
                .addParams("song_type",(musicname))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                Log.e("aaa", "(MusicChooseActivity.java:120)"+response);
                // The list is cleared before addAll, so the adapter never shows songs from two
                // types at once.
                mList.clear();
                Gson gson = new Gson();
                mList.addAll(gson.fromJson(response,MusicBean.class).getData().getResults());
                mAdapter.notifyDataSetChanged();

            }
        });
    }

    @OnClick(R.id.rl_title_bar_back)
    public void onViewClicked() {
        onBackPressed();
    }


    /**
     * Opens the preview as type 2 with the generated output path but the original video's cover
     * and duration, then closes this screen.
     */
    private void startPreviewActivity() {
        Intent intent = new Intent(getApplicationContext(), NewVideoPreviewActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("path", mVideoOutputPath);
        intent.putExtra("coverpath", mTCVideoFileInfo.getThumbPath());
        intent.putExtra("duration", mTCVideoFileInfo.getDuration());
        intent.putExtra("video_type", mType);
        startActivity(intent);
        finish();
    }


    @Override
    public void onGenerateProgress(float progress) {
        // Scales the fraction by 100 and truncates, so 0.456 gives 45.
        int prog = (int) (progress*100);
        Log.e("aaa", "---进度---->"+prog);
    }


    @Override
    public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txGenerateResult) {
        // Only a successful result is handled; any other code leaves the screen and the dialog as
        // they are.
        if (txGenerateResult.retCode == TXVideoEditConstants.GENERATE_RESULT_OK) {
            Intent intent = new Intent(this, MusicChooseActivity.class);
            // 显示预览界面
            File file = new File(mVideoOutputPath);
            // If the output file is missing, the method returns before the preview opens and
            // before the dialog is dismissed.
            if (!file.exists()) {
                return;
            }

            startPreviewActivity();

            // isAdded keeps dismiss from running on a dialog fragment that is not currently
            // attached.
            if (mWorkProgressDialog != null && mWorkProgressDialog.isAdded()){
                mWorkProgressDialog.dismiss();
            }
        }

    }


    @Override
    protected void onPause() {
        super.onPause();
        Log.e("aaa", "----onPause---->");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("aaa", "----onStop---->");


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("aaa", "----onDestroy---->");
       }
}
