/* The account calls: SMS codes, registering, recovering the password, the profile and the avatar upload. */
package localserver;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static localserver.LocalServer.answer;
import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

class AccountRoutes {
    private static final Random RANDOM = new Random();

    static void register(final LocalServer s) {
        s.route("/ymsms.aspx", req -> {
            String phone = req.param("phone");
            if (!phone.matches("1\\d{10}")) return fail("400", "手机号不正确");
            // The code stays in memory under the phone, replacing any earlier one, and no message
            // goes out; RANDOM.nextInt(1000000) is padded to six digits, e.g. 42 becomes 000042.
            s.store.smsCodes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return Response.json(answer("200", "验证码已发送", null));
        });
        s.route("/user/reg", req -> {
            String phone = req.param("name");
            if (!codeFits(s, phone, req.param("vcode"))) return fail("402", "验证码错误");
            if (s.store.find(req.param("type"), phone) != null) return fail("403", "该手机号已注册");
            if (req.param("secret").isEmpty()) return fail("400", "请输入密码");
            s.store.smsCodes.remove(phone);
            s.store.add(req.param("type"), phone, req.param("secret"));
            return Response.json(answer("200", "注册成功", null));
        });
        s.route("/user/password/recover", req -> {
            String phone = req.param("phone");
            if (!codeFits(s, phone, req.param("vcode"))) return fail("402", "验证码错误");
            Store.User u = s.store.find(req.param("type"), phone);
            if (u == null) return fail("404", "该手机号未注册");
            if (req.param("new_password").isEmpty()) return fail("400", "请输入密码");
            s.store.smsCodes.remove(phone);
            u.password = req.param("new_password");
            return Response.json(answer("200", "密码已重设", null));
        });
        s.route("/user/info", req -> {
            Store.User u = s.store.session(req.param("user_id"), req.param("accesskey"));
            return u == null ? fail("401", "请先登录") : ok(StartupRoutes.userResult(u));
        });
        s.route("/user/improve", req -> {
            Store.User u = s.store.session(req.param("user_id"), req.param("accesskey"));
            if (u == null) return fail("401", "请先登录");
            if (req.params.containsKey("face_url")) u.face_url = req.param("face_url");
            if (req.params.containsKey("nick_name")) u.nick_name = req.param("nick_name");
            return ok(StartupRoutes.userResult(u));
        });
        // UrlUtil.uploadFile posts the file's bytes as the whole body; the rest is in the query.
        s.route("/users/upload.aspx", req -> upload(s, req));
    }

    private static boolean codeFits(LocalServer s, String phone, String vcode) {
        String code = s.store.smsCodes.get(phone);
        return code != null && code.equals(vcode);
    }

    static Response upload(LocalServer s, Request req) {
        if (s.store.users.get(req.param("user_id")) == null) return fail("401", "请先登录");
        if (req.body.length == 0) return fail("400", "没有文件");
        String key = s.store.upload(req.param("file_name"), req.body);
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("host", s.base() + "/files/");
        r.put("key", key);
        return ok(r);
    }
}
