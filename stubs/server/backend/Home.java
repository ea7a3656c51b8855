// Backend replacement (a stand-in for the app's HTTP backend): the home page (notice, category grid) and the stores of a category.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public final class Home {
    static void register() {
        // 首页: 公告, 顶级分类的图标和附近卖该分类的商家数
        Server.route("app=api_index2&act=index2", r -> {
            double lat = r.d("lat", Double.NaN), lng = r.d("lng", Double.NaN);
            List<JSONObject> tops = Db.children(0);
            tops.sort(Comparator.comparingInt(c -> c.getIntValue("sort")));
            JSONArray icons = new JSONArray();
            for (JSONObject c : tops)
                icons.add(new JSONObject(true).fluentPut("cate_id", c.getString("cate_id")).fluentPut("cate_name", c.getString("cate_name"))
                        .fluentPut("icon", Db.abs(c.getString("icon"))).fluentPut("store_num", String.valueOf(stores(c.getString("cate_id"), lat, lng).size())));
            return new JSONObject(true).fluentPut("notice", Db.notice).fluentPut("icons", icons);
        });
        // 分类的商家: 由近到远, 超出配送范围或停业的 abled "0"
        Server.route("app=api_index2&act=get_stores2", r -> {
            double lat = r.d("lat", Double.NaN), lng = r.d("lng", Double.NaN);
            JSONArray out = new JSONArray();
            for (JSONObject s : stores(r.s("cate_id"), lat, lng)) {
                JSONObject o = Db.pick(s, "store_id", "store_name", "owner_name", "address", "tel", "credit_value", "praise_rate",
                        "description", "free_amount", "open_hours");
                boolean inRange = Db.inRange(s, lat, lng), abled = inRange && s.getIntValue("state") == 1;
                int goodsNum = 0;
                for (JSONObject g : Db.goods) if (g.getString("store_id").equals(s.getString("store_id")) && g.getIntValue("if_show") == 1) goodsNum++;
                o.put("store_logo", Db.abs(s.getString("store_logo")));
                o.put("dist_desc", Db.distDesc(s, lat, lng));
                o.put("shipping_fee", s.getJSONObject("shipping").getString("price"));
                o.put("goods_num", String.valueOf(goodsNum));
                if (!inRange) o.put("open_hours", "不在服务范围");
                o.put("abled", abled ? "1" : "0");
                out.add(o);
            }
            return out;
        });
    }

    /** The stores near lat/lng that show goods in the category or below it, nearest first. */
    static List<JSONObject> stores(String cateId, double lat, double lng) {
        Set<String> cates = Db.cateAndBelow(cateId);
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject s : Db.stores) {
            if (!Db.near(s, lat, lng)) continue;
            for (JSONObject g : Db.goods)
                if (g.getString("store_id").equals(s.getString("store_id")) && g.getIntValue("if_show") == 1 && cates.contains(g.getString("cate_id"))) {
                    r.add(s);
                    break;
                }
        }
        r.sort(Comparator.comparingDouble(s -> Db.km(s, lat, lng)));
        return r;
    }
}
