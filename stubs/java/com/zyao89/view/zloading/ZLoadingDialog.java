// Stand-in for zyao89 ZLoading (not served): show() opens a plain Dialog with the hint text (no animation); dismiss() closes it.
package com.zyao89.view.zloading;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class ZLoadingDialog {
    private final Context context;
    private String hintText;
    private boolean cancelOutside = true;
    private Dialog dialog;

    public ZLoadingDialog(Context context) {
        this.context = context;
    }

    /**
     * The animation type and, below, its colour are ignored; the library draws the chosen
     * animation in that colour.
     */
    public ZLoadingDialog setLoadingBuilder(Z_TYPE type) {
        return this;
    }

    public ZLoadingDialog setLoadingColor(int color) {
        return this;
    }

    public ZLoadingDialog setCanceledOnTouchOutside(boolean cancel) {
        cancelOutside = cancel;
        return this;
    }

    public ZLoadingDialog setHintText(String text) {
        hintText = text;
        return this;
    }

    public void show() {
        dialog = new Dialog(context);
        TextView text = new TextView(context);
        text.setText(hintText);
        text.setPadding(40, 40, 40, 40);
        dialog.setContentView(text);
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) dialog.dismiss();
    }
}
