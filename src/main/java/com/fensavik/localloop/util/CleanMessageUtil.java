/*
 * Measures and empties the app's internal and external cache directories, walking each tree
 * recursively.
 */
package com.fensavik.localloop.util;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * 缓存（内部和外部缓存目录）的大小与清理
 */
public class CleanMessageUtil {

    public static String getTotalCacheSize(Context context) {
        // A missing external cache directory comes back null and counts as zero.
        long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
        // Below one mebibyte the size is shown in KB, so 2048 bytes gives "2.0KB", while 3145728
        // bytes gives "3.0MB".
        if (size < 1024 * 1024) {
            return String.format(Locale.ROOT, "%.1fKB", size / 1024.0);
        }
        return String.format(Locale.ROOT, "%.1fMB", size / 1024.0 / 1024.0);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        deleteDir(context.getExternalCacheDir());
    }

    /**
     * 删除目录里的全部文件（目录本身保留），全部删掉时返回 true
     */
    static boolean deleteDir(File dir) {
        boolean deleted = true;
        File[] files = dir == null ? null : dir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are emptied first because a directory deletes only when empty; the
                // non-short-circuit & keeps deleting after a failure while still recording it.
                deleted &= deleteDir(file) & file.delete();
            }
        }
        return deleted;
    }

    private static long getFolderSize(File file) {
        File[] files = file == null ? null : file.listFiles();
        if (files == null) {
            // listFiles returns null for a plain file, so the file's own length is counted
            // instead.
            return file == null ? 0 : file.length();
        }
        long size = 0;
        for (File f : files) {
            size += getFolderSize(f);
        }
        return size;
    }
}
