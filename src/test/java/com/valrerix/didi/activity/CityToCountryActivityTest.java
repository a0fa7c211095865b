/*
 * Drives the countryside-ride screen from start to finish against the test server. order() logs in
 * user 1, fixes the location and waits for the nearby-car count. It then picks the end through the
 * place search and orders the first listed driver. The first test checks that a second order is
 * refused and never sent, cancels, and follows the cancelled trip into the trip list. The second
 * ends the trip on the server and checks that the stored ride kind clears only once the screen
 * reopens. The third checks that an end is required and can come from saved addresses.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.valrerix.didi.AppTest;
import com.valrerix.didi.PoiActivity;
import com.valrerix.didi.R;
import com.valrerix.didi.util.SpfUtil;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityToCountryActivityTest extends AppTest {

    /**
     * Reads a TextView inside a list row, where the inherited text helper reads from an activity.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tap(ListView list, int i) {
        // The row view is built from the adapter so the click carries a real view, position i and
        // id 0.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
    }

    /** Orders from the nearest driver to 文殊院, found by the place search, as a user would. */
    private static CityToCountryActivity order() throws Exception {
        loggedIn(1);
        located(30.66, 104.07, "成都市");
        final CityToCountryActivity a = start(CityToCountryActivity.class);
        // The driver markers only exist once the nearby drivers arrive, so the count text is
        // awaited before searching the map.
        until(() -> "附近3辆车".equals(text(a, R.id.number)));
        ArrayList<View> found = new ArrayList<>();
        for (String name : new String[]{"刘洋", "杨波", "吴军"}) {
            ((MapView) a.findViewById(R.id.map)).findViewsWithText(found, name, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        }
        // Each of the three driver names adds one view found by content description, so three
        // means one marker per driver.
        assertEquals(3, found.size());
        a.findViewById(R.id.end).performClick();
        Intent poi = started(a);
        assertEquals(PoiActivity.class.getName(), poi.getComponent().getClassName());
        assertEquals("成都市", poi.getStringExtra("city"));
        // Sends back the place-search reply under request code 3, holding an address and a
        // latitude-longitude pair.
        shadowOf(a).receiveResult(poi, 3, new Intent().putExtra("address", "文殊院")
                .putExtra("location", new double[]{30.6737, 104.0729}));
        assertEquals("文殊院", text(a, R.id.end));
        a.findViewById(R.id.choose_driver).performClick();
        final ListView list = (ListView) a.findViewById(R.id.driverlist);
        until(() -> list.getAdapter().getCount() == 3);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("刘洋", text(row, R.id.name));
        assertEquals("车费：13.67元", text(row, R.id.money));
        assertEquals("距离：1.47km", text(row, R.id.distance));
        tap(list, 0);
        untilToast("下单成功");
        return a;
    }

    /** The cancelled trip then shows in 我的行程 and opens its details. */
    @Test
    public void nearbyDriversThenSearchedEndDriverOrderAndCancel() throws Exception {
        CityToCountryActivity a = order();
        // Ordering stores ride kind 2, which MainActivity treats as an open countryside order.
        assertEquals(2, SpfUtil.getOrderSort());
        tap((ListView) a.findViewById(R.id.driverlist), 1);
        assertEquals("当前有订单未完成", toast());
        // A single userChooseDriver POST in the server log shows the refused tap never reached the
        // server.
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("POST /userChooseDriver")).count());
        a.findViewById(R.id.back).performClick();
        // A fresh screen is started so that its cancel button acts on the stored open order.
        start(CityToCountryActivity.class).findViewById(R.id.cancel).performClick();
        untilToast("订单已取消");
        assertEquals(0, SpfUtil.getOrderSort());
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.citytocity).performClick();
        // With the kind back at 0, the intercity tile opens normally.
        assertEquals(CityToCityActivity.class.getName(), started(main).getComponent().getClassName());

        final MyMarchActivity march = start(MyMarchActivity.class);
        final ListView trips = (ListView) march.findViewById(R.id.mymarch_list);
        // The first page holds ten trips, and row 1 is the trip just cancelled.
        until(() -> trips.getAdapter().getCount() == 10);
        View row = trips.getAdapter().getView(1, null, trips);
        assertEquals("文殊院", text(row, R.id.end));
        assertEquals("已取消", text(row, R.id.item_state));
        tap(trips, 1);
        Intent details = started(march);
        assertEquals(CancelOrderActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("26", details.getStringExtra("id"));
    }

    @Test
    public void aTripEndedOnTheServerFreesTheOtherRideWhenReopened() throws Exception {
        order().findViewById(R.id.back).performClick();
        // Status 6 is set straight on the server for the stored schedule id, so the app itself is
        // not told.
        post("/changeScheduleStatus", "id=" + SpfUtil.getScheduleId() + "&status=6");
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.citytocity).performClick();
        // The stored kind is still 2 at this point, so MainActivity still refuses the other ride
        // kind.
        assertEquals("当前有城乡订单未完成", toast());
        start(CityToCountryActivity.class);
        // Reopening the screen lets it read the trip's status and clear the stored kind to 0.
        until(() -> SpfUtil.getOrderSort() == 0);
        main.findViewById(R.id.citytocity).performClick();
        assertEquals(CityToCityActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void driversWaitForAnEndWhichMayBeASavedAddress() throws Exception {
        located(30.66, 104.07, "成都市");
        final CityToCountryActivity a = start(CityToCountryActivity.class);
        until(() -> "附近3辆车".equals(text(a, R.id.number)));
        a.findViewById(R.id.choose_driver).performClick();
        // With no end chosen, the driver list is not shown and a toast asks for an end first.
        assertEquals("请先选择终点", toast());
        a.findViewById(R.id.changyong).performClick();
        Intent pick = started(a);
        assertEquals(AddressActivity.class.getName(), pick.getComponent().getClassName());
        // The saved-address screen must be opened with the line extra set to 999.
        assertEquals(999, pick.getIntExtra("line", 0));
        // Only an address comes back here, with no location.
        shadowOf(a).receiveResult(pick, 3, new Intent().putExtra("address", "成都市武侯区武侯大道1号"));
        assertEquals("成都市武侯区武侯大道1号", text(a, R.id.end));
    }
}
