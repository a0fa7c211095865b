/*
 * Drives PoiActivity for one city: typing a keyword refills the place list from the server, and
 * tapping a row ends the activity with the place's name and coordinates as its result. The second
 * keyword must replace the first keyword's results, not add to them.
 */
package com.valrerix.didi;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PoiActivityTest extends AppTest {

    @Test
    public void typedKeywordListsPlacesOfTheCityAndThePickedOneIsHandedBack() throws Exception {
        PoiActivity poi = start(PoiActivity.class, new Intent().putExtra("city", "成都市"));
        ((EditText) poi.findViewById(R.id.poiedit)).setText("文殊");
        final ListView list = (ListView) poi.findViewById(R.id.poilist);
        // The answer arrives on the main looper, so the count is awaited. "文殊" should give one
        // place, then "武侯" four.
        until(() -> list.getAdapter().getCount() == 1);
        ((EditText) poi.findViewById(R.id.poiedit)).setText("武侯");
        until(() -> list.getAdapter().getCount() == 4);
        TextView row = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.piitem);
        assertEquals("锦里古街", row.getText().toString());
        // Row 1 is picked. The caller reads back result code 3 and the extras "address" and
        // "location".
        list.performItemClick(row, 1, 0);
        assertEquals(3, shadowOf(poi).getResultCode());
        Intent result = shadowOf(poi).getResultIntent();
        assertEquals("锦里古街", result.getStringExtra("address"));
        assertArrayEquals(new double[]{30.6451, 104.0496}, result.getDoubleArrayExtra("location"), 0);
        assertTrue(poi.isFinishing());
    }
}
