/*
 * Checks the advert detail screen: the page loaded into its WebView, the vote list shown or hidden
 * by the ifVote extra, and that a user's vote is counted once, both on the server and in the row.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.my.AdDetailActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdDetailTest {
    @Test
    public void voteRaisesTheOptionsCountOncePerUser() throws JSONException {
        Support.login("2", "13800000002", "222222");
        // The server count for the first option is read before voting, so the test does not depend
        // on earlier runs.
        int before = votes();
        AdDetailActivity ad = open("1", "1", "1"); // advert 1 as the banner passes it
        // The WebView loads the advert page for the given id.
        assertTrue(shadowOf((WebView) ad.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("/LocalSocial/show.jsp?advertId=1"));
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ll_vote).getVisibility());
        ListView list = ad.findViewById(R.id.lv_addetail);
        // Waits for both vote options to load.
        Support.waitFor(() -> list.getChildCount() == 2);
        // The row text is the name, a space, then the count with 票, so four votes read "一定去 4票".
        assertEquals("一定去 " + before + "票", row(list));

        list.getChildAt(0).performClick();
        Support.waitFor(() -> row(list).equals("一定去 " + (before + 1) + "票"));
        // The server count must have risen by exactly one.
        assertEquals(before + 1, votes());

        list.getChildAt(0).performClick(); // a second vote of the same user is refused and changes nothing
        Support.waitFor(() -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("一定去 " + (before + 1) + "票", row(list));
        assertEquals(before + 1, votes());
    }

    @Test
    public void advertWithoutVoteHidesTheVoteList() {
        AdDetailActivity ad = open("2", "0", "");
        // An ifVote value of "0" hides the whole vote block.
        assertEquals(View.GONE, ad.findViewById(R.id.ll_vote).getVisibility());
    }

    /**
     * Starts the screen with the three extras it reads.
     */
    static AdDetailActivity open(String advertId, String ifVote, String voteinfo) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdDetailActivity.class)
                .putExtra("advertId", advertId).putExtra("ifVote", ifVote).putExtra("voteinfo", voteinfo);
        return Robolectric.buildActivity(AdDetailActivity.class, intent).setup().get();
    }

    static String row(ListView list) {
        View row = list.getChildAt(0);
        // Joins the first row's name and count with a space, which is the format the asserts
        // expect.
        return ((TextView) row.findViewById(R.id.tv_addetail_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_addetail_num)).getText();
    }

    static int votes() throws JSONException {
        // Returns the vote count of the first option of vote_info 1, the option that the first row
        // shows.
        return Support.api("VoteInfo/getlist", "vote_info", "1").getJSONObject("data").getJSONArray("results").getJSONObject(0).getInt("vote_num");
    }
}
