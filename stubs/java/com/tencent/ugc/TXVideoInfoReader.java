// Stand-in for Tencent's UGC video info reader (not served): the app only declares a field of this type.
package com.tencent.ugc;

public class TXVideoInfoReader {
}
