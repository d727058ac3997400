package com.fensavik.localloop.bean;

/**
 * 相册视频（相册页只声明了这个类型的列表）
 */
public class VideoInfo {
}
