/* The calls the app makes when it starts: settings, the book dictionary, page scripts, login again. */
package localserver;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

class StartupRoutes {

    static void register(final LocalServer s) {
        s.route("/config/setting.aspx", req -> ok(settings(s)));
        s.route("/book.dic.aspx", req -> Response.json(data(s, "book.dic.json")));
        s.route("/page.script.aspx", req -> Response.json(data(s, "page.script.json")));
        s.route("/user/login", req -> login(s, req));
        s.route("/files/", req -> {
            byte[] file = s.store.uploads.get(req.path.substring("/files/".length()));
            return file == null ? Response.notFound() : Response.bytes("application/octet-stream", file);
        });
        s.route("/book.purchase.list.aspx", req -> {
            Store.User u = s.store.session(req.param("user_id"), req.param("accesskey"));
            return u == null ? fail("401", "请先登录") : ok(s.store.purchases(u));
        });
    }

    /** A data file that ships with the server, with {base} standing for the server's address. */
    static String data(LocalServer s, String name) throws Exception {
        String text = new String(Files.readAllBytes(new File(LocalServer.DATA, name).toPath()), StandardCharsets.UTF_8);
        return text.replace("{base}", s.base());
    }

    static Map<String, Object> settings(LocalServer s) {
        String b = s.base();
        Map<String, Object> serv = new LinkedHashMap<String, Object>();
        serv.put("faxian_index", b + "/things/index.aspx?where=faxian@index&");
        serv.put("javascript", b + "/page.script.aspx?");
        serv.put("book_dic_url", b + "/book.dic.aspx?");
        serv.put("school_query", b + "/school.list.query.aspx?key=[key]&grade=[grade]&province=[province]&city=[city]&town=[town]&");
        serv.put("download_src", b + "/users/@src.aspx?key=[key]&type=[type]&");
        serv.put("img_req", b + "/files/[key]?");
        serv.put("img_req_thumbnail", b + "/files/[key]?option=[compress]&");
        serv.put("file_upload", b + "/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&");
        serv.put("file_upload_delete", b + "/delete.aspx?key=[key]&");
        serv.put("sms_vcode", b + "/ymsms.aspx?phone=[phone]&token=[token]&");
        Map<String, Object> itf = new LinkedHashMap<String, Object>();
        itf.put("api_host", b);
        itf.put("serv", serv);
        Map<String, Object> upgrade = new LinkedHashMap<String, Object>();
        upgrade.put("app_version", 1);
        upgrade.put("download_url", b + "/app.apk");
        upgrade.put("change_log", "");
        upgrade.put("force", false);
        Map<String, Object> result = new LinkedHashMap<String, Object>();
        result.put("desc", "local server");
        result.put("sms_access", "local");
        result.put("splash_screen", "");
        result.put("android_upgrade", upgrade);
        result.put("itf", itf);
        return result;
    }

    static Response login(LocalServer s, Request req) {
        String type = req.param("type");
        Store.User u = s.store.find(type, req.param("name"));
        if (u == null && !"phone".equals(type) && !req.param("name").isEmpty()) {
            u = s.store.add(type, req.param("name"), req.param("secret"));
        }
        if (u == null || !u.password.equals(req.param("secret"))) {
            return fail("201", "用户名或密码错误");
        }
        s.store.login(u);
        return ok(userResult(u));
    }

    static Map<String, Object> userResult(Store.User u) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("login_type", u.login_type);
        r.put("username", u.username);
        r.put("identity", u.identity());
        r.put("user_id", u.user_id);
        r.put("password", u.password);
        r.put("accesskey", u.accesskey);
        r.put("face_url", u.face_url);
        r.put("nick_name", u.nick_name);
        r.put("wealth", u.wealth);
        r.put("level", u.level);
        return r;
    }
}
