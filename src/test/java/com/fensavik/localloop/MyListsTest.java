/*
 * Tests of the personal list screens: works, private videos, collections, fans and followed
 * people. Each test creates users and videos through the server's API, so every list starts from
 * known content. Static helpers are shared with other tests. newUser moves a fresh user into an
 * area of its own. upload posts a one-byte video as multipart form data and then publishes it.
 * videos reads the server's list for given parameters. row measures and lays out a list so a row
 * view exists for a position. deleteTwo reveals and presses delete on two covers, then checks the
 * grid's rows against the server's list in order. played idles the main looper and returns the
 * player intent that was started.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.ui.my.AttentionPeopleActivity;
import com.fensavik.localloop.ui.my.CollectActivity;
import com.fensavik.localloop.ui.my.MyFansActivity;
import com.fensavik.localloop.ui.my.PrivacyActivity;
import com.fensavik.localloop.ui.my.ProductionActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.MyUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    /** A new user, logged in (the last one made is), in an area of its own: its videos stay out of the area lists. */
    static String newUser() throws JSONException {
        String id = Support.newUser();
        Support.api("customer/addArea", "customerId", id, "customerArea", "测试区");
        return id;
    }

    /** Uploads and publishes a video of the user's; permission "1" keeps it private. */
    static String upload(String owner, String permission) {
        // The video body is a single byte; the server only needs a file part named "file" with a
        // video/mp4 type.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("customerId", owner).addFormDataPart("permission", permission)
                .addFormDataPart("videoName", "v").addFormDataPart("file", "v.mp4",
                        RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1}))
                .build();
        Request request = new Request.Builder().url("https://m.service.example/LocalSocial/video/upload").post(body).build();
        // try-with-resources closes the response once the body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // getString throws if data is missing; the catch below turns that into a test failure.
            String id = new JSONObject(response.body().string()).getString("data");
            // Publishing right after the upload makes the video show in lists filtered by state.
            Support.api("video/push", "videoId", id);
            return id;
        } catch (Exception e) {
            // Any failure, network or JSON, becomes an AssertionError, so a test cannot go on with
            // a null id.
            throw new AssertionError(e);
        }
    }

    static JSONArray videos(String... params) {
        // If the answer has no data object, optJSONObject returns null and the chained call throws
        // a NullPointerException.
        return Support.api("video/getlist", params).optJSONObject("data").optJSONArray("results");
    }

    static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent()).setup().get();
    }

    /** The list's laid-out row for position i. */
    static View row(AbsListView list, int i) {
        // A tall exact height of 4000 lays out many rows at once, so positions near the top have
        // child views.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        // Children are indexed from the first visible position, so position i sits at child i
        // minus that. When no row is laid out there, the result is null.
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    static void deleteRow(AbsListView list, int i, int logoId, int deleteId) {
        View cell = row(list, i);
        assertTrue(cell.findViewById(logoId).getHeight() > 0); // the cover shows, though the cell is inflated without a parent
        // performLongClick returns true only when a long-click listener handled it.
        assertTrue(cell.findViewById(logoId).performLongClick());
        assertEquals(View.VISIBLE, cell.findViewById(deleteId).getVisibility());
        cell.findViewById(deleteId).performClick();
    }

    /** Deletes the first two rows, the second before the first answer; answers the server's list, which the grid shows. */
    static JSONArray deleteTwo(AbsListView grid, int logoId, int deleteId, String... params) {
        // The count is taken before deleting, so the wait below knows the size to expect after
        // both removals.
        int count = grid.getAdapter().getCount();
        deleteRow(grid, 0, logoId, deleteId);
        deleteRow(grid, 1, logoId, deleteId);
        Support.waitFor(() -> grid.getAdapter().getCount() == count - 2);
        Support.settle();
        JSONArray left = videos(params);
        // Only positions 0 to count minus 3 are compared. With 11 rows before deleting, that is
        // the 9 rows that remain.
        for (int i = 0; i < count - 2; i++) {
            assertEquals(left.optJSONObject(i).optString("videoId"),
                    ((AttentionPeople.DataBean.ResultsBean) grid.getAdapter().getItem(i)).getVideoId());
        }
        return left;
    }

    static Intent played(Activity a) {
        // The screen posts its start of the player, so the main looper is idled before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewVideoPlayerActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void worksPageRefreshPlayAndDelete() throws JSONException {
        String me = newUser();
        // 11 public videos and 1 private one. The works page shows only the public ones, 10 on the
        // first page.
        for (int i = 0; i < 11; i++) {
            upload(me, "0");
        }
        upload(me, "1");
        ProductionActivity a = open(ProductionActivity.class);
        AbsListView grid = a.findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = a.findViewById(R.id.swipeToLoadLayout);
        Support.waitFor(() -> grid.getAdapter().getCount() == 10);
        swipe.setLoadingMore(true);
        // Loading more brings the one remaining public video, for 11.
        Support.waitFor(() -> grid.getAdapter().getCount() == 11);
        // After 300 ms the load-more spinner has stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(swipe.isLoadingMore());
        // A second load-more finds no further videos and the count stays 11.
        swipe.setLoadingMore(true);
        Support.settle();
        assertEquals(11, grid.getAdapter().getCount());
        // A refresh goes back to the first page only, so the grid drops to 10.
        swipe.setRefreshing(true);
        Support.waitFor(() -> grid.getAdapter().getCount() == 10);

        // The server's first video for the same query is the one the first tile must play.
        String first = videos("special", "0", "qubieU", "1", "customerId", me, "examine", "1", "state", "0")
                .optJSONObject(0).optString("videoId");
        row(grid, 0).findViewById(R.id.iv_productiongv_logo).performClick();
        assertEquals(first, played(a).getStringExtra("videoId"));

        JSONArray left = deleteTwo(grid, R.id.iv_productiongv_logo, R.id.iv_delete,
                "special", "0", "qubieU", "1", "customerId", me, "examine", "1", "state", "0");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // 11 minus the two deleted leaves 9, and the first video is not among them.
        assertEquals(9, left.length());
        assertFalse(left.toString().contains("\"videoId\":\"" + first + "\""));
    }

    @Test
    public void privateVideosListPlayAndDelete() throws JSONException {
        String me = newUser();
        upload(me, "0");
        // Three private uploads in order: oldest, older, then a newest one that is not kept.
        String oldest = upload(me, "1");
        String older = upload(me, "1");
        upload(me, "1");
        PrivacyActivity a = open(PrivacyActivity.class);
        AbsListView grid = a.findViewById(R.id.swipe_target);
        Support.waitFor(() -> grid.getAdapter().getCount() == 3);
        // Row 1 playing older shows the list is newest first, so row 0 is newest and row 2 is
        // oldest.
        row(grid, 1).findViewById(R.id.iv_privacygv_logo).performClick();
        assertEquals(older, played(a).getStringExtra("videoId"));
        // Rows are laid out once before the refresh, so the null below comes from the refresh and
        // not from a missing layout.
        row(grid, 0);
        a.<SwipeToLoadLayout>findViewById(R.id.swipeToLoadLayout).setRefreshing(true);
        assertNull(row(grid, 0)); // no tile of the cleared list is left to tap before the reload comes
        Support.waitFor(() -> grid.getAdapter().getCount() == 3);

        JSONArray left = deleteTwo(grid, R.id.iv_privacygv_logo, R.id.iv_privacygv_delete,
                "permission", "隐私", "qubieU", "1", "customerId", me, "examine", "1");
        // Deleting rows 0 and 1 removes newest and older, so only oldest remains.
        assertEquals(1, left.length());
        assertEquals(oldest, left.optJSONObject(0).optString("videoId"));
    }

    @Test
    public void collectedVideosPlayAfterTheMobileDataPromptAndRemoveTheCollection() throws JSONException {
        String owner = newUser();
        String zero = upload(owner, "0");
        String one = upload(owner, "0");
        String two = upload(owner, "0");
        String me = newUser();
        // The videos are collected in upload order, so the grid's first row is two, the last one
        // collected.
        Support.api("video/collect", "collectingId", me, "videoId", zero);
        Support.api("video/collect", "collectingId", me, "videoId", one);
        Support.api("video/collect", "collectingId", me, "videoId", two);
        CollectActivity a = open(CollectActivity.class);
        AbsListView grid = a.findViewById(R.id.swipe_target);
        Support.waitFor(() -> grid.getAdapter().getCount() == 3);

        row(grid, 0).findViewById(R.id.iv_collectgv_logo).performClick();
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the mobile-data prompt is what lets the tap start the player.
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(two, played(a).getStringExtra("videoId"));

        JSONArray left = deleteTwo(grid, R.id.iv_collectgv_logo, R.id.iv_collectgv_delete,
                "special", "1", "customerId", me, "examine", "1", "state", "0");
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals(1, left.length());
        assertEquals(zero, left.optJSONObject(0).optString("videoId"));
        // The owner still has all 3 videos, so removing them from the collection deletes no video.
        assertEquals(3, videos("special", "0", "qubieU", "1", "customerId", owner, "state", "0").length());
    }

    static String relation(String from, String to) {
        // isfocus answers a code string in data, which these tests compare directly.
        return Support.api("customer/isfocus", "focusingId", from, "focusedId", to).optString("data");
    }

    static int icon(View row) {
        // The shadow drawable reports the resource it was made from, so the icon can be compared
        // with drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.iv_myfans_qvguan)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fansFollowBackThenUnfollow() throws JSONException {
        String fan = newUser();
        String me = newUser();
        Support.api("customer/focus", "focusingId", fan, "focusedId", me);
        MyFansActivity a = open(MyFansActivity.class);
        AbsListView list = a.findViewById(R.id.lv_myfans);
        Support.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(R.drawable.addattention, icon(row(list, 0)));

        row(list, 0).findViewById(R.id.iv_myfans_qvguan).performClick();
        // Following back turns the relation code to "3" and the icon to quguan. The wait holds
        // until both the server and the row agree.
        Support.waitFor(() -> "3".equals(relation(me, fan)) && icon(row(list, 0)) == R.drawable.quguan);
        row(list, 0).findViewById(R.id.iv_myfans_qvguan).performClick();
        // Unfollowing turns the code to "2" and restores the addattention icon.
        Support.waitFor(() -> "2".equals(relation(me, fan)) && icon(row(list, 0)) == R.drawable.addattention);
    }

    @Test
    public void followedPeopleUnfollowAfterConfirming() throws JSONException {
        String other = newUser();
        String me = newUser();
        Support.api("customer/focus", "focusingId", me, "focusedId", other);
        AttentionPeopleActivity a = open(AttentionPeopleActivity.class);
        AbsListView list = a.findViewById(R.id.lv_attentionpeople);
        Support.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(R.drawable.quguan, icon(row(list, 0)));

        row(list, 0).findViewById(R.id.iv_myfans_qvguan).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Unfollowing here needs the confirm dialog's positive button. After it, the row leaves
        // the list and the relation code becomes "0".
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Support.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals("取消关注成功", ShadowToast.getTextOfLatestToast());
        assertEquals("0", relation(me, other));
    }

    @Test
    public void loggedOutTheListsSendNothing() {
        // An empty customer id stands for being logged out.
        MyUtils.putSpuString("customerId", "");
        AtomicInteger answered = new AtomicInteger();
        // The dispatcher calls this each time its running calls drop to none, so any request that
        // ran would raise the count.
        OkHttpUtils.client().dispatcher().setIdleCallback(answered::incrementAndGet);
        try {
            open(ProductionActivity.class);
            open(CollectActivity.class);
            Support.settle();
        } finally {
            // The callback is cleared in finally, so the shared client does not keep counting in
            // later tests.
            OkHttpUtils.client().dispatcher().setIdleCallback(null);
        }
        assertEquals(0, answered.get());
    }
}
