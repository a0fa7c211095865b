/*
 * Exercises the order detail screen for two trips. trip() logs in user 1, starts the screen with
 * status, driver, order and type extras, and waits until the total shows the expected fare, so
 * every later check reads loaded data. The first case then follows the rate button into
 * RatedActivity and waits for a 400 reply in the server log, expecting that screen to stay open.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RatingBar;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;
import com.valrerix.didi.RatedActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class OrderDataActivityTest extends AppTest {

    /**
     * The total is the readiness signal; checking other views before it appears could read the
     * screen before the order has arrived.
     */
    private static OrderDataActivity trip(int status, int driver, String id, int type, final String total) throws Exception {
        loggedIn(1);
        final OrderDataActivity a = start(OrderDataActivity.class, new Intent().putExtra("status", status)
                .putExtra("id", driver).putExtra("orderid", id).putExtra("type", type));
        until(() -> total.equals(text(a, R.id.totalmoney)));
        return a;
    }

    @Test
    public void tripToRateShowsTheFareAndOpensTheRating() throws Exception {
        OrderDataActivity a = trip(0, 1, "2", 2, "130.00");
        assertEquals("张建国", text(a, R.id.driver));
        // The two parts add up to the awaited total: 120.00 + 10.00 = 130.00.
        assertEquals("120.00元", text(a, R.id.basemoney));
        assertEquals("10.00元", text(a, R.id.extramoney));
        assertEquals(View.GONE, a.findViewById(R.id.yiwancheng).getVisibility());
        a.findViewById(R.id.login).performClick();
        Intent rate = started(a);
        assertEquals("2", rate.getStringExtra("id"));
        final RatedActivity rated = start(RatedActivity.class, rate);
        until(() -> server.log().toString().contains("-> 400"));
        assertFalse(rated.isFinishing());
    }

    @Test
    public void finishedCityCountryTripShowsTheUsersStarsWithoutTheFareParts() throws Exception {
        OrderDataActivity a = trip(1, 8, "4", 1, "45.00");
        assertEquals(View.GONE, a.findViewById(R.id.pinjia).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.type).getVisibility());
        // The delta of 0 demands exactly 4 stars on the big rating bar.
        assertEquals(4f, ((RatingBar) a.findViewById(R.id.ratingbig)).getRating(), 0);
    }
}
