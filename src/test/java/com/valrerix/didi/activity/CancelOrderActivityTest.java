/*
 * Opens CancelOrderActivity for order "1" as user 1 and checks the loaded driver name, plate,
 * rating and cancel count.
 */
package com.valrerix.didi.activity;

import android.content.Intent;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class CancelOrderActivityTest extends AppTest {

    @Test
    public void cancelledTripShowsDriverCarStarsAndCancelCount() throws Exception {
        loggedIn(1);
        final CancelOrderActivity a = start(CancelOrderActivity.class, new Intent().putExtra("id", "1"));
        // The wait covers both the driver name and the cancel count, so no field is read before it
        // has been filled.
        until(() -> "刘洋".equals(text(a, R.id.driver)) && "1".equals(text(a, R.id.cancelTime)));
        assertEquals("川A67890", text(a, R.id.drivercart));
        assertEquals("4.9", text(a, R.id.point));
    }
}
