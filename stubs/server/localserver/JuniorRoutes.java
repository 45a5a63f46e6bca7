/*
 * The junior textbook server: a book's index file, its texts as one zip and its audio. The files
 * go out in the app's book-file format (SignUtil), made from the plain sample data under
 * data/junior (and data/ywen for the Chinese books, see YwenRoutes); the zip and the audio are
 * made on each call.
 */
package localserver;

import com.lorleno.selvenix.junior.widget.SignUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class JuniorRoutes {
    private static final File DIR = new File(LocalServer.DATA, "junior");
    private static final Pattern TWO_WAY_CLIP = Pattern.compile("^\\[[^]]*\\][^|]*\\|[^|]*\\|(\\S+)$", Pattern.MULTILINE);

    static void register(final LocalServer s) {
        s.route("/book/getbookbyid", req -> {
            String id = req.param("id").trim();
            File dir = new File(DIR, "book" + id + ".json").isFile() ? DIR : YwenRoutes.DIR;
            File book = new File(dir, "book" + id + ".json");
            if (!book.isFile()) return LocalServer.fail("404", "no such book");
            Map<String, Object> data = new LinkedHashMap<String, Object>();
            data.put("jsonfileurl", s.base() + "/" + dir.getName() + "/book/" + id + ".json");
            data.put("version", String.valueOf(((Number) index(s, dir, id).get("bookinfo").get("version")).intValue()));
            return LocalServer.data(data);
        });
        books(s, DIR);
        s.route("/junior/mp3/", req -> LocalServer.Response.bytes("audio/wav", wav(1)));
    }

    /** A folder's books: /<folder>/book/<id>.json, the index file, and /<folder>/txt/<id>.zip, the texts. */
    static void books(final LocalServer s, final File dir) {
        s.route("/" + dir.getName() + "/book/", req -> LocalServer.Response.text("text/plain; charset=utf-8", SignUtil.encode(read(s, dir, "book" + id(req.path) + ".json"))));
        s.route("/" + dir.getName() + "/txt/", req -> LocalServer.Response.bytes("application/zip", texts(s, dir, id(req.path))));
    }

    private static String id(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        return name.substring(0, name.indexOf('.'));
    }

    private static String read(LocalServer s, File dir, String name) throws Exception {
        return StartupRoutes.data(s, dir.getName() + "/" + name);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Map<String, Object>> index(LocalServer s, File dir, String id) throws Exception {
        return LocalServer.GSON.fromJson(read(s, dir, "book" + id + ".json"), Map.class);
    }

    /** Every text and explanation of the book, with the two-way clips its sentences name. */
    @SuppressWarnings("unchecked")
    private static byte[] texts(LocalServer s, File dir, String id) throws Exception {
        Map<String, Map<String, Object>> book = index(s, dir, id);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String section : new String[]{"bookitem", "worditem"}) {
            if (book.get(section) == null) continue;
            for (Map<String, Object> unit : (List<Map<String, Object>>) (Object) book.get(section)) {
                String explain = (String) unit.get("explainname");
                if (explain != null && !explain.isEmpty()) put(zip, SignUtil.encodeName(explain, SignUtil.getKey()), SignUtil.encode(read(s, dir, "text/" + explain + ".txt")).getBytes(StandardCharsets.UTF_8));
                for (Map<String, Object> lesson : (List<Map<String, Object>>) unit.get("data")) {
                    String text = read(s, dir, "text/" + lesson.get("textfile"));
                    put(zip, SignUtil.encodeName((String) lesson.get("textfile"), SignUtil.getKey()), SignUtil.encode(text).getBytes(StandardCharsets.UTF_8));
                    Matcher clip = TWO_WAY_CLIP.matcher(text);
                    while (clip.find()) put(zip, "epc/" + SignUtil.encodeName("mc" + clip.group(1) + ".mp3", "") + ".mp3", wav(1));
                }
            }
        }
        zip.close();
        return bytes.toByteArray();
    }

    static void put(ZipOutputStream zip, String name, byte[] data) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** A short tone as a WAV file: 8 kHz, 8-bit mono. */
    public static byte[] wav(int seconds) {
        // All audio here is generated: n = 8000 one-byte samples a second of a 440 Hz sine centred
        // on 128, after a 44-byte header, so wav(1) is 8044 bytes.
        int n = 8000 * seconds;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + n);
        writeAscii(out, "WAVEfmt ");
        writeInt(out, 16);
        writeInt(out, 1 | (1 << 16));
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeInt(out, 1 | (8 << 16));
        writeAscii(out, "data");
        writeInt(out, n);
        for (int i = 0; i < n; i++) out.write((int) (128 + 60 * Math.sin(i * 2 * Math.PI * 440 / 8000)));
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        byte[] b = text.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        for (int i = 0; i < 4; i++) out.write((v >> (8 * i)) & 0xff);
    }
}
