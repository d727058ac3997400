/*
 * Groups helpers for the stored login, image and video files, timestamps and the Wi-Fi address.
 * Login values live in the same preferences file that SPUtils reads. That file is opened through
 * the application context, so no caller needs to pass a Context.
 */
package com.fensavik.localloop.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;

import com.fensavik.localloop.VCameraDemoApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 登录信息和常用工具
 */
public class MyUtils {

    private static SharedPreferences sp() {
        return VCameraDemoApplication.getContext().getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void putSpuString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    /**
     * 登录用户id，未登录为""
     */
    public static String getcustomerId() {
        // The login id and the phone both default to an empty string when nothing is stored.
        return sp().getString("customerId", "");
    }

    public static String getPhone() {
        return sp().getString("phone", "");
    }

    /**
     * 保存二维码图片
     */
    public static String saveBitmap(Bitmap bitmap) {
        // This always writes qrcode.jpg, so each call replaces the previous image.
        return bitmap2File(bitmap, "qrcode");
    }

    /**
     * 图片存为jpg文件，返回路径
     */
    public static String bitmap2File(Bitmap bitmap, String name) {
        // Using the same name means writing the same file, so earlier output under that name is
        // overwritten.
        File file = new File(VCameraDemoApplication.getContext().getExternalFilesDir(null), name + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            // A null return means the file could not be written.
            return null;
        }
        return file.getAbsolutePath();
    }

    public static String getTimeAaa() {
        // The result is fourteen digits running from the year down to the seconds, so a moment at
        // 09:05:03 ends in "090503".
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    /**
     * 视频第一帧
     */
    public static Bitmap getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static String getIPAddress(Context context) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifi.getConnectionInfo().getIpAddress();
        return (ip & 0xFF) + "." + (ip >> 8 & 0xFF) + "." + (ip >> 16 & 0xFF) + "." + (ip >> 24 & 0xFF);
    }
}
