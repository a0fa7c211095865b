/*
 * Opens the PinChe passenger list with id "1" and waits for two rows. It checks the first row's
 * name and masked phone, taps its sure button, then waits for one row to remain and checks that
 * the remaining row shows the other masked phone.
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

public class PinChePersonActivityTest extends AppTest {

    private static String phone(View row) {
        return ((TextView) row.findViewById(R.id.phone)).getText().toString();
    }

    @Test
    public void passengersShowMaskedPhonesAndAnArrivalLeavesTheList() throws Exception {
        PinChePersonActivity a = start(PinChePersonActivity.class, new Intent().putExtra("id", "1"));
        final ListView list = (ListView) a.findViewById(R.id.pincheperson);
        until(() -> list.getCount() == 2);
        // Passing null as the recycled view makes the adapter bind a fresh row from its current
        // data.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("李娜", ((TextView) first.findViewById(R.id.name)).getText().toString());
        assertEquals("138****0002", phone(first));
        first.findViewById(R.id.sure).performClick();
        until(() -> list.getCount() == 1);
        assertEquals("138****0003", phone(list.getAdapter().getView(0, null, list)));
    }
}
