/*
 * Checks the gift record screens against the server's reward lists: the given and received tabs of
 * GiftRecordActivity and the per-video totals of GiftRecordNumActivity. Each test asks Support.api
 * for the same rows the screen loads and waits until the list shows that many. It then compares
 * the first row and the total. Tab selection is read from the drawable each underline was created
 * from.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.HeCenterActivity;
import com.fensavik.localloop.ui.fragment.GiveGiftFragment;
import com.fensavik.localloop.ui.fragment.ReciveGiftFragment;
import com.fensavik.localloop.ui.my.GiftRecordActivity;
import com.fensavik.localloop.ui.my.GiftRecordNumActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GiftRecordTest {

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id that the view's background drawable was inflated from, read through
     * the Robolectric shadow.
     */
    static int line(GiftRecordActivity a, int id) {
        return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
    }

    /**
     * Returns the attached fragment of exactly this class; subclasses do not match, and the test
     * fails if none is attached.
     */
    static <T extends Fragment> T fragment(GiftRecordActivity a, Class<T> tab) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == tab) {
                return tab.cast(f);
            }
        }
        throw new AssertionError(tab + " not shown");
    }

    /** Checks the tab's rows against the server's and that the avatar opens the other party's page. */
    static void showsRows(GiftRecordActivity a, AbsListView list, JSONArray rows, String person, int name, int head) {
        // The rows.length() > 0 condition keeps an empty server list from passing by matching an
        // empty adapter.
        Support.waitFor(() -> list.getAdapter().getCount() == rows.length() && rows.length() > 0);
        JSONObject first = rows.optJSONObject(0);
        View row = MyListsTest.row(list, 0);
        // person names the JSON object for the other party: ofCustomer on the given tab and
        // toCustomer on the received tab.
        assertEquals(first.optJSONObject(person).optString("nickName"), text(row, name));
        row.findViewById(head).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(HeCenterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(first.optJSONObject(person).optString("customerId"), next.getStringExtra("heCustomerId"));
        // The avatar must lead to the other party and never back to user 1.
        assertNotEquals("1", next.getStringExtra("heCustomerId"));
    }

    @Test
    public void bothTabsListTheirGifts() {
        Support.loginUser1();
        GiftRecordActivity a = Robolectric.buildActivity(GiftRecordActivity.class, new Intent()).setup().get();
        GiveGiftFragment give = fragment(a, GiveGiftFragment.class);
        // The gifts that user 1 gave are listed by customerId.
        JSONArray given = Support.api("reward/getlist", "customerId", "1").optJSONObject("data").optJSONArray("results");
        showsRows(a, give.getView().findViewById(R.id.lv_givegift), given, "ofCustomer",
                R.id.tv_givegiftitem_name, R.id.civ_givegiftitem_headimg);
        // The selected tab's underline uses the yellow drawable, and the other tab's uses the
        // white one.
        assertEquals(R.drawable.rect_yellow_full_yj, line(a, R.id.tv_giftrecord_line_give));

        a.findViewById(R.id.ll_giftrecord_recive).performClick();
        // Runs pending main-thread work so that the tab switch and the fragment transaction finish
        // before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.shape_rect_white_full_yj, line(a, R.id.tv_giftrecord_line_give));
        assertEquals(R.drawable.rect_yellow_full_yj, line(a, R.id.tv_giftrecord_line_recive));
        ReciveGiftFragment recive = fragment(a, ReciveGiftFragment.class);
        // Switching tabs hides the give fragment rather than removing it.
        assertTrue(give.isHidden());
        JSONArray received = Support.api("reward/getlist", "toCustomerId", "1").optJSONObject("data").optJSONArray("results");
        // The received tab's list reuses the lv_givegift id.
        AbsListView list = recive.getView().findViewById(R.id.lv_givegift);
        showsRows(a, list, received, "toCustomer", R.id.tv_giftrecorditem_name, R.id.civ_giftrecorditem_headimg);
        // Received rows show points as 积分+ followed by sumPrice, so a sumPrice of 30 reads
        // "积分+30".
        assertEquals("积分+" + received.optJSONObject(0).optInt("sumPrice"),
                text(MyListsTest.row(list, 0), R.id.tv_giftrecorditem_jifen));
    }

    @Test
    public void aVideosGiftsWithTheirTotal() {
        Intent intent = new Intent().putExtra("userid", "1");
        GiftRecordNumActivity a = Robolectric.buildActivity(GiftRecordNumActivity.class, intent).setup().get();
        // These are the server rows for video 1, and each one carries a giftSum.
        JSONArray rows = Support.api("reward/getlists", "videoId", "1").optJSONArray("data");
        // The total shown at the top is the plain sum, so giftSums of 3 and 5 give "8".
        int sum = 0;
        for (int i = 0; i < rows.length(); i++) {
            sum += rows.optJSONObject(i).optInt("giftSum");
        }
        AbsListView list = a.findViewById(R.id.lv_giftrecordnum);
        Support.waitFor(() -> list.getAdapter().getCount() == rows.length() && rows.length() > 0);
        assertEquals(String.valueOf(sum), ((TextView) a.findViewById(R.id.tv_num_jifen)).getText().toString());
        // Each row prefixes its giftSum with X, so a giftSum of 3 reads "X3".
        assertEquals("X" + rows.optJSONObject(0).optInt("giftSum"),
                text(MyListsTest.row(list, 0), R.id.tv_giftrecorditem_giftnum));
    }
}
