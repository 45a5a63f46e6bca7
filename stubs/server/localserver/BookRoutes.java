/* The bookshelf's calls: book packages and covers, points spent and earned, purchases, the Discover pages. */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

class BookRoutes {

    static final File BOOKS = new File(LocalServer.DATA, "books");

    static void register(final LocalServer s) {
        s.route("/users/@src.aspx", req -> bookPackage(req.param("key")));
        s.route("/img/", req -> {
            String name = req.path.substring("/img/".length());
            return name.endsWith(".png") ? Response.bytes("image/png", png(60, 80, colour(name.hashCode()))) : Response.notFound();
        });
        s.route("/bean/spend", req -> points(s, req, -1));
        s.route("/bean/income", req -> points(s, req, 1));
        s.route("/book.purchase.aspx", req -> {
            Store.User u = s.store.session(req.param("user_id"), req.param("accesskey"));
            if (u == null) return fail("401", "请先登录");
            if (req.param("book_key").isEmpty()) return fail("201", "没有这本书");
            return ok(s.store.purchase(u, req.param("book_key"), req.param("expend"), req.param("purchase_type")));
        });
        s.route("/things/index.aspx", req -> discoverIndex(s));
        s.route("/things/article.aspx", req -> discoverArticle(req.param("id")));
    }

    /**
     * The package of one book, as the app unpacks it: a zip whose top folder llddvn_<key>_ver<N>
     * holds the book's files from data/books/<key>/ and its folder of page pictures (photo/).
     */
    static Response bookPackage(String key) throws Exception {
        File dir = new File(BOOKS, key);
        File info = new File(dir, "book.json");
        if (key.isEmpty() || !info.isFile()) return Response.notFound();
        JsonObject book = JsonParser.parseString(read(info)).getAsJsonObject();
        String top = "llddvn_" + key + "_ver" + book.get("version").getAsInt() + "/";
        String photo = top + book.get("folder").getAsString() + "/photo/";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        zip.putNextEntry(new ZipEntry(top));
        for (File f : dir.listFiles()) {
            if (!f.getName().equals("book.json")) JuniorRoutes.put(zip, top + f.getName(), Files.readAllBytes(f.toPath()));
        }
        zip.putNextEntry(new ZipEntry(top + book.get("folder").getAsString() + "/"));
        zip.putNextEntry(new ZipEntry(photo));
        int pages = book.get("pages").getAsInt();
        for (int i = 1; i <= pages; i++) {
            // Page pictures are generated, each a 60 by 80 block of one colour seeded by the key
            // and page number, so page 3 of key ab is 003.png coloured from the hash of ab3 and
            // comes out the same on every call.
            JuniorRoutes.put(zip, photo + String.format("%03d.png", i), png(60, 80, colour((key + i).hashCode())));
        }
        zip.close();
        return Response.bytes("application/octet-stream", bytes.toByteArray());
    }

    /** Changes the user's points by the count given, and answers the points left. */
    static Response points(LocalServer s, Request req, int sign) {
        Store.User u = s.store.session(req.param("user_id"), req.param("accesskey"));
        if (u == null) return fail("401", "请先登录");
        int count = QaRoutes.num(req, "count", 0);
        synchronized (u) {
            if (count <= 0) return fail("201", "数目不对");
            if (sign < 0 && u.wealth < count) return fail("201", "积分不足");
            u.wealth += sign * count;
        }
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("wealth", u.wealth);
        return ok(r);
    }

    static Response discoverIndex(LocalServer s) throws Exception {
        StringBuilder list = new StringBuilder();
        for (JsonElement e : articles()) {
            JsonObject a = e.getAsJsonObject();
            list.append("<li><a href=\"").append(s.base()).append("/things/article.aspx?id=")
                .append(a.get("id").getAsString()).append("\">").append(a.get("title").getAsString()).append("</a></li>\n");
        }
        // The Discover index is a made-up page: its links come from discover.json, and its script
        // only calls device.showProgress, getUserData, hideProgress and showToast.
        return page("发现", "<p id=\"hello\">小朋友，你好！</p>\n<ul>\n" + list + "</ul>\n"
                + "<script>\n"
                + "device.showProgress();\n"
                + "var user = device.getUserData();\n"
                + "if (user) { var r = JSON.parse(user).result; document.getElementById('hello').innerText = r.nick_name + '，你好！'; }\n"
                + "device.hideProgress();\n"
                + "function share() { device.showToast('分享请点右上角'); }\n"
                + "</script>\n");
    }

    static Response discoverArticle(String id) throws Exception {
        for (JsonElement e : articles()) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("id").getAsString().equals(id)) {
                return page(a.get("title").getAsString(), "<h3>" + a.get("title").getAsString() + "</h3>\n<p>"
                        + a.get("text").getAsString() + "</p>\n");
            }
        }
        return Response.notFound();
    }

    static JsonArray articles() throws Exception {
        return JsonParser.parseString(read(new File(BOOKS, "discover.json"))).getAsJsonArray();
    }

    static Response page(String title, String body) {
        return Response.text("text/html; charset=utf-8", "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>"
                + title + "</title></head>\n<body>\n" + body + "</body></html>\n");
    }

    /** A colour made from the seed, neither too dark nor too light. */
    static int colour(int seed) {
        return 0x404040 | (seed & 0xBFBFBF);
    }

    /** A small picture of one colour. */
    static byte[] png(int w, int h, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }
}
