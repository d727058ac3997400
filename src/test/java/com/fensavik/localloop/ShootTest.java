/*
 * Tests the video flow: shooting, album browsing and handing a recording to the release screen.
 * putVideo inserts a MediaStore row with a chosen duration. It copies the server's sample video to
 * the path the provider assigns and registers a frame with the metadata-retriever shadow for that
 * path. grant gives camera, audio and storage permissions, next checks and builds the next started
 * activity, and wideVideo supplies a player reporting 1920x1080. Most tests grant before building
 * a screen; the prompt test grants only after the activity has asked.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.record.AlbumActivity;
import com.fensavik.localloop.ui.record.NewShootShootActivity;
import com.fensavik.localloop.ui.record.VideoReleaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

@RunWith(RobolectricTestRunner.class)
public class ShootTest {
    /** Puts a copy of the server's sample video into MediaStore with this duration; answers its path. */
    static String putVideo(long duration) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        // The nanoTime suffix keeps two inserts in one test under different names.
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip" + System.nanoTime() + ".mp4");
        values.put(MediaStore.Video.Media.DURATION, duration);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The file path is whatever DATA value the provider assigned on insert, read back by
        // query.
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            c.moveToFirst();
            path = c.getString(0);
        }
        // The assigned folder may not exist yet, so it is created before the copy;
        // REPLACE_EXISTING lets the same path be written twice.
        new File(path).getParentFile().mkdirs();
        Files.copy(new File("stubs/server/files/video/sample.mp4").toPath(), new File(path).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // An 8x8 frame at time 1 gives the retriever shadow something to return for this path.
        ShadowMediaMetadataRetriever.addFrame(path, 1, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return path;
    }

    static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** A player whose video is 1920x1080. */
    static MediaPlayer wideVideo() {
        // Only the two size getters are overridden; the same numbers are also passed directly to
        // onVideoSizeChanged.
        return new MediaPlayer() {
            @Override
            public int getVideoWidth() {
                return 1920;
            }

            @Override
            public int getVideoHeight() {
                return 1080;
            }
        };
    }

    /** The screen the activity started, checked and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void shootOpensTheShootingScreenWhoseAlbumOpensTheAlbum() {
        grant();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main, R.id.tv_main_shoot);
        NewShootShootActivity shoot = next(main, NewShootShootActivity.class);
        click(shoot, R.id.tv_shoot_album);
        next(shoot, AlbumActivity.class);
        // Opening the album also finishes the shooting screen.
        assertTrue(shoot.isFinishing());
    }

    @Test
    public void recordingHandsTheVideoToTheReleaseScreen() {
        grant();
        NewShootShootActivity shoot = Robolectric.buildActivity(NewShootShootActivity.class).setup().get();
        click(shoot, R.id.tv_title_bar_righttxt);
        // Publishing before anything is recorded only shows a toast.
        assertEquals("请先拍摄视频", ShadowToast.getTextOfLatestToast());

        TextView record = shoot.findViewById(R.id.tv_shoot_record);
        record.performClick();
        // The record button toggles its label between 停止 while recording and 录制 when stopped.
        assertEquals("停止", record.getText().toString());
        record.performClick();
        assertEquals("录制", record.getText().toString());
        click(shoot, R.id.tv_title_bar_righttxt);
        Intent release = shadowOf(shoot).getNextStartedActivity();
        assertEquals(VideoReleaseActivity.class.getName(), release.getComponent().getClassName());
        String output = release.getStringExtra("output");
        // The recording goes in the app's external files dir, named by fourteen digits plus .mp4.
        assertEquals(shoot.getExternalFilesDir(null).getAbsolutePath(), new File(output).getParent());
        assertTrue(output.matches(".*/\\d{14}\\.mp4"));
    }

    @Test
    public void albumListsShortVideosAndPublishNeedsAChoice() throws Exception {
        grant();
        String shortVideo = putVideo(10000);
        // Only the 10 s video is expected in the grid, so a 40 s clip must be filtered out by
        // duration.
        putVideo(40000);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        GridView grid = album.findViewById(R.id.gv_newalbum);
        Support.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals(shortVideo, ((com.fensavik.localloop.bean.TCVideoFileInfo) grid.getAdapter().getItem(0)).getFilePath());

        click(album, R.id.tv_title_bar_righttxt);
        assertEquals("请选择要发布的视频", ShadowToast.getTextOfLatestToast());
        // A null next intent means publishing without a choice starts no screen.
        assertEquals(null, shadowOf(album).getNextStartedActivity());
    }

    @Test
    public void albumLoadsOnceStorageIsGrantedInThePrompt() throws Exception {
        // No grant here, so creating the album makes it request permissions, which the test reads
        // back.
        putVideo(10000);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        String[] asked = shadowOf(album).getLastRequestedPermission().requestedPermissions;
        grant();
        // Permissions are granted in the shadow before the result arrives, so any re-check by the
        // activity also passes.
        album.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = album.findViewById(R.id.gv_newalbum);
        Support.waitFor(() -> grid.getAdapter() != null);
        assertEquals(1, grid.getAdapter().getCount());
    }

    @Test
    public void albumFitsAWideVideoIntoThePlayerArea() {
        grant();
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class).setup().get();
        View player = album.findViewById(R.id.videoview);
        album.onVideoSizeChanged(wideVideo(), 1920, 1080);
        int areaWidth = ((View) player.getParent()).getWidth();
        assertEquals(areaWidth, player.getLayoutParams().width);
        // The player takes the parent's width and keeps 16:9 by rounding up. For example, a 1080
        // px wide area gives 1080*1080/1920 = 607.5, so the height is 608.
        assertEquals((int) Math.ceil(1080f * areaWidth / 1920), player.getLayoutParams().height);
    }
}
