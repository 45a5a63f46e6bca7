/*
 * The calls of the other versions' screens: the book series and their books, the junior textbook
 * list, the book packages, the feed pages the ad SDK stand-in points at, and the essay search.
 * Packages are zips built on request from data/other/books.json: a top folder
 * llddvn_<key>_ver<N> holding the book folder with its photo/ pages and a <book>chName.xml, and
 * for a junior book with a "twoway" index its text-study file Twoway<key>.json, encoded as book files are.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleno.selvenix.junior.widget.SignUtil;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static localserver.JuniorRoutes.put;
import static localserver.LocalServer.data;

class OtherRoutes {
    static final int PAGES = 10;
    static final int[] WORD_COUNTS = {50, 100, 200, 300, 500, 700, 1000};

    static void register(final LocalServer s) {
        s.route("/book/getebookversion", req -> data(list(s, "series", "subStage", req.param("subStage"), null)));
        s.route("/book/getebookversionlist", req -> data(list(s, "books", "ParentId", req.param("ParentId"), "[key]")));
        s.route("/book/getbooklist", req -> data(list(s, "junior", "ParentId", req.param("parentid"), null)));
        s.route("/book/src/", req -> pack(s, req));
        s.route("/1021/", req -> feed(s, "1021"));
        s.route("/1022/", req -> feed(s, "1022"));
        s.route("/api/ZuoWen/List", req -> essays(s, req));
        s.route("/api/ZuoWen/Detail", req -> {
            JsonObject e = byId(json(s, "zuowen.json").getAsJsonArray(), req.param("id"));
            return e == null ? Response.notFound() : Response.json(e.toString());
        });
    }

    static JsonElement json(LocalServer s, String name) throws Exception {
        return JsonParser.parseString(StartupRoutes.data(s, "other/" + name));
    }

    /** The entries of a kind whose field equals the value; books get their package address. */
    static JsonArray list(LocalServer s, String kind, String field, String value, String key) throws Exception {
        JsonArray out = new JsonArray();
        for (JsonElement e : json(s, "books.json").getAsJsonObject().getAsJsonArray(kind)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            if (!value.equals(o.get(field).getAsString())) continue;
            if (o.has("version")) {
                o.addProperty("zipurl", s.base() + "/book/src/" + (key == null ? o.get("id").getAsString() : key) + ".src");
                o.remove("folder");
            }
            out.add(o);
        }
        return out;
    }

    static JsonObject byId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    static Response pack(LocalServer s, Request req) throws Exception {
        String key = req.path.substring("/book/src/".length()).replace(".src", "");
        JsonObject books = json(s, "books.json").getAsJsonObject();
        JsonObject book = byId(books.getAsJsonArray("books"), key);
        if (book == null) book = byId(books.getAsJsonArray("junior"), key);
        if (book == null || !book.has("version")) return Response.notFound();
        String top = "llddvn_" + key + "_ver" + book.get("version").getAsInt() + "/";
        String folder = top + book.get("folder").getAsString();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String dir : new String[]{top, folder + "/", folder + "/photo/"}) {
            zip.putNextEntry(new ZipEntry(dir));
            zip.closeEntry();
        }
        for (int i = 1; i <= PAGES; i++) {
            put(zip, folder + "/photo/page" + i + ".txt", ("page " + i + " of " + key).getBytes(StandardCharsets.UTF_8));
        }
        if (book.has("twoway")) {
            put(zip, top + "Twoway" + key + ".json", SignUtil.encode(StartupRoutes.data(s, "junior/" + book.get("twoway").getAsString())).getBytes(StandardCharsets.UTF_8));
        }
        put(zip, folder + "chName.xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<book><name>" + book.get("namech").getAsString()
                + "</name></book>\n").getBytes(StandardCharsets.UTF_8));
        zip.close();
        return Response.bytes("application/octet-stream", bytes.toByteArray());
    }

    static Response feed(LocalServer s, String channel) throws Exception {
        JsonObject f = json(s, "feed.json").getAsJsonObject().getAsJsonObject(channel);
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>")
                .append(f.get("title").getAsString()).append("</title></head><body><ul>");
        for (JsonElement item : f.getAsJsonArray("items")) {
            html.append("<li>").append(item.getAsString()).append("</li>");
        }
        return Response.text("text/html; charset=utf-8", html.append("</ul></body></html>").toString());
    }

    /** Essays matching the title and the grade, word-count and genre filters, a page at a time. */
    static Response essays(LocalServer s, Request req) throws Exception {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonElement e : json(s, "zuowen.json").getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            if (!o.get("title").getAsString().contains(req.param("title"))) continue;
            if (!req.param("nianji").isEmpty() && !req.param("nianji").equals(o.get("grade").getAsString())) continue;
            if (!req.param("ticai").isEmpty() && !req.param("ticai").equals(o.get("topic").getAsString())) continue;
            if (!req.param("zishu").isEmpty() && !req.param("zishu").equals(String.valueOf(nearest(o.get("len").getAsInt())))) continue;
            JsonObject item = o.deepCopy();
            item.remove("content");
            found.add(item);
        }
        int page = Math.max(1, Integer.parseInt(req.param("page")));
        int size = Integer.parseInt(req.param("size"));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) out.add(found.get(i));
        return Response.json(out.toString());
    }

    /** The word-count choice ("about N words") an essay of this length falls under. */
    static int nearest(int len) {
        int best = WORD_COUNTS[0];
        for (int n : WORD_COUNTS) if (Math.abs(len - n) < Math.abs(len - best)) best = n;
        return best;
    }
}
