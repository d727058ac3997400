/*
 * Lists the device's music, taken from TCVideoEditerMgr, in a plain list and reports taps to the
 * hosting activity through SendMusicInfoListener. A tapped track goes to sendMusic, and the back
 * text calls setBack. The host must implement that interface, since it is cast every time the view
 * is created.
 */
package com.fensavik.localloop.ui.record.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.fensavik.localloop.R;
import com.fensavik.localloop.util.TCBGMInfo;
import com.fensavik.localloop.util.TCVideoEditerMgr;

import java.util.List;

/**
 * 本地音乐：列出本机的音乐，选中的交给页面 (SendMusicInfoListener) 做背景音，返回则回到在线音乐
 */
public class TCBGMSettingFragment extends Fragment {

    public interface SendMusicInfoListener {
        void sendMusic(TCBGMInfo bgmInfo);

        void setBack();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bgm_setting, container, false);
        // A host that does not implement SendMusicInfoListener makes this cast throw
        // ClassCastException.
        final SendMusicInfoListener listener = (SendMusicInfoListener) getActivity();
        final List<TCBGMInfo> musics = TCVideoEditerMgr.getInstance(getActivity()).getAllMusic();
        ListView list = (ListView) view.findViewById(R.id.lv_bgm_local);
        // simple_list_item_1 shows each entry's toString(), so TCBGMInfo.toString decides the
        // label on each row.
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, musics));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // position indexes the same musics list the adapter was given, which keeps tap and
                // row in step.
                listener.sendMusic(musics.get(position));
            }
        });
        view.findViewById(R.id.tv_bgm_local_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setBack();
            }
        });
        return view;
    }
}
