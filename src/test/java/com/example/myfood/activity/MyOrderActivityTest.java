/*
 * Tests the order list, cancelling, confirming, evaluation, order detail and logistics screens
 * against the in-process backend, changing Db rows directly to stage server state. setUp logs user
 * 1 in through preferences and clears the static TApplication.mOrderList and MyOrderActivity
 * paging fields. Every screen instance shares these fields, so without the reset they would carry
 * rows and pages over between tests. Paging is driven by calling onScroll and onScrollStateChanged
 * by hand. Each order is read back through row(), which asks the list's adapter for a new row view
 * so assertions see what would be drawn for that order now.
 */
package com.example.myfood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.alipay.PayDemoActivity;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.ShoppingCartStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Db;

/** My orders, order detail, comments and logistics, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {
    /**
     * Set by each test before row() is used, since row() reads from this list's adapter.
     */
    private MyOrderActivity orders;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        Db.reset();
        Context c = RuntimeEnvironment.getApplication();
        c.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
        c.getSharedPreferences("login_state", Context.MODE_PRIVATE).edit().putInt("login_state", 1).commit();
        // The list is static and filled by MyOrderActivity, so it is emptied here; otherwise a
        // test would start with an earlier test's orders.
        TApplication.mOrderList.clear();
        // Back to the first page with no further page known, the state a fresh screen expects.
        MyOrderActivity.page = 1;
        MyOrderActivity.hasMore = 0;
    }

    @Test
    public void payCancelConfirmAndEvaluateOrders() throws Exception {
        // Copies of order 102 with ids 111 to 116 join the seeded ongoing orders. With 10 per page
        // that gives two pages, the second holding only 101.
        for (int id = 111; id <= 116; id++) // 11 ongoing orders: two pages
            Db.orders.add(JSON.parseObject(Db.order(102).toJSONString()).fluentPut("order_id", id));
        ActivityController<MyOrderActivity> shown = Robolectric.buildActivity(MyOrderActivity.class).setup();
        orders = shown.get();
        list = (ListView) orders.findViewById(R.id.elv_goods_classify);
        TestSupport.await(() -> TApplication.mOrderList.size() == 10);
        // Newest first, so 116 heads page one.
        assertEquals("116", store(0).getOrder_id());
        // First visible 1 plus 10 visible items equals the 11 total, so the list counts as
        // scrolled to its end. Going idle then loads page two.
        orders.onScroll(list, 1, 10, 11);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.await(() -> TApplication.mOrderList.size() == 11);
        assertEquals("101", store(10).getOrder_id());

        // unpaid: pay opens the Alipay screen with the order; cancel with a reason cancels it at once
        View unpaid = row("101");
        // An unpaid order shows its pay button.
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.pay).getVisibility());
        unpaid.findViewById(R.id.pay).performClick();
        assertEquals(PayDemoActivity.class.getName(), shadowOf(orders).getNextStartedActivity().getComponent().getClassName());
        assertEquals("101", TApplication.test);
        // Paying stores the order id in TApplication.test and its amount, 30.6, in
        // TApplication.pri for the pay screen.
        assertEquals(30.6, TApplication.pri, 0.001);
        shown.pause().stop().restart().resume(); // back from the pay screen, which reloads the list from page 1
        TestSupport.await(() -> TApplication.mOrderList.size() == 10 && find("116") != null);
        orders.onScroll(list, 1, 10, 11);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.await(() -> TApplication.mOrderList.size() == 11);
        // Read before cancelling so the check below can expect the stock to rise by 2.
        int stock = Db.goods(1).getIntValue("stock");
        // The points used are set only on the server copy of the order. Cancelling must give these
        // 5 back, which takes user 1 to 105.
        Db.order(101).put("point_used", 5);
        row("101").findViewById(R.id.cancel).performClick();
        // Item 0 is a cancel reason. For an unpaid order the cancel takes effect at once: the
        // status becomes 0 and the row leaves the list, which drops to 10.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.await(() -> find("101") == null && TApplication.mOrderList.size() == 10);
        assertEquals(0, Db.order(101).getIntValue("status"));
        assertEquals(stock + 2, Db.goods(1).getIntValue("stock"));
        assertEquals(105, Db.user(1).getIntValue("point"));

        // awaiting shipment: cancel becomes a pending request
        row("102").findViewById(R.id.cancel).performClick();
        // Item 2, 商家缺货, is stored as the remark. The order stays listed with cancel_state "1" and
        // its cancel button disabled.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        TestSupport.await(() -> find("102") != null && "1".equals(find("102").getCancel_state()));
        assertEquals("商家缺货", Db.order(102).getString("cancel_remark"));
        assertFalse(row("102").findViewById(R.id.cancel).isEnabled());

        // shipped: confirm finishes it
        assertEquals(View.GONE, row("103").findViewById(R.id.confirm).getVisibility());
        // Order 103 is not shipped, so its confirm button is gone. Order 104 is shipped, and
        // confirming it moves it to status 40 and off the ongoing list.
        row("104").findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> find("104") == null && TApplication.mOrderList.size() == 9);
        assertEquals(40, Db.order(104).getIntValue("status"));

        // finished ones
        orders.findViewById(R.id.order_state).performClick();
        // Item 1 of the state dialog lists finished orders: there are 5, the state label changes,
        // and finished rows hide the cancel button.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.await(() -> TApplication.mOrderList.size() == 5);
        assertEquals("已完成", ((TextView) orders.findViewById(R.id.order_state)).getText().toString());
        assertEquals(View.GONE, row("108").findViewById(R.id.cancel).getVisibility());

        // evaluate order 106: bad for the first goods, the default for the second
        row("106").findViewById(R.id.evaluate).performClick();
        // The evaluate button starts CommentActivity with an intent built for order 106.
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next(orders)).setup().get();
        ListView goods = (ListView) comment.findViewById(R.id.lv_comment_shopping);
        View first = goods.getAdapter().getView(0, null, goods);
        ((RadioButton) first.findViewById(R.id.rb_comment_level_3)).setChecked(true);
        ((TextView) first.findViewById(R.id.et_comment_text)).setText("不太新鲜");
        // Row 0 has just been marked bad through rb_comment_level_3 and given its own text before
        // its view is reused here.
        View second = goods.getAdapter().getView(1, first, goods); // the row recycled for the second shows its own
        // The recycled row must not keep the first row's choice: it shows rb_comment_level_1
        // checked and an empty text field, joined here as true|.
        assertEquals("true|", ((RadioButton) second.findViewById(R.id.rb_comment_level_1)).isChecked() + "|" + texts(second, R.id.et_comment_text));
        // Called directly, as its click handler would be, with a null view.
        comment.comment(null);
        TestSupport.await(comment::isFinishing);
        assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
        JSONObject good = Db.comments.get(0);
        // The first stored comment is for goods 10, the default row, with evaluation 3 and 好评！ as
        // its text.
        assertEquals("10/106/3/好评！", good.get("goods_id") + "/" + good.get("order_id") + "/" + good.get("evaluation") + "/" + good.get("comment"));
        Intent say = new Intent(RuntimeEnvironment.getApplication(), UserSayActivity.class).putExtra("goods_id", "7");
        UserSayActivity comments = Robolectric.buildActivity(UserSayActivity.class, say).setup().get();
        TestSupport.await(() -> comments.mUserSayEntitieslist.size() == 1);
        // The bad comment belongs to goods 7; its entry holds the commenter's name and, read
        // through getTel, the comment text.
        assertEquals("13800000001/不太新鲜", comments.mUserSayEntitieslist.get(0).getUsername() + "/" + comments.mUserSayEntitieslist.get(0).getTel());
        Intent about = new Intent(RuntimeEnvironment.getApplication(), CommodityAboutActivity.class).putExtra("Goods_id", "7");
        CommodityAboutActivity spinach = Robolectric.buildActivity(CommodityAboutActivity.class, about).setup().get();
        TestSupport.await(() -> "0.0".equals(texts(spinach, R.id.textView8))); // its only rating is bad

        // the detail of order 106
        row("106").findViewById(R.id.see).performClick();
        OrderdetailActivity detail = Robolectric.buildActivity(OrderdetailActivity.class, next(orders)).setup().get();
        TestSupport.await(() -> ((ListView) detail.findViewById(R.id.lv_shopping)).getAdapter() != null);
        // Expected values are joined by | in the order of the listed ids, so a mismatch shows
        // which field moved.
        assertEquals("鲜果园(陆家嘴店)|已完成|￥17.2|￥5|张三|13800000001|上海市浦东新区陆家嘴环路1000号|￥0|021-58880001|20250101000106",
                texts(detail, R.id.tv_car_store_name, R.id.state, R.id.amount, R.id.tv_freight, R.id.tv_name, R.id.tv_number,
                        R.id.tv_address, R.id.tvmoney, R.id.tv_seller_number, R.id.tv_order_number));
        assertEquals(2, ((ListView) detail.findViewById(R.id.lv_shopping)).getAdapter().getCount());
        // The delivery time is two month-day hour:minute stamps joined by a dash; only its shape
        // is checked, not its values.
        assertTrue(texts(detail, R.id.tv_delivery_time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.evaluate).getVisibility());

        // its logistics
        Intent wl = new Intent(RuntimeEnvironment.getApplication(), WliActivity.class).putExtra("order_id", "106");
        WliActivity wli = Robolectric.buildActivity(WliActivity.class, wl).setup().get();
        ListView logs = (ListView) wli.findViewById(R.id.elv_goods_classify);
        TestSupport.await(() -> logs.getAdapter() != null);
        // Four log entries; the third, index 2, is the seller's shipment.
        assertEquals(4, logs.getAdapter().getCount());
        View shipped = logs.getAdapter().getView(2, null, logs);
        assertEquals("商家|商家发货", texts(shipped, R.id.TextView07, R.id.TextView10));

        // an unpaid order cancelled from its detail: back in My orders, the list is shown again
        Db.orders.add(JSON.parseObject(Db.order(101).toJSONString()).fluentPut("order_id", 117).fluentPut("status", 11));
        orders.findViewById(R.id.order_state).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.await(() -> find("117") != null && TApplication.mOrderList.size() == 10);
        row("117").findViewById(R.id.see).performClick();
        OrderdetailActivity unpaidDetail = Robolectric.buildActivity(OrderdetailActivity.class, next(orders)).setup().get();
        // The list screen is paused and stopped, as if covered by the detail screen, before the
        // cancel is made there.
        shown.pause().stop();
        unpaidDetail.findViewById(R.id.cancel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.await(unpaidDetail::isFinishing);
        shown.restart().resume();
        // Returning reloads the list: 9 entries without 117. Settling for 300 ms shows that no
        // stale copy comes back.
        TestSupport.await(() -> TApplication.mOrderList.size() == 9);
        TestSupport.settle(300);
        assertEquals(9, TApplication.mOrderList.size());
        assertEquals(null, find("117"));
        orders.findViewById(R.id.order_state).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.await(() -> find("117") != null);
        // In the finished list, the cancelled 117 shows the 已取消 state.
        assertEquals("已取消", texts(row("117"), R.id.order_state));
    }

    @Test
    public void pagingReopenAndNoLogin() throws Exception {
        for (int id = 111; id <= 116; id++) // 11 ongoing orders: two pages
            Db.orders.add(JSON.parseObject(Db.order(102).toJSONString()).fluentPut("order_id", id));
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        list = (ListView) orders.findViewById(R.id.elv_goods_classify);
        TestSupport.await(() -> TApplication.mOrderList.size() == 10);
        orders.onScroll(list, 1, 10, 11);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // before the reply
        TestSupport.await(() -> TApplication.mOrderList.size() == 11);
        orders.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE); // at the end
        TestSupport.settle(300);
        // Neither extra idle event loaded a page: page stays 2 and the list stays at 11.
        assertEquals(2, MyOrderActivity.page);
        assertEquals(11, TApplication.mOrderList.size());
        // opened again from the me tab, not left by a back button: page 1 alone
        Robolectric.buildActivity(MyOrderActivity.class).setup();
        TestSupport.await(() -> TApplication.mOrderList.size() == 10);
        TestSupport.settle(300);
        assertEquals(10, TApplication.mOrderList.size());
        assertEquals("116", store(0).getOrder_id());
        // no login: no orders
        RuntimeEnvironment.getApplication().getSharedPreferences("userID", Context.MODE_PRIVATE).edit().clear().commit();
        MyOrderActivity out = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        TestSupport.await(() -> texts(out.footer, R.id.textView1).isEmpty()); // the reply: none
        assertEquals(0, TApplication.mOrderList.size());
    }

    @Test
    public void stateRules() throws Exception {
        orders = Robolectric.buildActivity(MyOrderActivity.class).setup().get();
        list = (ListView) orders.findViewById(R.id.elv_goods_classify);
        // Only the seeded orders, 5 of them ongoing.
        TestSupport.await(() -> TApplication.mOrderList.size() == 5);
        // a rejected cancel request only tells so
        row("105").findViewById(R.id.cancel).performClick();
        assertEquals("取消申请未通过审核", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // a request already pending on the server: verifying
        Db.order(102).put("cancel_state", 1);
        row("102").findViewById(R.id.cancel).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        TestSupport.await(() -> "取消申请正在审核中，请勿重复提交".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        assertEquals("", Db.order(102).getString("cancel_remark"));
        // confirm is refused when the order is not shipped any more
        Db.order(104).put("status", 40);
        row("104").findViewById(R.id.confirm).performClick();
        TestSupport.await(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        // a finished order is evaluated once
        TestSupport.await(() -> TApplication.mOrderList.size() == 4);
        orders.findViewById(R.id.order_state).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        TestSupport.await(() -> find("107") != null);
        // Order 107 already has a comment, so a second one is refused and the screen stays open.
        row("107").findViewById(R.id.evaluate).performClick();
        CommentActivity comment = Robolectric.buildActivity(CommentActivity.class, next(orders)).setup().get();
        comment.comment(null);
        TestSupport.await(() -> "该订单已评价过".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(comment.isFinishing());
    }

    /**
     * Each entry of the static list wraps a ShoppingCartStore that holds the order id.
     */
    private static ShoppingCartStore store(int i) {
        return TApplication.mOrderList.get(i).getShoppingCartStore();
    }

    /**
     * Linear search by order id; returns -1 when the id is absent, which find() turns into null.
     */
    private static int index(String orderId) {
        for (int i = 0; i < TApplication.mOrderList.size(); i++)
            if (store(i).getOrder_id().equals(orderId)) return i;
        return -1;
    }

    private static ShoppingCartStore find(String orderId) {
        return index(orderId) < 0 ? null : store(index(orderId));
    }

    /** A fresh row view of the order with this id, as the list would show it. */
    private View row(String orderId) {
        // A null convertView makes the adapter build a new row instead of reusing one, so the row
        // reflects the current list entry.
        return list.getAdapter().getView(index(orderId), null, list);
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Reads each id's text from an Activity or a View root and joins the texts with | in argument
     * order; a single id gives just its text.
     */
    private static String texts(Object root, int... ids) {
        StringBuilder sb = new StringBuilder();
        for (int id : ids) {
            View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
            sb.append(sb.length() > 0 ? "|" : "").append(((TextView) v).getText());
        }
        return sb.toString();
    }
}
