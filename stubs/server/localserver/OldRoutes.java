/*
 * The older program's server (DataCst's addresses): accounts and points, consumption records,
 * custom lists, the textbook list and its packs. Accounts start from data/old/accounts.json.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipOutputStream;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

class OldRoutes {

    static class Account {
        String id = UUID.randomUUID().toString();
        String account, password, phone = "", city = "", school = "", name = "";
        int balance;
        boolean vip;
        final List<Map<String, String>> cons = new ArrayList<Map<String, String>>();
    }

    final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    final LocalServer s;

    OldRoutes(LocalServer s) throws IOException {
        this.s = s;
        for (JsonElement e : json("accounts.json").getAsJsonArray()) {
            Account a = LocalServer.GSON.fromJson(e, Account.class);
            accounts.put(a.account, a);
        }
    }

    static void register(LocalServer s) throws IOException {
        final OldRoutes old = new OldRoutes(s);
        s.route("/LoginForm.aspx", req -> old.withAccount(req, a -> ok(a, "登录成功")));
        s.route("/RegForm.aspx", old::register);
        s.route("/EditUserDetaile.aspx", req -> old.withAccount(req, a -> old.edit(a, req)));
        s.route("/AddUserCount.aspx", req -> old.withAccount(req, a -> old.add(a, req)));
        s.route("/ReduceUserCount.aspx", req -> old.withAccount(req, a -> old.transfer(a, req)));
        s.route("/GetEbookList.aspx", req -> Response.json(old.bookList()));
        s.route("/packs/", old::pack);
        s.route("/do.aspx", old::action);
    }

    interface AccountCall {
        Response handle(Account a) throws Exception;
    }

    synchronized Response withAccount(Request req, AccountCall call) throws Exception {
        Account a = accounts.get(req.param("account"));
        if (a == null || !a.password.equals(req.param("password"))) return fail("201", "账号或密码错误");
        return call.handle(a);
    }

    static Response ok(Account a, String message) {
        Map<String, Object> user = new LinkedHashMap<String, Object>();
        user.put("id", a.id);
        user.put("account", a.account);
        user.put("password", a.password);
        user.put("phone", a.phone);
        user.put("city", a.city);
        user.put("school", a.school);
        user.put("name", a.name);
        user.put("balance", a.balance);
        user.put("vip", a.vip);
        return Response.json(LocalServer.answer("200", message, user));
    }

    synchronized Response register(Request req) {
        String account = req.param("account");
        if (account.isEmpty() || req.param("password").isEmpty()) return fail("203", "账号和密码不能为空");
        if (accounts.containsKey(account)) return fail("202", "该账号已注册");
        Account a = new Account();
        a.account = account;
        a.password = req.param("password");
        a.phone = account;
        a.city = req.param("city");
        accounts.put(account, a);
        return ok(a, "注册成功");
    }

    Response edit(Account a, Request req) {
        String v = req.param("value");
        switch (req.param("field")) {
            case "phone": a.phone = v; break;
            case "city": a.city = v; break;
            case "school": a.school = v; break;
            case "name": a.name = v; break;
            case "password":
                if (v.isEmpty()) return fail("203", "密码不能为空");
                a.password = v;
                break;
            default: return fail("204", "不能修改该项");
        }
        return ok(a, "修改成功");
    }

    static int count(Request req) {
        return req.param("count").matches("[0-9]{1,9}") ? Integer.parseInt(req.param("count")) : 0;
    }

    Response add(Account a, Request req) {
        int n = count(req);
        if (n <= 0) return fail("205", "点数不对");
        a.balance += n;
        return ok(a, "购买成功，已充值" + n + "点");
    }

    Response transfer(Account a, Request req) {
        int n = count(req);
        Account target = accounts.get(req.param("target"));
        if (target == null) return fail("206", "充值账号不存在");
        if (n <= 0 || n > a.balance) return fail("207", "余额不足，充值失败");
        a.balance -= n;
        target.balance += n;
        Map<String, String> row = new LinkedHashMap<String, String>();
        row.put("Phone", target.account);
        row.put("Cost", String.valueOf(n));
        row.put("Addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        a.cons.add(0, row);
        return ok(a, "充值成功");
    }

    /** do.aspx: service/action, param1 the account's id, param2 the page (from 1), param3 its size. */
    synchronized Response action(Request req) throws Exception {
        int page = Math.max(1, intParam(req, "param2", 1)), size = Math.max(1, intParam(req, "param3", 10));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        String call = req.param("service") + "/" + req.param("action");
        if (call.equals("Cons/GetCons")) {
            Account a = null;
            for (Account x : accounts.values()) if (x.id.equals(req.param("param1"))) a = x;
            if (a == null) return fail("201", "账号不存在");
            int total = 0;
            for (Map<String, String> row : a.cons) total += Integer.parseInt(row.get("Cost"));
            data.put("ConsCount", a.cons.size());
            data.put("XCost", total);
            data.put("YCost", a.balance);
            data.put("Cons", page(a.cons, page, size));
        } else if (call.equals("Custom/GetCustom")) {
            List<JsonElement> lists = new ArrayList<JsonElement>();
            for (JsonElement e : json("custom.json").getAsJsonArray()) lists.add(e);
            data.put("CustomCount", lists.size());
            data.put("Custom", page(lists, page, size));
        } else {
            return fail("404", "no such call " + call);
        }
        return Response.json(data);
    }

    static int intParam(Request req, String name, int otherwise) {
        return req.param(name).matches("[0-9]{1,6}") ? Integer.parseInt(req.param(name)) : otherwise;
    }

    static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.min(all.size(), (page - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    JsonObject bookList() throws Exception {
        JsonObject list = json("books.json").getAsJsonObject();
        list.addProperty("BaseUrl", s.base() + "/packs/");
        for (JsonElement b : list.getAsJsonArray("Books")) b.getAsJsonObject().remove("Pack");
        return list;
    }

    /**
     * /packs/<book name><grade>.src: the book's pack for a grade its flags offer (1-12, or 21-32
     * for the old edition where the flag is "2"), zipped with a file naming the grade.
     */
    Response pack(Request req) throws Exception {
        String title = req.path.substring("/packs/".length());
        if (!title.endsWith(".src")) return Response.notFound();
        title = title.substring(0, title.length() - 4);
        JsonArray books = json("books.json").getAsJsonObject().getAsJsonArray("Books");
        for (JsonElement e : books) {
            JsonObject b = e.getAsJsonObject();
            String name = b.get("Name").getAsString(), flags = b.get("Grade").getAsString();
            if (!title.startsWith(name) || !title.substring(name.length()).matches("[0-9]{1,2}")) continue;
            int grade = Integer.parseInt(title.substring(name.length()));
            boolean offered = grade >= 1 && grade <= 12 ? flags.charAt(grade - 1) != '0'
                    : grade >= 21 && grade <= 32 && flags.charAt(grade - 21) == '2';
            if (!offered) return Response.notFound();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ZipOutputStream zip = new ZipOutputStream(bytes);
            File[] files = new File(LocalServer.DATA, "old/packs/" + b.get("Pack").getAsString()).listFiles();
            for (File f : files) JuniorRoutes.put(zip, f.getName(), Files.readAllBytes(f.toPath()));
            JuniorRoutes.put(zip, "grade.txt", String.valueOf(grade).getBytes("UTF-8"));
            zip.close();
            return Response.bytes("application/octet-stream", bytes.toByteArray());
        }
        return Response.notFound();
    }

    static JsonElement json(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(LocalServer.DATA, "old/" + name).toPath()), "UTF-8"));
    }
}
