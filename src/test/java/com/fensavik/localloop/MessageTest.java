/*
 * Checks the message screen's three tabs against the test server with user 1 logged in. tab
 * selects a tab and waits for its list to hold as many rows as the server's answer, then compares
 * each row's title. The first two tabs are system messages of sys_type 1 and 2 titled by
 * sys_title. The third tab is private threads titled by send_name, and tapping one must open that
 * conversation.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.my.MessageActivity;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessageTest {

    /** Waits until the tab's list shows as many rows as the server's answer, then checks each row's title. */
    private static ListView tab(MessageActivity activity, int index, int listId, JSONArray rows, String titleKey) {
        ViewPager pager = activity.findViewById(R.id.vp_homeFragment_pager);
        ((TabLayout) activity.findViewById(R.id.tab_homeFragment_title)).getTabAt(index).select();
        // The page fragment comes from the pager's adapter, and its view exists only after the tab
        // is shown, hence the first wait.
        Fragment page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(index);
        Support.waitFor(() -> page.getView() != null);
        ListView list = page.getView().findViewById(listId);
        // The wait also needs at least one server row, so a tab whose answer is empty never
        // passes.
        Support.waitFor(() -> list.getAdapter().getCount() == rows.length() && rows.length() > 0);
        for (int i = 0; i < rows.length(); i++) {
            // Each row is built through the adapter's getView with no recycled view, so rows off
            // screen are checked too.
            TextView title = list.getAdapter().getView(i, null, list).findViewById(R.id.tv_lvmsgf_name);
            assertEquals(rows.optJSONObject(i).optString(titleKey), title.getText().toString());
        }
        return list;
    }

    private static JSONArray rows(String endpoint, String... params) {
        return Support.api(endpoint, params).optJSONObject("data").optJSONArray("results");
    }

    @Test
    public void eachTabListsItsServerRowsAndAThreadOpensItsConversation() {
        Support.loginUser1();
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        tab(activity, 0, R.id.lv_msg, rows("SystemMessages/getlist", "user_id", "1", "sys_type", "1"), "sys_title");
        tab(activity, 1, R.id.lv_msg, rows("SystemMessages/getlist", "user_id", "1", "sys_type", "2"), "sys_title");
        JSONArray threads = rows("UserMessages/getMelist", "user_id", "1");
        ListView list = tab(activity, 2, R.id.lv_privacymsg, threads, "send_name");

        // The first thread must open PrivacyMsgActivity with that thread's send_id as sendid and
        // the logged-in user 1 as userid.
        list.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PrivacyMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(threads.optJSONObject(0).optString("send_id"), next.getStringExtra("sendid"));
        assertEquals("1", next.getStringExtra("userid"));
    }
}
