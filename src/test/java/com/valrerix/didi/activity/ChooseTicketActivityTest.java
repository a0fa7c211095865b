/*
 * Tests buying a coach ticket. buy() opens ChooseTicketActivity for tomorrow's 成都 to 重庆 trip,
 * checks both departures, taps the first and confirms the dialog. The server either sells the
 * ticket, debiting the wallet and leading on to MyTicketActivity, or refuses a low balance, in
 * which case no activity is started.
 */
package com.valrerix.didi.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class ChooseTicketActivityTest extends AppTest {

    @Test
    public void aPaidDepartureOpensMyTicketsWhereItIsListed() throws Exception {
        loggedIn(1);
        ChooseTicketActivity a = buy();
        untilToast("购票成功");
        Intent i = started(a);
        assertEquals(MyTicketActivity.class.getName(), i.getComponent().getClassName());
        // Reads the wallet straight from the server's user record: 180.0 is the balance expected
        // after the 120.0 departure.
        assertEquals(180.0, server.userByPhone("13800000001").get("walletMoney"));
        final ListView mine = (ListView) start(MyTicketActivity.class, i).findViewById(R.id.my_tickets_list);
        // Three tickets are expected for user 1, with the one just bought at row 1.
        until(() -> mine.getAdapter().getCount() == 3);
        View row = mine.getAdapter().getView(1, null, mine);
        assertEquals("成都重庆" + tomorrow("MM月dd日") + "08:30发车￥ 120.0",
                t(row, R.id.begin) + t(row, R.id.end) + t(row, R.id.date) + t(row, R.id.starttime) + t(row, R.id.price));
    }

    @Test
    public void aWalletTooSmallGetsTheServersRefusal() throws Exception {
        loggedIn(2);
        ChooseTicketActivity a = buy();
        untilToast("余额不足");
        assertNull(started(a));
    }

    private ChooseTicketActivity buy() throws Exception {
        // The extras match what BuyTicketActivity sends; "today" is the epoch milliseconds of
        // tomorrow's midnight, as a string.
        Intent i = new Intent().putExtra("begin", "成都").putExtra("end", "重庆").putExtra("date", tomorrow("yyyy年MM月dd日"))
                .putExtra("today", new SimpleDateFormat("yyyyMMdd").parse(tomorrow("yyyyMMdd")).getTime() + "");
        ChooseTicketActivity a = start(ChooseTicketActivity.class, i);
        final ListView l = (ListView) a.findViewById(R.id.ticket_list);
        until(() -> l.getAdapter().getCount() == 2);
        String rows = "";
        for (int n = 0; n < 2; n++) {
            View row = l.getAdapter().getView(n, null, l);
            rows += t(row, R.id.ticket_time) + t(row, R.id.ticket_price) + t(row, R.id.ticket_num);
        }
        assertEquals("08:30发车￥ 120.0余票 30 张14:00发车￥ 110.0余票 30 张", rows);
        l.performItemClick(l.getAdapter().getView(0, null, l), 0, 0);
        // The purchase request starts only once the dialog's positive button is confirmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return a;
    }

    private static String tomorrow(String format) {
        // Adds 86 400 000 ms, 24 hours, to the current time before formatting.
        return new SimpleDateFormat(format).format(System.currentTimeMillis() + 86400000L);
    }

    private static String t(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
