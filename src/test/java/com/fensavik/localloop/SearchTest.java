/*
 * Drives the search screen under Robolectric against the test server, following a found user and
 * checking both the row label and the server. The first test logs in as seeded user 3 and uses
 * customer/isfocus and customer/focus to set the follow state toward user 2. It then opens search
 * from the main screen's search icon, searches a nickname and follows the single hit. The second
 * test registers a fresh user, searches with no name and follows the second row. Each test waits
 * on the main looper through Support.waitFor until rows or the success toast appear, then calls
 * Support.settle before reading labels.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.homepage.SearchActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    @Test
    public void searchFindsUserByNicknameAndFollows() throws JSONException {
        Support.login("3", "13800000003", "333333");
        // The end of the test expects isfocus to answer "1" once following. An answer of "1" or
        // "3" is taken as already following, and the single customer/focus call is relied on to
        // undo it, so the row starts with the +关注 label.
        if (Support.api("customer/isfocus", "focusingId", "3", "focusedId", "2").getString("data").matches("[13]")) {
            Support.api("customer/focus", "focusingId", "3", "focusedId", "2"); // start from not following
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_homepage_search).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), intent.getComponent().getClassName());
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.et_search)).setText("阿花");
        search.findViewById(R.id.tv_title_bar_righttxt).performClick();
        ListView list = search.findViewById(R.id.lv_search);
        // Results arrive asynchronously, so the list has children only after the looper has run
        // the server's answer; exactly one row is expected for this query.
        Support.waitFor(() -> list.getChildCount() == 1);
        assertEquals("津南阿花", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_title)).getText().toString());
        TextView follow = list.getChildAt(0).findViewById(R.id.tv_search_isattention);
        assertEquals("+关注", follow.getText().toString());

        follow.performClick();
        Support.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        // The toast can come before the rest of the follow handling, so the looper runs about half
        // a second more before labels are read.
        Support.settle();
        // The label is looked up again in row 0 instead of reading the earlier follow reference,
        // so a row whose views were rebuilt is still checked.
        assertEquals("已关注", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_isattention)).getText().toString());
        assertEquals("1", Support.api("customer/isfocus", "focusingId", "3", "focusedId", "2").getString("data"));
    }

    @Test
    public void followingALaterRowMarksThatRow() {
        // A fresh user follows nobody, so every row starts at +关注.
        Support.newUser();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.tv_title_bar_righttxt).performClick(); // no name: every other user
        ListView list = search.findViewById(R.id.lv_search);
        // At least two rows are needed because the click goes to row 1. Row 0 must keep +关注, so a
        // follow applied to the wrong position fails the check at 60.
        Support.waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).findViewById(R.id.tv_search_isattention).performClick();
        Support.waitFor(() -> "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        Support.settle();
        assertEquals("+关注", ((TextView) list.getChildAt(0).findViewById(R.id.tv_search_isattention)).getText().toString());
        assertEquals("已关注", ((TextView) list.getChildAt(1).findViewById(R.id.tv_search_isattention)).getText().toString());
    }
}
