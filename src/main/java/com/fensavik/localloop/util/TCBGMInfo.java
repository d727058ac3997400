/*
 * An immutable record of one local audio track.
 */
package com.fensavik.localloop.util;

/**
 * 本机音乐：歌名、路径、时长(毫秒)
 */
public class TCBGMInfo {
    private final String songName;
    private final String path;
    private final long duration;

    public TCBGMInfo(String songName, String path, long duration) {
        this.songName = songName;
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    @Override
    public String toString() {
        // This returns only the song name, so lists that display toString show the title.
        return songName;
    }
}
