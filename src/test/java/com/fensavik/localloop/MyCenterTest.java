/*
 * Tests of the 我的 page inside MainActivity. They check that its header and rows show the logged-in
 * user as the server reports it, and that edits, login, logout, an area pick and an interrupted
 * purse request update the page or leave it as expected. openMy builds MainActivity and switches
 * to the page. user reads the server's customer record so expected values come from live answers
 * rather than constants. returnFrom follows the intent the page started, builds that screen from
 * it, runs a step on it, waits for it to finish, and hands its result code back to MainActivity.
 * The header then refreshes after EditActivity and AboutSettingActivity.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.fragment.AllVideoFragment;
import com.fensavik.localloop.ui.fragment.MyCenterFragment;
import com.fensavik.localloop.ui.my.AboutSettingActivity;
import com.fensavik.localloop.ui.my.EditActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class MyCenterTest {

    /** MainActivity with the 我的 page shown. */
    private static MainActivity openMy() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab click starts the page's loads, and settling lets them answer before the page is
        // returned.
        main.findViewById(R.id.tv_main_my).performClick();
        Support.settle();
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static JSONObject user(String id) {
        // If the answer has no data object, optJSONObject gives null.
        return Support.api("customer/getone", "customerId", id).optJSONObject("data");
    }

    /** Follows the intent the page started, runs that screen through the given step and hands its result back. */
    private static <T extends Activity> void returnFrom(MainActivity main, Class<T> type, Consumer<T> step) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the page sent, so it sees the page's extras.
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        Support.settle();
        step.accept(screen);
        Support.waitFor(screen::isFinishing);
        // The result is handed back with no data Intent, so the page can act only on the result
        // code.
        shadowOf(main).receiveResult(intent, shadowOf(screen).getResultCode(), null);
    }

    @Test
    public void headerShowsTheLoggedInUserAndCounts() {
        // Expected values are fetched from the server after logging in, for the same user the page
        // will show.
        Support.loginUser1();
        JSONObject me = user("1");
        JSONObject counts = Support.api("personal/all/info", "customerId", "1");
        MainActivity main = openMy();
        // The header is filled by two separate answers. The wait covers one field from each, the
        // name and the like count, before the remaining fields are compared at once.
        Support.waitFor(() -> text(main, R.id.tv_mycenter_name).equals(me.optString("nickName"))
                && text(main, R.id.tv_mycenter_likenum).equals(counts.optString("queryCollected")));
        assertEquals(me.optString("signature"), text(main, R.id.tv_mycenter_selfintro));
        assertEquals(me.optString("sumFocused"), text(main, R.id.tv_mycenter_fannum));
        assertEquals(me.optString("sumFocusing"), text(main, R.id.tv_mycenter_gznum));
        // Works and private counts come from personal/all/info, while fans and following come from
        // the customer record.
        assertEquals(counts.optString("queryMyProduction"), text(main, R.id.tv_mycenter_productionnum));
        assertEquals(counts.optString("queryUnPublished"), text(main, R.id.tv_mycenter_privacynum));
    }

    @Test
    public void editingTheNicknameShowsOnTheHeader() {
        // A fresh user makes the new nickname unique to this run, so a leftover name from an
        // earlier run cannot pass the test.
        String id = Support.newUser();
        MainActivity main = openMy();
        main.findViewById(R.id.civ_mycenter_headimg).performClick();
        returnFrom(main, EditActivity.class, edit -> {
            ((EditText) edit.findViewById(R.id.et_edit_name)).setText("新名字" + id);
            edit.findViewById(R.id.tv_title_bar_righttxt).performClick();
        });
        Support.waitFor(() -> text(main, R.id.tv_mycenter_name).equals("新名字" + id));
        // The new name must also be stored on the server, not only shown.
        assertEquals("新名字" + id, user(id).optString("nickName"));
    }

    @Test
    public void editingThroughTheEditRowShowsOnTheHeader() {
        String id = Support.newUser();
        MainActivity main = openMy();
        main.findViewById(R.id.rl_mycenter_edit).performClick();
        // No result is handed back on this path, so the test expects the header to change without
        // onActivityResult reaching the page.
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Support.settle();
        ((EditText) edit.findViewById(R.id.et_edit_name)).setText("编辑" + id);
        edit.findViewById(R.id.tv_title_bar_righttxt).performClick();
        Support.waitFor(edit::isFinishing);
        // Idling the main looper for a second lets delayed work run before waiting on the name.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Support.waitFor(() -> text(main, R.id.tv_mycenter_name).equals("编辑" + id));
    }

    @Test
    public void loggingInFromMyShowsTheUserWithoutSwitchingTabs() {
        MainActivity main = openMy();
        // While logged out, the messages row asks to log in; its positive button leads to
        // LoginActivity.
        main.findViewById(R.id.rl_mycenter_msg).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.settle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Logs in as user 2 through the login screen and expects that screen to finish.
        assertTrue(AccountTest.logIn("13800000002", "222222").isFinishing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The page stays on 我的 and switches to user 2's name and signature.
        Support.waitFor(() -> text(main, R.id.tv_mycenter_name).equals(user("2").optString("nickName")));
        assertEquals(user("2").optString("signature"), text(main, R.id.tv_mycenter_selfintro));
    }

    @Test
    public void logoutReturnsTheHeaderToItsPlaceholdersAndRowsAskToLogIn() {
        Support.newUser();
        MainActivity main = openMy();
        main.findViewById(R.id.rl_mycenter_setting).performClick();
        returnFrom(main, AboutSettingActivity.class, settings -> settings.findViewById(R.id.btn_aboutsetting_exit).performClick());
        // Exiting from settings clears the stored customer id to an empty string.
        assertEquals("", MyUtils.getcustomerId());
        // After logout, the header falls back to its placeholder name, signature and zero counts.
        Support.waitFor(() -> text(main, R.id.tv_mycenter_name).equals("用户名"));
        assertEquals("您还没有签名", text(main, R.id.tv_mycenter_selfintro));
        assertEquals("0", text(main, R.id.tv_mycenter_fannum));
        assertEquals("0", text(main, R.id.tv_mycenter_productionnum));

        main.findViewById(R.id.rl_mycenter_msg).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Support.settle();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent started from this page carries aname set to mycenter.
        assertEquals("mycenter", login.getStringExtra("aname"));
    }

    @Test
    public void leavingBeforeThePurseAnswerStartsNothing() {
        Support.loginUser1();
        MainActivity main = openMy();
        main.findViewById(R.id.rl_mycenter_purse).performClick();
        FragmentManager manager = main.getSupportFragmentManager();
        // The page is removed with commitNow before the purse request can answer.
        manager.beginTransaction().remove(manager.getFragments().stream()
                .filter(f -> f instanceof MyCenterFragment).findFirst().get()).commitNow();
        Support.settle();
        // After settling, no screen has been started, so an answer arriving after removal is
        // dropped.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void anAreaPickIsStoredOnTheServerAndReachesTheFeed() throws Exception {
        String id = Support.newUser();
        MainActivity main = openMy();
        main.findViewById(R.id.rl_aboutsetting_area).performClick();
        // The area row opens a PopupWindow whose lv_spiner list holds the choices. Position 1 is
        // 津南区, as the assertions below show.
        ListView choices = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_spiner);
        choices.performItemClick(null, 1, 1);
        // The server-side record is polled, because the pick is saved by a request that finishes
        // later.
        Support.waitFor(() -> "津南区".equals(user(id).optString("customerArea")));
        assertEquals("津南区", text(main, R.id.tv_aboutsetting_area));
        // The pick is also kept locally under the key "area", where the feed reads it.
        assertEquals("津南区", SPUtils.get(main, "area", ""));
        // The server's first page for the new area is the expected content of the all-videos feed.
        List<String> jinnan = HomeFeedsTest.server("pageNos", "1", "pageSizes", "10", "videoArea", "津南区", "customerId", id);
        LRecyclerView all = HomeFeedsTest.page(main, AllVideoFragment.class);
        Support.waitFor(() -> HomeFeedsTest.titles(all).equals(jinnan));
    }
}
