/*
 * Robolectric tests of the wallet screens: from the 我的 page to the wallet, the points and balance
 * page, recharge and withdrawal. Where a screen starts another, the test builds the next activity
 * from the intent it started, as Android would. Withdrawal state is set up over the server's HTTP
 * API: a new user uploads a video, and another account rewards it with gifts before the deposit
 * screen is opened.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.ReChargeActivity;
import com.fensavik.localloop.ui.my.DepositActivity;
import com.fensavik.localloop.ui.my.JifenAndYueActivity;
import com.fensavik.localloop.ui.my.PurseActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@RunWith(RobolectricTestRunner.class)
public class PurseTest {
    @Test
    public void purseOpensThePoints_whichShowTheBalance_andOpenRechargeAndWithdrawal() throws Exception {
        Support.loginUser1();
        // fromMy returns the intent the 我的 row started, after checking it names PurseActivity.
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class, fromMy(R.id.rl_mycenter_purse, PurseActivity.class)).setup().get();
        purse.findViewById(R.id.ll_purse_jfye).performClick();
        Intent next = shadowOf(purse).getNextStartedActivity();
        JifenAndYueActivity points = Robolectric.buildActivity(JifenAndYueActivity.class, next).setup().get();
        TextView balance = points.findViewById(R.id.tv_jifen);
        Support.waitFor(() -> balance.length() > 0);
        int server = Support.api("customer/getone", "customerId", "1").getJSONObject("data").getInt("balance");
        // The points page shows the server's balance as a plain integer.
        assertEquals(String.valueOf(server), balance.getText().toString());
        points.findViewById(R.id.ll_jifenandyue_recharge).performClick();
        assertEquals(ReChargeActivity.class.getName(), shadowOf(points).getNextStartedActivity().getComponent().getClassName());
        points.findViewById(R.id.ll_jifenandyue_deposit).performClick();
        // The withdrawal entry passes type "jifen", the same extra open() uses below.
        assertEquals("jifen", shadowOf(points).getNextStartedActivity().getStringExtra("type"));
    }

    @Test
    public void withdrawalNeedsAnAccount_isRecorded_andClearsTheGifts() throws Exception {
        String me = Support.newUser();
        String video = upload(me);
        // Account 2 rewards the new user's video with two of gift 2; the deposit screen then
        // offers 1.0, with one gift row.
        Support.api("reward/toReward", "customerId", "2", "videoId", video, "giftId", "2", "giftSum", "2");
        DepositActivity deposit = open();
        ListView gifts = deposit.findViewById(R.id.mlv_deposit_giftlist);
        EditText money = deposit.findViewById(R.id.et_deposit_money);
        Support.waitFor(() -> money.length() > 0);
        assertEquals("可提现1.0", money.getText().toString());
        TextView row = gifts.getAdapter().getView(0, null, gifts).findViewById(R.id.tv_deposititem_money);
        assertEquals(1, gifts.getAdapter().getCount());
        assertEquals("¥1.0", row.getText().toString());

        // Confirming without an account is refused before any request.
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        Support.waitFor(() -> "请输入支付宝账号".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) deposit.findViewById(R.id.et_deposit_alipayaccount)).setText("me@alipay.example");
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        // The success toast formats the amount with two decimals, while the field above shows one.
        Support.waitFor(() -> "提现申请成功，金额1.00元".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh deposit screen reads the server again: after the withdrawal nothing is left to
        // withdraw.
        EditText after = open().findViewById(R.id.et_deposit_money);
        Support.waitFor(() -> after.length() > 0);
        assertEquals("可提现0.0", after.getText().toString());
    }

    @Test
    public void frozenAccountCannotWithdraw() {
        // Account 4 is refused by the server on confirm, even with an account entered.
        Support.login("4", "13800000004", "444444");
        DepositActivity deposit = open();
        ((EditText) deposit.findViewById(R.id.et_deposit_alipayaccount)).setText("me@alipay.example");
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        Support.waitFor(() -> "您的账户已经被冻结！请与管理员联系!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a row of the 我的 page and answers the intent of the screen it starts. */
    static Intent fromMy(int row, Class<?> screen) {
        // Builds MainActivity, switches to the 我的 tab and settles before tapping, so the row is
        // bound before it is clicked. Then it waits until a start is queued, takes it and checks
        // its target class.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_main_my).performClick();
        Support.settle();
        main.findViewById(row).performClick();
        Support.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Opens withdrawal directly with the extra the points page would pass.
     */
    private static DepositActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DepositActivity.class).putExtra("type", "jifen");
        return Robolectric.buildActivity(DepositActivity.class, intent).setup().get();
    }

    /** Uploads a video for the user over HTTPS (as the publish screen does) and answers its id. */
    private static String upload(String customerId) throws Exception {
        // Multipart form with the user's id and a one-byte file; the data field of the JSON reply
        // is the new video's id.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("customerId", customerId)
                .addFormDataPart("file", "v.mp4", RequestBody.create(null, new byte[]{1})).build();
        Request request = new Request.Builder().url("https://m.service.example/LocalSocial/video/upload").post(body).build();
        // try-with-resources closes the response, and with it its body, once the id is read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string()).getString("data");
        }
    }
}
