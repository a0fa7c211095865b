/*
 * Exercises the address book. AddressActivity lists the logged-in user's addresses from the
 * server. A swipe reveals a delete strip, a tap opens NewAddressActivity to edit, and a button
 * opens it to add. A "line" extra makes a tap hand the address back instead. After each change a
 * test starts AddressActivity again, which reloads the list from the server, so the assertions
 * check the server's data, not just the screen.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddressActivityTest extends AppTest {

    /**
     * The adapter exists only after the server's answer is handled, so every count must wait for
     * it.
     */
    private static ListView list(AddressActivity a) throws Exception {
        final ListView list = (ListView) a.findViewById(R.id.adressttlist);
        until(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Builds a fresh row for position i through the adapter, so reading works whether or not that
     * row is laid out.
     */
    private static String row(ListView list, int i) {
        View v = list.getAdapter().getView(i, null, list);
        return ((TextView) v.findViewById(R.id.aluserrname)).getText().toString();
    }

    private static void tap(ListView list, int i) {
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    @Test
    public void listShowsTheAddressesAndSwipeDeletesOne() throws Exception {
        loggedIn(1);
        final ListView list = list(start(AddressActivity.class));
        assertEquals(2, list.getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Touches the vertical middle of the first row. The row exists as a child only after the
        // layout above.
        int y = list.getChildAt(0).getHeight() / 2;
        long t = 0;
        // Four events 10 ms apart move x from 300 through 250 and 150 to 100, a 200-pixel leftward
        // swipe at a fixed height.
        int[][] moves = {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 250},
                {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 100}};
        for (int[] m : moves) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, m[0], m[1], y, 0));
        }
        // The row's second child is the action strip, which the swipe must have made visible. Its
        // first child deletes the address.
        ViewGroup strip = (ViewGroup) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.getChildAt(0).performClick();
        // After the deletion the remaining row is the second address.
        until(() -> list.getCount() == 1);
        assertEquals("成都市锦江区春熙路88号", row(list, 0));
    }

    @Test
    public void tappedAddressIsEditedOnTheServer() throws Exception {
        loggedIn(1);
        AddressActivity addresses = start(AddressActivity.class);
        tap(list(addresses), 0);
        Intent edit = started(addresses);
        // The edit Intent carries the address id as an int extra, and row 0 is expected to be id
        // 1.
        assertEquals(1, edit.getIntExtra("id", -1));
        NewAddressActivity page = start(NewAddressActivity.class, edit);
        assertEquals("成都市武侯区天府大道北段1700号", text(page, R.id.aluserrname));
        ((EditText) page.findViewById(R.id.aluserrname)).setText("成都市武侯区科华北路1号");
        page.findViewById(R.id.baocun).performClick();
        untilToast("修改成功");
        // A new AddressActivity reloads from the server. The edited text shows the change was
        // saved there, and the count of 2 shows an update rather than an addition.
        ListView list = list(start(AddressActivity.class));
        assertEquals(2, list.getCount());
        assertEquals("成都市武侯区科华北路1号", row(list, 0));
    }

    @Test
    public void newAddressIsAddedButAnEmptyOneRefusedWithTheServersMessage() throws Exception {
        loggedIn(1);
        AddressActivity addresses = start(AddressActivity.class);
        addresses.findViewById(R.id.tianjiadizhi).performClick();
        NewAddressActivity page = start(NewAddressActivity.class, started(addresses));
        // An empty save must be refused with this message before the filled one succeeds.
        page.findViewById(R.id.baocun).performClick();
        untilToast("地址不能为空");
        ((EditText) page.findViewById(R.id.aluserrname)).setText("成都市青羊区人民公园");
        page.findViewById(R.id.baocun).performClick();
        untilToast("保存成功");
        // The new address is expected at index 2, after the user's two existing ones.
        assertEquals("成都市青羊区人民公园", row(list(start(AddressActivity.class)), 2));
    }

    @Test
    public void pickModeHandsTheAddressBack() throws Exception {
        loggedIn(1);
        // With a "line" extra, a tap ends the activity with result code 3 and the address, instead
        // of opening the editor.
        AddressActivity picker = start(AddressActivity.class, new Intent().putExtra("line", 999));
        tap(list(picker), 1);
        assertEquals(3, shadowOf(picker).getResultCode());
        assertEquals("成都市锦江区春熙路88号", shadowOf(picker).getResultIntent().getStringExtra("address"));
        assertTrue(picker.isFinishing());
    }
}
