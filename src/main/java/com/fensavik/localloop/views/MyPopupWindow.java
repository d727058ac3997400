/*
 * A full-width, focusable popup on a white background that dims its host activity.
 */
package com.fensavik.localloop.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * 全宽弹窗，显示时页面变暗（关掉时由页面恢复）
 */
public class MyPopupWindow extends PopupWindow {
    public MyPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // The context must be an Activity, otherwise this cast throws ClassCastException.
        WindowManager.LayoutParams lp = ((Activity) context).getWindow().getAttributes();
        // The dimming happens at construction, not at show, and the window stays at half alpha
        // until the page resets it.
        lp.alpha = 0.5f;
        ((Activity) context).getWindow().setAttributes(lp);
    }
}
