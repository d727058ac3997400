// Stand-in for the Aliyun player SDK (not served): its log, handed to android.util.Log.
package com.alivc.player;

import android.util.Log;

public class VcPlayerLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
