/*
 * Robolectric tests that drive the video chooser and the background-music screen from start to
 * finish. They cover choosing and searching songs, adjusting the music panel, checking what
 * reaches the preview, and the chooser's permission prompt, player sizing and checks on the picked
 * file. Device state is prepared through ShootTest helpers that grant storage and place videos on
 * storage. Results are read from Robolectric shadows: the last started intent, popup window, toast
 * and alert dialog. The pick helper clicks rows by their position in the list returned by
 * TCVideoEditerMgr.getAllVideo, so it relies on the chooser listing videos in that same order.
 */
package com.fensavik.localloop;

import static com.fensavik.localloop.ShootTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.fensavik.localloop.bean.MusicBean;
import com.fensavik.localloop.bean.TCVideoFileInfo;
import com.fensavik.localloop.ui.record.MusicChooseNewActivity;
import com.fensavik.localloop.ui.record.NewVideoPreviewActivity;
import com.fensavik.localloop.ui.record.TCVideoChooseActivity;
import com.fensavik.localloop.ui.widget.SurfaceVideoView;
import com.fensavik.localloop.util.TCVideoEditerMgr;
import com.fensavik.localloop.views.TCBGMPannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicTest {
    @Test
    public void musicScreenListsTypesFindsASongAndGeneratesForThePreview() throws Exception {
        // Storage is granted before the screen is built, so the screen can read the video placed
        // just after.
        ShootTest.grant();
        String video = ShootTest.putVideo(12000);
        // The screen receives the video and a string type of "1". The preview is later expected to
        // carry the int type 2, so the screen forwards a different type than it got.
        ActivityController<MusicChooseNewActivity> controller = Robolectric.buildActivity(MusicChooseNewActivity.class, new Intent()
                .putExtra("single_video", new TCVideoFileInfo(video, 12000)).putExtra("type", "1")).setup();
        MusicChooseNewActivity music = controller.get();
        RecyclerView types = music.findViewById(R.id.rcw_musictype);
        ListView songs = music.findViewById(R.id.lv_musiclist);
        // Both lists fill from separate loads, so the wait covers two music types and two songs
        // together.
        Support.waitFor(() -> types.getAdapter().getItemCount() == 2 && songs.getAdapter().getCount() == 2);

        EditText search = music.findViewById(R.id.et_musicsearch);
        search.setText("海风");
        // Firing the search action on the EditText runs the screen's editor-action handling
        // without a keyboard. The song list is then expected to shrink to the single match.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Support.waitFor(() -> songs.getAdapter().getCount() == 1);
        assertEquals("海风", ((MusicBean.DataBean.ResultsBean) songs.getAdapter().getItem(0)).getSong_name());

        // The path is the song's name under external storage, which is where the screen is
        // expected to put the song file.
        String mp3 = new File(Environment.getExternalStorageDirectory(), "海风.mp3").getPath();
        // ShadowMediaPlayer only prepares data sources that have registered media info, so this
        // must precede the row click. The MediaInfo gives a 165000 ms duration and no preparation
        // delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(mp3), new ShadowMediaPlayer.MediaInfo(165000, 0));
        songs.performItemClick(null, 0, 0);
        // Clicking the song opens the music panel as a PopupWindow, which the shadow application
        // records as the latest one.
        Support.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow pannel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Away and back with the panel open (onStop releases the song's player), then the sliders move.
        controller.pause().stop().restart().start().resume();
        // The panel is looked up again after the lifecycle round trip, from the same popup window.
        TCBGMPannel bgm = pannel.getContentView().findViewById(R.id.tc_record_bgm_pannel);
        // Passing fromUser as true stands in for dragging: volume goes to 30 and the start slider
        // to 1000.
        bgm.onProgressChanged((SeekBar) bgm.findViewById(R.id.sb_bgm_volume), 30, true);
        bgm.onProgressChanged((SeekBar) bgm.findViewById(R.id.sb_bgm_start), 1000, true);
        pannel.getContentView().findViewById(R.id.tv_bgm_confirm).performClick();
        // Confirming generates the output and then finishes the screen, so the started intent is
        // read only after it is finishing.
        Support.waitFor(music::isFinishing);
        Intent preview = shadowOf(music).getNextStartedActivity();
        assertEquals(NewVideoPreviewActivity.class.getName(), preview.getComponent().getClassName());
        File generated = new File(preview.getStringExtra("path"));
        // The generated file is expected to have exactly the source video's length.
        assertEquals(new File(video).length(), generated.length());
        assertEquals("海风", preview.getStringExtra("musicName"));
        assertEquals(2, preview.getIntExtra("type", 0));
    }

    @Test
    public void videoChooserListsOnceStorageIsGrantedInThePrompt() throws Exception {
        ShootTest.putVideo(12000);
        TCVideoChooseActivity choose = Robolectric.buildActivity(TCVideoChooseActivity.class).setup().get();
        // The permissions the activity actually asked for are echoed back, so the result matches
        // its own request.
        String[] asked = shadowOf(choose).getLastRequestedPermission().requestedPermissions;
        // The shadow grant is applied before the callback, so any permission check made inside it
        // passes.
        ShootTest.grant();
        choose.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        Support.waitFor(() -> list.getAdapter().getItemCount() == 1);
    }

    @Test
    public void videoChooserFitsAWideVideoIntoThePlayerArea() {
        ShootTest.grant();
        TCVideoChooseActivity choose = Robolectric.buildActivity(TCVideoChooseActivity.class).setup().get();
        View player = choose.findViewById(R.id.videoview);
        // A 1920 by 1080 video is wider than tall, so the player is expected to take the full
        // width of its parent.
        choose.onVideoSizeChanged(ShootTest.wideVideo(), 1920, 1080);
        assertEquals(((View) player.getParent()).getWidth(), player.getLayoutParams().width);
    }

    @Test
    public void videoChooserChecksTheChoiceThenOpensTheMusicScreen() throws Exception {
        ShootTest.grant();
        String good = ShootTest.putVideo(12000);
        // A zero argument gives the file the chooser should report as damaged.
        String damaged = ShootTest.putVideo(0);
        String missing = ShootTest.putVideo(15000);
        // The file is deleted after being indexed: getAllVideo and the chooser still list three
        // videos, while one has no file on disk.
        new File(missing).delete();
        ArrayList<TCVideoFileInfo> order = TCVideoEditerMgr.getInstance(RuntimeEnvironment.getApplication()).getAllVideo();
        TCVideoChooseActivity choose = Robolectric.buildActivity(TCVideoChooseActivity.class).setup().get();
        RecyclerView list = choose.findViewById(R.id.recycler_view);
        Support.waitFor(() -> list.getAdapter().getItemCount() == 3);
        // Confirming before any pick only shows a toast; no dialog appears and nothing is started.
        click(choose, R.id.tv_title_bar_righttxt);
        assertEquals("请选择要发布的视频", ShadowToast.getTextOfLatestToast());

        // Each case pairs a bad choice with the alert message it must raise when confirmed.
        String[][] cases = {{damaged, "该视频文件已经损坏"}, {missing, "选择的文件不存在"}};
        for (String[] c : cases) {
            pick(list, order, c[0]);
            click(choose, R.id.tv_title_bar_righttxt);
            assertEquals(c[1], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        pick(list, order, good);
        // Picking the good video loads its path into the chooser's player before confirming.
        assertEquals(good, shadowOf((SurfaceVideoView) choose.findViewById(R.id.videoview)).getVideoPath());
        click(choose, R.id.tv_title_bar_righttxt);
        Intent next = shadowOf(choose).getNextStartedActivity();
        assertEquals(MusicChooseNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(good, ((TCVideoFileInfo) next.getSerializableExtra("single_video")).getFilePath());
        // After starting the music screen with the chosen video, the chooser finishes.
        assertTrue(choose.isFinishing());
    }

    private static void pick(RecyclerView list, ArrayList<TCVideoFileInfo> order, String path) {
        // Without an exact measure and layout, no view holders exist and
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < order.size(); i++) {
            if (order.get(i).getFilePath().equals(path)) {
                list.findViewHolderForAdapterPosition(i).itemView.performClick();
            }
        }
    }
}
