/*
 * Covers the invite screens against the test server with user 1 logged in. The first test decodes
 * the QR code the invite screen draws and checks it, and the share sheet's link, against the
 * server's landing link. The second test follows invite income from the purse through the
 * withdrawal screen, then reopens the income screen. A reopened screen must show the income
 * cleared, so this test changes the data the server holds.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fensavik.localloop.ui.my.DepositActivity;
import com.fensavik.localloop.ui.my.PurseActivity;
import com.fensavik.localloop.ui.my.YaoQIngRenActivity;
import com.fensavik.localloop.ui.my.YaoQingHaoYouActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import cn.sharesdk.onekeyshare.OnekeyShare;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {
    @Test
    public void qrCodeCarriesTheServersInviteLink_andTheShareTheLandingPage() throws Exception {
        Support.loginUser1();
        // The invite screen is started with the intent that the My page's invite row produces.
        YaoQingHaoYouActivity invite = Robolectric.buildActivity(YaoQingHaoYouActivity.class,
                PurseTest.fromMy(R.id.rl_mycenter_yqhy, YaoQingHaoYouActivity.class)).setup().get();
        ImageView code = invite.findViewById(R.id.iv_yqhy_ewm);
        Support.waitFor(() -> code.getDrawable() != null);
        // The bitmap's ARGB pixels go row by row into one int array with a stride of its width.
        // ZXing reads them as luminance, binarises them and decodes the QR code to its text.
        Bitmap bitmap = ((BitmapDrawable) code.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertEquals("https://m.appserver.example/LocalSocial/land.jsp?customerId=1", text);

        invite.findViewById(R.id.rl_right).performClick();
        // The share button opens a popup window. The share item in it must hand the share tool the
        // same landing link the QR code holds.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_share_wechat).performClick();
        assertEquals("https://m.appserver.example/LocalSocial/land.jsp?customerId=1", OnekeyShare.lastShown.url);
    }

    /** User 1 invited users 3 and 4 (the only invites the server holds): income 10 + 3, withdrawn once here. */
    @Test
    public void inviteIncomeAndDetailsShow_andTheirWithdrawalClearsThem() {
        Support.loginUser1();
        PurseActivity purse = Robolectric.buildActivity(PurseActivity.class).setup().get();
        purse.findViewById(R.id.ll_purse_yaoqingren).performClick();
        YaoQIngRenActivity income = Robolectric.buildActivity(YaoQIngRenActivity.class,
                shadowOf(purse).getNextStartedActivity()).setup().get();
        TextView total = income.findViewById(R.id.tv_yqr_yqsy);
        ListView details = income.findViewById(R.id.lv_yaoqingren);
        // Both the total and the two detail rows are awaited, since they fill separately.
        Support.waitFor(() -> total.length() > 0 && details.getAdapter().getCount() == 2);
        // The total is printed with two decimals, while the field below prints 10.0 with one.
        assertEquals("13.00", total.getText().toString());
        assertEquals("10.0", ((TextView) income.findViewById(R.id.tv_yqr_byqrdas)).getText().toString());

        income.findViewById(R.id.tv_yqr_tixian).performClick();
        // The confirm dialog's yes button leads to the withdrawal screen with type yaoqongren.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_selfdialog_yes).performClick();
        Intent next = shadowOf(income).getNextStartedActivity();
        assertEquals("yaoqongren", next.getStringExtra("type"));
        DepositActivity deposit = Robolectric.buildActivity(DepositActivity.class, next).setup().get();
        // For this type the withdrawable-amount row is hidden.
        assertEquals(View.GONE, deposit.findViewById(R.id.ll_deposit_ketixian).getVisibility());
        ((EditText) deposit.findViewById(R.id.et_deposit_alipayaccount)).setText("me@alipay.example");
        deposit.findViewById(R.id.btn_deposit_sure).performClick();
        // A successful request shows a toast with the amount, the whole 13.00, and then closes the
        // withdrawal screen.
        Support.waitFor(() -> "提现申请成功，金额13.00元".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(deposit.isFinishing());

        // A new income screen reads the server again: the total must be 0.00 and the detail list
        // empty.
        YaoQIngRenActivity again = Robolectric.buildActivity(YaoQIngRenActivity.class).setup().get();
        TextView after = again.findViewById(R.id.tv_yqr_yqsy);
        Support.waitFor(() -> after.length() > 0);
        assertEquals("0.00", after.getText().toString());
        assertEquals(0, ((ListView) again.findViewById(R.id.lv_yaoqingren)).getAdapter().getCount());
    }
}
