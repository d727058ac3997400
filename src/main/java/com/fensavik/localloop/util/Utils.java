/*
 * Empties the video-cache folder inside the external cache directory, keeping the folder itself.
 */
package com.fensavik.localloop.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;

public class Utils {
    /**
     * 清理视频缓存目录（外部缓存下的 video-cache）
     */
    public static void cleanVideoCacheDir(Context context) throws IOException {
        File dir = new File(context.getExternalCacheDir(), "video-cache");
        // A folder that does not exist lists as null and counts as deleted, so only a failed
        // delete throws.
        if (!CleanMessageUtil.deleteDir(dir)) {
            throw new IOException("Cannot delete video cache " + dir);
        }
    }
}
