/*
 * Serializable record of a local video with a file path, an optional thumbnail path and a
 * duration. The two-argument constructor leaves thumbPath null.
 */
package com.fensavik.localloop.bean;

import java.io.Serializable;

/**
 * 本机视频：路径、时长(毫秒)、封面
 */
public class TCVideoFileInfo implements Serializable {
    private String filePath;
    private String thumbPath;
    private long duration;

    public TCVideoFileInfo() {
    }

    public TCVideoFileInfo(String filePath, long duration) {
        this.filePath = filePath;
        this.duration = duration;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getThumbPath() {
        return thumbPath;
    }

    public long getDuration() {
        return duration;
    }
}
