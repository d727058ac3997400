/*
 * Holds static configuration for a download service: the notification icon, title, text and target
 * activity, plus authority and package name strings. The title, text and activity class start as
 * null, and all of these fields are public and mutable.
 */
package com.fensavik.localloop.ui.record;

import com.fensavik.localloop.R;

/**
 * 辅助类<br/>
 * 用于存放下载服务的配置信息。
 */
public final class VDownloaderConfigHelper {
    /**
     * 通知图标
     */
    public static int NOTIFICATION_ICON = R.drawable.ic_launcher;

    /**
     * 通知中心标题
     */
    public static String NOTIFICATION_CONTENT_TITLE;

    /**
     * 通知中心下载提示信息
     */
    public static String NOTIFICATION_CONTENT_TEXT;

    /**
     * 通知对应的Activity
     */
    public static Class<?> NOTIFICATION_CLASS;

    public static String AUTHORITY = "com.yixia.videoeditor.vdownloader";
    public static String PACKAGE_NAME = "com.yixia.videoeditor";
}
