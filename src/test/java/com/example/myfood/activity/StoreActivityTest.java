/*
 * Drives StoreActivity, and the in-store SearchShoppingActivity it opens, under Robolectric
 * against the local backend, then checks views, started intents and backend rows. Each test first
 * runs setUp, which starts the server, resets Db and logs out. Screens are opened with open, which
 * passes the id as the "store_id" extra. Results that arrive asynchronously are waited for with
 * TestSupport.await polling a condition. The long test follows one path from the store header and
 * banner through categories, the goods grid, cart adding, tabs and the phone button, then in-store
 * search sorting, paging and the category menu.
 */
package com.example.myfood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.entity.Goods;
import com.example.myfood.fragment.GoodListFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import backend.Db;

@RunWith(RobolectricTestRunner.class)
public class StoreActivityTest {
    /**
     * Runs before each test so that counts asserted later start from the reset data; the single
     * cart row expected after adding a goods would be wrong if an earlier test's rows were still
     * there. Clearing the "userID" preferences makes every test begin logged out, which the
     * add-to-cart step depends on.
     */
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        Db.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("userID", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views can be looked up at once; the store data still arrives later and has to be awaited.
     */
    private static StoreActivity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("store_id", storeId);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    /**
     * Casts without a check, so the id must name a TextView inside root; a missing view gives a
     * NullPointerException and any other kind of view gives a ClassCastException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches from the window's decor view, so any view in the activity's layout is found.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /**
     * Takes the i-th child of the "vb" container, finds its "ad_item_v" view and returns the
     * resource id its background drawable was created from, which tells a focused dot from a
     * normal one.
     */
    private static int dotRes(StoreActivity a, int i) {
        View dot = ((ViewGroup) a.findViewById(R.id.vb)).getChildAt(i).findViewById(R.id.ad_item_v);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void storePageShowsStoreGoodsAndSearch() throws Exception {
        final StoreActivity a = open("1");
        // A non-empty store name means the store reply has been applied, so the header fields
        // below can be compared directly.
        TestSupport.await(() -> text(a, R.id.store_name).length() > 0);
        assertEquals("鲜果园(陆家嘴店)", text(a, R.id.store_name));
        assertEquals("上海市浦东新区陆家嘴环路1288号", text(a, R.id.tv_store_address));
        assertEquals("金牌店铺", text(a, R.id.store_grade));
        assertEquals("12", text(a, R.id.goods_quantity));
        assertEquals("96.5", text(a, R.id.feedback_Rate));
        assertEquals("107", text(a, R.id.creditworthiness));
        // The loading dialog is the latest dialog shown; it must be dismissed once the data is in.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        final ImageView logo = (ImageView) a.findViewById(R.id.store_logo);
        // The logo starts as the storelogo placeholder; waiting until it reports another resource
        // id shows the loaded image replaced it.
        TestSupport.await(() -> shadowOf(logo.getDrawable()).getCreatedFromResId() != R.drawable.storelogo);
        // 两张轮播图, 两个点; 4秒后翻到第二张
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.vb)).getChildCount());
        // Before the clock moves, the first dot is focused.
        assertEquals(R.drawable.dot_focused, dotRes(a, 0));
        // Advances the paused main looper by 4 seconds and runs the tasks that fall due, so the
        // banner turns to the second picture and focus moves from dot 0 to dot 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(R.drawable.dot_normal, dotRes(a, 0));
        assertEquals(R.drawable.dot_focused, dotRes(a, 1));

        // 分类: 推荐, 热销, 然后是商家的分类; 商品格子先显示推荐
        ListView classes = (ListView) a.findViewById(R.id.lv_goods_classify);
        ListAdapter c = classes.getAdapter();
        // Six entries: the two fixed ones, then the store's four categories.
        assertEquals(6, c.getCount());
        String[] names = {"推荐", "热销", "苹果梨", "柑橘", "叶菜", "瓜果根茎"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(c.getView(i, null, classes), R.id.classify_name));
        GridView grid = (GridView) a.findViewById(R.id.gv_category);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 3 is the category 柑橘; after the click the grid is rebuilt from it and still
        // holds three goods.
        classes.performItemClick(c.getView(3, null, classes), 3, 3);
        assertEquals(3, grid.getAdapter().getCount());
        // getView with a null convert view inflates a new cell, and clicks on its children reach
        // the listeners the adapter attached.
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("赣南脐橙", text(cell, R.id.itemText));
        assertEquals("￥15.8", text(cell, R.id.pirce));

