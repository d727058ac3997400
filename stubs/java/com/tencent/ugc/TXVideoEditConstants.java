// Stand-in for Tencent's UGC video editor constants (not served): the generate result codes.
package com.tencent.ugc;

public class TXVideoEditConstants {
    public static final int GENERATE_RESULT_OK = 0;
    public static final int GENERATE_RESULT_FAILED = -1;

    public static class TXGenerateResult {
        public int retCode;
        public String descMsg;
    }
}
