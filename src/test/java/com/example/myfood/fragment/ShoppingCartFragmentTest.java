/*
 * Tests the cart tab of MainFragmentActivity and the checkout that follows it through
 * ConfirmOrderActivity, TimeChooseActivity, MyOrderActivity and PayDemoActivity, against the
 * backend's Db with user 1 logged in. setUp seeds three cart rows through put, sets the location
 * and settings fields of TApplication, and resets static order state. Tests click views, then
 * compare totals, Db rows and started intents. The helpers chain: checkout calls openCart, which
 * replaces main, and then waits for the confirm screen. pickTime and submit complete the form, and
 * total and allBox always read from the most recently opened main screen.
 */
package com.example.myfood.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.activity.ConfirmOrderActivity;
import com.example.myfood.activity.GoodsListActivity;
import com.example.myfood.activity.MainFragmentActivity;
import com.example.myfood.activity.MyOrderActivity;
import com.example.myfood.activity.TimeChooseActivity;
import com.example.myfood.alipay.PayDemoActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.SystemVariables;
import com.example.myfood.view.CustomProgressDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;

import backend.Db;

/** The cart tab and the checkout, logged in as user 1 with goods of two stores in the cart. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class ShoppingCartFragmentTest {
    /**
     * Set by openCart or by the first test, and read by total and allBox, so those helpers refer
     * to whichever main screen was built last.
     */
    private MainFragmentActivity main;

    /**
     * Both preferences are set because the screens check the user id and the login state
     * separately; the selected address is cleared so checkout uses the location below.
     */
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        Db.reset();
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
        c.getSharedPreferences("login_state", Context.MODE_PRIVATE).edit().putInt("login_state", 1).commit();
        c.getSharedPreferences("address_select", Context.MODE_PRIVATE).edit().clear().commit();
        // These coordinates are copied into the orders, as the later lat/lng assertion shows.
        TApplication.weidu = "31.2397";
        TApplication.jingdu = "121.4998";
        TApplication.adress = "上海市浦东新区陆家嘴环路1000号";
        // The JSON round trip gives a fresh SystemVariables taken from the reset Db.settings.
        TApplication.systemVariables = JSON.parseObject(Db.settings.toJSONString(), SystemVariables.class); // as the splash loads it
        TApplication.mOrderList.clear();
        // The order list and its page number are static, so without this reset one test's list
        // would carry into the next and the 7-order count would fail.
        MyOrderActivity.page = 1;
        // Seed rows: cart id 1 is goods 1 ×2 and id 3 is goods 2 ×1, both from the first store,
        // and id 2 is goods 13 ×3 from the second store; these give the 42.60 starting total.
        put(1, 1, 2);
        put(2, 13, 3);
        put(3, 2, 1);
    }

    @Test
    public void checkChangeDeleteAndClearTheCart() throws Exception {
        // the goods list's cart button brings the main screen (one per task) back on the cart tab
        ActivityController<MainFragmentActivity> home = Robolectric.buildActivity(MainFragmentActivity.class).setup();
        // The main screen's button opens the goods list, which is built from the recorded intent;
        // main is paused and stopped as if it went into the background.
        main = home.get();
        main.findViewById(R.id.btn_main_fragment_screen).performClick();
        GoodsListActivity goods = Robolectric.buildActivity(GoodsListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        home.pause().stop();
        goods.findViewById(R.id.rl_goto_shopping_cart).performClick();
        Intent back = shadowOf(goods).getNextStartedActivity();
        // The return intent targets an activity declared singleTask in the manifest, so the
        // running main screen is reused instead of a new one being created.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(back.getComponent(), 0).launchMode);
        // newIntent followed by restart and resume delivers the intent to the same instance, which
        // must then show the cart tab.
        home.newIntent(back).restart().resume();
        ExpandableListView cart = (ExpandableListView) main.findViewById(R.id.elv_shopping_cart_content);
        TestSupport.await(() -> cart.getExpandableListAdapter().getGroupCount() > 0);
        assertTrue(cart.isShown());
        ExpandableListAdapter a = cart.getExpandableListAdapter();
        assertEquals(2, a.getGroupCount());
        assertEquals("鲜果园(陆家嘴店)|红富士苹果|砀山梨", name(a.getGroupView(0, true, null, cart), R.id.tv_car_store_name)
                + "|" + name(child(cart, 0, 0), R.id.tv_car_goods_name) + "|" + name(child(cart, 0, 1), R.id.tv_car_goods_name));
        assertEquals("绿叶菜场|小白菜", name(a.getGroupView(1, true, null, cart), R.id.tv_car_store_name) + "|" + name(child(cart, 1, 0), R.id.tv_car_goods_name));
        assertEquals("42.60", total()); // 2 x 12.8 + 6.5 + 3 x 3.5

        // unchecking a goods or a store changes the total; "all" follows
        child(cart, 1, 0).findViewById(R.id.cb_goods_check).performClick();
        // Unchecking store 2's only goods removes 3 × 3.5: 42.60 − 10.50 = 32.10, and the all box
        // clears.
        assertEquals("32.10", total());
        assertFalse(allBox().isChecked());
        // Checking store 2 again makes every row checked, so the all box follows.
        a.getGroupView(1, true, null, cart).findViewById(R.id.cb_car_store_check).performClick();
        assertTrue(allBox().isChecked());
        // Unchecking store 1 leaves only store 2's 10.50.
        a.getGroupView(0, true, null, cart).findViewById(R.id.cb_car_store_check).performClick();
        assertEquals("10.50", total());
        // The all box checks everything again, back to 42.60.
        allBox().performClick();
        assertEquals("42.60", total());

        // + and - change the quantity on the server
        child(cart, 0, 1).findViewById(R.id.iv_car_add).performClick();
        // + on row (0,1), goods 2 at 6.50, takes its quantity from 1 to 2: 42.60 + 6.50 = 49.10,
        // and the change is saved on cart row 3.
        TestSupport.await(() -> total().equals("49.10"));
        assertEquals(2, Db.find(Db.carts, "id", 3).getIntValue("quantity"));
        // − on row (0,0), goods 1 at 12.80, takes it from 2 to 1: 49.10 − 12.80 = 36.30.
        child(cart, 0, 0).findViewById(R.id.iv_car_subtract).performClick();
        TestSupport.await(() -> total().equals("36.30"));
        assertEquals(1, Db.find(Db.carts, "id", 1).getIntValue("quantity"));

        // delete one row
        child(cart, 0, 1).findViewById(R.id.iv_car_del).performClick();
        // In this confirm dialog the delete is bound to the negative button; the row holds 2 ×
        // 6.50, so 36.30 − 13.00 = 23.30.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> total().equals("23.30"));
        assertEquals(2, Db.carts.size());

        // nothing checked: the order is refused
        allBox().performClick();
        // The all box was checked, so this click unchecks every row; ordering with nothing
        // selected shows a failure toast and starts nothing.
        main.findViewById(R.id.place_an_order).performClick();
        TestSupport.await(() -> "下单失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // clear
        main.findViewById(R.id.del_all).performClick();
        // The clear dialog uses its positive button; afterwards the total reads "0" without
        // decimals, and the bottom bar's background switches to the shopping_cart drawable.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.await(() -> Db.carts.isEmpty() && "0".equals(total()));
        assertEquals(0, a.getGroupCount());
        assertEquals(R.drawable.shopping_cart, shadowOf(main.findViewById(R.id.ll_order_by).getBackground()).getCreatedFromResId());
    }

    @Test
    public void checkOutByCashAndByAlipay() throws Exception {
        ConfirmOrderActivity confirm = checkout();
        assertEquals(2, ((ListView) confirm.findViewById(R.id.shopping_list)).getAdapter().getCount());
        // Goods 42.60 plus 5.00 delivery for each of the two stores gives 52.60; the balance reads
        // ￥100.0, and 4 points are offered (10 % of 42.60, rounded down).
        assertEquals("52.60|￥100.0|4", text(confirm, R.id.textView5) + "|" + text(confirm, R.id.textView7) + "|" + text(confirm, R.id.TextView03));
        View store1 = ((ListView) confirm.findViewById(R.id.shopping_list)).getAdapter().getView(0, null, null);
        // Store 1's line is 25.60 + 6.50 + 5.00 delivery = 37.10.
        assertEquals("运费：5.00|合计：37.10", text(store1, R.id.freight) + "|" + text(store1, R.id.count));
        ((CheckBox) confirm.findViewById(R.id.button2)).setChecked(true); // use points: 10 % of the goods
        // Using points takes the 4 off the payable amount: 52.60 − 4 = 48.60.
        assertEquals("48.60", text(confirm, R.id.textView5));
        pickTime(confirm);

        // no name: refused
        confirm.findViewById(R.id.Button01).performClick(); // cash on delivery
        // Cash on delivery is chosen before confirming; with no name filled in, the order is
        // refused.
        confirm.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());
        submit(confirm);
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "下单成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.await(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        // The reset Db holds 8 orders, so everything from index 8 on was created by this checkout.
        List<JSONObject> orders = Db.orders.subList(8, Db.orders.size());
        assertEquals(2, orders.size());
        // The points discount of 4.0 lands on store 1's order (37.10 − 4 = 33.1), while store 2
        // keeps 15.5.
        assertEquals("1/20/33.1/4.0/李四/要新鲜|2/20/15.5/0.0/李四/要新鲜", order(orders.get(0)) + "|" + order(orders.get(1)));
        assertEquals("31.2397/121.4998", orders.get(0).get("lat") + "/" + orders.get(0).get("lng"));
        // The user's points go from 100 to 96, two units of goods 1 are taken from stock and the
        // cart is emptied.
        assertEquals(96.0, Db.user(1).getDoubleValue("point"), 0.001);
        assertEquals(48, Db.goods(1).getIntValue("stock"));
        assertTrue(Db.carts.isEmpty());
        // The order list opened next loads 7 orders, the newest first, which is store 2's order
        // created last.
        Robolectric.buildActivity(MyOrderActivity.class, next(confirm, MyOrderActivity.class)).setup().get();
        TestSupport.await(() -> TApplication.mOrderList.size() == 7);
        assertEquals(orders.get(1).getString("order_id"), TApplication.mOrderList.get(0).getShoppingCartStore().getOrder_id());

        // Alipay: the pay screen shows the amount, and the stand-in reports not paid
        put(4, 17, 1);
        // A new cart row for goods 17 gives a second checkout, paid with Alipay this time.
        ConfirmOrderActivity alipay = checkout();
        pickTime(alipay);
        alipay.findViewById(R.id.Button023).performClick();
        ((TextView) alipay.findViewById(R.id.tv_number)).setText(""); // the name is kept from the last order, the phone is emptied
        // The previous toast had the same text, so the toast record is reset to make sure the
        // assertion below sees a toast from this click.
        ShadowToast.reset();
        alipay.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请填写收货信息", ShadowToast.getTextOfLatestToast());
        submit(alipay);
        TestSupport.await(() -> shadowOf(alipay).peekNextStartedActivity() != null);
        // The pay screen opens for the new order 111, which the backend holds with status 11
        // before payment.
        PayDemoActivity pay = Robolectric.buildActivity(PayDemoActivity.class, next(alipay, PayDemoActivity.class)).setup().get();
        assertEquals("111a|￥23.00", text(pay, R.id.product_subject) + "|" + text(pay, R.id.product_price));
        assertEquals(11, Db.order(111).getIntValue("status"));
        // Paying does not complete here, and the screen's state label shows that.
        pay.findViewById(R.id.pay).performClick();
        TestSupport.await(() -> text(pay, R.id.state).length() > 0);
        assertEquals("支付未完成", text(pay, R.id.state));
    }

    @Test
    public void pointsCappedByTheUsersAndFreeDeliveryFrom50() throws Exception {
        // The user has only 3 points. The cart is rebuilt: goods 4 ×4 (63.20, over 50, so store 1
        // pays no delivery) and goods 13 ×3 (10.50).
        Db.user(1).put("point", 3);
        Db.carts.clear();
        put(1, 4, 4); // 63.20 from store 1: no delivery fee
        put(2, 13, 3); // 10.50 from store 2
        Db.goods(2).put("if_show", 0); // an unavailable goods stays unchecked and out of the total
        put(3, 2, 1);
        ConfirmOrderActivity confirm = checkout();
        // 63.20 + 10.50 = 73.70; goods 2 is hidden, so its row is excluded and its checkbox is
        // disabled.
        assertEquals("73.70", total());
        assertFalse(child((ExpandableListView) main.findViewById(R.id.elv_shopping_cart_content), 0, 1).findViewById(R.id.cb_goods_check).isEnabled());
        // Only store 2 pays 5.00 delivery, so 78.70; points are capped at the user's 3 even though
        // 10 % would allow 7.
        assertEquals("78.70|3.0", text(confirm, R.id.textView5) + "|" + text(confirm, R.id.TextView03)); // 10 % would allow 7
        ((CheckBox) confirm.findViewById(R.id.button2)).setChecked(true);
        // 78.70 − 3 = 75.70.
        assertEquals("75.70", text(confirm, R.id.textView5));
        pickTime(confirm);
        confirm.findViewById(R.id.Button01).performClick();
        // Stock is lowered below both ordered quantities (4 and 3) after the confirm screen has
        // loaded.
        Db.goods(4).put("stock", 3);
        Db.goods(13).put("stock", 1); // sold out meanwhile: refused, and the order can be sent again
        submit(confirm);
        TestSupport.await(() -> "库存不足".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal, the confirm button is enabled again, so the same form can be sent
        // once more.
        assertTrue(confirm.findViewById(R.id.btn_confirm).isEnabled());
        // With goods 4 back in stock, only store 1's order is made and goods 13 is still short.
        Db.goods(4).put("stock", 60); // store 1's goods back: only its order is made
        confirm.findViewById(R.id.btn_confirm).performClick();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "下单成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        // One new order after the 8 seeded ones, numbered 109: 63.20 − 3 = 60.2, discount 3.0, no
        // delivery fee.
        assertEquals(9, Db.orders.size());
        assertEquals("60.2/3.0/0.0", Db.order(109).get("order_amount") + "/" + Db.order(109).get("discount") + "/" + Db.order(109).get("shipping_fee"));
        assertEquals(0, Db.user(1).getDoubleValue("point"), 0.001);
        // The user's points are used up, and the two rows not ordered stay in the cart.
        assertEquals(2, Db.carts.size());
    }

    @Test
    public void placeOrderUnderADecimalCommaAndRepliesAfterLeaving() throws Exception {
        Locale locale = Locale.getDefault();
        // With the German default locale, numbers format with a decimal comma; the amount passed
        // to checkout must still arrive as 42.6.
        Locale.setDefault(Locale.GERMANY);
        openCart();
        main.findViewById(R.id.place_an_order).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Locale.setDefault(locale);
        Intent order = next(main, ConfirmOrderActivity.class);
        assertEquals(42.6, order.getDoubleExtra("Count", 0), 0.001);

        // the cart is emptied before the checkout loads (ordered elsewhere): nothing to buy, no spinner left
        Db.carts.clear();
        // The cart is emptied before the confirm screen loads, so it finds nothing it can sell; it
        // must show the message and leave no CustomProgressDialog showing.
        Robolectric.buildActivity(ConfirmOrderActivity.class, order).setup();
        TestSupport.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "所选商品暂时都无法购买".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof CustomProgressDialog && d.isShowing());

        // clearing, then leaving the cart for home and back before the reply comes: the late reply is let be
        put(1, 1, 2);
        // A row is seeded again so that openCart, which waits for a non-empty list, can return.
        openCart();
        main.findViewById(R.id.del_all).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        main.findViewById(R.id.btn_main_fragment_home).performClick();
        main.findViewById(R.id.btn_main_fragment_buy).performClick();
        // Commits the tab switches right away, so the cart fragment has been left and shown again
        // before the clear reply arrives.
        main.getSupportFragmentManager().executePendingTransactions();
        TestSupport.await(Db.carts::isEmpty);
        // Gives the late reply time to be delivered, so any failure while it is handled shows up
        // in this test.
        TestSupport.settle(300);
    }

    /** The cart tab of the main screen, loaded. */
    private ExpandableListView openCart() throws Exception {
        // Builds a fresh main screen each time and stores it in main; the wait below needs at
        // least one cart row, or it never succeeds.
        main = Robolectric.buildActivity(MainFragmentActivity.class).setup().get();
        main.findViewById(R.id.btn_main_fragment_buy).performClick();
        TestSupport.settle(100);
        ExpandableListView cart = (ExpandableListView) main.findViewById(R.id.elv_shopping_cart_content);
        TestSupport.await(() -> cart.getExpandableListAdapter().getGroupCount() > 0);
        return cart;
    }

    /** From the cart: place the order, and wait for ConfirmOrderActivity's summary and points. */
    private ConfirmOrderActivity checkout() throws Exception {
        // The confirm screen is built from the intent the main screen started; a non-empty balance
        // label shows that the summary and points have loaded.
        openCart();
        main.findViewById(R.id.place_an_order).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        ConfirmOrderActivity confirm = Robolectric.buildActivity(ConfirmOrderActivity.class, next(main, ConfirmOrderActivity.class)).setup().get();
        TestSupport.await(() -> text(confirm, R.id.textView7).length() > 0);
        return confirm;
    }

    /** The delivery time picker refuses a day before the earliest one, then fills the button. */
    private static void pickTime(ConfirmOrderActivity confirm) {
        // The date button starts TimeChooseActivity for a result.
        confirm.findViewById(R.id.tradeinfo_startDate).performClick();
        Intent asked = shadowOf(confirm).getNextStartedActivityForResult().intent;
        // Robolectric records the intent in both started queues; taking it from the plain queue as
        // well keeps later next calls from returning it.
        assertEquals(asked, next(confirm));
        TimeChooseActivity time = Robolectric.buildActivity(TimeChooseActivity.class, asked).setup().get();
        DatePicker date = (DatePicker) time.findViewById(R.id.date_picker);
        int year = date.getYear();
        // A day a year back is refused with a toast, and the picker moves back to the earliest
        // year.
        date.updateDate(year - 1, date.getMonth(), 1);
        assertEquals("当前设置时间无法发货!", ShadowToast.getTextOfLatestToast());
        assertEquals(year, date.getYear());
        TimePicker hour = (TimePicker) time.findViewById(R.id.time_picker);
        // On the earliest day the time picker starts at the earliest hour allowed.
        int earliest = hour.getCurrentHour(), month = date.getMonth(), day = date.getDayOfMonth();
        date.updateDate(year + 1, month, day); // a later day allows an earlier hour, the earliest day again does not
        // Hour 0 is accepted on a later day; going back to the earliest day must push the hour
        // back up to the earliest.
        hour.setCurrentHour(0);
        date.updateDate(year, month, day);
        assertEquals(earliest, (int) hour.getCurrentHour());
        // confirm sets the chooser's result, and receiveResult passes it to the confirm screen's
        // onActivityResult.
        time.confirm(null);
        shadowOf(confirm).receiveResult(asked, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        // The chosen slot is a whole hour, either on a day in this year or on January 1 of the
        // next year.
        assertTrue(text(confirm, R.id.tradeinfo_startDate).matches(year + "-\\d\\d-\\d\\d \\d\\d:00|" + (year + 1) + "-01-01 \\d\\d:00"));
    }

    /**
     * Fills in name and phone and confirms; the caller must have picked the payment button and the
     * time first.
     */
    private static void submit(ConfirmOrderActivity confirm) {
        ((TextView) confirm.findViewById(R.id.tv_name)).setText("李四");
        ((TextView) confirm.findViewById(R.id.tv_number)).setText("13900000009");
        confirm.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Adds a cart row for user 1 with spec_id equal to the goods id and store_id copied from the
     * goods record; the goods must exist in Db. new JSONObject(true) keeps keys in insertion
     * order.
     */
    private static void put(int id, int goods, int quantity) {
        Db.carts.add(new JSONObject(true).fluentPut("id", id).fluentPut("user_id", 1).fluentPut("goods_id", goods).fluentPut("spec_id", goods)
                .fluentPut("store_id", Db.goods(goods).get("store_id")).fluentPut("quantity", quantity).fluentPut("selected", 0));
    }

    /**
     * Joins store, status, amount, discount, consignee and postscript; the order must have an
     * "extm" object, or this throws.
     */
    private static String order(JSONObject o) {
        return o.get("store_id") + "/" + o.get("status") + "/" + o.get("order_amount") + "/" + o.get("discount") + "/"
                + o.getJSONObject("extm").get("consignee") + "/" + o.get("postscript");
    }

    /**
     * Inflates a new child view each time; clicks on it change the adapter's data, and the totals
     * are read from main.
     */
    private static View child(ExpandableListView cart, int group, int child) {
        return cart.getExpandableListAdapter().getChildView(group, child, false, null, cart);
    }

    private static String name(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The cart total label of the current main screen.
     */
    private String total() {
        return text(main, R.id.tv_total_price);
    }

    private CheckBox allBox() {
        return (CheckBox) main.findViewById(R.id.cb_all_check);
    }

    /**
     * Accepts an Activity or a View; any other object gives a ClassCastException.
     */
    private static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /**
     * Removes the next started intent from the queue, or returns null if there is none.
     */
    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Removes the next started intent and checks that it targets the given activity class before
     * returning it.
     */
    private static Intent next(Activity a, Class<?> type) {
        Intent i = next(a);
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }
}
