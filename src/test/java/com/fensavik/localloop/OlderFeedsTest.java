/*
 * Tests of feed fragments hosted alone in a bare FragmentActivity, and of the 微剧 list in
 * LittleShowClassifyActivity. Each compares what a list shows with the server's answer for the
 * same query. A test changes the stored area or login, posts the EventBus event the screen listens
 * for or pulls to refresh, advances the main looper, and then waits for the list's titles to equal
 * HomeFeedsTest.server's list. refreshDropsTheRowsAtOnce checks that a pull has already signalled
 * an adapter change before any layout. host adds the fragment with commitNow so its view exists
 * right away, and every test destroys what it built.
 */
package com.fensavik.localloop;

import static com.fensavik.localloop.HomeFeedsTest.server;
import static com.fensavik.localloop.HomeFeedsTest.titles;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.fensavik.localloop.bean.SecondEvent;
import com.fensavik.localloop.bean.SecondQuanBuEvent;
import com.fensavik.localloop.ui.fragment.GuangzhuFragment;
import com.fensavik.localloop.ui.fragment.PersonalShowFragment;
import com.fensavik.localloop.ui.fragment.PhysicalStoreFragment;
import com.fensavik.localloop.ui.homepage.LittleShowClassifyActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.AttentionEventRefresh;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.weijvEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

/** The feeds no home page shows (hosted here alone) and the 微剧 feed of 更多. */
@RunWith(RobolectricTestRunner.class)
public class OlderFeedsTest {

    @Test
    public void followCopyLoadsOnItsRefreshEventAfterLogin() throws JSONException {
        GuangzhuFragment page = new GuangzhuFragment();
        ActivityController<FragmentActivity> host = host(page);
        RecyclerView list = page.getView().findViewById(R.id.lr_attention);
        Support.settle();
        // Before login the follow feed loads nothing.
        assertEquals(0, titles(list).size());

        Support.loginUser1();
        EventBus.getDefault().post(new AttentionEventRefresh(1));
        // The event is posted only after login, and half a second of main-looper time lets the
        // screen start its load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // The expected page is the server's follow list for user 1 in 大港区.
        List<String> expected = server("special", "2", "customerId", "1", "pageNo", "1", "pageSize", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(list).size() == expected.size());
        // Equal size is waited for first, then the titles must match in order.
        assertEquals(expected, titles(list));
        host.destroy();
    }

    @Test
    public void weijuTapOpensThePlayerOnceAllowedAndItsEventReloads() throws JSONException {
        ActivityController<LittleShowClassifyActivity> classify = Robolectric.buildActivity(LittleShowClassifyActivity.class).setup();
        RecyclerView weiju = classify.get().findViewById(R.id.swipe_target);
        Support.waitFor(() -> weiju.getChildCount() > 0);
        MyUtils.putSpuString("isplayer", "true"); // mobile data allowed once before
        // The first tile is tapped with the stored flag set, so no mobile-data prompt stops the
        // player from starting.
        weiju.getChildAt(0).performClick();
        assertEquals(NewVideoPlayerActivity.class.getName(), shadowOf(classify.get()).getNextStartedActivity().getComponent().getClassName());

        // The area is changed before the event, so the reload asks for 津南区.
        MyUtils.putSpuString("area", "津南区");
        EventBus.getDefault().post(new weijvEvent(222));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        List<String> jinnan = server("firstType", "微剧", "pageNos", "1", "pageSizes", "10", "videoArea", "津南区");
        Support.waitFor(() -> titles(weiju).equals(jinnan));
        classify.destroy();
    }

    @Test
    public void storeFeedRefreshesAfterAnEmptyFirstPageAndReloadsOnAnAreaSwitch() throws JSONException {
        MyUtils.putSpuString("area", "西青区"); // no 商业 videos there
        PhysicalStoreFragment page = new PhysicalStoreFragment();
        ActivityController<FragmentActivity> host = host(page);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        SwipeToLoadLayout swipe = page.getView().findViewById(R.id.swipeToLoadLayout);
        Support.settle();
        assertEquals(0, titles(list).size());

        // The stored area is switched before the pull, so the refresh loads 大港区's 商业 videos.
        MyUtils.putSpuString("area", "大港区");
        swipe.setRefreshing(true);
        List<String> dagang = server("firstType", "商业", "secondType", "", "pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(list).equals(dagang));
        refreshDropsTheRowsAtOnce(list, swipe);

        // The event carries 津南区 while the stored area is still 大港区. The expected list is 津南区's, so
        // the reload uses the event's area.
        EventBus.getDefault().post(new SecondEvent("津南区"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        List<String> jinnan = server("firstType", "商业", "secondType", "", "pageNos", "1", "pageSizes", "10", "videoArea", "津南区");
        Support.waitFor(() -> titles(list).equals(jinnan));
        host.destroy();
    }

    @Test
    public void showFeedDropsItsRowsOnRefreshAndReloadsOnAnAreaChange() throws JSONException {
        MyUtils.putSpuString("area", "大港区");
        PersonalShowFragment page = new PersonalShowFragment();
        ActivityController<FragmentActivity> host = host(page);
        RecyclerView list = page.getView().findViewById(R.id.swipe_target);
        List<String> dagang = server("pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(list).equals(dagang));
        refreshDropsTheRowsAtOnce(list, page.getView().findViewById(R.id.swipeToLoadLayout));

        // The area reload comes from SecondQuanBuEvent, and no idle is needed before the wait.
        EventBus.getDefault().post(new SecondQuanBuEvent("津南区"));
        List<String> jinnan = server("pageNos", "1", "pageSizes", "10", "videoArea", "津南区");
        Support.waitFor(() -> titles(list).equals(jinnan));
        host.destroy();
    }

    /** A pull empties the list and tells the list view at once, so no tap reaches a row that is gone. */
    private static void refreshDropsTheRowsAtOnce(RecyclerView list, SwipeToLoadLayout swipe) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // laid out, spinners stopped
        // Rows must be on screen before the pull, or the check below would prove nothing.
        assertTrue(list.getChildCount() > 0);
        swipe.setRefreshing(true);
        // Pending adapter updates right after setRefreshing show the change was signalled before
        // any new layout.
        assertTrue(list.hasPendingAdapterUpdates());
        // Settling lets the reload answer, so the list is full again for the steps that follow.
        Support.settle();
    }

    private static ActivityController<FragmentActivity> host(Fragment page) {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The fragment fills the activity's content frame; commitNow makes getView non-null before
        // host returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        return host;
    }
}
