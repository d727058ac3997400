/*
 * Drives the account screens under Robolectric against the server that Support.api also queries,
 * checking both the screen and the server side. Tests cover login success and refusal,
 * registration with an issued code, password change and phone rebinding. Verification codes are
 * fetched through API calls after Support.settle and then typed into the form.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.fensavik.localloop.ui.LoginActivity;
import com.fensavik.localloop.ui.MainActivity;
import com.fensavik.localloop.ui.SignActivity;
import com.fensavik.localloop.ui.my.ChangePhoneActivity;
import com.fensavik.localloop.ui.my.ModifyPwdActivity;
import com.fensavik.localloop.util.MyUtils;
import com.fensavik.localloop.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * Sets a field's text as if it were typed.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Opens a fresh login screen, fills both fields and taps login, then returns the activity for
     * the caller to inspect.
     */
    static LoginActivity logIn(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, phone);
        type(login, R.id.et_login_pwd, password);
        // The toast record is cleared so that a toast from an earlier screen cannot end the wait
        // early.
        ShadowToast.reset();
        login.findViewById(R.id.btn_login_login).performClick();
        // A finishing screen means success, and a toast means a refusal.
        Support.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void logInSavesTheUserAndReturnsToMain() {
        LoginActivity login = logIn("13800000002", "222222");
        assertEquals(true, login.isFinishing());
        // This account's expected id is "2", and a successful login stores it together with the
        // phone in preferences.
        assertEquals("2", MyUtils.getcustomerId());
        assertEquals("13800000002", MyUtils.getPhone());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void logInRefusesAWrongPasswordAndEmptyFields() {
        LoginActivity login = logIn("13800000002", "wrong");
        // A refused login keeps the screen open and stores no id.
        assertEquals(false, login.isFinishing());
        assertEquals("手机号或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("", MyUtils.getcustomerId());

        // The empty-field toasts are asserted straight after the click, so these checks must run
        // before any request is made.
        type(login, R.id.et_login_phone, "");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_login_phone, "13800000002");
        type(login, R.id.et_login_pwd, "");
        login.findViewById(R.id.btn_login_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerWithTheIssuedCodeLogsTheNewUserIn() throws Exception {
        String phone = Support.newPhone();
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        type(sign, R.id.et_sign_phone, phone);
        // Sending the code reaches the server, and settle runs before the code is read back.
        sign.findViewById(R.id.btn_sign_sendcode).performClick();
        Support.settle();
        String code = Support.api("customer/registerCode", "phone", phone).getString("data");
        type(sign, R.id.et_sign_pwd, "secret1");
        type(sign, R.id.et_sign_code, code);

        // Sign-up is refused first while the agreement box is not ticked.
        sign.findViewById(R.id.btn_sign_sign).performClick();
        assertEquals("请同意用户注册协议", ShadowToast.getTextOfLatestToast());

        ((CheckBox) sign.findViewById(R.id.cb_sign_agree)).setChecked(true);
        sign.findViewById(R.id.btn_sign_sign).performClick();
        Support.waitFor(sign::isFinishing);
        assertEquals(phone, MyUtils.getPhone());
        // A result of 0 means the new password logs in on the server.
        assertEquals(0, Support.api("customer/login", "phone", phone, "passWord", "secret1").getInt("result"));
        assertEquals(MyUtils.getcustomerId(),
                Support.api("customer/login", "phone", phone, "passWord", "secret1").getJSONObject("data").getString("customerId"));
        // Neither the password nor the code may appear in any log line.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("secret1") || log.msg.contains(code)));
    }

    @Test
    public void changedPasswordLogsInAndTheOldOneNoLonger() throws Exception {
        String phone = Support.newPhone();
        // The account is registered through Support so that it exists before the screen is opened.
        Support.register(phone, "old111");
        ModifyPwdActivity modify = Robolectric.buildActivity(ModifyPwdActivity.class).setup().get();
        type(modify, R.id.et_modifypwd_phone, phone);
        modify.findViewById(R.id.btn_modifypwd_sendcode).performClick();
        Support.settle();
        type(modify, R.id.et_modifypwd_yzm, Support.api("customer/findWordCode", "phone", phone).getString("data"));
        type(modify, R.id.et_modifypwd_newpwd, "new222");
        // This confirmation differs by one character, so it must be refused.
        type(modify, R.id.et_modifypwd_affirmpwd, "new223");
        modify.findViewById(R.id.btn_modifypwd_finish).performClick();
        assertEquals("您两次输入的密码不一致", ShadowToast.getTextOfLatestToast());

        type(modify, R.id.et_modifypwd_affirmpwd, "new222");
        modify.findViewById(R.id.btn_modifypwd_finish).performClick();
        Support.waitFor(modify::isFinishing);
        assertEquals("修改密码成功，请重新登录！", ShadowToast.getTextOfLatestToast());
        // After a successful change, the screen sends the user to log in again.
        assertEquals(LoginActivity.class.getName(), shadowOf(modify).getNextStartedActivity().getComponent().getClassName());

        // The old password must now fail and the new one must succeed.
        assertEquals(false, logIn(phone, "old111").isFinishing());
        assertEquals(true, logIn(phone, "new222").isFinishing());
    }

    @Test
    public void changePhoneRebindsTheAccount() throws Exception {
        // Two fresh numbers are taken, one to register and one to move to.
        String phone = Support.newPhone(), newPhone = Support.newPhone();
        String id = Support.register(phone, "pw3333");
        // The login is stored so that the change screen acts for this account.
        Support.login(id, phone, "pw3333");
        ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
        type(change, R.id.et_changephone_pwd, "pw3333");
        type(change, R.id.et_changephone_futurephone, newPhone);
        change.findViewById(R.id.btn_changephone_futuresendcode).performClick();
        Support.settle();
        // The code is fetched with the account id, the password and the new phone.
        String code = Support.api("customer/findPhoneCode", "customerId", id, "passWord", "pw3333", "phone", newPhone)
                .getString("data");
        type(change, R.id.et_changephone_futurephoneyzm, code);
        change.findViewById(R.id.btn_changephone_finish).performClick();
        Support.waitFor(change::isFinishing);
        assertEquals(0, Support.api("customer/login", "phone", newPhone, "passWord", "pw3333").getInt("result"));
        // A result of -1 means the old phone no longer logs in.
        assertEquals(-1, Support.api("customer/login", "phone", phone, "passWord", "pw3333").getInt("result"));
    }
}
