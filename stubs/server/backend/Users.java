// Backend replacement (a stand-in for the app's HTTP backend): users (login, phone codes, register), the about article, join applications, invitations and feedback.
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class Users {
    static final Random RND = new Random();

    static void register() {
        // 登录: state = 用户id, 用户名或密码不对为 0
        Server.route("test.php", r -> {
            JSONObject u = Db.userByName(r.s("user_name"));
            boolean ok = u != null && r.s("password") != null && Db.hash(r.s("password")).equals(u.getString("password"));
            return new JSONObject().fluentPut("state", ok ? u.getIntValue("user_id") : 0);
        });
        // 手机验证码: 这里发不了短信, 验证码写在服务器的日志里
        Server.route("app=api_member&act=get_phone_code", r -> {
            String phone = r.s("phone");
            if (phone == null) return Server.msg("no_phone");
            String code = String.format("%06d", RND.nextInt(1000000));
            Db.codes.removeIf(c -> phone.equals(c.getString("phone")));
            Db.codes.add(new JSONObject(true).fluentPut("phone", phone).fluentPut("code", code)
                    .fluentPut("expire", Db.now() + Db.settings.getLongValue("code_expire")));
            System.out.println("backend: phone code for " + phone + " is " + code);
            return Server.msg("success");
        });
        // 注册: 用户名(手机号)未被占用, 验证码正确且未过期; 邀请码关联邀请人; 送注册积分, 邀请人得推荐积分
        Server.route("app=api_member&act=register", r -> {
            String name = r.s("user_name"), password = r.s("password");
            if (name == null || password == null) return Server.msg("empty");
            if (Db.userByName(name) != null) return Server.msg("user_exists");
            JSONObject code = Db.find(Db.codes, "phone", name);
            if (code == null || !code.getString("code").equals(r.s("phone_code")) || code.getLongValue("expire") < Db.now())
                return Server.msg("phone_code_error");
            Db.codes.remove(code);
            JSONObject rule = Db.settings.getJSONObject("point_rule");
            JSONObject inviter = Db.find(Db.users, "invite_code", r.s("code"));
            Db.users.add(new JSONObject(true).fluentPut("user_id", Db.nextId(Db.users, "user_id")).fluentPut("user_name", name)
                    .fluentPut("password", Db.hash(password)).fluentPut("point", rule.getIntValue("register_award")).fluentPut("money", 0.0)
                    .fluentPut("invite_code", newInviteCode()).fluentPut("inviter_id", inviter == null ? 0 : inviter.getIntValue("user_id"))
                    .fluentPut("reg_time", Db.now()));
            if (inviter != null) inviter.put("point", inviter.getIntValue("point") + rule.getIntValue("recommend_award"));
            return Server.msg("success");
        });
        // 文章 (关于我们)
        Server.route("m=Article&a=index", r -> {
            String html = r.s("keyword") == null ? null : Db.articles.getString(r.s("keyword"));
            if (html == null) return state(0);
            return state(1).fluentPut("data", new JSONObject().fluentPut("content", html));
        });
        // 加盟申请
        Server.route("m=Form&a=index", r -> {
            if (r.s("username") == null || r.s("tel") == null) return state(0);
            JSONObject join = new JSONObject(true);
            for (String k : new String[]{"username", "idcard", "tel", "areas", "scope", "years", "storename", "note"}) join.put(k, r.s(k, ""));
            Db.joins.add(join.fluentPut("add_time", Db.now()));
            return state(1);
        });
        // 邀请好友: 用户的邀请码和邀请页的链接
        Server.route("m=AppShare&a=index", r -> {
            JSONObject u = Db.user(r.s("user_id"));
            if (u == null) return state(0);
            String code = u.getString("invite_code");
            return state(1).fluentPut("data", new JSONObject(true)
                    .fluentPut("file_url", Server.BASE + "index.php?app=api_invitation&act=view&code=" + code)
                    .fluentPut("title", "邀请您一起来买新鲜食材").fluentPut("description", "注册时填写邀请码 " + code + "，即送积分").fluentPut("code", code));
        });
        // 邀请页
        Server.route("app=api_invitation&act=view", r -> {
            JSONObject u = Db.find(Db.users, "invite_code", r.s("code"));
            JSONObject rule = Db.settings.getJSONObject("point_rule");
            String body = u == null ? "<p>邀请码无效</p>" : "<h3>好友邀请</h3><p>邀请码：" + u.getString("invite_code") + "</p><p>注册时填写邀请码，新用户送"
                    + rule.getIntValue("register_award") + "积分，邀请人得" + rule.getIntValue("recommend_award") + "积分。</p>";
            return "<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>";
        });
        // 意见反馈: 带 content 为提交; 否则取最近三条. 一天内已提交三条的用户不能再提交
        Server.route("app=api_advise", r -> {
            List<JSONObject> mine = new ArrayList<>();
            int today = 0;
            for (JSONObject f : Db.feedback)
                if (f.getString("user_id").equals(String.valueOf(r.i("user_id", -1)))) {
                    mine.add(0, f);
                    if (f.getLongValue("add_time") > Db.now() - 86400) today++;
                }
            if (r.s("content") != null) {
                if (today >= 3) return Server.msg("too_frequently");
                Db.feedback.add(new JSONObject(true).fluentPut("user_id", r.i("user_id", -1)).fluentPut("content", r.s("content"))
                        .fluentPut("add_time", Db.now()).fluentPut("reply", ""));
                return Server.msg("success");
            }
            if (today >= 3) return Server.msg("too_frequently").fluentPut("retval", "您今天的反馈已经很多了，我们会尽快处理，请明天再来");
            JSONArray texts = new JSONArray();
            for (JSONObject f : mine.subList(0, Math.min(3, mine.size())))
                texts.add(f.getString("content") + (Req.absent(f.getString("reply")) ? "" : "\n回复：" + f.getString("reply")));
            return Server.msg("ok").fluentPut("retval", texts);
        });
    }


    static JSONObject state(int state) {
        return new JSONObject(true).fluentPut("state", state);
    }

    /** Six letters and digits no user has yet. */
    static String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789", code;
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 6; i++) sb.append(chars.charAt(RND.nextInt(chars.length())));
            code = sb.toString();
        } while (Db.find(Db.users, "invite_code", code) != null);
        return code;
    }
}
