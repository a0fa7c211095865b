/*
 * Tests MainActivity's home screen. It covers the header for the logged-in user with a masked
 * phone, and the update dialog driven by the test server's version and isUpdate fields. It also
 * covers the drawer entries, the home tiles, and the rule that an open order of one ride kind
 * blocks the other. click() taps a view and returns the intent it started, or null when none was
 * started, so each check compares a target class.
 */
package com.valrerix.didi.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valrerix.didi.AppTest;
import com.valrerix.didi.R;
import com.valrerix.didi.WuLiuActivity;
import com.valrerix.didi.util.SpfUtil;
import com.valrerix.didi.view.ImageCycleView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.time.Duration;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTest {

    @Test
    public void homeShowsTheLoggedInUserWithAMaskedPhone() throws Exception {
        loggedIn(1);
        final MainActivity main = start(MainActivity.class);
        assertEquals("好约车", text(main, R.id.tv_title_logo));
        until(() -> "小王".equals(text(main, R.id.nickName)));
        // The phone keeps its first three and last four digits, with four asterisks in between.
        assertEquals("138****0001", text(main, R.id.phone));
        ImageCycleView ad = main.findViewById(R.id.ad_view);
        // The carousel's pager is its first child and holds the three ad pages.
        assertEquals(3, ((ViewPager) ad.getChildAt(0)).getAdapter().getCount());
        // The title avatar arrives later as a bitmap, so it is awaited.
        until(() -> ((ImageView) main.findViewById(R.id.titleImge)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void updateDownloadsTheApkAndOpensTheInstaller() throws Exception {
        loggedIn(1);
        server.version = "8";
        final MainActivity main = start(MainActivity.class);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A one-element array lets the lambda hand out the intent it found.
        final Intent[] install = new Intent[1];
        until(() -> (install[0] = started(main)) != null);
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Matching the length of the served apk shows the whole file was downloaded to the path
        // given to the installer.
        assertEquals(new File("stubs/server/hyc_passenger.apk").length(), new File(install[0].getData().getPath()).length());
    }

    @Test
    public void updateDialogOnlyForAnotherVersionAndOfItsKind() throws Exception {
        loggedIn(1);
        server.isUpdate = "1";
        final MainActivity main = start(MainActivity.class);
        until(() -> "小王".equals(text(main, R.id.nickName)));
        // With isUpdate set but the default version, no dialog appears.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        server.version = "8";
        start(MainActivity.class);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // isUpdate "1" gives a negative button reading 暂时退出, while "0" below gives 稍后升级.
        assertEquals("暂时退出", ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        server.isUpdate = "0";
        // The previous dialog is kept so the wait below can tell when a new one has appeared.
        final AlertDialog important = ShadowAlertDialog.getLatestAlertDialog();
        start(MainActivity.class);
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != important);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("稍后升级", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        until(() -> !dialog.isShowing());
    }

    @Test
    public void drawerEntriesOpenTheirScreens() throws Exception {
        MainActivity main = start(MainActivity.class);
        main.findViewById(R.id.back).performClick();
        // One second of looper time lets the drawer's opening animation run, and computeScroll
        // settles its final position.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        DrawerLayout drawer = main.findViewById(R.id.id_drawerlayout);
        drawer.computeScroll();
        assertTrue(drawer.isDrawerVisible(Gravity.START));
        ListView list = main.findViewById(R.id.drlist);
        // Names and screens line up by index with the drawer rows.
        String[] names = {"我的行程", "我的钱包", "支付信息", "地址管理", "推荐码", "设置"};
        Class<?>[] screens = {MyMarchActivity.class, MyMoneyActivity.class, CoverActivity.class,
                AddressActivity.class, InvitationActivity.class, SetActivity.class};
        for (int i = 0; i < 6; i++) {
            TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.dralisttext);
            assertEquals(names[i], row.getText().toString());
            list.performItemClick(row, i, 0);
            assertEquals(screens[i].getName(), started(main).getComponent().getClassName());
        }
    }

    @Test
    public void tilesOpenTheirScreens() throws Exception {
        MainActivity main = start(MainActivity.class);
        int[] tiles = {R.id.wuliu, R.id.chengxiang, R.id.citytocity, R.id.buyticket, R.id.daijia, R.id.geren,
                R.id.right_image, R.id.oldcar, R.id.zuling};
        Class<?>[] screens = {WuLiuActivity.class, CityToCountryActivity.class, CityToCityActivity.class,
                BuyTicketActivity.class, DaiJiaActivity.class, MyselfActivity.class, PushNews.class,
                OldCarActivity.class, OldCarActivity.class};
        // After the loop, opened holds the intent from the last tile, zuling; zuling and oldcar
        // open the same activity and differ only in the title and state extras.
        Intent opened = null;
        for (int i = 0; i < tiles.length; i++) {
            opened = click(main, tiles[i]);
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
        }
        assertEquals("汽车租赁", opened.getStringExtra("title"));
        assertEquals(2, opened.getIntExtra("state", 0));
        opened = click(main, R.id.oldcar);
        assertEquals("我要买车", opened.getStringExtra("title"));
        assertEquals(1, opened.getIntExtra("state", 0));
    }

    @Test
    public void anOpenOrderRefusesTheOtherRideKind() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Kind 1 is an open intercity order, so it blocks the countryside tile but not its own.
        SpfUtil.setOrderSort(1);
        assertNull(click(main, R.id.chengxiang));
        assertEquals("当前有城际订单未完成", toast());
        assertEquals(CityToCityActivity.class.getName(), click(main, R.id.citytocity).getComponent().getClassName());
        SpfUtil.setOrderSort(2);
        assertNull(click(main, R.id.citytocity));
        assertEquals("当前有城乡订单未完成", toast());
        assertEquals(CityToCountryActivity.class.getName(), click(main, R.id.chengxiang).getComponent().getClassName());
    }

    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return started(activity);
    }
}
