/*
 * Checks WuLiuActivity's search for nearby logistics companies. located() places the device, the
 * activity reports the count in a toast, and each company appears as a map marker found by its
 * content description. One test clicks a marker through to WuliuDetailActivity. The other covers
 * an empty result in another city and then a stopped server.
 */
package com.valrerix.didi;

import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.valrerix.didi.activity.WuliuDetailActivity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WuLiuActivityTest extends AppTest {

    /**
     * Asserts exactly one view with this description, so a missing or duplicated marker fails here
     * rather than later.
     */
    private static View marker(MapView map, String title) {
        ArrayList<View> found = new ArrayList<>();
        map.findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, found.size());
        return found.get(0);
    }

    /** Company markers lie around the own one (within 0.3 degrees at zoom 15), not at swapped coordinates. */
    @Test
    public void companiesNearbyAreMarkedAroundTheOwnPositionAndOpenTheirDetails() throws Exception {
        located(30.66, 104.07, "成都市");
        WuLiuActivity a = start(WuLiuActivity.class);
        untilToast("查找到附近有4家物流公司");
        MapView map = (MapView) a.findViewById(R.id.wuliu_map);
        // Marker views get their positions only once the map is measured and laid out, here at a
        // fixed 480x800.
        map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        map.layout(0, 0, 480, 800);
        View me = marker(map, "我在这儿");
        for (String name : new String[]{"顺达物流", "蓉通快运", "西南货运中心", "新都联运"}) {
            View company = marker(map, name);
            // A marker placed at swapped latitude and longitude would fall far outside this
            // 7000-pixel box around the own marker.
            assertTrue(Math.abs(company.getLeft() - me.getLeft()) < 7000 && Math.abs(company.getBottom() - me.getBottom()) < 7000);
        }
        marker(map, "蓉通快运").performClick();
        // The detail screen is started with the Intent that the marker click launched.
        WuliuDetailActivity detail = start(WuliuDetailActivity.class, started(a));
        assertEquals("蓉通快运", text(detail, R.id.wuliu_name));
        assertEquals("地址：成都市成华区二仙桥东三路9号", text(detail, R.id.wuliu_adress));
        assertEquals("电话：028-87770002", text(detail, R.id.wuliu_tel));
        assertEquals("同城配送与川内专线", text(detail, R.id.wuliu_about));
    }

    @Test
    public void noCompanyNearAndServerDownShowTheirToasts() throws Exception {
        located(39.9, 116.4, "北京市");
        start(WuLiuActivity.class);
        untilToast("未查找到附近物流公司");
        // With the server stopped, the second start's request fails and must give the network
        // error toast, not the empty-result one.
        server.stop();
        start(WuLiuActivity.class);
        untilToast("获取数据失败，请检查网络重试");
    }
}
