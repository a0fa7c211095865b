/*
 * Tests the ticket list. With user 1, the two tickets show route, date, time, price, name and a
 * masked phone, and the expired ticket uses the overtime background. With user 3, a drag at the
 * bottom loads an eleventh ticket once. day() formats a date offset from today, and row() checks a
 * row's background and then joins its eight texts.
 */
package com.valrerix.didi.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MyTicketActivityTest extends AppTest {

    @Test
    public void ticketsShowTheMaskedPhoneAndExpiredOnesGreyed() throws Exception {
        loggedIn(1);
        final MainActivity main = start(MainActivity.class);
        until(() -> "小王".equals(text(main, R.id.nickName)));
        final ListView l = (ListView) start(MyTicketActivity.class).findViewById(R.id.my_tickets_list);
        until(() -> l.getAdapter().getCount() == 2);
        // Today plus two days is still valid and keeps the normal background; the ticket from
        // three days ago is greyed.
        assertEquals("成都绵阳" + day(2) + "07:40发车￥ 116.0小王1380****0012", row(l, 0, R.drawable.myticket_shape));
        assertEquals("成都重庆" + day(-3) + "08:30发车￥ 120.0小王1380****0011", row(l, 1, R.drawable.myticket_overtime));
    }

    @Test
    public void scrollingToTheBottomBringsTheNextPageOnce() throws Exception {
        loggedIn(3);
        MyTicketActivity a = start(MyTicketActivity.class);
        final ListView l = (ListView) a.findViewById(R.id.my_tickets_list);
        until(() -> l.getAdapter().getCount() == 10);
        MyMarchActivityTest.touchAtBottom((ScrollView) a.findViewById(R.id.my_tickets_scroll));
        until(() -> l.getAdapter().getCount() == 11);
        Set<String> days = new HashSet<>();
        for (int i = 0; i < 11; i++) {
            days.add(((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.date)).getText().toString());
        }
        // Eleven distinct dates show the added ticket is new and not a repeat from the first page.
        assertEquals(11, days.size());
        assertEquals(day(-7), ((TextView) l.getAdapter().getView(10, null, l).findViewById(R.id.date)).getText());
        // No toast means the page load finished without an end-of-list message.
        assertNull(toast());
    }

    private static String day(int offset) {
        // 86400000 ms is one day, and the long literal keeps the product long; an offset of -3
        // formats the month and day three days before now.
        return new SimpleDateFormat("MM月dd日").format(System.currentTimeMillis() + offset * 86400000L);
    }

    private static String row(ListView l, int i, int background) {
        View row = l.getAdapter().getView(i, null, l);
        // Compares the resource the row's background drawable was created from.
        assertEquals(background, shadowOf(row.findViewById(R.id.ticket_bg).getBackground()).getCreatedFromResId());
        String s = "";
        for (int id : new int[]{R.id.begin, R.id.end, R.id.date, R.id.starttime, R.id.price, R.id.name, R.id.phone, R.id.my_tickets_num}) {
            s += ((TextView) row.findViewById(id)).getText();
        }
        return s;
    }
}
