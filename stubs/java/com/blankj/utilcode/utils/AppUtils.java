// Stand-in for blankj utilcode 1.x (not served): the app's own version from PackageManager.
package com.blankj.utilcode.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * AppInfo here keeps only versionName, unlike the library's fuller app record.
 */
public class AppUtils {
    public static AppInfo getAppInfo(Context context) {
        try {
            return new AppInfo(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static class AppInfo {
        private final String versionName;

        AppInfo(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }
    }
}
