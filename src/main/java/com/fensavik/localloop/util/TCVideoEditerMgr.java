/*
 * Lists local videos and audio tracks from the MediaStore external content, newest added first.
 * Both lists share one query that projects path, duration and title. Each list maps the cursor
 * rows into its own info type.
 */
package com.fensavik.localloop.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.fensavik.localloop.bean.TCVideoFileInfo;

import java.util.ArrayList;

/**
 * 本机的视频和音乐，从 MediaStore 读出，新的在前
 */
public class TCVideoEditerMgr {
    private final Context mContext;

    private TCVideoEditerMgr(Context context) {
        // The application context is kept so that no activity is held.
        mContext = context.getApplicationContext();
    }

    public static TCVideoEditerMgr getInstance(Context context) {
        // Each call makes a new manager, and nothing is cached.
        return new TCVideoEditerMgr(context);
    }

    public ArrayList<TCVideoFileInfo> getAllVideo() {
        ArrayList<TCVideoFileInfo> list = new ArrayList<>();
        Cursor cursor = query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // A null cursor leaves the list empty.
        while (cursor != null && cursor.moveToNext()) {
            // Column 0 is the path and column 1 is the duration, in the order of the query's
            // projection.
            list.add(new TCVideoFileInfo(cursor.getString(0), cursor.getLong(1)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    public ArrayList<TCBGMInfo> getAllMusic() {
        ArrayList<TCBGMInfo> list = new ArrayList<>();
        Cursor cursor = query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
        while (cursor != null && cursor.moveToNext()) {
            // The title comes from column 2, the path from column 0 and the duration from column
            // 1, matching the TCBGMInfo constructor order.
            list.add(new TCBGMInfo(cursor.getString(2), cursor.getString(0), cursor.getLong(1)));
        }
        if (cursor != null) {
            cursor.close();
        }
        return list;
    }

    /** 列: 路径, 时长, 标题 */
    private Cursor query(Uri uri) {
        return mContext.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DURATION, MediaStore.MediaColumns.TITLE},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
    }
}
