/*
 * Loads the designated-driver list, checks the fields of the last of its three rows, and checks
 * that the row's call button starts a direct call to that driver's number.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class DaiJiaActivityTest extends AppTest {

    @Test
    public void listsTheDriversAndCallsOne() throws Exception {
        final DaiJiaActivity a = start(DaiJiaActivity.class);
        final ListView list = (ListView) a.findViewById(R.id.daijialist);
        until(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("马师傅", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("女", ((TextView) row.findViewById(R.id.sex)).getText().toString());
        assertEquals("6", ((TextView) row.findViewById(R.id.driverAge)).getText().toString());
        assertEquals("97", ((TextView) row.findViewById(R.id.serviceNum)).getText().toString());
        row.findViewById(R.id.callDriver).performClick();
        Intent call = started(a);
        // ACTION_CALL places the call at once, whereas ACTION_DIAL would only fill in the dialler.
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13700000003", call.getDataString());
    }
}
