/*
 * Downloads an APK with OkHttpUtils into the app's external downloads folder. It then starts the
 * system installer on that file through a FileProvider URI. A failed download is only logged,
 * together with the current version.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载新版本安装包，下载完后打开系统安装界面
 */
public class DownloadAppUtils {

    public static void downloadForAutoInstall(final Context context, String url, String fileName, final String version) {
        String dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath();
        // FileCallBack saves the body as dir/fileName and passes the file to onResponse.
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, fileName) {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.e("aaa", "---下载新版本失败，当前版本" + version + "--->" + e.getMessage());
            }

            @Override
            public void onResponse(File file, int id) {
                // The authority must match a FileProvider declared as packageName plus
                // ".fileprovider". NEW_TASK allows starting from a non-activity context, and the
                // read grant lets the installer open the content URI.
                Intent intent = new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file),
                                "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                context.startActivity(intent);
            }
        });
    }
}
