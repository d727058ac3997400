/*
 * Sets the activity's status bar to a color resource.
 */
package com.fensavik.localloop.util;

import android.app.Activity;
import android.view.WindowManager;

public class StatusBarUtils {
    public static void setWindowStatusBarColor(Activity activity, int colorResId) {
        // A translucent status bar ignores the set color, so that flag is cleared first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorResId));
    }
}
