package com.fensavik.localloop.ui.fragment;

import android.support.v4.app.DialogFragment;

/**
 * 视频生成进度对话框（MusicChooseActivity 只在生成完成时关掉它）
 */
public class VideoWorkProgressFragment extends DialogFragment {
}
