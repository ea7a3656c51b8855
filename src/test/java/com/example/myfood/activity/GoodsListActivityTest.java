/*
 * Tests the goods list and its grid form against the backend replacement: store pages, paging by
 * scrolling to the footer, keyword search, category pickers, add to cart and the link to the
 * detail screen. Static lists and index fields in GoodsListActivity and GoodsListChangeActivity,
 * and TApplication fields, outlive activities, so setup clears them and the stored user id before
 * each test. Replies are awaited on the main looper, and cart rows are read from Db under its
 * class lock. Several tests recreate an activity to check that restored search text lists its
 * results once. On phones in portrait the grid hands back to the list.
 */
package com.example.myfood.activity;

import static com.example.myfood.TestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.TestSupport;
import com.example.myfood.common.TApplication;
import com.example.myfood.entity.Goods;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Db;

@RunWith(RobolectricTestRunner.class)
public class GoodsListActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        Db.reset();
        GoodsListActivity.goodsList.clear();
        GoodsListActivity.index_store = 0;
        GoodsListChangeActivity.goodsList.clear();
        GoodsListChangeActivity.index_store = 0;
        TApplication.cate_id_two = "";
        app.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().clear().commit();
    }

    /** Opens store 1's goods as the store list does. */
    private GoodsListActivity openStore() throws Exception {
        TApplication.store_name = "鲜果园(陆家嘴店)";
        Intent intent = new Intent(app, GoodsListActivity.class).putExtra("store_id", "1").putExtra("phone", "021-58880001");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        // Store 1's first page has 10 goods; returning only once it is full keeps later asserts
        // from seeing a partly filled static list.
        await(() -> GoodsListActivity.goodsList.size() == 10);
        return a;
    }

    private static List<String> names(AdapterView<?> list) {
        List<String> r = new ArrayList<>();
        ListAdapter adapter = (ListAdapter) list.getAdapter();
        // Only Goods items are counted, so a footer row adds no name.
        for (int i = 0; i < adapter.getCount(); i++)
            if (adapter.getItem(i) instanceof Goods) r.add(((Goods) adapter.getItem(i)).getGoods_name());
        return r;
    }

    /** Scrolls the list to its footer and lets it come to rest there. */
    static void scrollToFooter(ListView list) throws Exception {
        // Selecting the last position brings the footer into view; the activity is the list's
        // scroll listener, so the idle state is reported by calling it directly.
        list.setSelection(list.getCount() - 1);
        TestSupport.settle(100);
        ((AbsListView.OnScrollListener) list.getContext()).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static void pick(int item) throws Exception {
        TestSupport.settle(300); // the category lists reload when the picker opens
        // The newest alert dialog is taken as the category picker just opened.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(item);
    }

    private static int inCart(int user, int goods) {
        synchronized (Db.class) {
            // getIntValue also parses string values, so rows stored with string ids, like the one
            // added in the first test, still match; the result is 0 when none does.
            for (JSONObject c : Db.carts)
                if (c.getIntValue("user_id") == user && c.getIntValue("goods_id") == goods) return c.getIntValue("quantity");
        }
        return 0;
    }

    private void login() {
        // A stored userid makes the screens treat the user as logged in; setup clears it, so each
        // test starts logged out.
        app.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
    }

    @Test
    public void storeGoodsPageFilterAndAddToCart() throws Exception {
        GoodsListActivity a = openStore();
        ListView list = a.findViewById(R.id.elv_goods_list);
        assertEquals("鲜果园(陆家嘴店)", ((TextView) a.findViewById(R.id.store_n)).getText().toString());
        assertEquals("水晶梨", names(list).get(0));
        // The footer view is kept from before paging, so the await below watches the same view the
        // adapter later sets to the bottom message.
        TextView footer = list.getAdapter().getView(list.getCount() - 1, null, list).findViewById(R.id.textView1);

        scrollToFooter(list);
        // Page 2 adds the last 2 goods, 10 + 2 = 12; the next scroll returns an empty page, and
        // the footer then shows the bottom message.
        await(() -> names(list).size() == 12);
        assertEquals(Arrays.asList("砀山梨", "红富士苹果"), names(list).subList(10, 12));
        scrollToFooter(list);
        await(() -> a.getString(R.string.bottom).equals(footer.getText().toString()));

        ((TextView) a.findViewById(R.id.ed_sreach)).setText("苹果");
        // Typing alone triggers the search, and the two matching goods replace the list.
        await(() -> names(list).equals(Arrays.asList("青苹果", "红富士苹果")));
        a.findViewById(R.id.img_sreach).performClick();
        await(() -> names(list).size() == 10);

        a.findViewById(R.id.s_root_cate).performClick();
        pick(0); // 水果
        // Root category 水果 narrows the list to 7 goods and makes the sub-category picker visible.
        await(() -> names(list).size() == 7);
        assertEquals(View.VISIBLE, a.findViewById(R.id.s_sub_cate).getVisibility());
        a.findViewById(R.id.s_sub_cate).performClick();
        pick(1); // 柑橘
        await(() -> names(list).equals(Arrays.asList("柠檬", "砂糖橘", "赣南脐橙")));

        View lemon = list.getAdapter().getView(0, null, list);
        // 柠檬's row shows the replenishment label and its add button is disabled.
        assertFalse(lemon.findViewById(R.id.add_cart).isEnabled());
        assertEquals(a.getString(R.string.replenishment), ((TextView) lemon.findViewById(R.id.tv_add_cart)).getText().toString());

        // While logged out, adding to the cart opens LoginActivity instead.
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login();
        list.getAdapter().getView(1, null, list).findViewById(R.id.add_cart).performClick();
        // Once logged in, the same row adds 1 of goods 5 to user 1's cart and a toast reports
        // success.
        await(() -> inCart(1, 5) == 1 && a.getString(R.string.succeed).equals(ShadowToast.getTextOfLatestToast()));
        synchronized (Db.class) {
            // A row of 60 for goods 4 is put straight into Db, with string ids, so adding one more
            // is refused for stock and the cart keeps 60.
            Db.carts.add(new JSONObject().fluentPut("id", 9).fluentPut("user_id", "1").fluentPut("goods_id", "4").fluentPut("spec_id", "4")
                    .fluentPut("store_id", "1").fluentPut("quantity", 60).fluentPut("selected", 0));
        }
        list.getAdapter().getView(2, null, list).findViewById(R.id.add_cart).performClick();
        await(() -> a.getString(R.string.under_stock).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(60, inCart(1, 4));

        // Row 0 opens the detail screen with goods id 6 passed as a string extra named Goods_id.
        list.performItemClick(lemon, 0, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityAboutActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("6", detail.getStringExtra("Goods_id"));
    }

    @Test
    public void homeSearchWithoutGoodsThenSubCategoryAndQuickTyping() throws Exception {
        // 首页搜索一个没有的商品: 滑动空列表, 再选二级分类 柑橘, 都不崩溃
        Intent intent = new Intent(app, GoodsListActivity.class).putExtra("sreach_id", "2").putExtra("sreach_name", "榴莲");
        GoodsListActivity a = Robolectric.buildActivity(GoodsListActivity.class, intent).setup().get();
        ListView list = a.findViewById(R.id.elv_goods_list);
        // Waits for the loading dialog to close; getLatestDialog must already hold a dialog here.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Scrolling and a sub-category pick on an empty result must not crash, and the list must
        // stay empty.
        scrollToFooter(list);
        a.findViewById(R.id.s_sub_cate).performClick();
        pick(1); // 柑橘
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, GoodsListActivity.goodsList.size());
        // 快速改关键字: 只列出最后一个关键字的结果
        TextView search = a.findViewById(R.id.ed_sreach);
        // Each append changes the text and can start its own search; only the reply for the final
        // 柠檬 may remain once the settle has let late replies arrive.
        search.setText("");
        search.append("柠");
        search.append("檬");
        await(() -> !GoodsListActivity.goodsList.isEmpty());
        TestSupport.settle(500);
        assertEquals(Arrays.asList("柠檬"), names(list));
        // 转屏: 恢复的关键字再搜一次, 结果只列一次
        ActivityController<GoodsListActivity> c = Robolectric.buildActivity(GoodsListActivity.class, intent.putExtra("sreach_name", "柠檬")).setup();
        await(() -> !GoodsListActivity.goodsList.isEmpty());
        c.recreate();
        TestSupport.settle(500);
        assertEquals(Arrays.asList("柠檬"), names(c.get().findViewById(R.id.elv_goods_list)));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void gridOnLargeScreen() throws Exception {
        GoodsListActivity a = openStore();
        // On an xlarge landscape screen the switch to the grid is offered.
        assertEquals(View.VISIBLE, a.findViewById(R.id.img_change).getVisibility());
        a.findViewById(R.id.img_change).performClick();
        GoodsListChangeActivity g = Robolectric.buildActivity(GoodsListChangeActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        AdapterView<?> grid = g.findViewById(R.id.gr_goods_list);
        // The grid's adapter can still be null until its first page arrives, so both conditions
        // are awaited.
        await(() -> grid.getAdapter() != null && names(grid).size() == 10);

        login();
        View row = ((ListAdapter) grid.getAdapter()).getView(0, null, grid);
        row.findViewById(R.id.add_cart).performClick();
        // The first grid item is goods 12, 水晶梨, and a logged-in tap adds it straight to the cart.
        await(() -> inCart(1, 12) == 1);

        grid.performItemClick(row, 0, 0);
        CommodityAboutActivity detail = Robolectric.buildActivity(CommodityAboutActivity.class, shadowOf(g).getNextStartedActivity()).setup().get();
        await(() -> "水晶梨".equals(((TextView) detail.findViewById(R.id.good_names)).getText().toString()));
    }

    @Test
    @Config(qualifiers = "xlarge-land")
    public void gridSearchPagingAndSubCategory() throws Exception {
        GoodsListActivity a = openStore();
        a.findViewById(R.id.img_change).performClick();
        ActivityController<GoodsListChangeActivity> c = Robolectric.buildActivity(GoodsListChangeActivity.class, shadowOf(a).getNextStartedActivity()).setup();
        await(() -> GoodsListChangeActivity.goodsList.size() == 10);
        // Changing qualifiers before recreate makes the recreated grid load portrait resources.
        RuntimeEnvironment.setQualifiers("xlarge-port");
        c.recreate(); // turning the tablet: the search box's restored text searches again, page 1 shows once
        GoodsListChangeActivity g = c.get();
        GridView grid = g.findViewById(R.id.gr_goods_list);
        await(() -> grid.getAdapter() != null && names(grid).size() >= 10);
        TestSupport.settle(500);
        assertEquals(10, names(grid).size());
        // Kept so the paging loop can require it hidden before each size check and confirm it is
        // not shown again past the end.
        Dialog loading = ShadowDialog.getLatestDialog();

        EditText search = g.findViewById(R.id.ed_sreach);
        search.append("红"); // typed quickly: the reply for "红" comes after "红富" was typed
        search.append("富");
        await(() -> names(grid).contains("红富士苹果"));
        TestSupport.settle(500);
        assertEquals(Arrays.asList("红富士苹果"), names(grid));
        g.findViewById(R.id.img_sreach).performClick();
        await(() -> names(grid).size() == 10);

        for (int size : new int[] {12, 12}) { // page 2, then the empty page 3 marks the end
            grid.setSelection(grid.getCount() - 1);
            TestSupport.settle(100);
            g.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The size alone cannot tell a finished load from one not yet started, so the loading
            // dialog must also be hidden.
            await(() -> !loading.isShowing() && names(grid).size() == size);
        }
        g.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        assertFalse(loading.isShowing()); // past the end nothing more is asked for

        g.findViewById(R.id.s_sub_cate).performClick();
        pick(1); // 柑橘, from its first page
        // Sub-category 柑橘 replaces the grid with its first page, the same three goods as in list
        // form.
        await(() -> names(grid).equals(Arrays.asList("柠檬", "砂糖橘", "赣南脐橙")));
    }

    @Test
    @Config(qualifiers = "land")
    public void gridTurnedToPortraitOnPhone() throws Exception {
        GoodsListActivity a = openStore();
        a.findViewById(R.id.img_change).performClick();
        Intent toGrid = shadowOf(a).getNextStartedActivity();
        Robolectric.buildActivity(GoodsListChangeActivity.class, toGrid).setup();
        await(() -> GoodsListChangeActivity.goodsList.size() == 10 && !ShadowDialog.getLatestDialog().isShowing());
        // Counts the dialogs shown so far, to prove the turned grid adds none.
        int dialogs = ShadowDialog.getShownDialogs().size();
        RuntimeEnvironment.setQualifiers("port"); // turned: the grid is created again and hands over in onCreate
        // Only create is run: the portrait grid starts GoodsListActivity from onCreate, so it is
        // not taken on to resume.
        GoodsListChangeActivity turned = Robolectric.buildActivity(GoodsListChangeActivity.class, toGrid).create().get();
        assertEquals(GoodsListActivity.class.getName(), shadowOf(turned).getNextStartedActivity().getComponent().getClassName());
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size()); // the finishing grid shows no loading dialog
    }
}
