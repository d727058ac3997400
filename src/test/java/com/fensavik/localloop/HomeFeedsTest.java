/*
 * Checks the home page's three feeds (关注 follow, 推荐 recommended, 全部 all), its banner and its more
 * button. Every expected list comes from the test server through server, which fills in the query
 * defaults. page finds a feed's list inside HomePageFragment's child fragments, and titles reads
 * what each row would show. Paging, refresh, login and area-change events are driven through the
 * list's listeners or EventBus. The tests then wait until the list matches the server, or until
 * the list's completions counter or noMore flag change.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.fensavik.localloop.bean.PositionEvent;
import com.fensavik.localloop.bean.RefreshEvent;
import com.fensavik.localloop.bean.SecondQuanBuEvent;
import com.fensavik.localloop.ui.LaunchActivity;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.fragment.AllVideoFragment;
import com.fensavik.localloop.ui.fragment.AttentionFragment;
import com.fensavik.localloop.ui.fragment.HomePageFragment;
import com.fensavik.localloop.ui.fragment.HotFragment;
import com.fensavik.localloop.ui.homepage.LittleShowClassifyActivity;
import com.fensavik.localloop.ui.my.AdDetailActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;
import com.fensavik.localloop.util.AttentionEventRefresh;
import com.fensavik.localloop.util.MyUtils;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.youth.banner.Banner;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {

    @Test
    public void homeOpensOnRecommendedWithTheAreasVideosAndRefreshesAndPages() throws JSONException {
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, LaunchTest.launcherIntent()).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get();
        TabLayout tabs = main.findViewById(R.id.tab_homeFragment_title);
        // The three tab labels joined read 关注推荐全部, and the middle one, recommended, is selected on
        // start.
        assertEquals("关注推荐全部", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText());
        assertEquals(1, tabs.getSelectedTabPosition());
        LRecyclerView hot = page(main, HotFragment.class);
        List<String> expected = server("firstType", "推荐", "pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(hot).size() == expected.size());
        assertEquals(expected, titles(hot));

        // A refresh empties the list at once and then refills it with the same first page.
        hot.refreshListener.onRefresh();
        assertEquals(0, titles(hot).size());
        Support.waitFor(() -> titles(hot).size() == expected.size());
        assertEquals(expected, titles(hot));
        hot.loadMoreListener.onLoadMore(); // every video is shown: no request, the footer says no more
        assertTrue(hot.noMore);

        LRecyclerView all = page(main, AllVideoFragment.class);
        // The all feed pages in tens. Its expected contents are page 1 alone after the first load
        // and pages 1 and 2 after one load-more.
        List<String> first = server("pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        List<String> both = new ArrayList<>(first);
        both.addAll(server("pageNos", "2", "pageSizes", "10", "videoArea", "大港区"));
        Support.waitFor(() -> titles(all).size() == 10);
        assertEquals(first, titles(all));
        all.loadMoreListener.onLoadMore();
        Support.waitFor(() -> titles(all).size() == both.size());
        assertEquals(both, titles(all));
        all.loadMoreListener.onLoadMore(); // past the last page: the footer says no more
        Support.waitFor(() -> all.noMore);
        assertEquals(both, titles(all));
    }

    @Test
    public void followFeedIsEmptyLoggedOutAndLoadsOnItsTabAfterLogin() throws JSONException {
        // Built without a login, so the follow feed has no customer to ask for and must stay empty
        // once pending work settles.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView attention = main.findViewById(R.id.rv_attention);
        Support.settle();
        assertEquals(0, titles(attention).size());

        Support.loginUser1();
        ((TabLayout) main.findViewById(R.id.tab_homeFragment_title)).getTabAt(0).select();
        // The follow feed reloads after a delay, so the looper is advanced 500 ms before waiting
        // for rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // special 2 with customerId 1 is the follow-feed query for user 1.
        List<String> expected = server("special", "2", "customerId", "1", "pageNo", "1", "pageSize", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(attention).size() == expected.size());
        assertEquals(expected, titles(attention));
    }

    @Test
    public void followFeedLaysOutAllRowsOfAPageAndLoadsTheNextAtTheEnd() throws JSONException {
        String me = Support.newUser();
        // Following users 1, 2 and 3 gives the new user a follow feed of more than one page.
        for (String other : new String[]{"1", "2", "3"}) Support.api("customer/focus", "focusingId", me, "focusedId", other);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView attention = main.findViewById(R.id.rv_attention);
        ((TabLayout) main.findViewById(R.id.tab_homeFragment_title)).getTabAt(0).select();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Support.waitFor(() -> titles(attention).size() == 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Every one of the 10 rows must be laid out as a child, not recycled. That means the list
        // is as tall as its rows inside the enclosing ScrollView.
        assertEquals(10, attention.getChildCount());

        List<String> both = server("special", "2", "customerId", me, "pageNo", "1", "pageSize", "10", "videoArea", "大港区");
        both.addAll(server("special", "2", "customerId", me, "pageNo", "2", "pageSize", "10", "videoArea", "大港区"));
        ScrollView page = (ScrollView) attention.getParent().getParent();
        // Scrolling the ScrollView to its bottom, the content height minus the viewport height, is
        // what asks the follow feed for page 2.
        page.scrollTo(0, page.getChildAt(0).getHeight() - page.getHeight());
        // what a device's next frame does after a scroll (Robolectric draws no frames)
        ReflectionHelpers.callInstanceMethod(page.getViewTreeObserver(), "dispatchOnScrollChanged");
        Support.waitFor(() -> titles(attention).size() == both.size());
        assertEquals(both, titles(attention));
    }

    @Test
    public void loginRefreshAndAreaChangeReloadTheFeeds() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LRecyclerView hot = page(main, HotFragment.class);
        LRecyclerView all = page(main, AllVideoFragment.class);
        Support.waitFor(() -> titles(all).size() == 10);
        // Loading a second page first lets the reload be seen: the count must drop back to 10.
        all.loadMoreListener.onLoadMore();
        Support.waitFor(() -> titles(all).size() > 10);

        Support.loginUser1();
        // After login the refresh must reload the all feed from page 1 with customerId 1 in the
        // query.
        MainActivity.navigatorRefreshEvent(main);
        Support.waitFor(() -> titles(all).size() == 10);
        assertEquals(server("pageNos", "1", "pageSizes", "10", "videoArea", "大港区", "customerId", "1"), titles(all));

        MyUtils.putSpuString("area", "津南区"); // what MyCenterFragment's area choice saves and posts
        // The area event makes the feeds reload for the new area, and the PositionEvent switches
        // the page. Both the recommended and all lists must then match the 津南区 answers for user 1.
        EventBus.getDefault().post(new SecondQuanBuEvent("津南区"));
        EventBus.getDefault().post(new PositionEvent(2));
        List<String> hotJinnan = server("firstType", "推荐", "pageNos", "1", "pageSizes", "10", "videoArea", "津南区", "customerId", "1");
        List<String> allJinnan = server("pageNos", "1", "pageSizes", "10", "videoArea", "津南区", "customerId", "1");
        Support.waitFor(() -> titles(hot).equals(hotJinnan) && titles(all).equals(allJinnan));
    }

    @Test
    public void allVideosEndsItsFooterPastTheLastPageAndItsRetryAsksForTheNextPage() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LRecyclerView all = page(main, AllVideoFragment.class);
        List<String> both = server("pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        both.addAll(server("pageNos", "2", "pageSizes", "10", "videoArea", "大港区"));
        Support.waitFor(() -> titles(all).size() == 10);
        all.loadMoreListener.onLoadMore();
        Support.waitFor(() -> titles(all).size() == both.size());
        // completions counts how often the list's loading ends. It is read before the extra
        // load-more, so each later step is checked as one more end.
        int completions = all.completions;
        all.loadMoreListener.onLoadMore(); // past the last page: result 1
        Support.waitFor(() -> all.noMore);
        assertEquals(completions + 1, all.completions); // the loading footer ends
        // The next page is past the end, so the reload adds nothing: the titles stay pages 1 and 2
        // and the count rises by one more.
        all.netWorkErrorListener.reload(); // a tap on the footer asks for the page after the last loaded one
        Support.waitFor(() -> all.completions == completions + 2);
        assertEquals(both, titles(all));
    }

    @Test
    public void recommendedEndsItsRefreshOnAnAreaWithoutVideosAndOffline() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LRecyclerView hot = page(main, HotFragment.class);
        Support.waitFor(() -> titles(hot).size() > 0);
        int completions = hot.completions;
        // An area with no videos must still end the refresh, or the spinner would stay.
        MyUtils.putSpuString("area", "西青区"); // no videos there
        hot.refreshListener.onRefresh();
        Support.waitFor(() -> hot.completions == completions + 1);
        // With no active network, the refresh must end at once: completions is checked without a
        // wait.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        hot.refreshListener.onRefresh();
        assertEquals(completions + 2, hot.completions);
    }

    @Test
    public void aClosedHomePageNoLongerHearsTheFeedsEvents() {
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the 关注 tab's first reload
        closed.destroy();
        EventBus.getDefault().post(new RefreshEvent()); // what a later login posts
        EventBus.getDefault().post(new AttentionEventRefresh(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the 关注 page's delayed reload
        Support.settle(); // the 全部 page's reload, sent from a thread 200 ms later
    }

    @Test
    public void tapOnVideoAsksOffWifiThenOpensThePlayer() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LRecyclerView hot = page(main, HotFragment.class);
        Support.waitFor(() -> hot.getChildCount() > 0);
        // The first tap on a video asks for consent with a dialog, and its positive button lets
        // playback go ahead.
        hot.findViewHolderForAdapterPosition(0).itemView.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // 继续
        Support.settle();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(NewVideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        // The player's extras must equal the first row of the recommended query for a logged-out
        // user, key by key.
        JSONObject row = Support.api("video/getlist", "special", "0", "state", "0", "examine", "1", "firstType", "推荐",
                "pageNos", "1", "pageSizes", "10", "videoArea", "大港区", "customerId", "").getJSONObject("data").getJSONArray("results").getJSONObject(0);
        for (String key : new String[]{"videoId", "videoUrl", "customerId", "screenUrl"}) {
            assertEquals(row.getString(key), player.getStringExtra(key));
        }

        hot.findViewHolderForAdapterPosition(1).itemView.performClick(); // consent kept: no second dialog
        // The dialog seen is still the earlier one, so no new dialog was shown. The second tap
        // goes straight to the player.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        assertEquals(NewVideoPlayerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bannerOpensTheAdvertAndMoreOpensTheWeijuFeed() throws JSONException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Banner banner = main.findViewById(R.id.convenientBanner);
        Support.waitFor(() -> banner.getAdapter() != null && banner.getChildCount() > 0);
        assertEquals(2, banner.getAdapter().getCount()); // the two adverts of 大港区
        banner.getChildAt(0).performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(AdDetailActivity.class.getName(), ad.getComponent().getClassName());
        // The first advert must open its detail with advertId, ifVote and voteinfo all 1.
        assertEquals("1 1 1", ad.getStringExtra("advertId") + " " + ad.getStringExtra("ifVote") + " " + ad.getStringExtra("voteinfo"));

        main.findViewById(R.id.iv_homepage_more).performClick();
        Intent more = shadowOf(main).getNextStartedActivity();
        assertEquals(LittleShowClassifyActivity.class.getName(), more.getComponent().getClassName());
        LittleShowClassifyActivity classify = Robolectric.buildActivity(LittleShowClassifyActivity.class, more).setup().get();
        RecyclerView weiju = classify.findViewById(R.id.swipe_target);
        List<String> expected = server("firstType", "微剧", "pageNos", "1", "pageSizes", "10", "videoArea", "大港区");
        Support.waitFor(() -> titles(weiju).size() == expected.size());
        assertEquals(expected, titles(weiju));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After layout, every row of the 微剧 list is a child and the last ends inside the list's
        // height. So the list is not cut off and scrolling the page reaches the last row.
        assertEquals(expected.size(), weiju.getChildCount());
        View last = weiju.getChildAt(expected.size() - 1);
        assertTrue(last.getBottom() <= weiju.getHeight()); // the list is as tall as its rows: the page scrolls to the last
    }

    /** The list of one of the home page's feeds. */
    static LRecyclerView page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment home : main.getSupportFragmentManager().getFragments()) {
            if (home instanceof HomePageFragment) {
                for (Fragment f : home.getChildFragmentManager().getFragments()) {
                    if (type.isInstance(f)) return f.getView().findViewById(R.id.lrv_hot);
                }
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The titles every row of the list shows. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<String> titles(RecyclerView list) {
        // Each position is bound into a freshly created holder instead of read from the laid-out
        // children. This counts rows that are not on screen too. A list with no adapter gives an
        // empty list.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            titles.add(((TextView) holder.itemView.findViewById(R.id.tv_itemattention_gz_title)).getText().toString());
        }
        return titles;
    }

    /** The titles of video/getlist's answer for an approved, not deleted, list (logged out unless customerId is given). */
    static List<String> server(String... params) throws JSONException {
        // The defaults are special 0, state 0, examine 1 and an empty customerId. A given key
        // replaces its default's value; any other key is appended. For example, special 2 with
        // customerId 1 turns the first value to 2 and the customerId to 1.
        List<String> all = new ArrayList<>(List.of("special", "0", "state", "0", "examine", "1", "customerId", ""));
        for (int i = 0; i < params.length; i += 2) {
            int at = all.indexOf(params[i]);
            // Only a match at an even index is a key, so a value that happens to equal a key name
            // is never overwritten.
            if (at >= 0 && at % 2 == 0) all.set(at + 1, params[i + 1]);
            else all.addAll(List.of(params[i], params[i + 1]));
        }
        JSONArray rows = Support.api("video/getlist", all.toArray(new String[0])).getJSONObject("data").getJSONArray("results");
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) titles.add(rows.getJSONObject(i).getString("videoName"));
        return titles;
    }
}
