/*
 * Checks the payment-account screen for user 2, who has a bound account, and user 1, who does not.
 * For the bound user, the bound row shows the account and hands it on as the name extra. For the
 * unbound user, the bind screen refuses an empty account; once one is typed, it saves the account
 * on the server and closes.
 */
package com.valrerix.didi.activity;

import android.view.View;
import android.widget.EditText;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CoverActivityTest extends AppTest {

    @Test
    public void boundAccountIsShownAndOpensForRebinding() throws Exception {
        loggedIn(2);
        final CoverActivity cover = start(CoverActivity.class);
        // The bound and unbound rows only switch visibility once the user has loaded.
        until(() -> cover.findViewById(R.id.yibangding).getVisibility() == View.VISIBLE);
        assertEquals("lina@example.com", text(cover, R.id.aluserrname));
        assertEquals(View.GONE, cover.findViewById(R.id.meibangding).getVisibility());
        cover.findViewById(R.id.yibangding).performClick();
        assertEquals("lina@example.com", started(cover).getStringExtra("name"));
    }

    @Test
    public void unboundUserBindsAnAccountButNotAnEmptyOne() throws Exception {
        loggedIn(1);
        final CoverActivity cover = start(CoverActivity.class);
        until(() -> cover.findViewById(R.id.meibangding).getVisibility() == View.VISIBLE);
        cover.findViewById(R.id.bangding).performClick();
        // The bind screen is started with the very intent the cover screen sent.
        final BangAlipayActivity bind = start(BangAlipayActivity.class, started(cover));
        bind.findViewById(R.id.bangding).performClick();
        assertEquals("请输入支付宝账号后再确认绑定", toast());
        ((EditText) bind.findViewById(R.id.alipayusername)).setText("wang@example.com");
        bind.findViewById(R.id.bangding).performClick();
        until(bind::isFinishing);
        // Reading the server's copy of the user shows the account reached the server.
        assertEquals("wang@example.com", server.userByPhone("13800000001").get("alipayNum"));
    }
}
