/*
 * Shows a confirmation dialog with a title and two buttons whose captions and click handlers the
 * caller supplies. The caller sets the title and both buttons through the setters and then shows
 * the dialog. onCreate copies the stored values into the inflated layout. Each click goes straight
 * to its listener, which decides whether to dismiss.
 */
package com.fensavik.localloop.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.fensavik.localloop.R;

/**
 * 自定义确认对话框: 标题加"是"、"否"两个按钮
 */
public class SelfDialog extends Dialog {
    /**
     * These values are held until onCreate, which runs once when the dialog is first shown, so
     * setter calls after that do not change the visible text.
     */
    private String titleStr, yesStr, noStr;
    private onYesOnclickListener yesOnclickListener;
    private onNoOnclickListener noOnclickListener;

    public SelfDialog(Context context) {
        super(context);
    }

    public void setTitle(String title) {
        titleStr = title;
    }

    public void setYesOnclickListener(String str, onYesOnclickListener listener) {
        yesStr = str;
        yesOnclickListener = listener;
    }

    public void setNoOnclickListener(String str, onNoOnclickListener listener) {
        noStr = str;
        noOnclickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after the
        // content is set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.self_dialog);
        ((TextView) findViewById(R.id.tv_selfdialog_title)).setText(titleStr);
        Button yes = (Button) findViewById(R.id.btn_selfdialog_yes);
        Button no = (Button) findViewById(R.id.btn_selfdialog_no);
        yes.setText(yesStr);
        no.setText(noStr);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setYesOnclickListener must have been called before this click, and the dialog
                // does not dismiss itself here.
                yesOnclickListener.onYesClick();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noOnclickListener.onNoClick();
            }
        });
    }

    public interface onYesOnclickListener {
        void onYesClick();
    }

    public interface onNoOnclickListener {
        void onNoClick();
    }
}
