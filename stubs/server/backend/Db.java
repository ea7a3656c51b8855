// Backend replacement (a stand-in for the app's HTTP backend): the in-memory data, loaded from seed.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Every collection of seed.json as fastjson objects; handlers read and change them under Db's lock. */
public final class Db {
    public static JSONObject settings, version, articles;
    public static String notice;
    public static List<JSONObject> categories, stores, goods, users, carts, orders, comments, feedback, codes, joins, places;

    /** Reloads seed.json (system property backend.seed, else stubs/server/seed.json): every change is lost. */
    public static synchronized void reset() {
        try {
            String path = System.getProperty("backend.seed", "stubs/server/seed.json");
            JSONObject s = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), Feature.OrderedField);
            settings = s.getJSONObject("settings");
            version = s.getJSONObject("version");
            articles = s.getJSONObject("articles");
            notice = s.getString("notice");
            categories = rows(s, "categories"); stores = rows(s, "stores"); goods = rows(s, "goods");
            users = rows(s, "users"); carts = rows(s, "carts"); orders = rows(s, "orders");
            comments = rows(s, "comments"); feedback = rows(s, "feedback"); codes = rows(s, "codes");
            joins = rows(s, "joins"); places = rows(s, "places");
        } catch (Exception e) {
            throw new IllegalStateException("backend seed not loaded", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> rows(JSONObject s, String key) {
        return (List<JSONObject>) (List<?>) s.getJSONArray(key);
    }

    /** The row of list whose key equals id, compared as text (so 5, "5" and 5.0 never mix up); null if none. */
    public static JSONObject find(List<JSONObject> list, String key, Object id) {
        if (id == null) return null;
        String want = id instanceof Number ? String.valueOf(((Number) id).longValue()) : String.valueOf(id).trim();
        for (JSONObject o : list) if (want.equals(o.getString(key))) return o;
        return null;
    }

    public static JSONObject store(Object id) { return find(stores, "store_id", id); }
    public static JSONObject goods(Object id) { return find(goods, "goods_id", id); }
    public static JSONObject cate(Object id) { return find(categories, "cate_id", id); }
    public static JSONObject user(Object id) { return find(users, "user_id", id); }
    public static JSONObject userByName(String name) { return find(users, "user_name", name); }
    public static JSONObject order(Object id) { return find(orders, "order_id", id); }

    /** Direct children of a category (parent 0 = the top categories). */
    public static List<JSONObject> children(Object parentId) {
        List<JSONObject> r = new ArrayList<>();
        for (JSONObject c : categories) if (String.valueOf(parentId).equals(c.getString("parent_id"))) r.add(c);
        return r;
    }

    /** The ids (as text) of a category and of every category below it. */
    public static Set<String> cateAndBelow(Object cateId) {
        Set<String> r = new LinkedHashSet<>();
        r.add(String.valueOf(cateId));
        for (JSONObject c : children(cateId)) r.addAll(cateAndBelow(c.getString("cate_id")));
        return r;
    }

    /** The category tree as api_global / settings.gcategorys send it: [{id, name, children:[...]}]. */
    public static JSONArray cateTree(Object parentId) {
        JSONArray r = new JSONArray();
        for (JSONObject c : children(parentId))
            r.add(new JSONObject(true).fluentPut("id", c.getString("cate_id")).fluentPut("name", c.getString("cate_name"))
                    .fluentPut("children", cateTree(c.getString("cate_id"))));
        return r;
    }

    /** Haversine distance in km; NaN when a coordinate is missing (NaN). */
    public static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.asin(Math.sqrt(a));
    }

    public static double km(JSONObject store, double lat, double lng) {
        return km(lat, lng, store.getDoubleValue("lat"), store.getDoubleValue("lng"));
    }

    /** Within the store's own delivery range (store.range, km); false when lat/lng are missing. */
    public static boolean inRange(JSONObject store, double lat, double lng) {
        return km(store, lat, lng) <= store.getDoubleValue("range");
    }

    /** Within settings.the_range (km): the stores "near" a position. */
    public static boolean near(JSONObject store, double lat, double lng) {
        return km(store, lat, lng) <= settings.getDoubleValue("the_range");
    }

    /** "1.2km", or "" when lat/lng are missing. */
    public static String distDesc(JSONObject store, double lat, double lng) {
        double d = km(store, lat, lng);
        return Double.isNaN(d) ? "" : String.format("%.1fkm", d);
    }

    /** Largest value of key in list + 1. */
    public static int nextId(List<JSONObject> list, String key) {
        int max = 0;
        for (JSONObject o : list) max = Math.max(max, o.getIntValue(key));
        return max + 1;
    }

    /** Absolute URL of a relative image path of the data ("img/g1.png" -> http://127.0.0.1:8780/img/g1.png). */
    public static String abs(String rel) {
        return rel == null || rel.isEmpty() || rel.startsWith("http") ? rel : Server.BASE + rel;
    }

    /** A new object holding only the given keys of o (copies for replies; absent keys are left out). */
    public static JSONObject pick(JSONObject o, String... keys) {
        JSONObject r = new JSONObject(true);
        for (String k : keys) if (o.containsKey(k)) r.put(k, o.get(k));
        return r;
    }

    /** SHA-256 hex, as users[].password holds it. */
    public static String hash(String password) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static long now() { return System.currentTimeMillis() / 1000; }
}
