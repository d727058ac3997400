/*
 * Robolectric tests of the private chat screen. open logs in user 1 and starts PrivacyMsgActivity
 * with the two parties' ids and the other party's name as extras, and send types text and taps
 * reply. Outcomes are read from the list adapter and toasts.
 */
package com.fensavik.localloop;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.fensavik.localloop.bean.FriendMessage;
import com.fensavik.localloop.ui.my.PrivacyMsgActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivacyMsgTest {
    private static PrivacyMsgActivity open(String sendid, String username) {
        Support.loginUser1();
        // Same extras the player passes when its private-message button is tapped: userid is the
        // sender, sendid the other party.
        Intent intent = new Intent().putExtra("userid", "1").putExtra("sendid", sendid).putExtra("username", username);
        return Robolectric.buildActivity(PrivacyMsgActivity.class, intent).setup().get();
    }

    private static void send(PrivacyMsgActivity chat, String content) {
        ((EditText) chat.findViewById(R.id.et_privacymsg_content)).setText(content);
        chat.findViewById(R.id.tv_privacymsg_reply).performClick();
    }

    @Test
    public void aMessageIsSentAndListedAsMine() {
        PrivacyMsgActivity chat = open("2", "津南阿花");
        assertEquals("津南阿花", PlayerTest.text(chat, R.id.tv_title_bar_mid));
        ListView list = chat.findViewById(R.id.lv_privacyxin);
        // The history must be loaded before counting, or the later "one more row" check would
        // count the history itself.
        Support.waitFor(() -> list.getAdapter().getCount() > 0);
        int before = list.getAdapter().getCount();
        // A suffix from 0 to 999 keeps each run's message distinguishable in the stored history.
        String content = "明天一起去海边吗" + System.nanoTime() % 1000;
        send(chat, content);
        // Exactly one row is added, at index before, so the new message is appended at the end.
        Support.waitFor(() -> list.getAdapter().getCount() == before + 1);
        FriendMessage.DataBean.ResultsBean last = (FriendMessage.DataBean.ResultsBean) list.getAdapter().getItem(before);
        assertEquals(content, last.getM_content());
        // A me_type of "0" is what marks the message as sent by the viewing user.
        assertEquals("0", last.getMe_type());
        assertEquals("", PlayerTest.text(chat, R.id.et_privacymsg_content));
    }

    @Test
    public void emptyOrRefusedMessagesAreNotSent() {
        // An empty message is refused on the screen; account 4's reply decides whether a non-empty
        // one may be sent.
        PrivacyMsgActivity chat = open("4", "冻结用户");
        send(chat, "");
        assertEquals("发送内容不能为空", ShadowToast.getTextOfLatestToast());
        send(chat, "你好");
        PlayerTest.waitForToast("对方设置了消息权限，暂时无法发送");
    }
}
