/*
 * Renders the same music rows as MusicListAdapter: name, singer, duration and a play-state icon
 * taken from each entry's flag. A row tap only shows a toast, so nothing plays and no flag is
 * changed here. Rows are reused through a ViewHolder stored in each view's tag.
 */
package com.fensavik.localloop.ui.record.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.tu.loadingdialog.LoadingDailog;
import com.fensavik.localloop.R;
import com.fensavik.localloop.bean.MusicBean;
import com.fensavik.localloop.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TestAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<MusicBean.DataBean.ResultsBean> mlist;


    private LoadingDailog dialog;

    HashMap<Integer, View> localAppMap = new HashMap<Integer, View>();
    public TestAdapter(Context context, ArrayList<MusicBean.DataBean.ResultsBean> mlist) {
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
        // Only a freshly inflated row runs the findViewById lookups. That row is also stored in
        // localAppMap under the position it was first built for, while recycled rows reuse the
        // holder from the tag.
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
        // musicplay is shown for an entry flagged as playing and musicpause otherwise. Because the
        // flag is read on every bind, a recycled row always reflects its current entry.
        if (music.isPlay()) {
            holder.ivPlay.setImageResource(R.drawable.musicplay);
        } else {
            holder.ivPlay.setImageResource(R.drawable.musicpause);
        }

        Log.e("kkk", "https://m.app-server.example/LocalSocial/" + music.getSong_file());
        // The tap handler is replaced on each bind, so a recycled row never keeps the listener of
        // its previous entry. Here the handler only shows a short toast.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(context, "点击了播放按钮", Toast.LENGTH_SHORT).show();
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
     * Holds the five views looked up once per inflated row, so later binds skip findViewById.
     */
    static class ViewHolder {
        ImageView ivPlay;
        TextView tvMcname;
        TextView tvMcsinger;
        TextView tvMctime;
        RelativeLayout rl;
    }

}
