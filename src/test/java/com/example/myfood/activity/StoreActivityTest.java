package com.example.myfood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.myfood.R;
import com.example.myfood.TestSupport;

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
    @Before
    public void setUp() throws Exception {
        backend.Server.start();
        Db.reset();
        RuntimeEnvironment.getApplication().getSharedPreferences("userID", Context.MODE_PRIVATE).edit().clear().commit();
    }

    private static StoreActivity open(String storeId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreActivity.class).putExtra("store_id", storeId);
        return Robolectric.buildActivity(StoreActivity.class, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static int dotRes(StoreActivity a, int i) {
        View dot = ((ViewGroup) a.findViewById(R.id.vb)).getChildAt(i).findViewById(R.id.ad_item_v);
        return shadowOf(dot.getBackground()).getCreatedFromResId();
    }

    @Test
    public void storePageShowsStoreGoodsAndSearch() throws Exception {
        final StoreActivity a = open("1");
        TestSupport.await(() -> text(a.getWindow().getDecorView(), R.id.store_name).length() > 0);
        assertEquals("鲜果园(陆家嘴店)", text(a.getWindow().getDecorView(), R.id.store_name));
        assertEquals("上海市浦东新区陆家嘴环路1288号", text(a.getWindow().getDecorView(), R.id.tv_store_address));
        assertEquals("金牌店铺", text(a.getWindow().getDecorView(), R.id.store_grade));
        assertEquals("12", text(a.getWindow().getDecorView(), R.id.goods_quantity));
        assertEquals("96.5", text(a.getWindow().getDecorView(), R.id.feedback_Rate));
        assertEquals("107", text(a.getWindow().getDecorView(), R.id.creditworthiness));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 两张轮播图, 两个点; 4秒后翻到第二张
        assertEquals(2, ((ViewGroup) a.findViewById(R.id.vb)).getChildCount());
        assertEquals(R.drawable.dot_focused, dotRes(a, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(R.drawable.dot_normal, dotRes(a, 0));
        assertEquals(R.drawable.dot_focused, dotRes(a, 1));

        // 分类: 推荐, 热销, 然后是商家的分类; 商品格子先显示推荐
        ListView classes = (ListView) a.findViewById(R.id.lv_goods_classify);
        ListAdapter c = classes.getAdapter();
        assertEquals(6, c.getCount());
        String[] names = {"推荐", "热销", "苹果梨", "柑橘", "叶菜", "瓜果根茎"};
        for (int i = 0; i < names.length; i++) assertEquals(names[i], text(c.getView(i, null, classes), R.id.classify_name));
        GridView grid = (GridView) a.findViewById(R.id.gv_category);
        assertEquals(3, grid.getAdapter().getCount());
        classes.performItemClick(c.getView(3, null, classes), 3, 3);
        assertEquals(3, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("赣南脐橙", text(cell, R.id.itemText));
        assertEquals("￥15.8", text(cell, R.id.pirce));

        cell.findViewById(R.id.itemImage).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(CommodityAboutActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("4", detail.getStringExtra("Goods_id"));
        // 未登录: 去登录; 登录后加入购物车
        cell.findViewById(R.id.add_cart).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.getSharedPreferences("userID", Context.MODE_PRIVATE).edit().putInt("userid", 1).commit();
        cell.findViewById(R.id.add_cart).performClick();
        TestSupport.await(() -> { synchronized (Db.class) { return Db.carts.size() == 1; } });
        JSONObject row = Db.carts.get(0);
        assertEquals("1 4 1", row.getString("user_id") + " " + row.getString("goods_id") + " " + row.getIntValue("quantity"));

        // 标签切换, 电话
        a.findViewById(R.id.tv_introduction).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_introduction).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_goods).getVisibility());
        a.findViewById(R.id.img_phone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:021-58880001", dial.getDataString());
        a.findViewById(R.id.tv_goods).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.fl_goods).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.fl_introduction).getVisibility());

        a.findViewById(R.id.ly_search).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchShoppingActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("store_id"));
    }

    @Test
    public void unknownStoreClosesSpinnerAndShowsNothing() throws Exception {
        final StoreActivity a = open("99");
        TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(a.getWindow().getDecorView(), R.id.store_name));
        assertNull(((ListView) a.findViewById(R.id.lv_goods_classify)).getAdapter());
    }
}
