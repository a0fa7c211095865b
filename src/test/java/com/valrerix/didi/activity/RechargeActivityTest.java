/*
 * Walks the recharge flow: a grid tap fills the amount field, the confirm button starts
 * SureRechargeActivity with that amount, and confirming there files a request that the server
 * records without adding to the wallet. tap() clicks item i using a fresh view from the grid's
 * adapter. The second case checks that a repeated tap clears the amount, that an empty amount
 * starts no screen, and that zero is refused only after the confirmation.
 */
package com.valrerix.didi.activity;

import android.widget.EditText;
import android.widget.GridView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RechargeActivityTest extends AppTest {

    private static void tap(RechargeActivity a, int i) {
        GridView grid = (GridView) a.findViewById(R.id.recharge_grid);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, 0);
    }

    @Test
    public void pickedAmountIsSentForReviewWithoutCreditingTheWallet() throws Exception {
        loggedIn(1);
        RechargeActivity recharge = start(RechargeActivity.class);
        tap(recharge, 1);
        assertEquals("100", text(recharge, R.id.remoney));
        recharge.findViewById(R.id.queren).performClick();
        SureRechargeActivity sure = start(SureRechargeActivity.class, started(recharge));
        assertEquals("¥ 100", text(sure, R.id.recharge_money));
        sure.findViewById(R.id.sure_recharge).performClick();
        untilToast("充值申请已提交，等待审核");
        Map<String, Object> user = server.userByPhone("13800000001");
        // The wallet still reads 300.0 while the first recharge entry holds the 100.0 that was
        // asked for.
        assertEquals(300.0, (Double) user.get("walletMoney"), 0);
        Map<?, ?> r = (Map<?, ?>) ((List<?>) user.get("recharges")).get(0);
        assertEquals(100.0, (Double) r.get("money"), 0);
    }

    @Test
    public void secondTapClearsTheAmountAndAnEmptyOrZeroOneIsRefused() throws Exception {
        loggedIn(1);
        RechargeActivity recharge = start(RechargeActivity.class);
        tap(recharge, 2);
        assertEquals("200", text(recharge, R.id.remoney));
        tap(recharge, 2);
        assertEquals("", text(recharge, R.id.remoney));
        recharge.findViewById(R.id.queren).performClick();
        assertEquals("请选择要充值的金额", toast());
        // Null here means the empty amount stopped the flow before any screen was started.
        assertNull(started(recharge));
        ((EditText) recharge.findViewById(R.id.remoney)).setText("0");
        recharge.findViewById(R.id.queren).performClick();
        SureRechargeActivity sure = start(SureRechargeActivity.class, started(recharge));
        sure.findViewById(R.id.sure_recharge).performClick();
        untilToast("充值金额须大于0");
    }
}
