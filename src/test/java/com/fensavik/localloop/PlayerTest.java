/*
 * Robolectric tests drive the video player screen against the server's stored data. Each test logs
 * in or creates a user through Support, then opens NewVideoPlayerActivity with an intent naming a
 * video and its owner. It taps views and compares the screen with toasts, started intents and the
 * answers of Support.api. The static helpers are package-visible, and PrivacyMsgTest reuses text
 * and waitForToast. Toasts, popups and started activities are read from Robolectric shadows as
 * "latest" or "next", so each such read must follow its own click with no other toast, popup or
 * start in between.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.bean.Gift;
import com.fensavik.localloop.bean.VideoDetail;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.ReChargeActivity;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Random;

import cn.sharesdk.onekeyshare.OnekeyShare;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Shared source for a numeric suffix from 0 to 999 on comment text, so comments from repeated
     * runs against the same server data can be told apart.
     */
    private static final Random random = new Random();

    /**
     * Builds the three extras the player reads: videoId, customerId (the video's owner) and
     * videoUrl. The URL is the same for every test, so only the two ids decide what the screen
     * shows.
     */
    static Intent videoIntent(String videoId, String ownerId) {
        return new Intent(RuntimeEnvironment.getApplication(), NewVideoPlayerActivity.class).putExtra("videoId", videoId)
                .putExtra("customerId", ownerId).putExtra("videoUrl", "https://m.service.example/LocalSocial/video/sample.mp4");
    }

    /** Opens the player on a video and waits for its detail. */
    static NewVideoPlayerActivity open(String videoId, String ownerId) {
        // setup() runs create, start and resume. The title view is empty until the detail is
        // bound, so waiting for any title text means later assertions read loaded fields.
        NewVideoPlayerActivity player = Robolectric.buildActivity(NewVideoPlayerActivity.class, videoIntent(videoId, ownerId))
                .setup().get();
        Support.waitFor(() -> text(player, R.id.tv_videoplayer_videoname).length() > 0);
        return player;
    }

    /** Lets the main looper's clock run on (the screens ask some things after a delay). */
    static void later(int seconds) {
        // The main looper is paused under Robolectric, so posts with a delay run only when its
        // clock moves; idleFor runs every task due within the given seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * The cast fails the test with ClassCastException if the id names a view that is not a
     * TextView.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Only the latest toast is compared, so a matching toast that was followed by another one no
     * longer satisfies the wait.
     */
    static void waitForToast(String toast) {
        Support.waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Answers the content of the most recently shown PopupWindow in the application; once a second
     * popup opens it answers the newer one, so callers keep the first result in a local.
     */
    static View popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * getNextStartedActivity takes the intent off the shadow's queue, so two calls read two
     * different starts; with none queued the call on its result throws.
     */
    static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a dialog's 确认 (its click arrives through the main looper). */
    static void confirm(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Without this idle the listener behind the button has not yet run, so no toast or started
        // activity would be visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int icon(NewVideoPlayerActivity player, int id) {
        // Answers the resource id the ImageView's drawable was created from, so the icon can be
        // compared with R.drawable constants.
        return shadowOf(((ImageView) player.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static ListView comments(NewVideoPlayerActivity player) {
        return player.findViewById(R.id.mlv_videoplayer);
    }

    @Test
    public void detailShowsTheServersVideoAndComments() throws JSONException {
        Support.loginUser1();
        NewVideoPlayerActivity player = open("1", "1");
        // The expected comment count and first comment are read from the server's copy of the same
        // video, not fixed in the test.
        JSONArray stored = Support.api("video/getone", "videoId", "1").getJSONObject("data").getJSONArray("comments");
        assertEquals("标题：:港城清晨", text(player, R.id.tv_videoplayer_videoname));
        assertEquals("晴天小调", text(player, R.id.tv_videoplayer_music));
        assertEquals("小林", text(player, R.id.tv_videoplayer_musician));
        assertEquals("港城小王:早上六点的大港", text(player, R.id.tv_videoplayer_content));
        // The label is a prefix, three tabs and the stored count; with 4 stored comments it ends
        // in "\t\t\t4".
        assertEquals("评论\t\t\t" + stored.length(), text(player, R.id.tv_videoplayer_commentnum));
        ListView list = comments(player);
        assertEquals(stored.length(), list.getAdapter().getCount());
        assertEquals(stored.getJSONObject(0).getString("content"),
                ((VideoDetail.DataBean.CommentsBean) list.getAdapter().getItem(0)).getContent());
        assertEquals(View.GONE, player.findViewById(R.id.loading).getVisibility());
    }

    @Test
    public void aVideoWithoutCommentsSaysSo() {
        Support.loginUser1();
        NewVideoPlayerActivity player = open("14", "3");
        // With zero comments the label ends in 0 and the empty-list notice is shown instead.
        assertEquals("评论\t\t\t0", text(player, R.id.tv_videoplayer_commentnum));
        assertEquals(View.VISIBLE, player.findViewById(R.id.tv_videoplayer_nullcomment).getVisibility());
    }

    @Test
    public void likeAndCollectChangeTheStoredStateAndTheIcons() throws JSONException {
        // A fresh user guarantees video 5 starts neither liked nor collected by this account.
        String me = Support.newUser();
        NewVideoPlayerActivity player = open("5", "2");
        int likes = Integer.parseInt(text(player, R.id.tv_videoplayer_thumbnum));
        player.findViewById(R.id.iv_videoplayer_thumb).performClick();
        // The icon changes at once on the click; the toast and the new count follow only after the
        // server answers, hence the waits.
        assertEquals(R.drawable.ydz, icon(player, R.id.iv_videoplayer_thumb));
        waitForToast("点赞成功");
        // The lambda uses the count read before the click; if 7 was shown, it waits for "8".
        Support.waitFor(() -> text(player, R.id.tv_videoplayer_thumbnum).equals("" + (likes + 1)));
        player.findViewById(R.id.rl_videoplayer_collect).performClick();
        assertEquals(R.drawable.like, icon(player, R.id.iv_videoplayer_collect));
        Support.waitFor(() -> isThumbCollect(me).equals("1"));

        // A second player on the same video shows what the server restored for this user, not
        // state left in the first screen.
        NewVideoPlayerActivity again = open("5", "2");
        later(1);
        // The collect icon is restored only after the delayed query, which is why later(1) runs
        // before this wait.
        Support.waitFor(() -> icon(again, R.id.iv_videoplayer_collect) == R.drawable.like);
        assertEquals(R.drawable.ydz, icon(again, R.id.iv_videoplayer_thumb));
        again.findViewById(R.id.iv_videoplayer_thumb).performClick();
        assertEquals(R.drawable.wdz, icon(again, R.id.iv_videoplayer_thumb));
        waitForToast("取消点赞");
        Support.waitFor(() -> text(again, R.id.tv_videoplayer_thumbnum).equals("" + likes));
        assertEquals("3", isThumbCollect(me));
    }

    /**
     * Turns JSONException into an unchecked AssertionError so the call can sit inside the lambdas
     * passed to Support.waitFor.
     */
    private static String isThumbCollect(String me) {
        try {
            return Support.api("video/isThumbCollect", "videoId", "5", "collectingId", me, "thumbingId", me).getString("data");
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void followFlipsToFollowed() throws JSONException {
        String me = Support.newUser();
        NewVideoPlayerActivity player = open("3", "3");
        // The follow state is asked after a delay; advancing the clock and settling lets that
        // answer arrive before the button text is read.
        later(1);
        Support.settle();
        assertEquals("关注", text(player, R.id.tv_videoplayer_focus));
        player.findViewById(R.id.tv_videoplayer_focus).performClick();
        waitForToast("关注成功");
        assertEquals("已关注", text(player, R.id.tv_videoplayer_focus));
        // The server's isfocus reply carries the same text as the button in its msg field.
        assertEquals("已关注", Support.api("customer/isfocus", "focusingId", me, "focusedId", "3").getString("msg"));
    }

    @Test
    public void aCommentAppearsInTheListAndItsAuthorCanDeleteIt() throws JSONException {
        // A new user is the author of the comments sent below, so the delete links on them are
        // shown.
        Support.newUser();
        NewVideoPlayerActivity player = open("9", "3");
        String content = "雨声好听" + random.nextInt(1000);
        ListView list = comments(player);
        // Sends two comments, the first with an extra character, and each time waits until it
        // heads the list, as the newest comment comes first. Both start with content, so the final
        // startsWith check covers both.
        for (String sent : new String[]{content + "吗", content}) {
            ((EditText) player.findViewById(R.id.et_videoplayer_comment)).setText(sent);
            player.findViewById(R.id.btn_videoplayer_send).performClick();
            Support.waitFor(() -> list.getAdapter().getCount() > 0
                    && sent.equals(((VideoDetail.DataBean.CommentsBean) list.getAdapter().getItem(0)).getContent()));
        }
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The input field is emptied after a successful send.
        assertEquals("", text(player, R.id.et_videoplayer_comment));

        int count = list.getAdapter().getCount();
        // getView inflates a fresh row for position 0, bound the same way as on screen, so its
        // delete link can be checked and clicked outside the ListView's own layout.
        View delete = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_comment_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_comment_delete).performClick(); // before the first answer
        waitForToast("删除成功");
        Support.settle();
        // Both deletions took effect even though the second was clicked before the first answer,
        // so the list is two shorter.
        assertEquals(count - 2, list.getAdapter().getCount());
        for (int i = 0; i < count - 2; i++) {
            assertTrue(!((VideoDetail.DataBean.CommentsBean) list.getAdapter().getItem(i)).getContent().startsWith(content));
        }
        // The server's copy of video 9 no longer contains either text.
        assertTrue(!Support.api("video/getone", "videoId", "9").toString().contains(content));
    }

    @Test
    public void aCommentNeedsTextAndAnAccountNotFrozen() {
        Support.loginUser1();
        NewVideoPlayerActivity player = open("9", "3");
        // With the field empty the toast appears at once, with no wait, since the call returns
        // before any request.
        player.findViewById(R.id.btn_videoplayer_send).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());

        // The user changes while the same player stays open, so the frozen check uses whoever is
        // logged in when sending.
        Support.login("4", "13800000004", "444444");
        EditText field = player.findViewById(R.id.et_videoplayer_comment);
        field.setText("冻结了还能评论吗");
        // The keyboard's send action goes through the same check as the send button.
        field.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitForToast("您的账户已经被冻结！请与管理员联系!");
    }

    @Test
    public void aGiftLowersTheBalanceByItsPriceTimesTheCount() throws JSONException {
        Support.loginUser1();
        int before = Support.api("customer/getone", "customerId", "1").getJSONObject("data").getInt("balance");
        NewVideoPlayerActivity player = open("2", "2");
        player.findViewById(R.id.iv_videoplayer_reward).performClick();
        // The gift dialog's view is kept, because popup() will later answer the count list opened
        // on top of it.
        View dialog = popup();
        GridView gifts = dialog.findViewById(R.id.gv_dialog);
        Support.waitFor(() -> gifts.getAdapter() != null);
        // Sending with no gift selected is refused with a toast.
        dialog.findViewById(R.id.tv_dialog_reword).performClick();
        assertEquals("请选择要打赏的礼物", ShadowToast.getTextOfLatestToast());

        gifts.performItemClick(null, 1, 1);
        dialog.findViewById(R.id.ll_dialog_rewordnum).performClick();
        // The count list hangs on the player's own window: a popup cannot be the parent of another.
        assertEquals(player.getWindow().getDecorView().getWindowToken(),
                ((WindowManager.LayoutParams) popup().getRootView().getLayoutParams()).token);
        // The count list row for 10 closes back into the dialog and sets its count field.
        popup().findViewById(R.id.ll_giftnum_10).performClick();
        assertEquals("10", ((TextView) dialog.findViewById(R.id.tv_dialog_num)).getText().toString());
        dialog.findViewById(R.id.tv_dialog_reword).performClick();
        waitForToast("打赏成功");
        int price = ((Gift.DataBean.ResultsBean) gifts.getAdapter().getItem(1)).getGiftPrice();
        // The balance falls by price times count; with a price of 5 it is before minus 50.
        assertEquals(before - price * 10, Support.api("customer/getone", "customerId", "1").getJSONObject("data").getInt("balance"));

        dialog.findViewById(R.id.tv_dialog_recharge).performClick();
        assertEquals(ReChargeActivity.class.getName(), startedClass(player));
    }

    @Test
    public void aConfirmedReportIsRecorded() throws JSONException {
        Support.newUser();
        int before = Support.api("video/getone", "videoId", "6").getJSONObject("data").getInt("toReport");
        NewVideoPlayerActivity player = open("6", "3");
        player.findViewById(R.id.ll_videoplayer_report).performClick();
        // The report dialog is shown only after the tap is handled, so the test waits for it
        // before reading it.
        Support.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确认举报", shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        waitForToast("举报成功，我们会尽快处理");
        // The stored report counter rises by exactly one for one confirmed report.
        assertEquals(before + 1, Support.api("video/getone", "videoId", "6").getJSONObject("data").getInt("toReport"));
    }

    @Test
    public void shareHandsThePlatformAndTheVideosLinkToShareSdk() {
        Support.loginUser1();
        NewVideoPlayerActivity player = open("1", "1");
        // Sharing opens one popup, and its help row opens a second; each popup() call reads the
        // one shown last.
        player.findViewById(R.id.iv_videoplayer_share).performClick();
        popup().findViewById(R.id.ll_help).performClick();
        popup().findViewById(R.id.tv_share_qq).performClick();
        OnekeyShare shared = OnekeyShare.lastShown;
        assertEquals("QQ", shared.platform);
        // The shared link is built from the video's id and its owner's id.
        assertEquals("https://api.example/social/share.jsp?videoId=1&customerId=1", shared.url);
        assertEquals("标题：:港城清晨", shared.title);
        assertEquals("https://api.example/social/image/cover1.png", shared.imageUrl);
    }

    @Test
    public void thePublishersAvatarAndSixinOpenTheirProfileAndAChat() {
        Support.loginUser1();
        NewVideoPlayerActivity player = open("2", "2");
        player.findViewById(R.id.civ_videoplayer_headimg).performClick();
        Intent profile = shadowOf(player).getNextStartedActivity();
        assertEquals(HeCenterActivity.class.getName(), profile.getComponent().getClassName());
        // The profile screen gets the publisher's id as heCustomerId.
        assertEquals("2", profile.getStringExtra("heCustomerId"));
        player.findViewById(R.id.iv_videoplayer_fasixin).performClick();
        Intent chat = shadowOf(player).getNextStartedActivity();
        assertEquals(PrivacyMsgActivity.class.getName(), chat.getComponent().getClassName());
        // The chat gets the logged-in user as userid, the publisher as sendid and the publisher's
        // name as username.
        assertEquals("1", chat.getStringExtra("userid"));
        assertEquals("2", chat.getStringExtra("sendid"));
        assertEquals("津南阿花", chat.getStringExtra("username"));
    }

    @Test
    public void aNewIntentSwitchesToTheOtherVideo() {
        Support.loginUser1();
        // The controller is kept so that a new intent can be delivered to the same activity
        // instance.
        ActivityController<NewVideoPlayerActivity> controller =
                Robolectric.buildActivity(NewVideoPlayerActivity.class, videoIntent("1", "1")).setup();
        NewVideoPlayerActivity player = controller.get();
        Support.waitFor(() -> text(player, R.id.tv_videoplayer_videoname).length() > 0);
        // newIntent reaches the running activity; the title changes to the second video without a
        // new screen.
        controller.newIntent(videoIntent("2", "2"));
        Support.waitFor(() -> text(player, R.id.tv_videoplayer_videoname).equals("标题：:老街早点铺"));
    }

    @Test
    public void loggedOutTheLoginDialogOpensLogin() {
        // No login call here, so the private-message button asks to log in first.
        NewVideoPlayerActivity player = open("1", "1");
        player.findViewById(R.id.iv_videoplayer_fasixin).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您还没有登录,是否去登录?", shadowOf(dialog).getMessage().toString());
        confirm(dialog);
        assertEquals(LoginActivity.class.getName(), startedClass(player));
        // The player finishes itself after starting the login screen.
        assertTrue(player.isFinishing());
    }
}
