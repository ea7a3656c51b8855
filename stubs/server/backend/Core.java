// Backend replacement (a stand-in for the app's HTTP backend): settings, the update check, images and the package file.
package backend;

import com.alibaba.fastjson.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Random;

public final class Core {
    static void register() {
        // 启动: 系统参数 (SystemVariables, with the category tree as gcategorys)
        Server.route("app=api_sys_var", r -> {
            JSONObject v = Db.settings.clone();
            v.put("gcategorys", Db.cateTree(0));
            return new JSONObject(true).fluentPut("done", true).fluentPut("msg", "").fluentPut("retval", v);
        });
        // 版本检查: state 0 current, 1 newer, 2 newer and forced
        Server.route("m=AppUpdate&a=index", r -> {
            JSONObject v = Db.version;
            if (r.i("version", 0) >= v.getIntValue("code")) return new JSONObject().fluentPut("state", 0);
            return new JSONObject(true).fluentPut("state", v.getBooleanValue("force") ? 2 : 1).fluentPut("data",
                    new JSONObject(true).fluentPut("url", Server.BASE + "files/" + v.getString("file")).fluentPut("versionname", v.getString("name")));
        });
        Server.route("/img/", r -> png(r.path.substring(5)));
        Server.route("/files/", r -> r.path.substring(7).equals(Db.version.getString("file")) ? file(r.path.substring(7)) : null);
    }

    /** A 32x32 PNG of one colour derived from the name. */
    static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(32, 32, BufferedImage.TYPE_INT_RGB);
        Random rnd = new Random(name.hashCode());
        Color c = Color.getHSBColor(rnd.nextFloat(), 0.5f, 0.85f);
        for (int y = 0; y < 32; y++) for (int x = 0; x < 32; x++) img.setRGB(x, y, c.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The package file's bytes: 64 KiB generated from its name, the same on every run. */
    public static byte[] file(String name) {
        byte[] b = new byte[65536];
        new Random(name.hashCode()).nextBytes(b);
        return b;
    }
}
