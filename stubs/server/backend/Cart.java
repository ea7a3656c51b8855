// Backend replacement (a stand-in for the app's HTTP backend): the users' carts and member points.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Cart {
    static void register() {
        // 加入购物车: spec_id is the goods_id (one spec per goods)
        Server.route("module=pickcart&act=add", r -> {
            JSONObject goods = Db.goods(r.s("spec_id"));
            if (goods == null || Db.user(r.s("user_id")) == null) return Server.msg("no_such_spec");
            int quantity = r.i("quantity", 1);
            JSONObject row = null;
            for (JSONObject c : Db.carts)
                if (c.getString("user_id").equals(r.s("user_id")) && c.getString("spec_id").equals(goods.getString("goods_id"))) row = c;
            int had = row == null ? 0 : row.getIntValue("quantity");
            if (had + quantity > goods.getIntValue("stock")) return Server.msg("stock_not_enough");
            if (row == null) {
                row = new JSONObject(true).fluentPut("id", Db.nextId(Db.carts, "id")).fluentPut("user_id", r.s("user_id"))
                        .fluentPut("goods_id", goods.getString("goods_id")).fluentPut("spec_id", goods.getString("goods_id"))
                        .fluentPut("store_id", goods.getString("store_id")).fluentPut("selected", 0);
                Db.carts.add(row);
            }
            row.put("quantity", had + quantity);
            return Server.msg("success");
        });
        // 购物车列表: 按店铺分组
        Server.route("module=pickcart", r -> {
            JSONArray list = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : byStore(rows(r.s("user_id"), false)).entrySet()) {
                JSONObject store = Db.store(e.getKey());
                JSONArray goods = new JSONArray();
                for (JSONObject c : e.getValue()) {
                    JSONObject g = Db.goods(c.getString("goods_id"));
                    goods.add(Db.pick(c, "id", "spec_id", "goods_id").fluentPut("goods_name", g.getString("goods_name"))
                            .fluentPut("goods_image", g.getJSONArray("images").getString(0)).fluentPut("price", g.get("price"))
                            .fluentPut("quantity", c.getIntValue("quantity")).fluentPut("stock", g.getIntValue("stock"))
                            .fluentPut("jingdu", store.get("lng")).fluentPut("weidu", store.get("lat")).fluentPut("if_show", g.getString("if_show")));
                }
                list.add(new JSONObject(true).fluentPut("store_name", store.getString("store_name"))
                        .fluentPut("dist_desc", Db.distDesc(store, r.d("lat", Double.NaN), r.d("lng", Double.NaN))).fluentPut("goods", goods));
            }
            return Server.msg(list.isEmpty() ? "empty" : "success").fluentPut("done", true).fluentPut("retval", list);
        });
        // 修改数量 (only the row id is sent)
        Server.route("module=pickcart&act=update", r -> {
            JSONObject row = Db.find(Db.carts, "id", r.s("id"));
            int quantity = r.i("quantity", 0);
            if (row == null || quantity < 1) return Server.msg("no_such_goods");
            if (quantity > Db.goods(row.getString("goods_id")).getIntValue("stock")) return Server.msg("stock_not_enough");
            row.put("quantity", quantity);
            return Server.msg("success");
        });
        Server.route("module=pickcart&act=drop", r -> Server.msg(Db.carts.remove(Db.find(Db.carts, "id", r.s("id"))) ? "success" : "no_such_goods"));
        Server.route("module=pickcart&act=clear", r -> {
            Db.carts.removeAll(rows(r.s("user_id"), false));
            return Server.msg("success");
        });
        // 结算: marks the listed rows (ids "3,4,") for the checkout, unmarks the others
        Server.route("module=pickcart&act=buy", r -> {
            List<String> ids = Arrays.asList(r.s("id", "").split(","));
            boolean any = false;
            for (JSONObject c : rows(r.s("user_id"), false)) {
                JSONObject g = Db.goods(c.getString("goods_id"));
                boolean take = ids.contains(c.getString("id")) && g.getIntValue("if_show") == 1 && c.getIntValue("quantity") <= g.getIntValue("stock");
                c.put("selected", take ? 1 : 0);
                any |= take;
            }
            return Server.msg(any ? "all_success" : "no_goods");
        });
        // 会员积分和余额
        Server.route("module=member_ext", r -> {
            JSONObject user = Db.user(r.s("user_id"));
            if (user == null) return Server.msg("no");
            return Server.msg("yes").fluentPut("retval", Db.pick(user, "point", "money"));
        });
    }

    /** The cart rows of a user (only the ones marked for checkout when selected). */
    static List<JSONObject> rows(String userId, boolean selected) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : Db.carts)
            if (c.getString("user_id").equals(userId) && (!selected || c.getIntValue("selected") == 1)) r.add(c);
        return r;
    }

    /** Rows grouped by store_id, in the order the stores first appear. */
    static Map<String, List<JSONObject>> byStore(List<JSONObject> rows) {
        Map<String, List<JSONObject>> m = new LinkedHashMap<>();
        for (JSONObject c : rows) m.computeIfAbsent(c.getString("store_id"), k -> new ArrayList<>()).add(c);
        return m;
    }
}
