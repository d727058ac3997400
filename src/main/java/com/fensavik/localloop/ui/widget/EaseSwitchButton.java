/*
 * Keeps an open flag and shows the matching drawable. It starts closed from the constructor, and
 * the flag changes only through openSwitch and closeSwitch.
 */
package com.fensavik.localloop.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.fensavik.localloop.R;

/**
 * 开关按钮：打开、关闭两种状态，点击由使用者处理
 */
public class EaseSwitchButton extends ImageView {
    private boolean open;

    public EaseSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        closeSwitch();
    }

    /**
     * The flag and the image always change together, and isSwitchOpen reports the flag.
     */
    public void openSwitch() {
        open = true;
        setImageResource(R.drawable.switch_open);
    }

    public void closeSwitch() {
        open = false;
        setImageResource(R.drawable.switch_close);
    }

    public boolean isSwitchOpen() {
        return open;
    }
}
