/*
 * Waits for user 1's balance of 300.0, then checks the recharge button opens RechargeActivity. It
 * also starts the withdrawal screen from the wallet's intent and checks its confirm button only
 * shows a toast.
 */
package com.valrerix.didi.activity;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MyMoneyActivityTest extends AppTest {

    @Test
    public void walletShowsBalanceAndOpensRechargeAndWithdrawal() throws Exception {
        loggedIn(1);
        final MyMoneyActivity wallet = start(MyMoneyActivity.class);
        until(() -> "300.0".equals(text(wallet, R.id.yue)));
        wallet.findViewById(R.id.recharge).performClick();
        assertEquals(RechargeActivity.class.getName(), started(wallet).getComponent().getClassName());
        wallet.findViewById(R.id.tixian).performClick();
        CashBackActivity cash = start(CashBackActivity.class, started(wallet));
        cash.findViewById(R.id.queren).performClick();
        assertEquals("提现操作", toast());
    }
}
