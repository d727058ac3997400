/*
 * Holder for one album video path, readable only through its getter.
 */
package com.fensavik.localloop.bean;

/**
 * 相册视频
 */
public class VideoInfo {
    private String path;

    public String getPath() {
        return path;
    }
}
