/*
 * Tests phone-code login against the test server. The code sent by SMS is read from the server log
 * through code(). The cases are: the send button's one-minute countdown, a new phone registering
 * with an invite code and opening home, and refusal of a short phone and a wrong code.
 */
package com.valrerix.didi.activity;

import android.widget.EditText;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;
import com.valrerix.didi.util.SpfUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowView;

import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTest {

    @Test
    public void codeIsSentAndTheButtonCountsDownAMinute() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "13800000002");
        TextView button = login.findViewById(R.id.timebutton);
        ShadowView.clickOn(button);
        // The countdown text and the disabled state are set by the click itself, before the send
        // completes.
        assertEquals("60秒后重新获取", button.getText().toString());
        assertFalse(button.isEnabled());
        untilToast("验证码已发送");
        assertTrue(code("13800000002") != null);
        // Advancing the main looper one second ticks the label from 60 to 59; the 59 seconds after
        // that restore the send label and re-enable the button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59秒后重新获取", button.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("发送验证码", button.getText().toString());
        assertTrue(button.isEnabled());
    }

    @Test
    public void newPhoneRegistersWithTheInviteCodeAndHomeOpens() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.username, "13900000009");
        ShadowView.clickOn(login.findViewById(R.id.timebutton));
        until(() -> code("13900000009") != null);
        type(login, R.id.code, code("13900000009"));
        type(login, R.id.inviteCode, "YQ1001");
        login.findViewById(R.id.login).performClick();
        until(login::isFinishing);
        assertEquals(MainActivity.class.getName(), started(login).getComponent().getClassName());
        // The new phone becomes user id 4, and that id is stored locally.
        assertEquals(4L, SpfUtil.getId());
        assertEquals("YQ1001", server.userByPhone("13900000009").get("recommendedCode"));
    }

    @Test
    public void shortPhoneAndWrongCodeAreRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        // Only ten digits, one short of the eleven the screen requires.
        type(login, R.id.username, "1380000000");
        TextView button = login.findViewById(R.id.timebutton);
        ShadowView.clickOn(button);
        assertEquals("请输入11位手机号码", toast());
        // The label is unchanged, so no countdown was started.
        assertEquals("发送验证码", button.getText().toString());
        type(login, R.id.username, "13800000001");
        type(login, R.id.code, "0000");
        login.findViewById(R.id.login).performClick();
        untilToast("验证码错误");
        assertNull(started(login));
        // An id of 0 means no user was stored.
        assertEquals(0L, SpfUtil.getId());
    }

    private static void type(LoginActivity login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private String code(String phone) {
        for (String line : server.log()) {
            if (line.startsWith("sms " + phone + " code ")) {
                // Takes the last four characters, so a line ending in "code 4821" yields "4821";
                // this expects a four-digit code at the end of the line.
                return line.substring(line.length() - 4);
            }
        }
        // Returns null when no code has been sent to that phone, which the until() calls above use
        // to keep waiting.
        return null;
    }
}
