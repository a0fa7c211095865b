/*
 * Tests the coach ticket search form. The begin and end cities are picked through
 * ChooseAddressActivity, whose result is fed back by hand, and the date comes from wheels in a
 * popup window. The search button either refuses with a toast or starts ChooseTicketActivity with
 * the trip as string extras. located() places the device so that the begin field has filled itself
 * before a test goes on.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.MonthDay;
import java.time.Year;
import java.util.Date;

import wheelview.WheelView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class BuyTicketActivityTest extends AppTest {

    @Test
    public void searchSendsThePickedPlacesAndDate() throws Exception {
        BuyTicketActivity a = located();
        pick(a, R.id.begin, "重庆");
        pick(a, R.id.end, "成都");
        // Confirming the wheels without moving them selects today, shown as yyyy年MM月dd日.
        wheel(a).findViewById(R.id.sure_date).performClick();
        String today = new SimpleDateFormat("yyyy年MM月dd日").format(new Date());
        assertEquals(today, text(a, R.id.date));
        a.findViewById(R.id.search).performClick();
        Intent i = started(a);
        assertEquals(ChooseTicketActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("重庆 成都 " + today, i.getStringExtra("begin") + " " + i.getStringExtra("end") + " " + i.getStringExtra("date"));
        // Stripping the non-digits leaves yyyyMMdd, which parses to midnight of that day in the
        // default zone. The "today" extra must equal those epoch milliseconds as a string.
        assertEquals(new SimpleDateFormat("yyyyMMdd").parse(today.replaceAll("\\D", "")).getTime() + "", i.getStringExtra("today"));
    }

    @Test
    public void searchRefusesAnIncompleteTripTheSamePlaceAndAPastDate() throws Exception {
        BuyTicketActivity a = located();
        // With no destination the incomplete-trip check fires. Picking 成都 as the end while the
        // begin is already 成都 then triggers the same-place check.
        a.findViewById(R.id.search).performClick();
        assertEquals("请完善行程信息", toast());
        pick(a, R.id.end, "成都");
        wheel(a).findViewById(R.id.sure_date).performClick();
        a.findViewById(R.id.search).performClick();
        assertEquals("出发地和目的地不能相同", toast());
        // Wheel index 0 on both wheels means January 1st of the current year, which is past on
        // every other day.
        if (MonthDay.now().equals(MonthDay.of(1, 1))) {
            return; // no past date of this year to pick on January 1st
        }
        pick(a, R.id.end, "重庆");
        View w = wheel(a);
        scrollTo((WheelView) w.findViewById(R.id.month), 0);
        scrollTo((WheelView) w.findViewById(R.id.day), 0);
        w.findViewById(R.id.sure_date).performClick();
        a.findViewById(R.id.search).performClick();
        assertEquals("购票日期已过期", toast());
    }

    @Test
    public void dayWheelFollowsTheLengthOfThePickedMonth() throws Exception {
        BuyTicketActivity a = start(BuyTicketActivity.class);
        String february = Year.now().isLeap() ? " 29日" : " 28日";
        // Month indices start at January, so 1, 3 and 4 are February, April and May, whose day
        // wheels must end at 28 or 29, 30 and 31.
        assertEquals(february + " 30日 31日", lastDays(a, 1, 3, 4));
    }

    /**
     * Moves the month wheel to each index in turn and appends the day wheel's last displayed
     * value, so the result starts with a space.
     */
    private static String lastDays(BuyTicketActivity a, int... months) {
        View w = wheel(a);
        String s = "";
        for (int m : months) {
            scrollTo((WheelView) w.findViewById(R.id.month), m);
            String[] d = ((WheelView) w.findViewById(R.id.day)).getDisplayedValues();
            s += " " + d[d.length - 1];
        }
        return s;
    }

    private BuyTicketActivity located() throws Exception {
        located(30.66, 104.07, "成都市");
        final BuyTicketActivity a = start(BuyTicketActivity.class);
        // The field is expected to show "成都" for the geocoded "成都市".
        until(() -> "成都".equals(text(a, R.id.begin)));
        return a;
    }

    /**
     * Checks that the click launches ChooseAddressActivity, then delivers RESULT_OK with the city
     * under "address", as that activity returns it.
     */
    private static void pick(BuyTicketActivity a, int id, String city) {
        a.findViewById(id).performClick();
        Intent i = started(a);
        assertEquals(ChooseAddressActivity.class.getName(), i.getComponent().getClassName());
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra("address", city));
    }

    private static View wheel(BuyTicketActivity a) {
        a.findViewById(R.id.date).performClick();
        // The popup's content view holds the month and day wheels and the confirm button.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /**
     * Clicks the wheel's first child until its current item equals index, stopping silently after
     * 31 clicks. A miss shows up only in later assertions.
     */
    private static void scrollTo(WheelView w, int index) {
        for (int n = 0; n < 31 && w.getCurrentItem() != index; n++) {
            w.getChildAt(0).performClick();
        }
    }
}
