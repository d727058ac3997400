/*
 * Lists music entries with name, singer and duration, and turns a row tap into a play/stop toggle
 * on one shared MediaPlayer that streams the song from the server. Each entry's play flag drives
 * its row icon. A tap on a stopped row clears every flag before setting its own, so after the tap
 * only that row is flagged, and notifyDataSetChanged then redraws the icons. stopPlay halts
 * playback and clears the flags but keeps the player usable, while destroyPlay releases it and
 * nulls the field. downLoad saves a remote file to external storage and plays it once the response
 * arrives.
 */
package com.fensavik.localloop.ui.record.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.MusicBean;
import com.fensavik.localloop.bean.Player;
import com.fensavik.localloop.util.Log;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class MusicListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MusicBean.DataBean.ResultsBean> mlist;
    HashMap<String, String> map = new HashMap<String, String>();
    Player player = new Player();
    HashMap<String, Boolean> stats = new HashMap<String, Boolean>();
    /**
     * Single player shared by all rows. play() resets it before each new source, and destroyPlay
     * sets it to null; the click handler and stopPlay check for that null.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    private LoadingDailog dialog;
    private boolean flag = true;

    HashMap<Integer, View> localAppMap = new HashMap<Integer, View>();

    public MusicListAdapter(Context context, ArrayList<MusicBean.DataBean.ResultsBean> mlist) {
        this.context = context;
        this.mlist = mlist;
    }

    @Override
    public int getCount() {
        if (mlist != null) {
            return mlist.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a freshly inflated row runs the findViewById lookups; a recycled row takes its
        // holder back from the tag.
        if (null == convertView) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.music_item, null);
            holder.ivPlay = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.tvMcname = (TextView) convertView.findViewById(R.id.tv_mcname);
            holder.tvMcsinger = (TextView) convertView.findViewById(R.id.tv_mcsinger);
            holder.tvMctime = (TextView) convertView.findViewById(R.id.tv_mctime);
            localAppMap.put(position, convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        for (int i = 0; i < listflag.size(); ++i) {
            listflag.put(i, "false");
        }
        final MusicBean.DataBean.ResultsBean music = mlist.get(position);
        holder.tvMcname.setText(music.getSong_name());
        holder.tvMcsinger.setText(music.getSing_name());
        holder.tvMctime.setText(music.getSong_time());
        // The icon follows the entry's flag rather than the view, so recycled rows show the right
        // state after notifyDataSetChanged.
        if (music.isPlay()) {
            holder.ivPlay.setImageResource(R.drawable.musicplay);
        } else {
            holder.ivPlay.setImageResource(R.drawable.musicpause);
        }
        Log.e("kkk", "https://m.app-server.example/LocalSocial/" + music.getSong_file());
        //播放和停止音乐
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Once destroyPlay has nulled the player, taps are ignored.
                if (mediaPlayer != null) {
                    // Tapping the playing row stops it. Tapping any other row clears all flags,
                    // marks this one and starts streaming its song file, so switching songs needs
                    // no separate stop.
                    if (music.isPlay()) {
                        mediaPlayer.stop();
                        music.setPlay(false);
                        notifyDataSetChanged();
                    } else {
                        for (int i = 0; i < mlist.size(); i++) {
                            mlist.get(i).setPlay(false);
                        }
                        music.setPlay(true);
                        play("https://m.app-server.example/LocalSocial/" + mlist.get(position).getSong_file());
                        notifyDataSetChanged();
                    }
                }
            }
        });
        return convertView;
    }

    private OnMusicClick onMusicClick;
    Map<Integer, String> listflag = new HashMap<Integer, String>();

    public interface OnMusicClick {
        void onMusicClick(String data);
    }

    /**
     * reset returns the player to its idle state so a new data source can follow an earlier song.
     * prepareAsync returns at once, and the prepared listener starts playback when preparation
     * completes.
     */
    private void play(String url) {
        android.util.Log.e("aaa", "(MusicChooseActivity.java:88)" + "音频播放的地址" + " == == == " + url);
        android.util.Log.e("aaa", "音频播放的地址" + " == == == " + url);
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
            }
            Uri uri = Uri.parse(url);
            mediaPlayer.setDataSource(context, uri);
            mediaPlayer.prepareAsync();
            android.util.Log.e("aaa", "开始准备");
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    android.util.Log.e("aaa", "准备完成");
                    mediaPlayer.start();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            android.util.Log.e("aaa", "报异常");
        }
    }

    /**
     * Holds the five views looked up once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        ImageView ivPlay;
        TextView tvMcname;
        TextView tvMcsinger;
        TextView tvMctime;
        RelativeLayout rl;
    }

    /**
     * Stops both the Player object and the media player but keeps the media player for later taps.
     * It then clears every flag and redraws, but only when the list has entries.
     */
    public void stopPlay() {
        player.stop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        if (mlist != null && mlist.size() > 0) {
            for (int i = 0; i < mlist.size(); i++) {
                mlist.get(i).setPlay(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Final teardown. After this the click handler skips all taps and stopPlay skips the media
     * player, so use stopPlay instead when playback may start again.
     */
    public void destroyPlay() {
        player.stop();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Saves the response under the external storage root with a name built from the current
     * millisecond time, for example 123456789.mp3, so each call writes a new file. On success it
     * dismisses the dialog if one is set, then plays the saved path.
     */
    public void downLoad(String url) {
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), System.currentTimeMillis() + ".mp3") {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        super.inProgress(progress, total, id);
                    }

                    @Override
                    public void onResponse(File response, int id) {
                        Log.e("aaa", "(MusicChooseActivity.java:88)" + response.getAbsolutePath());
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        //播放音乐
                        if (!TextUtils.isEmpty(response.getAbsolutePath())) {
                            play(response.getAbsolutePath());
                        }
                    }

                });
    }

}
