// Stand-in for Tencent's LiteAV internal log (not served): the same as TXLog.
package com.tencent.liteav.basic.log;

import com.tencent.rtmp.TXLog;

public class TXCLog {
    public static void d(String tag, String msg) {
        TXLog.d(tag, msg);
    }
}
