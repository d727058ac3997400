/*
 * Exercises the settings screen and the screens it opens, against the test server and Robolectric
 * shadows. open() builds AboutSettingActivity, runs the main looper past the delayed read of the
 * switch states, then settles. follow() takes the next started intent, checks its target class and
 * builds that activity. clickIn clicks a view and returns the activity, so a click can feed
 * straight into follow. Each test registers a fresh user first, then covers the message switches
 * and their stored permission code, the version check and package install, cache clearing,
 * feedback checks, or the privacy and contact rows.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.fensavik.localloop.ui.WebViewActivity;
import com.fensavik.localloop.ui.my.AboutSettingActivity;
import com.fensavik.localloop.ui.my.AboutUsActivity;
import com.fensavik.localloop.ui.my.FeedBackActivity;
import com.fensavik.localloop.ui.widget.EaseSwitchButton;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Reads the message permission code the server holds for the customer, so tests check the
     * stored value and not only the switch drawn on screen.
     */
    private static String permissions(String id) {
        return Support.api("customer/getone", "customerId", id).optJSONObject("data").optString("messagePermissions");
    }

    private static AboutSettingActivity open() {
        AboutSettingActivity activity = Robolectric.buildActivity(AboutSettingActivity.class).setup().get();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS); // the switches are read from the server after 500 ms
        // Lets the answer to that delayed read land before the caller inspects the switches.
        Support.settle();
        return activity;
    }

    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    @Test
    public void messageSwitchesStoreThePermissionsAndFollowTheServer() {
        String id = Support.newUser();
        AboutSettingActivity activity = open();
        EaseSwitchButton all = activity.findViewById(R.id.esb_aboutsetting_switchifxiaoxi);
        EaseSwitchButton fans = activity.findViewById(R.id.esb_aboutsetting_fensi);
        // A fresh user's all-messages switch starts open.
        assertTrue(all.isSwitchOpen());
        String phone = MyUtils.getPhone();
        // The phone is masked as its first three digits, four stars, then everything from index 7.
        // For example, 13912345678 shows as 139****5678.
        assertEquals(phone.substring(0, 3) + "****" + phone.substring(7),
                ((TextView) activity.findViewById(R.id.tv_aboutsetting_showphone)).getText().toString());

        all.performClick(); // shown open: one tap turns it off
        // Turning the all switch off stores "3"; turning fans on afterwards stores "1". Waiting on
        // the server value makes each request finish before the next click.
        Support.waitFor(() -> "3".equals(permissions(id)));
        fans.performClick();
        Support.waitFor(() -> "1".equals(permissions(id)) && fans.isSwitchOpen());
        // Turning the fans switch on leaves the all switch off.
        assertFalse(all.isSwitchOpen());
        assertFalse(SPUtils.contains(activity, "flag")); // the Wi-Fi switch's setting is left alone
    }

    @Test
    public void versionCheckTellsEqualFromNewerAndDownloadsTheNewOne() throws Exception {
        Support.newUser();
        Application app = RuntimeEnvironment.getApplication();
        // The shadow package info is mutable. Version 1.0.1 is treated as equal to the server's
        // latest, so the check answers with the up-to-date toast and shows tv_setting_yszx.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        AboutSettingActivity activity = open();
        activity.findViewById(R.id.rl_setting_newversion).performClick();
        Support.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_setting_yszx).getVisibility());

        // At 1.0 the installed version is older, so the check shows an AlertDialog and the
        // new-version row.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        activity.findViewById(R.id.rl_setting_newversion).performClick();
        Support.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_setting_newversion).getVisibility());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The install intent is started on the application only after the download ends, so the
        // test polls for it instead of reading it at once.
        Support.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download must land as demo.apk in the external downloads dir, with bytes equal to
        // the server's 1.0.1 package.
        File apk = new File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "demo.apk");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/apk/localloop-1.0.1.apk")), Files.readAllBytes(apk.toPath()));
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheDirs() throws Exception {
        Support.newUser();
        Application app = RuntimeEnvironment.getApplication();
        // One 4096-byte file goes in the internal cache and one in a nested external video-cache
        // folder, so the shown size is not zero and clearing must reach subfolders.
        File cached = new File(app.getCacheDir(), "page.tmp");
        File video = new File(app.getExternalCacheDir(), "video-cache/1.mp4");
        video.getParentFile().mkdirs();
        Files.write(cached.toPath(), new byte[4096]);
        Files.write(video.toPath(), new byte[4096]);
        AboutSettingActivity activity = open();
        TextView size = activity.findViewById(R.id.tv_aboutsetting_cachenum);
        // 0.0KB is the label for an empty cache.
        assertFalse("0.0KB".equals(size.getText().toString()));

        activity.findViewById(R.id.rl_aboutsetting_cache).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Clearing may finish off the main thread, so the test waits for the label to return to
        // 0.0KB.
        Support.waitFor(() -> "0.0KB".equals(size.getText().toString()));
        assertFalse(cached.exists() || video.exists());
    }

    @Test
    public void feedbackIsCheckedThenStored() {
        Support.newUser();
        FeedBackActivity feedback = follow(clickIn(open(), R.id.rl_aboutsetting_feedback), FeedBackActivity.class);
        // Committing empty text is rejected at once with a toast, with no waiting needed.
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());

        ((EditText) feedback.findViewById(R.id.et_feedback_msg)).setText("希望增加夜间模式");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        // The feedback screen finishes only after the server accepts the message.
        Support.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void privacyAndContactRowsOpenTheirPages() {
        Support.newUser();
        AboutSettingActivity activity = open();
        // Both rows are clicked on the same settings activity. getNextStartedActivity hands out
        // started intents in order, so each follow sees its own row's intent.
        WebViewActivity web = follow(clickIn(activity, R.id.rl_privacy), WebViewActivity.class);
        assertEquals("file:///android_asset/private_agreement.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
        follow(clickIn(activity, R.id.rl_aboutsetting_lxfs), AboutUsActivity.class);
    }

    /**
     * Returns its argument so a click can be written inline as the from of follow.
     */
    static Activity clickIn(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return activity;
    }
}
