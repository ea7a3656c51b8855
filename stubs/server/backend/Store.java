// Backend replacement (a stand-in for the app's HTTP backend): the store page and the category tree.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    static void register() {
        // 商家详情: the store, its recommended and best-selling goods, and all its goods by category
        Server.route("app=api_store_category", r -> {
            JSONObject s = Db.store(r.s("id"));
            if (s == null) return new JSONObject(true).fluentPut("msg", "no_store");
            List<JSONObject> goods = new ArrayList<>();
            for (JSONObject g : Db.goods)
                if (g.getString("store_id").equals(s.getString("store_id")) && g.getIntValue("if_show") == 1) goods.add(g);
            JSONArray slides = new JSONArray();
            for (Object url : s.getJSONArray("pic_slides")) slides.add(new JSONObject(true).fluentPut("url", url));
            JSONObject store = Db.pick(s, "store_id", "store_name", "im_qq", "sgrade", "grade_name", "tel", "address",
                    "credit_value", "praise_rate", "store_logo", "store_banner")
                    .fluentPut("goods_count", goods.size())
                    .fluentPut("dist_desc", Db.distDesc(s, r.d("lat", Double.NaN), r.d("lng", Double.NaN)))
                    .fluentPut("pic_slides", slides);
            JSONArray recommended = new JSONArray();
            for (JSONObject g : goods) if (g.getIntValue("recommended") == 1) recommended.add(item(g));
            List<JSONObject> bySales = new ArrayList<>(goods);
            bySales.sort(Comparator.comparingInt((JSONObject g) -> g.getIntValue("sales")).reversed());
            JSONArray hot = new JSONArray();
            for (JSONObject g : bySales.subList(0, Math.min(4, bySales.size()))) hot.add(item(g));
            Map<String, JSONObject> byCate = new LinkedHashMap<>();
            goods.sort(Comparator.comparingInt((JSONObject g) -> Db.cate(g.getString("cate_id")).getIntValue("sort")));
            for (JSONObject g : goods) {
                JSONObject cate = Db.cate(g.getString("cate_id"));
                byCate.computeIfAbsent(cate.getString("cate_id"), k -> new JSONObject(true).fluentPut("cate_id", k)
                        .fluentPut("cate_name", cate.getString("cate_name")).fluentPut("goods", new JSONArray()))
                        .getJSONArray("goods").add(item(g));
            }
            return new JSONObject(true).fluentPut("msg", "yes").fluentPut("retval", new JSONObject(true).fluentPut("store", store)
                    .fluentPut("recommended_goods", recommended).fluentPut("hot_sale_goods", hot)
                    .fluentPut("all_goods", new JSONArray(new ArrayList<>(byCate.values()))));
        });
        // 全部商品分类
        Server.route("app=api_global", r -> new JSONObject(true).fluentPut("done", true).fluentPut("msg", "")
                .fluentPut("retval", new JSONObject(true).fluentPut("gcategorys", Db.cateTree(0))));
    }

    /** A goods row as the store page reads it: the image path relative to the server. */
    private static JSONObject item(JSONObject g) {
        return Db.pick(g, "goods_id", "goods_name", "price").fluentPut("default_image", g.getJSONArray("images").getString(0));
    }
}
