// Backend replacement (a stand-in for the app's HTTP backend): checkout, the buyer's orders, their comments and logs.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

public final class Orders {
    static final List<Integer> ONGOING = Arrays.asList(10, 11, 20, 30), DONE = Arrays.asList(40, 0);

    static void register() {
        // 确认订单: the rows marked by pickcart&act=buy, by store
        Server.route("app=api_order&act=preorder", r -> {
            JSONArray infos = new JSONArray();
            for (Map.Entry<String, List<JSONObject>> e : Cart.byStore(Cart.rows(r.s("user_id"), true)).entrySet()) {
                JSONObject store = Db.store(e.getKey());
                JSONArray items = new JSONArray();
                int quantity = 0;
                double amount = 0;
                for (JSONObject c : e.getValue()) {
                    JSONObject g = Db.goods(c.getString("goods_id"));
                    items.add(Db.pick(g, "goods_name", "price").fluentPut("goods_image", g.getJSONArray("images").getString(0))
                            .fluentPut("quantity", c.getIntValue("quantity")));
                    quantity += c.getIntValue("quantity");
                    amount += g.getDoubleValue("price") * c.getIntValue("quantity");
                }
                infos.add(new JSONObject(true).fluentPut("store_id", store.getIntValue("store_id")).fluentPut("store_name", store.getString("store_name"))
                        .fluentPut("dist_desc", Db.distDesc(store, r.d("lat", Double.NaN), r.d("lng", Double.NaN))).fluentPut("quantity", quantity)
                        .fluentPut("amount", money(amount)).fluentPut("items", items)
                        .fluentPut("shipping", new JSONObject(true).fluentPutAll(store.getJSONObject("shipping")).fluentPut("price", fee(store, amount))));
            }
            if (infos.isEmpty()) return Server.msg("no_goods").fluentPut("done", false);
            return Server.msg("").fluentPut("done", true).fluentPut("retval", new JSONObject(true)
                    .fluentPut("arrived_time", Db.settings.getIntValue("arrived_time")).fluentPut("goods_infos", infos));
        });
        // 提交订单 (POST)
        Server.route("app=api_order", r -> {
            JSONObject user = Db.user(r.s("user_id"));
            if (user == null || !"cart".equals(r.s("goods"))) return Server.msg("no_goods");
            boolean alipay = r.i("payment_id", 0) == Db.settings.getIntValue("payment_id_alipay");
            List<List<JSONObject>> ok = new ArrayList<>();
            double goodsTotal = 0;
            int failed = 0;
            for (List<JSONObject> rows : Cart.byStore(Cart.rows(user.getString("user_id"), true)).values()) {
                double amount = 0;
                for (JSONObject c : rows) {
                    JSONObject g = Db.goods(c.getString("goods_id"));
                    amount += c.getIntValue("quantity") <= g.getIntValue("stock") ? g.getDoubleValue("price") * c.getIntValue("quantity") : Double.NaN;
                }
                if (Double.isNaN(amount)) failed++;
                else { ok.add(rows); goodsTotal += amount; }
            }
            // 积分抵扣: 1 point = 1 yuan, at most replace_rate % of the goods and what the user has
            double points = Math.max(0, Math.min(Math.min(r.d("point", 0), user.getDoubleValue("point")),
                    Math.floor(goodsTotal * Db.settings.getJSONObject("point_rule").getDoubleValue("replace_rate") / 100)));
            user.put("point", money(user.getDoubleValue("point") - points));
            JSONArray ids = new JSONArray();
            double pack = 0;
            for (List<JSONObject> rows : ok) {
                String storeId = rows.get(0).getString("store_id");
                JSONObject store = Db.store(storeId);
                int id = Db.nextId(Db.orders, "order_id");
                JSONArray lines = new JSONArray();
                double amount = 0;
                for (JSONObject c : rows) {
                    JSONObject g = Db.goods(c.getString("goods_id"));
                    int q = c.getIntValue("quantity");
                    g.put("stock", g.getIntValue("stock") - q);
                    g.put("sales", g.getIntValue("sales") + q);
                    amount += g.getDoubleValue("price") * q;
                    lines.add(Db.pick(g, "goods_id", "goods_name", "price").fluentPut("rec_id", nextRec() + lines.size())
                            .fluentPut("quantity", q).fluentPut("goods_image", g.getJSONArray("images").getString(0)));
                    Db.carts.remove(c);
                }
                double discount = Math.min(points, amount), shipping = fee(store, amount);
                points -= discount;
                long now = Db.now(), date1 = r.i("consign_date_1", (int) now);
                JSONObject o = new JSONObject(true).fluentPut("order_id", id)
                        .fluentPut("order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%06d", id))
                        .fluentPut("buyer_id", user.getIntValue("user_id")).fluentPut("store_id", store.getIntValue("store_id"))
                        .fluentPut("status", alipay ? 11 : 20).fluentPut("cancel_state", 0).fluentPut("cancel_remark", "")
                        .fluentPut("add_time", now).fluentPut("consign_date_1", date1).fluentPut("consign_date_2", date1 + 3600)
                        .fluentPut("payment_id", r.i("payment_id", 0)).fluentPut("goods_amount", money(amount)).fluentPut("shipping_fee", shipping)
                        .fluentPut("discount", money(discount)).fluentPut("order_amount", money(amount + shipping - discount))
                        .fluentPut("point_used", money(discount)).fluentPut("postscript", r.s("postscript[" + storeId + "]", "")).fluentPut("evaluated", 0)
                        .fluentPut("lat", r.d("lat", 0)).fluentPut("lng", r.d("lng", 0))
                        .fluentPut("extm", new JSONObject(true).fluentPut("consignee", r.s("consignee", "")).fluentPut("region_name", r.s("region_name", ""))
                                .fluentPut("address", r.s("address", "")).fluentPut("zipcode", r.s("zipcode", "")).fluentPut("phone_tel", r.s("phone_tel", ""))
                                .fluentPut("shipping_id", r.i("shipping_id[" + storeId + "]", store.getIntValue("store_id"))))
                        .fluentPut("goods", lines).fluentPut("logs", new JSONArray());
                log(o, "买家", "买家下单");
                Db.orders.add(o);
                ids.add(id);
                pack += o.getDoubleValue("order_amount");
            }
            if (ids.isEmpty()) return Server.msg("stock_not_enough");
            return Server.msg(failed == 0 ? "all_success" : "some_success")
                    .fluentPut("retval", new JSONObject(true).fluentPut("order_ids", ids).fluentPut("pack_amount", money(pack)));
        });
        // 我的订单: type nor (ongoing) / done, 10 a page
        Server.route("app=api_buyer_order", r -> {
            List<Integer> states = "done".equals(r.s("type")) ? DONE : ONGOING;
            List<JSONObject> mine = new ArrayList<>();
            for (JSONObject o : Db.orders)
                if (o.getString("buyer_id").equals(r.s("buyer_id")) && states.contains(o.getIntValue("status"))) mine.add(0, o);
            JSONArray page = new JSONArray();
            for (JSONObject o : Goods.page(mine, r.i("page", 1))) {
                int quantities = 0;
                for (Object g : o.getJSONArray("goods")) quantities += ((JSONObject) g).getIntValue("quantity");
                page.add(Db.pick(o, "order_id", "status", "cancel_state", "order_amount").fluentPut("seller_name", Db.store(o.get("store_id")).getString("store_name"))
                        .fluentPut("goods_quantities", quantities).fluentPut("not_third", Db.store(o.get("store_id")).getJSONObject("shipping").getString("not_third"))
                        .fluentPut("order_goods", o.getJSONArray("goods")));
            }
            return Server.msg(page.isEmpty() ? "none" : "some").fluentPut("retval", page);
        });
        Server.route("app=api_buyer_order&act=view", r -> {
            JSONObject o = mine(r);
            if (o == null) return Server.msg("no_order").fluentPut("done", false);
            JSONObject store = Db.store(o.get("store_id"));
            JSONObject base = Db.pick(o, "status", "order_amount", "discount", "order_sn", "consign_date_1", "consign_date_2")
                    .fluentPut("store_name", store.getString("store_name")).fluentPut("seller_name", store.getString("store_name"))
                    .fluentPut("tel", store.getString("tel")).fluentPut("order_add_time", o.getLongValue("add_time"));
            JSONArray goods = new JSONArray();
            for (Object g : o.getJSONArray("goods")) goods.add(Db.pick((JSONObject) g, "goods_name", "price", "quantity", "goods_image"));
            JSONObject detail = new JSONObject(true).fluentPut("goods_list", goods)
                    .fluentPut("order_extm", Db.pick(o.getJSONObject("extm"), "consignee", "region_name", "address", "phone_tel").fluentPut("shipping_fee", o.get("shipping_fee")))
                    .fluentPut("payment_info", new JSONObject(true).fluentPut("payment_id", o.get("payment_id")))
                    .fluentPut("order_logs", o.getJSONArray("logs"));
            return Server.msg("").fluentPut("done", true).fluentPut("retval", new JSONObject(true).fluentPut("base", base).fluentPut("detail", detail));
        });
        // 确认收货: 30 -> 40
        Server.route("app=api_buyer_order&act=confirm_order", r -> {
            JSONObject o = mine(r);
            if (o == null || o.getIntValue("status") != 30) return "fail";
            o.put("status", 40);
            log(o, "买家", "买家确认收货");
            return "success";
        });
        // 取消订单: an unpaid order is cancelled at once (stock and points back); otherwise the seller must agree
        Server.route("app=api_buyer_order&act=cancel_order", r -> {
            JSONObject o = mine(r);
            if (o == null || !ONGOING.contains(o.getIntValue("status")) && o.getIntValue("status") != 40) return "fail";
            if (o.getIntValue("cancel_state") == 1) return "verifying";
            if (o.getIntValue("status") == 11) {
                for (Object l : o.getJSONArray("goods")) {
                    JSONObject g = Db.goods(((JSONObject) l).get("goods_id"));
                    g.put("stock", g.getIntValue("stock") + ((JSONObject) l).getIntValue("quantity"));
                    g.put("sales", g.getIntValue("sales") - ((JSONObject) l).getIntValue("quantity"));
                }
                JSONObject user = Db.user(o.get("buyer_id"));
                user.put("point", money(user.getDoubleValue("point") + o.getDoubleValue("point_used")));
                o.put("status", 0);
                log(o, "买家", "买家取消订单：" + r.s("remark", ""));
            } else {
                o.put("cancel_state", 1);
                o.put("cancel_remark", r.s("remark", ""));
                log(o, "买家", "买家申请取消订单：" + r.s("remark", ""));
            }
            return "success";
        });
        // 评价 (POST evaluations[rec_id][evaluation|comment]), once per finished order
        Server.route("app=api_buyer_order&act=evaluate", r -> {
            JSONObject o = mine(r);
            if (o == null || o.getIntValue("status") != 40) return "fail";
            if (o.getIntValue("evaluated") == 1) return "already_evaluate";
            List<String> recs = r.keys("evaluations");
            for (Object x : o.getJSONArray("goods")) {
                JSONObject l = (JSONObject) x;
                if (!recs.contains(l.getString("rec_id"))) continue;
                int level = r.i("evaluations[" + l.getString("rec_id") + "][evaluation]", 3);
                l.fluentPut("evaluation", level).fluentPut("comment", r.s("evaluations[" + l.getString("rec_id") + "][comment]", "")).fluentPut("evaluation_time", Db.now());
                Db.comments.add(0, Db.pick(l, "goods_id").fluentPut("order_id", o.getIntValue("order_id")).fluentPut("rec_id", l.getIntValue("rec_id"))
                        .fluentPut("buyer_name", Db.user(o.get("buyer_id")).getString("user_name")).fluentPutAll(Db.pick(l, "evaluation", "comment", "evaluation_time")));
                o.put("evaluated", 1);
            }
            return o.getIntValue("evaluated") == 1 ? "success" : "fail";
        });
        // 物流信息 (WliActivity): the order's log
        Server.route("m=Uinfo&a=OrderOperationHistory", r -> {
            JSONObject o = Db.order(r.s("order_id"));
            JSONArray data = new JSONArray();
            if (o != null)
                for (Object x : o.getJSONArray("logs")) {
                    JSONObject l = (JSONObject) x;
                    data.add(new JSONObject(true).fluentPut("order_id", o.getIntValue("order_id"))
                            .fluentPut("log_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l.getLongValue("log_time") * 1000)))
                            .fluentPut("remark", l.getString("remark")).fluentPut("operator", l.getString("operator"))
                            .fluentPut("image_1", Db.abs(l.getString("image_1"))).fluentPut("image_2", Db.abs(l.getString("image_2"))).fluentPut("image_3", Db.abs(l.getString("image_3"))));
                }
            return new JSONObject(true).fluentPut("state", o == null ? 0 : 1).fluentPut("data", data);
        });
    }

    /** The order of the request's order_id when it belongs to buyer_id; else null. */
    static JSONObject mine(Req r) {
        JSONObject o = Db.order(r.s("order_id"));
        return o != null && o.getString("buyer_id").equals(r.s("buyer_id")) ? o : null;
    }

    /** The store's delivery price; free from the store's free_amount of goods on. */
    static double fee(JSONObject store, double amount) {
        double free = store.getDoubleValue("free_amount");
        return free > 0 && amount >= free ? 0 : store.getJSONObject("shipping").getDoubleValue("price");
    }

    static int nextRec() {
        int max = 0;
        for (JSONObject o : Db.orders) for (Object g : o.getJSONArray("goods")) max = Math.max(max, ((JSONObject) g).getIntValue("rec_id"));
        return max + 1;
    }

    static void log(JSONObject order, String operator, String remark) {
        order.getJSONArray("logs").add(new JSONObject(true).fluentPut("log_time", Db.now()).fluentPut("operator", operator).fluentPut("remark", remark)
                .fluentPut("image_1", "").fluentPut("image_2", "").fluentPut("image_3", ""));
    }

    static double money(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
