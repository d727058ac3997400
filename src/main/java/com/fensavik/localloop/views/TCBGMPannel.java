/*
 * Provides a panel for background music settings: two volume bars, a start-time bar with a
 * minute:second label, and back and confirm buttons. The host sets the duration, volumes and cut
 * range through the setters. User moves and clicks go to one BGMChangeListener. Programmatic
 * updates do not reach that listener, because onProgressChanged ignores changes not made by the
 * user.
 */
package com.fensavik.localloop.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fensavik.localloop.R;

/**
 * 背景音乐面板：原声和背景音音量、背景音开始时间，返回和确定
 */
public class TCBGMPannel extends LinearLayout implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {
    private final SeekBar mMicVolume;
    private final SeekBar mBgmVolume;
    private final SeekBar mBgmStart;
    private final TextView mTvStart;
    /**
     * This is the end of the cut range from setCutRange, and it is sent along with each move of
     * the start bar.
     */
    private long mCutEnd;
    private BGMChangeListener mListener;

    public TCBGMPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.tc_bgm_pannel, this);
        mMicVolume = (SeekBar) findViewById(R.id.sb_bgm_mic_volume);
        mBgmVolume = (SeekBar) findViewById(R.id.sb_bgm_volume);
        mBgmStart = (SeekBar) findViewById(R.id.sb_bgm_start);
        mTvStart = (TextView) findViewById(R.id.tv_bgm_start);
        mMicVolume.setOnSeekBarChangeListener(this);
        mBgmVolume.setOnSeekBarChangeListener(this);
        mBgmStart.setOnSeekBarChangeListener(this);
        findViewById(R.id.tv_bgm_back).setOnClickListener(this);
        findViewById(R.id.tv_bgm_confirm).setOnClickListener(this);
    }

    public void setOnBGMChangeListener(BGMChangeListener listener) {
        mListener = listener;
    }

    public void setBgmDuration(long duration) {
        // The duration in milliseconds becomes the start bar's maximum, so its progress is a start
        // time in milliseconds.
        mBgmStart.setMax((int) duration);
    }

    public void resetRangePos() {
        mBgmStart.setProgress(0);
        updateBGMStartTime(0);
    }

    public void setBgmVolume(float volume) {
        // A volume from 0 to 1 maps to hundredths of progress, so 0.75 becomes 75, and
        // onProgressChanged divides it back.
        mBgmVolume.setProgress((int) (volume * 100));
    }

    public void setVideoVolume(float volume) {
        mMicVolume.setProgress((int) (volume * 100));
    }

    public void setCutRange(long start, long end) {
        mCutEnd = end;
        mBgmStart.setProgress((int) start);
        // setProgress called from code reports fromUser as false, so the label is updated here
        // directly.
        updateBGMStartTime(start);
    }

    public void updateBGMStartTime(long startTime) {
        // For example, 125000 ms gives "02:05"; minutes are not wrapped, so 3600000 ms shows
        // "60:00".
        mTvStart.setText(String.format("%02d:%02d", startTime / 60000, startTime / 1000 % 60));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Programmatic changes and a missing listener are both skipped.
        if (!fromUser || mListener == null) {
            return;
        }
        if (seekBar == mMicVolume) {
            mListener.onMicVolumeChanged(progress / 100f);
        } else if (seekBar == mBgmVolume) {
            mListener.onBGMVolumChanged(progress / 100f);
        } else {
            // Any bar other than the two volume bars is the start bar, whose progress goes out in
            // milliseconds with the stored cut end.
            mListener.onBGMTimeChanged(progress, mCutEnd);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onClick(View v) {
        if (mListener == null) {
            return;
        }
        if (v.getId() == R.id.tv_bgm_confirm) {
            mListener.onClickConfirm();
        } else {
            // Every other registered view, which is only the back label, ends up here.
            mListener.onClickBack();
        }
    }

    /**
     * Of these callbacks, this panel invokes only the two volume callbacks, the start-time
     * callback, confirm and back.
     */
    public interface BGMChangeListener {
        void onMicVolumeChanged(float volume);

        void onBGMVolumChanged(float volume);

        void onBGMTimeChanged(long startTime, long endTime);

        void onClickReplace();

        void onClickDelete();

        void onClickConfirm();

        void onClickVoiceChanger(int type);

        void onClickReverb(int type);

        void onClickBack();
    }
}