        cell.findViewById(R.id.itemImage).performClick();
        // getNextStartedActivity removes the intent from Robolectric's queue, so each later call
        // sees only activities started after this one.
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityAboutActivity.class.getName(), detail.getComponent().getClassName());
        // The cell's goods (赣南脐橙) has id 4, which the detail screen receives as a string extra.
        assertEquals("4", detail.getStringExtra("Goods_id"));
        // 未登录: 去登录; 登录后加入购物车
        cell.findViewById(R.id.add_cart).performClick();
        // Logged out, the cart button opens LoginActivity instead of adding a row.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Writing userid 1 straight into the preferences counts as logged in, so the same button
        // now sends the cart request.
        a.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
        cell.findViewById(R.id.add_cart).performClick();
        // The row is added asynchronously, so the list size is read inside a block synchronized on
        // Db.class; the expected row is user 1, goods 4, quantity 1.
        TestSupport.await(() -> { synchronized (Db.class) { return Db.carts.size() == 1; } });
        JSONObject row = Db.carts.get(0);
        assertEquals("1 4 1", row.getString("user_id") + " " + row.getString("goods_id") + " " + row.getIntValue("quantity"));

        // 标签切换, 电话
        a.findViewById(R.id.tv_introduction).performClick();
        // The two tabs are exclusive: one frame is VISIBLE while the other is GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_introduction).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_goods).getVisibility());
        a.findViewById(R.id.img_phone).performClick();
        // ACTION_DIAL only fills in the dialer with the store's number; nothing is dialled.
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58880001", dial.getDataString());
        a.findViewById(R.id.tv_goods).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_goods).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_introduction).getVisibility());

        a.findViewById(R.id.ly_search).performClick();
        // The search button forwards the same store id the screen was opened with.
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchShoppingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("store_id"));

        // 店内搜索: 按价格, 销量, 时间排序, 滚动到底加载下一页, 左侧菜单是服务器的分类树
        final SearchShoppingActivity s = Robolectric.buildActivity(SearchShoppingActivity.class, search).setup().get();
        // The search screen is built from the intent the store screen started, so it carries the
        // store id checked above.
        final GoodListFragment list = (GoodListFragment) s.getSupportFragmentManager().findFragmentById(R.id.fragment);
        final ListView lv = (ListView) s.findViewById(R.id.elv_goods_list);
        // The first page fills the list to 11 adapter rows.
        TestSupport.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 11);
        assertEquals("土豆 胡萝卜", order(s, R.id.ll_order_by_price, lv));
        assertEquals("土豆 赣南脐橙", order(s, R.id.ll_order_by_sales, lv));
        assertEquals("水晶梨 红薯", order(s, R.id.ll_order_by_time, lv));
        // Calls the scroll listener the way a real fling would: first reports the last row visible
        // (first 0, visible 11, total 11), then the idle state, which asks for the next page.
        list.onScroll(lv, 0, 11, 11);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        TestSupport.await(() -> lv.getAdapter().getCount() == 13);
        list.onScroll(lv, 0, 13, 13);
        list.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // A second trip to the end adds no goods; the last row then shows the end-of-list text and
        // the count stays at 13.
        TestSupport.await(() -> text(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), R.id.textView1).equals("已经到底了"));
        assertEquals(13, lv.getAdapter().getCount());
        assertEquals("红富士苹果", ((Goods) lv.getAdapter().getItem(11)).getGoods_name());
        ExpandableListView menu = (ExpandableListView) s.findViewById(R.id.elv_goods_classify);
        // The left menu is filled from the server's category tree, which has three groups.
        TestSupport.await(() -> menu.getExpandableListAdapter().getGroupCount() == 3);
        ExpandableListAdapter m = menu.getExpandableListAdapter();
        assertEquals("蔬菜", text(m.getGroupView(1, false, null, menu), R.id.textView1_group));
        assertEquals("柑橘", text(m.getChildView(0, 1, false, null, menu), R.id.textView1_child));
        // 打开菜单, 选中 蔬菜 › 叶菜: 菜单收起, 只列出本店的叶菜
        s.findViewById(R.id.iv_show_menu).performClick();
        // Group 1 is expanded first so that its child 0 has a flat list position and the click is
        // dispatched as a child click.
        menu.expandGroup(1);
        menu.performItemClick(null, menu.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        assertEquals(View.GONE, s.findViewById(R.id.ll_menu).getVisibility());
        // Choosing the child closes the menu and reloads the list with three rows, the first two
        // being this store's leaf vegetables.
        TestSupport.await(() -> lv.getAdapter().getCount() == 3);
        assertEquals("生菜菠菜", ((Goods) lv.getAdapter().getItem(0)).getGoods_name() + ((Goods) lv.getAdapter().getItem(1)).getGoods_name());
        s.findViewById(R.id.iv_show_menu).performClick(); // 再点菜单按钮: 菜单又展开
        assertEquals(View.VISIBLE, s.findViewById(R.id.ll_menu).getVisibility());
    }

    /** Clicks a sort button and returns the names of the first two goods of the new first page. */
    private static String order(SearchShoppingActivity s, int button, final ListView lv) throws Exception {
        // The three sort buttons are compared by the first two names of the reloaded first page.
        s.findViewById(button).performClick();
        TestSupport.await(() -> lv.getAdapter().getCount() == 11);
        return ((Goods) lv.getAdapter().getItem(0)).getGoods_name() + " " + ((Goods) lv.getAdapter().getItem(1)).getGoods_name();
    }

    @Test
    public void unknownStoreClosesSpinnerAndShowsNothing() throws Exception {
        // The backend returns nothing for id 99, so the spinner must still close, the header stays
        // empty and no adapter is set on the category list.
        final StoreActivity a = open("99");
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(a, R.id.store_name));
        assertNull(((ListView) a.findViewById(R.id.lv_goods_classify)).getAdapter());
    }

    @Test
    public void errorPageClosesSpinner() throws Exception {
        // a store url the server has no page for: the error page closes the loading dialog too
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("url", backend.Server.BASE + "store.html");
        Robolectric.buildActivity(StoreActivity.class, intent).setup();
        // Only the closing of the loading dialog is checked here.
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
