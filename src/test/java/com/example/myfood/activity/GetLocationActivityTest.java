/*
 * Tests the delivery address screen against a fixed LocationClient position and the backend
 * replacement: locating fills province and city, region pickers change them, typed text searches
 * addresses, and choosing one saves it through LitePal as the address in use. Robolectric does not
 * run started activities, so the pick helper builds the SelectRegionActivity by hand, taps a row
 * and feeds its result back. Setup deletes every stored ReceivingAddress so history lists start
 * empty. The offline cases stop the server partway through to show searches coming back empty.
 */
package com.example.myfood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ReceivingAddress;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The delivery address screen: locate, pick province and city, search, choose, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class GetLocationActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        backend.Db.reset();
        DataSupport.deleteAll(ReceivingAddress.class);
        // Tests that need another position call setPosition again before building the activity.
        LocationClient.setPosition(31.2286, 121.5447, "上海市", "上海市", "浦东新区", "上海市浦东新区世纪大道100号");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> rows(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh with a null convertView and cast to TextView, so this
            // reads what the adapter holds whether or not the list has been notified yet.
            rows.add(((TextView) list.getAdapter().getView(i, null, list)).getText().toString());
        }
        return rows;
    }

    /**
     * Item clicks pass a null view, so the screen's listeners must work from the position alone.
     */
    private static void tap(Activity activity, int listId, int row) {
        ((ListView) activity.findViewById(listId)).performItemClick(null, row, row);
    }

    /** Taps "use" (or the only button) of the latest dialog. */
    private static void use() {
        // Idling lets the button's handler and anything it posts run before the caller asserts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the SelectRegionActivity that activity started by tapping the region named. */
    private static void pick(Activity activity, String region) {
        // Consumes the pending startActivityForResult; it is null if the tap did not start a
        // region picker.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        SelectRegionActivity select = Robolectric.buildActivity(SelectRegionActivity.class, request.intent).setup().get();
        tap(select, R.id.lv_regions, rows(select, R.id.lv_regions).indexOf(region));
        // Delivers the picker's result code and intent to the caller's onActivityResult as if the
        // picker had finished.
        shadowOf(activity).receiveResult(request.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
    }

    private static void type(Activity activity, String address) {
        ((EditText) activity.findViewById(R.id.et_address)).setText(address);
    }

    /** The rows the list itself shows (its adapter may hold others until it is notified). */
    private static int shown(Activity activity, int id) {
        return ((ListView) activity.findViewById(id)).getCount();
    }

    @Test
    public void aFixWithoutProvinceFallsBackOnceToTheDefault() throws Exception {
        // Empty province, city, district and address give a fix with no province, so the screen
        // must fall back to 上海 浦东新区.
        LocationClient.setPosition(31.2286, 121.5447, "", "", "", "");
        ActivityController<GetLocationActivity> controller = Robolectric.buildActivity(GetLocationActivity.class).create();
        // Text typed between onCreate and onStart, before any fix, must not leave a loading dialog
        // showing, as the assert below checks.
        type(controller.get(), "世纪"); // before the first fix
        GetLocationActivity location = controller.start().postCreate(null).resume().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("上海 浦东新区", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        location.findViewById(R.id.tv_province).performClick();
        pick(location, "北京");
        // Three seconds of looper time let any delayed fallback run; the picked 北京 must survive
        // it, showing that the fallback happened only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("北京 东城区", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));
    }

    @Test
    public void offlineSearchesFindNothing() throws Exception {
        GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        type(location, "东方");
        // One match online for 东方 proves that search works before the server is stopped.
        TestSupport.await(() -> shown(location, R.id.lv_searched_addresses) == 1);
        // Stops the server at once, so later requests fail and the list must empty instead of
        // keeping the old row.
        TestSupport.offline();
        type(location, "东方明");
        TestSupport.await(() -> shown(location, R.id.lv_searched_addresses) == 0);
        location.findViewById(R.id.tv_search).performClick();
        // An explicit search with no server reports not-found in the latest alert dialog, the same
        // message as an address that does not exist.
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "未能找到该地址，请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }

    @Test
    public void chooseAnAddressThenReopenAndClearHistory() throws Exception {
        // Starting from WelcomeActivity gives the location screen the exact intent the app builds,
        // and that intent is reused to reopen the screen later.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        TestSupport.await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        Intent toLocation = shadowOf(welcome).getNextStartedActivity();
        GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class, toLocation).setup().get();
        assertEquals("上海", text(location, R.id.tv_province));
        assertEquals("浦东新区", text(location, R.id.tv_city));
        // After a second of looper time the located address shows in a dialog; the negative button
        // declines it, so province and city stay as located.
        location.findViewById(R.id.rl_location).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("上海浦东新区世纪大道100号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        location.findViewById(R.id.tv_city).performClick();
        pick(location, "黄浦区");
        assertEquals("上海 黄浦区", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));
        // Picking a district keeps the province, while picking a province resets the city to its
        // first district, 东城区 for 北京.
        location.findViewById(R.id.tv_province).performClick();
        pick(location, "北京");
        assertEquals("北京 东城区", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));

        type(location, "火星基地");
        location.findViewById(R.id.tv_search).performClick();
        TestSupport.await(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && "未能找到该地址，请重新输入".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Dismisses the not-found dialog; the settle lets late replies land before the next search
        // starts.
        use();
        TestSupport.settle(300);

        type(location, "天安");
        TestSupport.await(() -> rows(location, R.id.lv_searched_addresses).size() == 1);
        assertEquals("北京东城区天安门", rows(location, R.id.lv_searched_addresses).get(0));
        // The tap opens a confirm dialog, and use() confirms, which fills TApplication, saves the
        // row and opens MainFragmentActivity.
        tap(location, R.id.lv_searched_addresses, 0);
        use();

        assertEquals(MainFragmentActivity.class.getName(), shadowOf(location).getNextStartedActivity().getComponent().getClassName());
        assertEquals("北京东城区天安门", TApplication.adress);
        assertEquals("39.9087", TApplication.weidu);
        assertEquals("116.3975", TApplication.jingdu);
        // Exactly one saved row is in use, and it stores only the street part, 天安门, while the list
        // shows province, district and street joined.
        List<ReceivingAddress> using = DataSupport.where("ifusing = ?", "1").find(ReceivingAddress.class);
        assertEquals(1, using.size());
        assertEquals("天安门", using.get(0).getAddress());

        // Reopening with the welcome intent lists history from the stored rows; clearing must
        // empty both the list and the database.
        GetLocationActivity again = Robolectric.buildActivity(GetLocationActivity.class, toLocation).setup().get();
        assertEquals("[北京东城区天安门]", rows(again, R.id.lv_history_addresses).toString());
        again.findViewById(R.id.tv_clean).performClick();
        assertEquals(0, rows(again, R.id.lv_history_addresses).size());
        assertEquals(0, DataSupport.findAll(ReceivingAddress.class).size());
    }

    @Test
    public void choosingAHistoryAddressMakesItTheOneInUse() throws Exception {
        // One row in use and one not; choosing the second must move the flag so that exactly one
        // is still in use, with no third row added.
        TestSupport.saveAddress("浦东新区", "东方明珠", 1);
        TestSupport.saveAddress("黄浦区", "人民广场", 0);
        GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        // History rows join province, city and address with no separator, in saved order.
        assertEquals("[上海浦东新区东方明珠, 上海黄浦区人民广场]", rows(location, R.id.lv_history_addresses).toString());
        tap(location, R.id.lv_history_addresses, 1);
        use();
        assertEquals("上海黄浦区人民广场", TApplication.adress);
        assertEquals(2, DataSupport.findAll(ReceivingAddress.class).size());
        List<ReceivingAddress> using = DataSupport.where("ifusing = ?", "1").find(ReceivingAddress.class);
        assertEquals(1, using.size());
        assertEquals("人民广场", using.get(0).getAddress());
    }

    @Test
    @Config(qualifiers = "en-rUS")
    public void regionsAreFoundByLocatedAndEnglishNames() throws Exception {
        // A Henan fix under the en-rUS locale must map the located Chinese names to English region
        // names.
        LocationClient.setPosition(34.75, 113.66, "河南省", "郑州市", "金水区", "河南省郑州市金水区花园路1号");
        GetLocationActivity location = Robolectric.buildActivity(GetLocationActivity.class).setup().get();
        assertEquals("Henan Zhengzhou", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));
        location.findViewById(R.id.tv_province).performClick();
        pick(location, "Beijing");
        assertEquals("Beijing Dongcheng", text(location, R.id.tv_province) + " " + text(location, R.id.tv_city));
        type(location, "Tian");
        TestSupport.await(() -> rows(location, R.id.lv_searched_addresses).size() == 1);
        // English names are joined with no separators, the same as Chinese ones.
        assertEquals("BeijingDongchengTian'anmen", rows(location, R.id.lv_searched_addresses).get(0));
        // Going offline after an English search must also clear the list on the next keystroke.
        TestSupport.offline();
        type(location, "Tiana");
        TestSupport.await(() -> shown(location, R.id.lv_searched_addresses) == 0);
    }
}
