// Stand-in for Tencent's LiteAV log (not served): writes to Android's log.
package com.tencent.rtmp;

import android.util.Log;

public class TXLog {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
