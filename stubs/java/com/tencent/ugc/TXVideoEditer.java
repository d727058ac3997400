// Stand-in for Tencent's UGC video editor (not served): keeps the settings it is given; generateVideo copies the source video to the output and reports through the listener, with no video processing.
package com.tencent.ugc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TXVideoEditer {
    public interface TXVideoGenerateListener {
        void onGenerateProgress(float progress);

        void onGenerateComplete(TXVideoEditConstants.TXGenerateResult result);
    }

    private String videoPath;
    private String bgmPath;
    private long bgmStartTime;
    private long bgmEndTime;
    private float bgmVolume = 1f;
    private float videoVolume = 1f;
    private TXVideoGenerateListener listener;

    public TXVideoEditer(Context context) {
    }

    /** 0 when the music file is there, else an error code. */
    public int setBGM(String path) {
        bgmPath = path;
        return new File(path).isFile() ? 0 : -1;
    }

    public void setVideoPath(String path) {
        videoPath = path;
    }

    public void setBGMStartTime(long startTime, long endTime) {
        bgmStartTime = startTime;
        bgmEndTime = endTime;
    }

    public void setBGMVolume(float volume) {
        bgmVolume = volume;
    }

    public void setVideoVolume(float volume) {
        videoVolume = volume;
    }

    /**
     * Empty; the SDK plays the preview of that range.
     */
    public void startPlayFromTime(long startTime, long endTime) {
    }

    public void setVideoGenerateListener(TXVideoGenerateListener listener) {
        this.listener = listener;
    }

    /**
     * The copy blocks the calling thread and one progress of 1 follows; the SDK generates in the
     * background, with gradual progress and the music mixed in.
     */
    public void generateVideo(int resolution, String outputPath) {
        final TXVideoEditConstants.TXGenerateResult result = new TXVideoEditConstants.TXGenerateResult();
        try {
            Files.copy(new File(videoPath).toPath(), new File(outputPath).toPath(), StandardCopyOption.REPLACE_EXISTING);
            result.retCode = TXVideoEditConstants.GENERATE_RESULT_OK;
        } catch (IOException | RuntimeException e) {
            result.retCode = TXVideoEditConstants.GENERATE_RESULT_FAILED;
            result.descMsg = String.valueOf(e);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGenerateProgress(1f);
                    listener.onGenerateComplete(result);
                }
            }
        });
    }
}
