/*
 * Shows a caller-supplied view in a focusable popup sized to its content, with a white background.
 */
package com.fensavik.localloop.ui.record.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 播放页右上角的弹出菜单：显示传入的菜单布局，点外部关闭
 */
public class MenuPopupWindow extends PopupWindow {
    public MenuPopupWindow(Context context, View contentView) {
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background has to be set for outside touches to dismiss a PopupWindow on older Android
        // versions; setOutsideTouchable then allows that dismissal.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }
}
