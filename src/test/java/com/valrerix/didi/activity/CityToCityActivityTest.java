/*
 * Tests intercity carpooling. CityToCityActivity locates the start city, and the destination is
 * picked from MuDiDiActivity's five routes and fed back by hand. A driver is then chosen and an
 * order placed, with the route, order flag and schedule id kept in SpfUtil. The main test goes on
 * through passengers, a second order refused on the device, a cancellation checked on the server,
 * and the home screen's link to CityToCountryActivity.
 */
package com.valrerix.didi.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;
import com.valrerix.didi.util.SpfUtil;

import org.json.JSONObject;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CityToCityActivityTest extends AppTest {

    /** Picks route i in MuDiDiActivity, opened from 目的地, and hands it back; returns its row's text. */
    private static String route(CityToCityActivity a, int i) throws Exception {
        a.findViewById(R.id.end).performClick();
        Intent pick = started(a);
        // The route picker receives the located start city as "成都".
        assertEquals("成都", pick.getStringExtra("city"));
        MuDiDiActivity routes = start(MuDiDiActivity.class, pick);
        final ListView list = (ListView) routes.findViewById(R.id.mudidilist);
        until(() -> list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(i, null, list);
        list.performItemClick(row, i, 0);
        // MuDiDiActivity's result code and Intent are delivered back to the activity that started
        // the pick.
        shadowOf(a).receiveResult(pick, shadowOf(routes).getResultCode(), shadowOf(routes).getResultIntent());
        return ((TextView) row.findViewById(R.id.mudidid)).getText().toString();
    }

    @Test
    public void routeFromTheCityItsDriverOrderPassengersAndCancel() throws Exception {
        loggedIn(1);
        located(30.66, 104.07, "成都市");
        final CityToCityActivity a = start(CityToCityActivity.class);
        until(() -> "成都".equals(text(a, R.id.begin)));
        assertEquals("成都——重庆", route(a, 0));
        // Picking route 0 stores 1 as the bourn.
        assertEquals(1, SpfUtil.getBourn());
        assertEquals("重庆", text(a, R.id.end));
        assertEquals("票价：120.0元", text(a, R.id.price));
        a.findViewById(R.id.choose_driver).performClick();
        until(() -> a.findViewById(R.id.driver_layout).getVisibility() == View.VISIBLE);
        assertEquals("张建国", text(a, R.id.name));
        assertEquals("剩余座位：2", text(a, R.id.leftseat));
        a.findViewById(R.id.xiadan).performClick();
        untilToast("下单成功");
        // An order flag of 1 marks the open order that later blocks a second one.
        assertEquals(1, SpfUtil.getOrderSort());
        final RecyclerView passengers = (RecyclerView) a.findViewById(R.id.recyclerview);
        // Three passenger rows are expected; the third opens PinChePersonActivity with id "1".
        until(() -> passengers.getChildCount() == 3);
        passengers.getChildAt(2).performClick();
        Intent person = started(a);
        assertEquals(PinChePersonActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("1", person.getStringExtra("id"));
        a.findViewById(R.id.xiadan).performClick();
        assertEquals("当前有订单未完成", toast());
        // The refused second order sent no request, so the server log holds exactly one POST
        // /userChooseDriver.
        assertEquals(1, server.log().stream().filter(l -> l.startsWith("POST /userChooseDriver")).count());
        String trip = SpfUtil.getScheduleId();
        a.findViewById(R.id.back).performClick();
        // After back, a fresh CityToCityActivity still finds the order through SpfUtil and cancels
        // it.
        start(CityToCityActivity.class).findViewById(R.id.cancel).performClick();
        untilToast("订单已取消");
        assertEquals(0, SpfUtil.getOrderSort());
        // Asks the server directly, as another client would, and expects STATUS 0 for the
        // cancelled schedule.
        assertEquals(0, new JSONObject(post("/findScheduleReturnInfo", "id=" + trip)).getInt("STATUS"));
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.chengxiang).performClick();
        assertEquals(CityToCountryActivity.class.getName(), started(main).getComponent().getClassName());
    }

    @Test
    public void noFixLeavesNoStartCityForADestination() throws Exception {
        // No position is set in this test, so locating fails, and the destination picker then
        // refuses to open.
        CityToCityActivity a = start(CityToCityActivity.class);
        untilToast("定位失败");
        assertEquals("定位失败", text(a, R.id.begin));
        a.findViewById(R.id.end).performClick();
        assertEquals("未获取到出发城市", toast());
    }

    @Test
    public void aRouteWithoutFreeSeatsOffersNoDriverToOrder() throws Exception {
        located(30.66, 104.07, "成都市");
        final CityToCityActivity a = start(CityToCityActivity.class);
        until(() -> "成都".equals(text(a, R.id.begin)));
        // Route 4 is the one without free seats, so choosing a driver must find none and keep the
        // driver panel hidden.
        assertEquals("成都——宜宾", route(a, 4));
        a.findViewById(R.id.choose_driver).performClick();
        untilToast("该线路暂无司机");
        assertEquals(View.GONE, a.findViewById(R.id.driver_layout).getVisibility());
        // With no driver chosen, ordering is refused before any request.
        a.findViewById(R.id.xiadan).performClick();
        assertEquals("请先选择司机", toast());
    }
}
