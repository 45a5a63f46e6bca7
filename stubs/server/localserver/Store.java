/* What the local server keeps between calls: users and their sessions, points, purchases and uploads. */
package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    public static class User {
        public String user_id;
        /** "0" phone, "1" wechat, "2" qq: the login types the app maps back to names. */
        public String login_type;
        public String username;
        public String password;
        public String accesskey;
        public String nick_name;
        public String face_url = "";
        public int wealth;
        public int level = 1;

        public String identity() {
            return "Lv" + level;
        }
    }

    public static class Purchase {
        public String id;
        public String user_id;
        public String book_key;
        public String expend;
        public String purchase_type;
        public String buy_time;
    }

    public final Map<String, User> users = new ConcurrentHashMap<String, User>();
    public final List<Purchase> purchases = new ArrayList<Purchase>();
    /** Uploaded files by key, served at /files/<key>. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<String, byte[]>();
    /** The SMS code last sent to each phone, until it is used. */
    public final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
    private int nextId = 1000;

    public static String loginType(String type) {
        return "wechat".equals(type) ? "1" : "qq".equals(type) ? "2" : "0";
    }

    public synchronized User find(String type, String name) {
        for (User u : users.values()) {
            if (u.login_type.equals(loginType(type)) && u.username.equals(name)) return u;
        }
        return null;
    }

    public synchronized User add(String type, String name, String password) {
        User u = new User();
        u.user_id = String.valueOf(nextId++);
        u.login_type = loginType(type);
        u.username = name;
        u.password = password;
        u.nick_name = name;
        users.put(u.user_id, u);
        return u;
    }

    /** A new session key for the user. */
    public String login(User u) {
        u.accesskey = UUID.randomUUID().toString().replace("-", "");
        return u.accesskey;
    }

    /** The user whose session this is, or null. */
    public User session(String userId, String accesskey) {
        User u = users.get(userId);
        return u != null && u.accesskey != null && u.accesskey.equals(accesskey) ? u : null;
    }

    /** Keeps an uploaded file under a new key of its own, ending in its name. */
    public String upload(String name, byte[] bytes) {
        String key = UUID.randomUUID().toString().replace("-", "") + "_" + name;
        uploads.put(key, bytes);
        return key;
    }

    public synchronized Purchase purchase(User u, String bookKey, String expend, String type) {
        Purchase p = new Purchase();
        p.id = String.valueOf(purchases.size() + 1);
        p.user_id = u.user_id;
        p.book_key = bookKey;
        p.expend = expend;
        p.purchase_type = type;
        p.buy_time = String.valueOf(System.currentTimeMillis() / 1000);
        purchases.add(p);
        return p;
    }

    public synchronized List<Purchase> purchases(User u) {
        List<Purchase> list = new ArrayList<Purchase>();
        for (Purchase p : purchases) if (p.user_id.equals(u.user_id)) list.add(p);
        return list;
    }
}
