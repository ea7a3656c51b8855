// Backend replacement (a stand-in for the app's HTTP backend): one request, its parameters merged like PHP $_REQUEST.
package backend;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Query string + urlencoded body (the body wins) in one flat map; PHP keys like postscript[3] stay as they are. */
public final class Req {
    public final String path, method;
    public final byte[] body;
    public final Map<String, String> p = new LinkedHashMap<>();

    Req(HttpExchange x) throws IOException {
        path = x.getRequestURI().getRawPath();
        method = x.getRequestMethod();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = x.getRequestBody();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        body = out.toByteArray();
        parse(x.getRequestURI().getRawQuery());
        String type = x.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.startsWith("multipart")) parse(new String(body, StandardCharsets.ISO_8859_1));
    }

    private void parse(String s) {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            p.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    /** Lenient UTF-8 percent-decoding: a bad % stays literal, raw (unencoded) bytes pass through. */
    static String decode(String s) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && hex(s.charAt(i + 1)) >= 0 && hex(s.charAt(i + 2)) >= 0) {
                b.write(hex(s.charAt(i + 1)) * 16 + hex(s.charAt(i + 2)));
                i += 2;
            } else if (c == '+') b.write(' ');
            else if (c < 256) b.write(c);
            else { byte[] u = String.valueOf(c).getBytes(StandardCharsets.UTF_8); b.write(u, 0, u.length); }
        }
        return new String(b.toByteArray(), StandardCharsets.UTF_8);
    }

    private static int hex(char c) { return Character.digit(c, 16); }

    /** True for null, "" and "null" (the app sends HashMaps holding null values). */
    public static boolean absent(String v) { return v == null || v.trim().isEmpty() || v.trim().equals("null"); }

    /** The parameter, or null when absent. */
    public String s(String k) { String v = p.get(k); return absent(v) ? null : v.trim(); }
    public String s(String k, String def) { String v = s(k); return v == null ? def : v; }
    public boolean has(String k) { return s(k) != null; }

    /** An integer parameter ("12" or "12.0"), or def when absent or not a number. */
    public int i(String k, int def) { double d = d(k, Double.NaN); return Double.isNaN(d) ? def : (int) d; }

    /** A number parameter, or def when absent or not a number (use NaN for lat/lng: Db's distance helpers accept it). */
    public double d(String k, double def) {
        try { return has(k) ? Double.parseDouble(s(k)) : def; } catch (NumberFormatException e) { return def; }
    }

    /** The first-level indexes of a PHP array: keys("evaluations") of evaluations[7][comment] -> ["7"]. */
    public List<String> keys(String name) {
        List<String> r = new ArrayList<>();
        for (String k : p.keySet())
            if (k.startsWith(name + "[") && k.indexOf(']') > 0) {
                String idx = k.substring(name.length() + 1, k.indexOf(']'));
                if (!r.contains(idx)) r.add(idx);
            }
        return r;
    }

    public String toString() { return method + " " + path + " " + p; }
}
