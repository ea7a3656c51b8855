/*
 * Covers the home screen from the welcome screen onward, the login redirects of the cart and me
 * tabs, leaving the app, and restoring tabs, under Robolectric with the in-process backend. setUp
 * restarts the server, resets Db, deletes every stored ReceivingAddress through LitePal and resets
 * the static TApplication fields. Each test therefore starts with no saved address and with the
 * seeded stores, goods and notice. homeFromStart saves one address itself before the welcome
 * screen runs, then walks the screens in order, taking each started activity with next().
 */
package com.example.myfood.activity;

import static com.example.myfood.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ReceivingAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentActivityTest {
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        backend.Db.reset();
        DataSupport.deleteAll(ReceivingAddress.class);
        TApplication.toast = 0;
        TApplication.state = "";
    }

    /** The next activity a started, checked to be of the given class. */
    private static Intent next(android.app.Activity a, Class<?> expected) {
        // Pops rather than peeks, so each call consumes one start, and a following assertNull can
        // show that nothing else was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void homeFromStart() throws Exception {
        // An address is stored before the welcome screen runs; the wait below then expects the
        // welcome screen to start the next screen by itself.
        TestSupport.saveAddress("浦东新区", "世纪大道100号", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Peeking leaves the intent in place so it can be handed to MainFragmentActivity next.
        await(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        MainFragmentActivity main = Robolectric.buildActivity(MainFragmentActivity.class,
                shadowOf(welcome).getNextStartedActivity()).setup().get();

        // nobody has registered: the prompt opens Regist0Activity
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // With no one registered, the main screen shows a prompt whose img_receive image must
        // start Regist0Activity.
        prompt.findViewById(R.id.img_receive).performClick();
        next(main, Regist0Activity.class);

        // notice and one cell per top category with the number of nearby stores selling in it
        GridView grid = main.findViewById(R.id.gv_home);
        await(() -> grid.getAdapter() != null);
        assertEquals(backend.Db.notice, ((TextView) main.findViewById(R.id.mt_announce)).getText().toString());
        // There are three top categories. Their store counts, 3, 3 and 2, are read from freshly
        // built cell views and joined with trailing spaces.
        assertEquals(3, grid.getAdapter().getCount());
        String counts = "";
        for (int i = 0; i < 3; i++)
            counts += ((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.num_frame)).getText() + " ";
        assertEquals("3 3 2 ", counts);

        // the fruit cell lists its stores, nearest first; store 4 is out of its range
        grid.performItemClick(null, 0, 0);
        Intent toStores = next(main, StoreListActivity.class);
        // The first cell passes category id "1" as a string extra.
        assertEquals("1", toStores.getStringExtra("cate_id"));
        StoreListActivity stores = Robolectric.buildActivity(StoreListActivity.class, toStores).setup().get();
        ListView list = stores.findViewById(R.id.lv_store_list);
        await(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        // The third store is out of range: its hours view shows the out-of-range label, a click on
        // it only shows t_toast, and nothing is started.
        TextView hours = list.getAdapter().getView(2, null, list).findViewById(R.id.store_time);
        assertEquals("不在服务范围", hours.getText().toString());
        list.performItemClick(null, 2, 2);
        assertEquals(stores.getString(R.string.t_toast), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(stores).getNextStartedActivity());
        list.performItemClick(null, 0, 0);
        // The first row, the nearest store, is store 1, passed as the store_id extra.
        assertEquals("1", next(stores, GoodsListActivity.class).getStringExtra("store_id"));

        // search from home: GoodsListActivity with the text, kept in the history
        TextView search = main.findViewById(R.id.et_search);
        search.setText("苹果");
        main.findViewById(R.id.ly_search).performClick();
        Intent toSearch = next(main, GoodsListActivity.class);
        assertEquals("苹果", toSearch.getStringExtra("sreach_name"));
        // Built only to run the search; its results are read from the static goodsList.
        Robolectric.buildActivity(GoodsListActivity.class, toSearch).setup();
        await(() -> !GoodsListActivity.goodsList.isEmpty());
        // Settling for 500 ms after the first result lets the full list arrive before the names
        // are compared.
        TestSupport.settle(500);
        String found = "";
        for (com.example.myfood.entity.Goods g : GoodsListActivity.goodsList) found += g.getGoods_name() + " ";
        // Three goods match 苹果, and the history preference then begins with the term followed by a
        // comma.
        assertEquals("富士苹果 青苹果 红富士苹果 ", found);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("network_url", Context.MODE_PRIVATE)
                .getString("history", "").startsWith("苹果,"));
        // Enter searches once; a term that ends a stored one is kept too
        search.setText("果");
        // Both key down and key up are sent, and only one start may follow, so Enter triggers one
        // search, not two.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("果", next(main, GoodsListActivity.class).getStringExtra("sreach_name"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // 果 is the end of 苹果 but is still saved as its own entry in front, so the history now
        // begins 果,苹果,.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("network_url", Context.MODE_PRIVATE)
                .getString("history", "").startsWith("果,苹果,"));

        // cart and me ask for a login
        main.findViewById(R.id.btn_main_fragment_buy).performClick();
        next(main, LoginActivity.class);
        main.findViewById(R.id.btn_main_fragment_user).performClick();
        next(main, LoginActivity.class);

        // double Back exits
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first Back only shows the exit hint. The second kills the process, which
        // ShadowProcess records instead of ending the JVM.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // the address dialog's "replace" opens the location screen
        main.findViewById(R.id.relativeLayout1_1).performClick();
        // Confirming the address dialog must start GetLocationActivity and finish the main screen;
        // idle() runs the posted work first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(main, GetLocationActivity.class);
        assertTrue(main.isFinishing());
    }

    @Test
    public void leavingBeforeHomeLoads() throws Exception {
        // the user leaves before the notice and the grid have come (no looper runs in between)
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).create().start().resume();
        // Built with create, start and resume instead of setup(), and with no looper run before
        // destroy, so the notice request is still outstanding when the screen is gone.
        TextView notice = c.get().findViewById(R.id.mt_announce);
        c.pause().stop().destroy();
        // The late notice reply must still be written into the destroyed screen's view; the await
        // passes once it equals Db.notice.
        await(() -> backend.Db.notice.equals(notice.getText().toString()));
    }

    @Test
    public void tabStaysAfterLeavingApp() throws Exception {
        // A logged-in user, so the cart and me tabs show their own pages instead of redirecting.
        RuntimeEnvironment.getApplication().getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
        ActivityController<MainFragmentActivity> c = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        MainFragmentActivity main = c.get();
        // a logged-in user leaves the app from the cart tab, then from the me tab: each stays
        main.findViewById(R.id.btn_main_fragment_buy).performClick();
        // Leaves and returns through the full lifecycle; idle() lets any restoring work run before
        // visibility is checked.
        c.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // isShown needs the view and every one of its parents to be visible, so the cart list
        // being shown and the home grid being hidden prove which tab is up.
        assertTrue(main.findViewById(R.id.elv_shopping_cart_content).isShown());
        assertFalse(main.findViewById(R.id.gv_home).isShown());
        main.findViewById(R.id.btn_main_fragment_user).performClick();
        c.pause().stop().restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.relativeLayout5).isShown());
        assertFalse(main.findViewById(R.id.gv_home).isShown());
    }
}
