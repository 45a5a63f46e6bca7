/*
 * The junior English extras: the own server's dictionary (wordmeans, signed as the app signs it)
 * and its BBC article lists, the iciba daily sentence and the Youdao word lookup, all answered
 * from the data under data/extras.
 */
package localserver;

import com.lorleno.selvenix.junior.widget.SignUtil;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class ExtrasRoutes {
    private static final File DIR = new File(LocalServer.DATA, "extras");
    private static final int PAGE_SIZE = 10;

    static void register(final LocalServer s) {
        s.route("/niujin/niujinword/wordmeans", req -> {
            String word = req.param("word");
            String sign = SignUtil.hash(SignUtil.hash(word).substring(0, 10) + SignUtil.getSignKey()).substring(0, 20);
            Map<String, Object> entry = dictionary().get(word);
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("success", sign.equals(req.param("sign")) && entry != null);
            if (!sign.equals(req.param("sign"))) answer.put("message", "sign error");
            else if (entry == null) answer.put("message", "no such word");
            else answer.put("data", wordMeans(entry));
            return LocalServer.Response.json(answer);
        });
        s.route("/jsonresult", req -> {
            String word = req.param("q");
            Map<String, Object> entry = dictionary().get(word.toLowerCase());
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("rq", word);
            answer.put("ltype", "ec");
            List<String> basic = new ArrayList<String>();
            if (entry != null) {
                answer.put("uksm", entry.get("uk"));
                answer.put("ussm", entry.get("us"));
                for (Object c : (List<?>) entry.get("chineses")) {
                    basic.add(((Map<?, ?>) c).get("type") + " " + ((Map<?, ?>) c).get("value"));
                }
                answer.put("rec", entry.get("rec"));
            }
            answer.put("basic", basic);
            return LocalServer.Response.json(answer);
        });
        s.route("/dsapi/", req -> {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            day.setTimeZone(TimeZone.getTimeZone("UTC"));
            // The date is read as UTC midnight and turned into whole days since 1970, and that day
            // number is also sent back as sid.
            long number = day.parse(req.param("date")).getTime() / 86400000L;
            List<String[]> sentences = new ArrayList<String[]>();
            for (String line : Files.readAllLines(new File(DIR, "daily.txt").toPath(), StandardCharsets.UTF_8)) {
                if (!line.startsWith("#") && !line.trim().isEmpty()) sentences.add(line.split("\\|"));
            }
            String[] sentence = sentences.get((int) (number % sentences.size()));
            Map<String, Object> answer = new LinkedHashMap<String, Object>();
            answer.put("sid", String.valueOf(number));
            answer.put("content", sentence[0]);
            answer.put("note", sentence[1]);
            answer.put("translation", "小编的话：" + sentence[2]);
            answer.put("caption", "词霸每日一句");
            answer.put("dateline", req.param("date"));
            return LocalServer.Response.json(answer);
        });
        s.route("/bbcarticle/getmenuArticleList", req -> {
            List<Map<String, Object>> menu = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> article : articles()) {
                if (article.get("menu").equals(req.param("menuName"))) menu.add(article);
            }
            List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> article : OldRoutes.page(menu, Math.max(1, Integer.parseInt(req.param("page"))), PAGE_SIZE)) {
                Map<String, Object> item = new LinkedHashMap<String, Object>();
                item.put("itemType", 0);
                item.put("imgUrl", url(s.base() + "/bbcarticle/img/" + article.get("id") + ".png"));
                item.put("mp3path", url(s.base() + "/bbcarticle/mp3/" + article.get("id") + ".mp3"));
                item.put("menuName", url((String) article.get("menu")));
                item.put("title", url((String) article.get("title")));
                item.put("content", escape(escape(page(article))));
                data.add(item);
            }
            return LocalServer.data(data);
        });
        s.route("/bbcarticle/mp3/", req -> {
            String id = req.path.substring(req.path.lastIndexOf('/') + 1).replace(".mp3", "");
            for (Map<String, Object> article : articles()) {
                if (article.get("id").equals(id)) {
                    List<?> sentences = (List<?>) article.get("sentences");
                    String last = (String) ((List<?>) sentences.get(sentences.size() - 1)).get(0);
                    // The audio is a WAV tone, not speech, lasting the last sentence's start plus
                    // 3 s: characters 3–4 are minutes and 6–7 are seconds, so a time 00:01:05
                    // gives 68 s.
                    return LocalServer.Response.bytes("audio/wav", JuniorRoutes.wav(Integer.parseInt(last.substring(3, 5)) * 60 + Integer.parseInt(last.substring(6, 8)) + 3));
                }
            }
            return LocalServer.Response.notFound();
        });
        s.route("/bbcarticle/img/", req -> {
            // Every article gets the same 64 by 48 picture of one colour, whatever its id.
            return LocalServer.Response.bytes("image/png", BookRoutes.png(64, 48, 0xBB1919));
        });
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> dictionary() throws Exception {
        return LocalServer.GSON.fromJson(new String(Files.readAllBytes(new File(DIR, "dict.json").toPath()), StandardCharsets.UTF_8), Map.class);
    }

    /** A dictionary entry in the shape of WordMineBean's data. */
    private static Map<String, Object> wordMeans(Map<String, Object> entry) {
        Map<String, Object> pronunciations = new LinkedHashMap<String, Object>();
        pronunciations.put("uk", entry.get("uk"));
        pronunciations.put("us", entry.get("us"));
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        data.put("pronunciations", pronunciations);
        data.put("chineses", entry.get("chineses"));
        data.put("example", entry.get("example"));
        data.put("means", entry.get("means"));
        return data;
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> articles() throws Exception {
        return LocalServer.GSON.fromJson(new String(Files.readAllBytes(new File(DIR, "bbc.json").toPath()), StandardCharsets.UTF_8), List.class);
    }

    /** An article's page: each English sentence with its start time, the Chinese after it. */
    private static String page(Map<String, Object> article) {
        StringBuilder html = new StringBuilder("<html><body><h1>" + escape((String) article.get("title")) + "</h1><div id=\"article\">");
        for (Object o : (List<?>) article.get("sentences")) {
            List<?> sentence = (List<?>) o;
            html.append("<p><span class=\"english\" timer=\"").append(sentence.get(0)).append("\">")
                    .append(escape((String) sentence.get(1))).append("</span></p><p class=\"china\">")
                    .append(escape((String) sentence.get(2))).append("</p>");
        }
        return html.append("</div></body></html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String url(String text) throws Exception {
        return URLEncoder.encode(text, "UTF-8");
    }
}
