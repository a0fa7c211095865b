/*
 * Tests the used-car screen, opened with a title and a state: 2 for rental and 1 for buying.
 * cars() starts it, waits for every loading dialog to close, and expects eight cars. filter() taps
 * a filter tab, picks a grid option, and returns the option label followed by the model word of
 * each car listed. request() returns the parameters of the latest search POST from the server log,
 * so the tests can check that bounds reach the server and that filters from different tabs
 * combine.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OldCarActivityTest extends AppTest {

    @Test
    public void rentalListsCarsOpensABigImageAndShowsTheBusinesses() throws Exception {
        final OldCarActivity a = cars("汽车租赁", 2);
        assertEquals("汽车租赁我要租车商家展示", text(a, R.id.tv_title_logo) + text(a, R.id.buy) + text(a, R.id.mai));
        ListView l = (ListView) a.findViewById(R.id.buylist);
        View row = l.getAdapter().getView(0, null, l);
        // Joins a row's name and price with a single space.
        assertEquals("大众 朗逸 1.5L 自动舒适版 5.60万", ((TextView) row.findViewById(R.id.name)).getText() + " " + ((TextView) row.findViewById(R.id.price)).getText());
        assertEquals("成都/2020年06月/4.20万公里/4年", ((TextView) row.findViewById(R.id.data)).getText().toString());
        row.findViewById(R.id.carImg).performClick();
        Intent i = started(a);
        assertEquals("http://203.0.113.10:8089/img/c1.png", i.getStringExtra("bigImage_lookfor"));
        Activity big = start(BigimageActivity.class, i);
        big.findViewById(R.id.bigimage).performClick();
        // A tap on the big image closes its screen.
        assertTrue(big.isFinishing());
        a.findViewById(R.id.mai).performClick();
        // The business list only exists after switching tabs, so it is null-checked before its
        // three rows are counted.
        until(() -> a.findViewById(R.id.mailist) != null && ((ListView) a.findViewById(R.id.mailist)).getCount() == 3);
        assertEquals("成都诚信二手车行", text(a, R.id.mai_name));
    }

    @Test
    public void filterBoundsReachTheServerAndCombine() throws Exception {
        OldCarActivity a = cars("我要买车", 1);
        assertEquals("5-10万: 朗逸 卡罗拉 轩逸", filter(a, R.id.jiaqian, 1));
        // Price option 1 is sent as a range from 50000 to 100000.
        assertEquals("{usedCarPriceLow=50000.0, usedCarPriceHigh=100000.0}", request());
        assertEquals("3-5万: 朗逸 轩逸", filter(a, R.id.gongli, 1));
        assertEquals("2.0以上:", filter(a, R.id.pailianng, 2));
        assertEquals("10万以上: 凯美瑞", filter(a, R.id.jiaqian, 2));
        // A second price pick replaces the earlier price range while the mileage and displacement
        // bounds stay; open upper bounds are sent as Integer.MAX_VALUE.
        assertEquals("{usedCarMilesLow=3.0, usedCarMilesHigh=5.0, usedCarPriceLow=100000, usedCarPriceHigh=2147483647, "
                + "displacementLow=2.0, displacementHigh=2147483647}", request());
        assertEquals("5-10万:", filter(a, R.id.gongli, 3));
        // A new mileage pick replaces the 3-5 range with 5-10.
        assertTrue(request().startsWith("{usedCarMilesLow=5.0, usedCarMilesHigh=10.0, "));
    }

    @Test
    public void withoutTheOptionsATabOpensAnEmptyGrid() throws Exception {
        // With the server stopped, the filter options never load.
        server.stop();
        OldCarActivity a = start(OldCarActivity.class, new Intent().putExtra("title", "我要买车").putExtra("state", 1));
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        a.findViewById(R.id.gongli).performClick();
        // With no options loaded, the tab's grid is empty.
        assertEquals(0, ((GridView) a.findViewById(R.id.buy_grid)).getAdapter().getCount());
    }

    private OldCarActivity cars(String title, int state) throws Exception {
        final OldCarActivity a = start(OldCarActivity.class, new Intent().putExtra("title", title).putExtra("state", state));
        // Waits on every dialog that was shown, not only the latest, since more than one may open
        // while loading.
        until(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        assertEquals(8, ((ListView) a.findViewById(R.id.buylist)).getCount());
        return a;
    }

    private static String filter(Activity a, int tab, int option) throws Exception {
        a.findViewById(tab).performClick();
        GridView g = (GridView) a.findViewById(R.id.buy_grid);
        View v = g.getAdapter().getView(option, null, g);
        g.performItemClick(v, option, option);
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The label plus a colon, then each car name's second word, so "大众 朗逸 1.5L …" adds " 朗逸".
        String s = ((TextView) v.findViewById(R.id.buygriditem)).getText() + ":";
        ListView l = (ListView) a.findViewById(R.id.buylist);
        for (int i = 0; i < l.getCount(); i++) {
            s += " " + ((TextView) l.getAdapter().getView(i, null, l).findViewById(R.id.name)).getText().toString().split(" ")[1];
        }
        return s;
    }

    private String request() {
        List<String> log = server.log();
        // Scans from the newest line backwards so the latest search wins; with no match, the index
        // drops to -1 and get() throws.
        for (int i = log.size() - 1; ; i--) {
            if (log.get(i).startsWith("POST /userUsedCarPageByParam")) {
                // The "POST /userUsedCarPageByParam" prefix is 28 characters; index 29 also skips
                // the separator after it, leaving the parameter map text.
                return log.get(i).substring(29);
            }
        }
    }
}
