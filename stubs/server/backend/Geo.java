// Backend replacement (a stand-in for the app's HTTP backend): geocoding and place suggestion from Db.places, Baidu-shaped for the Chinese path and Google-shaped (m=Address) for the US path.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class Geo {
    static void register() {
        // 地理编码 (geo_url): address + city -> the first matching place's location
        Server.route("/geocoder/", r -> {
            if ("getGoogleArea".equals(r.s("a"))) return google(area(r.s("keyword")));
            if ("getGoogleAddress".equals(r.s("a"))) return google(nearest(r.s("latlng", "")));
            List<JSONObject> found = places(r.s("address"), r.s("city"));
            if (found.isEmpty()) return new JSONObject(true).fluentPut("status", 1).fluentPut("msg", "无相关结果");
            return new JSONObject(true).fluentPut("status", 0).fluentPut("result", new JSONObject(true).fluentPut("location", latLng(found.get(0))));
        });
        // 地点输入提示 (search_url): query + region -> the matching places
        Server.route("/place/", r -> {
            if ("getGoogleArea".equals(r.s("a"))) return google(area(r.s("keyword")));
            if (r.s("query") == null) return new JSONObject(true).fluentPut("status", 2).fluentPut("message", "query is empty");
            JSONArray result = new JSONArray();
            for (JSONObject p : places(r.s("query"), r.s("region")))
                result.add(Db.pick(p, "name", "province", "city", "district").fluentPut("location", latLng(p)));
            return new JSONObject(true).fluentPut("status", 0).fluentPut("message", "ok").fluentPut("result", result);
        });
    }

    /** Places whose name contains the typed text (or is contained in it), in the region when one is given. */
    static List<JSONObject> places(String text, String region) {
        List<JSONObject> r = new ArrayList<>();
        if (text == null) return r;
        for (JSONObject p : Db.places) {
            String name = p.getString("name");
            boolean inRegion = region == null || region.contains(p.getString("city")) || region.contains(p.getString("district"));
            if (inRegion && (name.contains(text) || text.contains(name))) r.add(p);
        }
        return r;
    }

    /** The US path's keyword is province + city (a district for municipalities) + the typed text, spaces removed. */
    static List<JSONObject> area(String keyword) {
        List<JSONObject> r = new ArrayList<>();
        if (keyword == null) return r;
        String k = norm(keyword);
        for (JSONObject p : Db.places) {
            String name = norm(p.getString("en_name"));
            for (String prefix : new String[]{norm(p.getString("en_province") + p.getString("en_district")), norm(p.getString("en_province") + p.getString("en_city"))}) {
                String text = k.startsWith(prefix) ? k.substring(prefix.length()) : "";
                if (!text.isEmpty() && (name.contains(text) || text.contains(name))) {
                    r.add(p);
                    break;
                }
            }
        }
        return r;
    }

    /** The place nearest to "lat,lng" (none when it cannot be read). */
    static List<JSONObject> nearest(String latlng) {
        List<JSONObject> r = new ArrayList<>();
        String[] ll = latlng.split(",");
        if (ll.length != 2) return r;
        try {
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim());
            JSONObject best = null;
            for (JSONObject p : Db.places)
                if (best == null || Db.km(p, lat, lng) < Db.km(best, lat, lng)) best = p;
            if (best != null) r.add(best);
        } catch (NumberFormatException e) {
            // 无法解析的坐标: 没有结果
        }
        return r;
    }

    static JSONObject google(List<JSONObject> found) {
        JSONArray results = new JSONArray();
        for (JSONObject p : found)
            results.add(new JSONObject(true).fluentPut("formatted_address", p.getString("en_name") + ", " + p.getString("en_district") + ", "
                    + p.getString("en_city") + ", China").fluentPut("geometry", new JSONObject().fluentPut("location", latLng(p))));
        return new JSONObject(true).fluentPut("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").fluentPut("results", results);
    }

    static JSONObject latLng(JSONObject p) {
        return new JSONObject(true).fluentPut("lat", p.getDoubleValue("lat")).fluentPut("lng", p.getDoubleValue("lng"));
    }

    static String norm(String s) {
        return s.replace(" ", "").toLowerCase();
    }
}
