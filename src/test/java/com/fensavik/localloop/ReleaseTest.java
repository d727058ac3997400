/*
 * Robolectric tests of publishing a video. The main test walks from launch through the main,
 * shoot, album and release screens, each reached from the one that started it with ShootTest.next.
 * It shares, publishes, and then checks the server's feed and the user's own list. The other tests
 * open the release screen directly with an output path to check that sharing comes before
 * publishing, the login prompt and the preview.
 */
package com.fensavik.localloop;

import static com.fensavik.localloop.ShootTest.click;
import static com.fensavik.localloop.ShootTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.GridView;

import com.fensavik.localloop.ui.LaunchActivity;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.record.AlbumActivity;
import com.fensavik.localloop.ui.record.NewShootShootActivity;
import com.fensavik.localloop.ui.record.NewVideoPreviewActivity;
import com.fensavik.localloop.ui.record.VideoReleaseActivity;
import com.fensavik.localloop.ui.widget.VideoView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ReleaseTest {
    /**
     * The release screen takes the video path from the output extra.
     */
    private static VideoReleaseActivity release(String output) {
        return Robolectric.buildActivity(VideoReleaseActivity.class,
                new Intent().putExtra("output", output)).setup().get();
    }

    @Test
    public void fromLaunchShootAlbumShareAndPublishLandInTheFeed() throws Exception {
        ShootTest.grant();
        Support.loginUser1();
        String video = ShootTest.putVideo(12000);
        MainActivity main = next(Robolectric.buildActivity(LaunchActivity.class, LaunchTest.launcherIntent()).setup().get(), MainActivity.class);
        click(main, R.id.tv_main_shoot);
        NewShootShootActivity shoot = next(main, NewShootShootActivity.class);
        click(shoot, R.id.tv_shoot_album);
        AlbumActivity album = next(shoot, AlbumActivity.class);
        GridView grid = album.findViewById(R.id.gv_newalbum);
        Support.waitFor(() -> grid.getAdapter() != null);
        grid.performItemClick(null, 0, 0);
        click(album, R.id.tv_title_bar_righttxt);
        // peek leaves the intent queued, so next() below can still take it.
        Intent handed = shadowOf(album).peekNextStartedActivity();
        assertEquals(video, handed.getStringExtra("output"));
        // The album also hands over a screenshot, and its file must exist.
        assertTrue(new File(handed.getStringExtra("video_screenshot")).isFile());

        VideoReleaseActivity release = next(album, VideoReleaseActivity.class);
        String title = "发布测试" + System.nanoTime();
        ((EditText) release.findViewById(R.id.et_videorelease_title)).setText(title);
        click(release, R.id.iv_wechat);
        assertEquals("Wechat", OnekeyShare.lastShown.platform);
        // The first share starts the upload, which ends with this toast.
        Support.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        click(release, R.id.iv_qq);
        assertEquals("QQ", OnekeyShare.lastShown.platform);
        // Settling after the second share lets its work finish before publishing.
        Support.settle();
        click(release, R.id.tv_videorelease_public);
        // Publishing finishes the release screen and returns to MainActivity.
        Support.waitFor(release::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());

        JSONArray feed = Support.api("video/getlist", "videoArea", "大港区", "examine", "1")
                .getJSONObject("data").getJSONArray("results");
        JSONObject row = null;
        // Keeps the last feed row whose name matches the unique title.
        for (int i = 0; i < feed.length(); i++) {
            if (title.equals(feed.getJSONObject(i).getString("videoName"))) {
                row = feed.getJSONObject(i);
            }
        }
        // Two shares, one upload: the user's own list holds the title once.
        assertEquals(1, Support.api("video/getlist", "customerId", "1", "qubieU", "1").toString().split(title, -1).length - 1);
        assertEquals("1", row.getString("customerId"));
        // The server stored a JPEG cover for the published video.
        assertTrue(row.getString("screenUrl").endsWith(".jpg"));
    }

    @Test
    public void publishingWaitsForTheShareWhichNeedsALogin() {
        VideoReleaseActivity release = release("/sdcard/a.mp4");
        // Publishing before any share is refused with a toast.
        click(release, R.id.tv_videorelease_public);
        assertEquals("请先分享", ShadowToast.getTextOfLatestToast());

        click(release, R.id.iv_qq);
        // The login prompt here is a support-library AlertDialog, so it is read through
        // ShadowDialog and cast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted button listener so the login start and finish are visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(release).getNextStartedActivity().getComponent().getClassName());
        assertTrue(release.isFinishing());
    }

    @Test
    public void previewPlaysThePathAndClosesWithoutOne() {
        VideoReleaseActivity release = release("/sdcard/b.mp4");
        click(release, R.id.tv_videorelease_preview);
        NewVideoPreviewActivity preview = next(release, NewVideoPreviewActivity.class);
        ShadowVideoView player = shadowOf((VideoView) preview.findViewById(R.id.video_preview));
        assertEquals("/sdcard/b.mp4", player.getVideoPath());
        // The preview plays the handed path at once.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());

        // Without an output extra the preview finishes itself.
        assertTrue(Robolectric.buildActivity(NewVideoPreviewActivity.class).setup().get().isFinishing());
    }
}
