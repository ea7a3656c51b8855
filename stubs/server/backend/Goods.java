// Backend replacement (a stand-in for the app's HTTP backend): goods search, categories, goods detail, comments and the share page.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class Goods {
    static final int PAGE = 10;

    static void register() {
        // 商品搜索: store_id, cate_id (and every category below it), keyword, thumb=1 (recommended), order 1 price / 2 time / 3 sales
        Server.route("app=api_search", r -> {
            Set<String> cates = r.has("cate_id") ? Db.cateAndBelow(r.s("cate_id")) : null;
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject g : Db.goods)
                if (g.getIntValue("if_show") == 1 && (!r.has("store_id") || g.getString("store_id").equals(r.s("store_id")))
                        && (cates == null || cates.contains(g.getString("cate_id")))
                        && (!r.has("keyword") || g.getString("goods_name").contains(r.s("keyword")))
                        && (!r.has("thumb") || g.getIntValue("recommended") == 1)) found.add(g);
            int order = r.i("order", 2);
            found.sort(order == 1 ? Comparator.comparingDouble((JSONObject g) -> g.getDoubleValue("price"))
                    : Comparator.comparingLong((JSONObject g) -> -g.getLongValue(order == 3 ? "sales" : "add_time")));
            double lat = r.d("lat", Double.NaN), lng = r.d("lng", Double.NaN);
            JSONArray page = new JSONArray();
            for (JSONObject g : page(found, r.i("page", 1))) {
                JSONObject store = Db.store(g.get("store_id"));
                page.add(Db.pick(g, "goods_id", "goods_name", "price", "stock", "sales", "store_id")
                        .fluentPut("spec_id", g.getString("goods_id")).fluentPut("store_name", store.getString("store_name"))
                        .fluentPut("dist_desc", Db.distDesc(store, lat, lng)).fluentPut("default_image", Db.abs(g.getJSONArray("images").getString(0))));
            }
            return new JSONObject(true).fluentPut("done", true).fluentPut("msg", "").fluentPut("retval", page);
        });
        // 分类: the root categories (id absent) or the children of id; with store_id, only those holding that store's goods
        Server.route("app=api_search&act=cates", r -> {
            JSONArray data = new JSONArray();
            for (JSONObject c : Db.children(r.s("id", "0"))) {
                Set<String> below = Db.cateAndBelow(c.getString("cate_id"));
                for (JSONObject g : Db.goods)
                    if (below.contains(g.getString("cate_id")) && (!r.has("store_id") || g.getString("store_id").equals(r.s("store_id")))) {
                        data.add(Db.pick(c, "cate_id", "cate_name"));
                        break;
                    }
            }
            return new JSONObject().fluentPut("data", data);
        });
        // 商品详情
        Server.route("app=api_goods", r -> {
            JSONObject g = Db.goods(r.s("id"));
            if (g == null) return Server.msg("no_goods");
            List<JSONObject> said = comments(g);
            JSONObject goods = Db.pick(g, "goods_id", "goods_name", "description", "store_id", "sales", "credit_value", "praise_rate", "price")
                    .fluentPut("default_spec", g.getString("goods_id")).fluentPut("comments", said.size());
            // 好评率: the share of good ratings (3) among the comments, in percent; the seed's value while there are none
            long good = said.stream().filter(c -> c.getIntValue("evaluation") == 3).count();
            if (!said.isEmpty()) goods.put("praise_rate", Math.round(good * 1000.0 / said.size()) / 10.0);
            goods.put("_specs", new JSONArray().fluentAdd(new JSONObject(true).fluentPut("spec_id", g.getString("goods_id")).fluentPut("stock", g.getIntValue("stock"))));
            JSONArray images = new JSONArray();
            for (Object image : g.getJSONArray("images")) images.add(new JSONObject().fluentPut("image_url", image));
            goods.put("_images", images);
            JSONObject retval = new JSONObject(true).fluentPut("goods", goods).fluentPut("store", Db.pick(Db.store(g.get("store_id")), "store_id", "store_name", "tel"));
            return Server.msg("have_goods").fluentPut("retval", retval);
        });
        // 商品评价: 10 a page, newest first
        Server.route("app=api_goods&act=comments", r -> {
            JSONObject g = Db.goods(r.s("id"));
            List<JSONObject> page = g == null ? new ArrayList<>() : page(comments(g), r.i("page", 1));
            if (page.isEmpty()) return Server.msg("no_comments");
            return Server.msg("have_comments").fluentPut("retval", new JSONObject().fluentPut("comments", page));
        });
        // 分享页 (opened by whoever gets the link)
        Server.route("app=api_goods&act=share", r -> {
            JSONObject g = Db.goods(r.s("goods_id"));
            if (g == null) return null;
            String name = g.getString("goods_name").replace("&", "&amp;").replace("<", "&lt;");
            return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body><h1>" + name
                    + "</h1><img src=\"" + Db.abs(g.getJSONArray("images").getString(0)) + "\"><p>¥" + g.getString("price") + " · "
                    + Db.store(g.get("store_id")).getString("store_name") + "</p>" + g.getString("description") + "</body></html>";
        });
    }


    /** The buyers' ratings of a goods, newest first. */
    static List<JSONObject> comments(JSONObject g) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : Db.comments) if (c.getString("goods_id").equals(g.getString("goods_id"))) r.add(c);
        r.sort(Comparator.comparingLong((JSONObject c) -> -c.getLongValue("evaluation_time")));
        return r;
    }

    /** Page n (from 1) of PAGE rows; empty past the end. */
    static List<JSONObject> page(List<JSONObject> rows, int n) {
        int from = Math.max(0, (n - 1) * PAGE);
        return from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + PAGE));
    }
}
