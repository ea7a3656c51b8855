// Backend replacement (a stand-in for the app's HTTP backend): the HTTP server on 127.0.0.1:8780 and its routing.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Server {
    /** A route's code: returns a String (text/html), byte[] (a file), any other object (sent as JSON), or null (404). */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    public static final int PORT = 8780;
    public static final String BASE = "http://127.0.0.1:" + PORT + "/";
    private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
    private static boolean loaded;

    /** The area classes; each registers its routes (add one line per class). */
    static void registerAll() {
        Core.register();
        Cart.register();
        Orders.register();
        Geo.register();
        Store.register();
        Home.register();
        Users.register();
        Goods.register();
    }

    /**
     * Idempotent. The HttpServer is kept in the system properties, so a start from another class loader (another
     * Robolectric sandbox) reuses the bound port and points it at that loader's routes and Db.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperties().get("backend.owner") == Server.class) return;
        if (!loaded) {
            System.setProperty("java.awt.headless", "true");
            Db.reset();
            registerAll();
            loaded = true;
        }
        HttpServer s = (HttpServer) System.getProperties().get("backend.server");
        if (s == null) {
            s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            s.start();
            System.getProperties().put("backend.server", s);
        } else {
            s.removeContext("/");
        }
        s.createContext("/", Server::serve);
        System.getProperties().put("backend.owner", Server.class);
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("backend replacement on " + BASE);
    }

    /** The reply most calls read: {"msg": msg}. */
    static JSONObject msg(String msg) {
        return new JSONObject(true).fluentPut("msg", msg);
    }

    /** key: "app=X&act=Y" / "app=X", "module=X&act=Y" / "module=X", "m=X&a=Y" (kaoapp2), "test.php", or a path prefix "/img/". */
    public static void route(String key, Handler h) {
        ROUTES.put(key, h);
    }

    static Handler find(Req r) {
        for (Map.Entry<String, Handler> e : ROUTES.entrySet())
            if (e.getKey().startsWith("/") && r.path.startsWith(e.getKey())) return e.getValue();
        if (r.path.endsWith("kaoapp2/index.php")) return ROUTES.get("m=" + r.s("m") + "&a=" + r.s("a"));
        if (r.path.endsWith("test.php")) return ROUTES.get("test.php");
        if (!r.path.equals("/") && !r.path.endsWith("/index.php")) return null;
        String k = r.has("module") ? "module=" + r.s("module") : "app=" + r.s("app");
        Handler h = ROUTES.get(k + "&act=" + r.s("act"));
        return h != null ? h : ROUTES.get(k);
    }

    static void serve(HttpExchange x) throws IOException {
        int code = 200;
        String type = "text/html; charset=UTF-8";
        byte[] out;
        try {
            Req r = new Req(x);
            Handler h = find(r);
            Object o;
            synchronized (Db.class) {
                o = h == null ? null : h.handle(r);
            }
            if (o == null) {
                code = 404;
                out = ("not found: " + r).getBytes(StandardCharsets.UTF_8);
            } else if (o instanceof byte[]) {
                out = (byte[]) o;
                type = r.path.endsWith(".png") ? "image/png" : "application/octet-stream";
            } else if (o instanceof String) {
                out = ((String) o).getBytes(StandardCharsets.UTF_8);
            } else {
                out = JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
                type = "application/json; charset=UTF-8";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }
}
