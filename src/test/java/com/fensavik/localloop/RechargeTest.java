/*
 * Robolectric tests of recharge with a fresh user: choosing a package, paying through the Alipay
 * popup, and checking the balance on screen, on the server and in the recharge record screen.
 * PayTask answers unpaid until answerNextPaid is called, so one test covers a failed payment and
 * then a paid one.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.fensavik.localloop.ui.ReChargeActivity;
import com.fensavik.localloop.ui.my.RechargeRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeTest {
    @Test
    public void alipayAnswersUnpaidUnlessPaid_thePaidOrderCreditsItsPoints_andIsRecorded() throws Exception {
        String me = Support.newUser();
        ReChargeActivity recharge = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
        GridView packages = recharge.findViewById(R.id.gv_recharge);
        TextView balance = recharge.findViewById(R.id.tv_recharge_jifen);
        // Both the package grid and the user's balance must be loaded before the first assertion.
        Support.waitFor(() -> packages.getAdapter() != null && balance.length() > 0);
        assertEquals(4, packages.getAdapter().getCount());
        assertEquals("0", balance.getText().toString());
        packages.performItemClick(null, 2, 2); // 30.00 for 300 points

        // The first payment answers failure: nothing is credited locally or on the server, and no
        // record is written.
        pay(recharge, "支付失败");
        Support.settle();
        assertEquals("0", balance.getText().toString());
        assertEquals(0, balance(me));
        assertEquals(0, records(recharge).getAdapter().getCount());

        // Only the next payment is answered paid, so the following pay call expects the success
        // toast.
        PayTask.answerNextPaid();
        pay(recharge, "支付成功");
        // The 300 points of the chosen package are credited and shown.
        Support.waitFor(() -> "300".contentEquals(balance.getText()));
        assertEquals(300, balance(me));
        ListView records = records(recharge);
        Support.waitFor(() -> records.getAdapter().getCount() == 1);
        TextView money = records.getAdapter().getView(0, null, records).findViewById(R.id.tv_rechargerecorditem_money);
        // The record row shows the paid money, not the points, with a minus sign and two decimals.
        assertEquals("-¥30.00", money.getText().toString());
    }

    private static int balance(String customerId) throws Exception {
        return Support.api("customer/getone", "customerId", customerId).getJSONObject("data").getInt("balance");
    }

    /**
     * Each call taps the record link and builds a new record screen from the started intent, so
     * the list is read fresh; settling lets its load finish.
     */
    private static ListView records(ReChargeActivity recharge) {
        recharge.findViewById(R.id.tv_recharge_record).performClick();
        Intent next = shadowOf(recharge).getNextStartedActivity();
        ListView records = Robolectric.buildActivity(RechargeRecordActivity.class, next).setup().get()
                .findViewById(R.id.lv_rechargerecord);
        Support.settle();
        return records;
    }

    /**
     * Tapping recharge must show the payment popup; the Alipay row in it starts the payment, and
     * the test waits for the given result toast.
     */
    private static void pay(ReChargeActivity recharge, String answer) {
        recharge.findViewById(R.id.btn_recharge_cz).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.ll_recharge_zhifubao).performClick();
        Support.waitFor(() -> answer.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void noPackageChosen_noPaymentPopup() {
        Support.loginUser1();
        ReChargeActivity recharge = Robolectric.buildActivity(ReChargeActivity.class).setup().get();
        recharge.findViewById(R.id.btn_recharge_cz).performClick();
        assertEquals("您还没有选择充值金额", ShadowToast.getTextOfLatestToast());
        // With no package chosen, no payment popup has been created at all.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
