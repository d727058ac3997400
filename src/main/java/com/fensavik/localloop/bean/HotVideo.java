/*
 * Mutable holder for a single cover image URL string.
 */
package com.fensavik.localloop.bean;

/**
 * 本地视频封面
 */
public class HotVideo {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
