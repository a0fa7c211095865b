/*
 * Tests the trip list. trips() logs in user 1 and waits for a first page of ten rows, and open()
 * taps a row and checks which screen it starts. Rows open the ticket, cancel or order-details
 * screen according to trip type and status. A drag at the bottom of the scroll view loads the one
 * remaining trip; a second drag only shows a toast saying nothing more is left.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.ScrollView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class MyMarchActivityTest extends AppTest {

    private static MyMarchActivity trips() throws Exception {
        loggedIn(1);
        final MyMarchActivity a = start(MyMarchActivity.class);
        until(() -> ((ListView) a.findViewById(R.id.mymarch_list)).getCount() == 10);
        return a;
    }

    private static Intent open(MyMarchActivity a, int i, Class<?> screen) {
        ListView list = (ListView) a.findViewById(R.id.mymarch_list);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
        Intent intent = started(a);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void tripsOpenTheirScreenByTypeAndStatus() throws Exception {
        MyMarchActivity a = trips();
        assertEquals("76", open(a, 0, MyTicketActivity.class).getStringExtra("id"));
        assertEquals("1", open(a, 1, CancelOrderActivity.class).getStringExtra("id"));
        Intent rate = open(a, 2, OrderDataActivity.class);
        assertEquals("2", rate.getStringExtra("orderid"));
        // The default of -1 makes a missing status extra fail rather than read as 0.
        assertEquals(0, rate.getIntExtra("status", -1));
        assertEquals("33", open(a, 3, MyTicketActivity.class).getStringExtra("id"));
        Intent done = open(a, 4, OrderDataActivity.class);
        assertEquals("3", done.getStringExtra("orderid"));
        assertEquals(1, done.getIntExtra("status", -1));
    }

    @Test
    public void touchAtTheBottomLoadsTheLastPageThenSaysNoMore() throws Exception {
        MyMarchActivity a = trips();
        final ListView list = (ListView) a.findViewById(R.id.mymarch_list);
        ScrollView scroll = (ScrollView) a.findViewById(R.id.scroll);
        touchAtBottom(scroll);
        // The second page holds a single trip, taking the count from 10 to 11.
        until(() -> list.getCount() == 11);
        assertNull(toast());
        touchAtBottom(scroll);
        assertEquals("没有更多了", toast());
    }

    static void touchAtBottom(ScrollView scroll) {
        // An exact 480 by 200 size gives the view real bounds, so scrolling has a range to work
        // within.
        scroll.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        scroll.layout(0, 0, 480, 200);
        // 100000 is far beyond the content height, and ScrollView clamps it to the bottom.
        scroll.scrollTo(0, 100000);
        long t = 0;
        // The finger drags upward from y 150 to y 50 in steps 10 ms apart, then lifts where it
        // stopped.
        for (int[] m : new int[][] {{MotionEvent.ACTION_DOWN, 150}, {MotionEvent.ACTION_MOVE, 110},
                {MotionEvent.ACTION_MOVE, 80}, {MotionEvent.ACTION_MOVE, 50}, {MotionEvent.ACTION_UP, 50}}) {
            scroll.dispatchTouchEvent(MotionEvent.obtain(0, t += 10, m[0], 10, m[1], 0));
        }
    }
}
