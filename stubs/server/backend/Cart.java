// Backend replacement (a stand-in for the app's HTTP backend): the users' carts and member points.
package backend;

import com.alibaba.fastjson.JSONObject;

public final class Cart {
    static void register() {
        // 加入购物车: spec_id is the goods_id (one spec per goods)
        Server.route("module=pickcart&act=add", r -> {
            JSONObject goods = Db.goods(r.s("spec_id"));
            if (goods == null || Db.user(r.s("user_id")) == null) return msg("no_such_spec");
            int quantity = r.i("quantity", 1);
            JSONObject row = null;
            for (JSONObject c : Db.carts)
                if (c.getString("user_id").equals(r.s("user_id")) && c.getString("spec_id").equals(goods.getString("goods_id"))) row = c;
            int had = row == null ? 0 : row.getIntValue("quantity");
            if (had + quantity > goods.getIntValue("stock")) return msg("stock_not_enough");
            if (row == null) {
                row = new JSONObject(true).fluentPut("id", Db.nextId(Db.carts, "id")).fluentPut("user_id", r.s("user_id"))
                        .fluentPut("goods_id", goods.getString("goods_id")).fluentPut("spec_id", goods.getString("goods_id"))
                        .fluentPut("store_id", goods.getString("store_id")).fluentPut("selected", 0);
                Db.carts.add(row);
            }
            row.put("quantity", had + quantity);
            return msg("success");
        });
        // 会员积分和余额
        Server.route("module=member_ext", r -> {
            JSONObject user = Db.user(r.s("user_id"));
            if (user == null) return msg("no");
            return msg("yes").fluentPut("retval", Db.pick(user, "point", "money"));
        });
    }

    static JSONObject msg(String msg) {
        return new JSONObject(true).fluentPut("msg", msg);
    }
}
