/*
 * Tests the city picker. Cities from the server appear in address_content under pinyin-initial
 * header rows. The letter strip address_scroll jumps to a section, and the search box filters the
 * list. A tapped city comes back with RESULT_OK under "address".
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ChooseAddressActivityTest extends AppTest {

    @Test
    public void citiesGroupUnderTheirPinyinInitialAndATapHandsOneBack() throws Exception {
        ChooseAddressActivity a = loaded();
        // Header rows count as positions: B is 0, 北京 1, C 2 and 成都 3, which is why tapping index 3
        // returns 成都. 绵阳 shares M with 眉山.
        assertEquals(" B 北京 C 成都 D 德阳 G 广州 L 乐山 M 眉山 绵阳 N 南充 S 上海 X 西安 Y 宜宾 Z 自贡 重庆", rows(a));
        tap(list(a, R.id.address_content), 3);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("成都", shadowOf(a).getResultIntent().getStringExtra("address"));
    }

    @Test
    public void aLetterSelectsItsSectionOrTheNextOne() throws Exception {
        ChooseAddressActivity a = loaded();
        ListView content = list(a, R.id.address_content);
        // The strip position is the letter's alphabet index, 'L'-'A' = 11. L's header is row 8. E
        // has no section, so 'E'-'A' = 4 selects the next one, G at row 6.
        tap(list(a, R.id.address_scroll), 'L' - 'A');
        assertEquals(8, content.getSelectedItemPosition());
        tap(list(a, R.id.address_scroll), 'E' - 'A');
        assertEquals(6, content.getSelectedItemPosition());
    }

    @Test
    public void searchListsTheMatchingCitiesOrSaysNoneMatch() throws Exception {
        ChooseAddressActivity a = loaded();
        EditText search = (EditText) a.findViewById(R.id.address_search);
        search.setText("山");
        assertEquals(" 乐山 眉山", rows(a));
        tap(list(a, R.id.address_scroll), 'M' - 'A');
        // In the filtered rows " 乐山 眉山", M selects 眉山 at row 1.
        assertEquals(1, list(a, R.id.address_content).getSelectedItemPosition());
        search.setText("拉萨");
        assertEquals(" 未查到对应结果", rows(a));
        tap(list(a, R.id.address_scroll), 'M' - 'A');
        search.setText("");
        // Clearing the search restores all 24 rows, which are 11 headers and 13 cities. The letter
        // tap on the no-match list before it must not throw.
        assertEquals(24, list(a, R.id.address_content).getCount());
    }

    @Test
    public void withoutTheCityListASearchSaysNoneMatch() throws Exception {
        // With the server down the list never loads, and a search must still show the single
        // no-match row.
        server.stop();
        ChooseAddressActivity a = start(ChooseAddressActivity.class);
        untilToast("数据获取失败");
        ((EditText) a.findViewById(R.id.address_search)).setText("成都");
        assertEquals(" 未查到对应结果", rows(a));
    }

    private ChooseAddressActivity loaded() throws Exception {
        final ChooseAddressActivity a = start(ChooseAddressActivity.class);
        until(() -> list(a, R.id.address_content).getCount() > 0);
        return a;
    }

    private static ListView list(Activity a, int id) {
        return (ListView) a.findViewById(id);
    }

    private static void tap(ListView l, int i) {
        // Passes i as both position and id.
        l.performItemClick(l.getAdapter().getView(i, null, l), i, i);
    }

    /**
     * Reads every row through the adapter as a TextView and prefixes each with a space.
     */
    private static String rows(Activity a) {
        ListView l = list(a, R.id.address_content);
        String s = "";
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            s += " " + ((TextView) l.getAdapter().getView(i, null, l)).getText();
        }
        return s;
    }
}
