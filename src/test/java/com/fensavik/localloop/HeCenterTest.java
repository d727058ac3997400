/*
 * Drives the profile screen of another user against the test server. Each test first creates a
 * fresh viewer with Support.newUser and sets a follow relation through the customer/focus
 * endpoint. It then opens the profile with open and checks the name, gender icon, work count and
 * follow label. It also checks which screens a tap starts, and the first test reads its expected
 * work count from the server itself.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ImageView;

import com.fensavik.localloop.bean.AttentionPeople;
import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;
import com.fensavik.localloop.ui.record.NewVideoPlayerActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HeCenterTest {
    /**
     * Passes the id in the heCustomerId extra and returns only once the name field is non-empty,
     * which shows that the profile request has answered. The two calls after the wait let the
     * remaining pending work finish before any assertion runs.
     */
    private static HeCenterActivity open(String heCustomerId) {
        Intent intent = new Intent().putExtra("heCustomerId", heCustomerId);
        HeCenterActivity he = Robolectric.buildActivity(HeCenterActivity.class, intent).setup().get();
        Support.waitFor(() -> PlayerTest.text(he, R.id.tv_hecenter_name).length() > 0);
        PlayerTest.later(2);
        Support.settle();
        return he;
    }

    @Test
    public void showsTheUserTheirVideosAndOpensThemAndTheChat() throws JSONException {
        String me = Support.newUser();
        Support.api("customer/focus", "focusingId", me, "focusedId", "2");
        // The expected count comes from the same video/getlist query for customer 2, so the test
        // follows whatever the server holds instead of a fixed number.
        int works = Support.api("video/getlist", "special", "0", "customerId", "2", "qubieU", "1", "examine", "1", "state", "0")
                .getJSONObject("data").getInt("totalCount");
        HeCenterActivity he = open("2");
        assertEquals("津南阿花", PlayerTest.text(he, R.id.tv_hecenter_name));
        assertEquals(R.drawable.nv, shadowOf(((ImageView) he.findViewById(R.id.iv_hecenter_gender)).getDrawable()).getCreatedFromResId());
        // The count label is the total followed by 作品; for example, 5 works give 5作品. It has its
        // own wait because the name wait does not prove it is filled.
        Support.waitFor(() -> PlayerTest.text(he, R.id.tv_hecenter_productionnum).equals(works + "作品"));
        GridView grid = he.findViewById(R.id.gv_hecenter_production);
        assertEquals(works, grid.getAdapter().getCount());
        // The viewer followed user 2 at the start, so the label must read 已关注 (followed).
        assertEquals("已关注", PlayerTest.text(he, R.id.tv_hecenter_isfocus));

        // The first work must open the player with that item's videoId and flag no. The
        // private-message button must open the chat with the viewer as userid and the profile
        // owner as sendid and username.
        grid.performItemClick(null, 0, 0);
        Intent video = shadowOf(he).getNextStartedActivity();
        assertEquals(NewVideoPlayerActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(((AttentionPeople.DataBean.ResultsBean) grid.getAdapter().getItem(0)).getVideoId(), video.getStringExtra("videoId"));
        assertEquals("no", video.getStringExtra("flag"));
        he.findViewById(R.id.tv_sixin).performClick();
        Intent chat = shadowOf(he).getNextStartedActivity();
        assertEquals(PrivacyMsgActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(me, chat.getStringExtra("userid"));
        assertEquals("2", chat.getStringExtra("sendid"));
        assertEquals("津南阿花", chat.getStringExtra("username"));
    }

    @Test
    public void aFollowerIsNotShownAsFollowedAndTheButtonFollowsBack() throws JSONException {
        String me = Support.newUser();
        // Only user 3 follows the viewer, so the label must offer +关注. A tap follows back, the
        // label turns to 已关注, and the server then reports the pair as 互关 (mutual).
        Support.api("customer/focus", "focusingId", "3", "focusedId", me);
        HeCenterActivity he = open("3");
        assertEquals("+关注", PlayerTest.text(he, R.id.tv_hecenter_isfocus));
        he.findViewById(R.id.tv_hecenter_isfocus).performClick();
        PlayerTest.waitForToast("关注成功");
        assertEquals("已关注", PlayerTest.text(he, R.id.tv_hecenter_isfocus));
        assertEquals("互关", Support.api("customer/isfocus", "focusingId", me, "focusedId", "3").getString("msg"));
    }
}
