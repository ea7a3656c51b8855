package com.example.myfood;

import static org.junit.Assert.assertEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Db;
import backend.Server;

/** The category lookup and the goods search's paging, filter and order rules, as the app asks for them. */
public class GoodsSearchRulesTest {
    @Before
    public void setUp() throws Exception {
        Server.start();
        Db.reset();
    }

    private static List<String> get(String query, String list, String key) throws Exception {
        try (InputStream in = new URL(Server.BASE + "index.php?" + query).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) out.write(b);
            JSONArray rows = JSON.parseObject(out.toString("UTF-8")).getJSONArray(list);
            List<String> r = new ArrayList<>();
            for (int i = 0; i < rows.size(); i++) r.add(rows.getJSONObject(i).getString(key));
            return r;
        }
    }

    @Test
    public void categoriesAreRootsOrChildrenHoldingTheStoresGoods() throws Exception {
        assertEquals(Arrays.asList("水果", "蔬菜", "肉禽蛋"), get("app=api_search&act=cates&id=null&store_id=null", "data", "cate_name"));
        assertEquals(Arrays.asList("水果", "蔬菜"), get("app=api_search&act=cates&id=null&store_id=1", "data", "cate_name"));
        assertEquals(Arrays.asList("4", "5"), get("app=api_search&act=cates&id=1&store_id=1", "data", "cate_id"));
        assertEquals(Arrays.asList("苹果梨"), get("app=api_search&act=cates&id=1&store_id=3", "data", "cate_name"));
        assertEquals(Arrays.asList(), get("app=api_search&act=cates&id=3&store_id=1", "data", "cate_name"));
    }

    @Test
    public void searchPagesByTenAndSorts() throws Exception {
        String store = "app=api_search&act=index&store_id=1&page=";
        assertEquals(10, get(store + 1, "retval", "goods_id").size());
        assertEquals(Arrays.asList("2", "1"), get(store + 2, "retval", "goods_id"));
        assertEquals(Arrays.asList(), get(store + 3, "retval", "goods_id"));
        assertEquals(Arrays.asList("24", "3", "1"), get("app=api_search&keyword=" + URLEncoder.encode("苹果", "UTF-8") + "&cate_id=1&page=1", "retval", "goods_id"));
        assertEquals(Arrays.asList("6", "5", "4"), get("app=api_search&act=index&cate_id=5&order=1&page=1", "retval", "goods_id"));
        assertEquals(Arrays.asList("4", "5", "6"), get("app=api_search&act=index&cate_id=5&order=3&page=1", "retval", "goods_id"));
        assertEquals(Arrays.asList("9", "5", "1"), get("app=api_search&act=index&thumb=1&store_id=1&order=2&page=1", "retval", "goods_id"));
    }
}
