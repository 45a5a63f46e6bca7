/* Questions and answers: questions and replies kept in memory, adopting a reply, and the picture upload the Q&A screens use. */
package localserver;

import localserver.LocalServer.Request;
import localserver.LocalServer.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static localserver.LocalServer.fail;
import static localserver.LocalServer.ok;

class QaRoutes {

    /** A question, with the fields the app's question beans read. */
    static class Issue {
        int issue_id;
        String module_type = "";
        int edu_grade_type;
        int subject_type;
        String pictureurl;
        String words;
        String soundurl;
        int price;
        int times_answer;
        String adopt_reply_id;
        int creator_id;
        int issue_status;
        boolean is_deleted;
        String creation_time;
        String creator_name;
    }

    /** An answer, with the fields the app's answer beans read. */
    static class Reply {
        int reply_id;
        int issue_id;
        int creator_id;
        String creator_name;
        String creation_time;
        String words;
        String pictureurl;
        String soundurl;
        boolean be_adopted;
        int reply_status;
        boolean is_deleted;
    }

    private final LocalServer s;
    private final List<Issue> issues = new ArrayList<Issue>();
    private final List<Reply> replies = new ArrayList<Reply>();

    private QaRoutes(LocalServer s) {
        this.s = s;
    }

    static void register(LocalServer s) {
        final QaRoutes qa = new QaRoutes(s);
        s.route("/issue/list", qa::issueList);
        s.route("/issue/get", qa::issueGet);
        s.route("/issue/create", qa::issueCreate);
        s.route("/issue/list/user", qa::issueListUser);
        s.route("/issue/adopt", qa::issueAdopt);
        s.route("/reply/list", qa::replyList);
        s.route("/reply/create", qa::replyCreate);
        s.route("/reply/list/user", qa::replyListUser);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static int num(Request req, String name, int dflt) {
        try {
            return Integer.parseInt(req.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page of the list (page_index from 1, page_size), with the total. */
    private static Map<String, Object> page(Request req, List<?> all) {
        Map<String, Object> r = new LinkedHashMap<String, Object>();
        r.put("total", all.size());
        r.put("list", OldRoutes.page(all, Math.max(1, num(req, "page_index", 1)), Math.max(1, num(req, "page_size", 10))));
        return r;
    }

    private Issue issue(int id) {
        for (Issue i : issues) if (i.issue_id == id) return i;
        return null;
    }

    /** The user whose session the call carries in the given id field and accesskey, or null. */
    private Store.User user(Request req, String idField) {
        return s.store.session(req.param(idField), req.param("accesskey"));
    }

    /** Newest questions first. */
    synchronized Response issueList(Request req) {
        List<Issue> all = new ArrayList<Issue>(issues);
        Collections.reverse(all);
        return ok(page(req, all));
    }

    synchronized Response issueListUser(Request req) {
        List<Issue> mine = new ArrayList<Issue>();
        for (Issue i : issues) if (String.valueOf(i.creator_id).equals(req.param("creator_id"))) mine.add(0, i);
        return ok(page(req, mine));
    }

    synchronized Response issueGet(Request req) {
        Issue i = issue(num(req, "issue_id", -1));
        return i == null ? fail("404", "问题不存在") : ok(i);
    }

    synchronized Response issueCreate(Request req) {
        Store.User u = user(req, "creator_id");
        if (u == null) return fail("401", "请先登录");
        Issue i = new Issue();
        i.issue_id = issues.size() + 1;
        i.edu_grade_type = num(req, "edu_grade_type", 0);
        i.subject_type = num(req, "subject_type", 0);
        i.words = req.param("words");
        i.pictureurl = req.param("pictureurl");
        i.soundurl = req.param("soundurl");
        i.price = num(req, "price", 0);
        i.creator_id = Integer.parseInt(u.user_id);
        i.creator_name = u.nick_name;
        i.creation_time = now();
        issues.add(i);
        return ok(null);
    }

    /** The asker takes one answer of their question; a question takes one answer only. */
    synchronized Response issueAdopt(Request req) {
        Store.User u = user(req, "user_id");
        if (u == null) return fail("401", "请先登录");
        Issue i = issue(num(req, "issue_id", -1));
        if (i == null) return fail("404", "问题不存在");
        if (!String.valueOf(i.creator_id).equals(u.user_id)) return fail("403", "只能采纳自己问题的回答");
        if (i.adopt_reply_id != null) return fail("202", "已经采纳过回答了");
        int replyId = num(req, "reply_id", -1);
        for (Reply r : replies) {
            if (r.reply_id == replyId && r.issue_id == i.issue_id) {
                r.be_adopted = true;
                i.adopt_reply_id = String.valueOf(r.reply_id);
                return ok(null);
            }
        }
        return fail("404", "回答不存在");
    }

    /** Answers of one question, oldest first. */
    synchronized Response replyList(Request req) {
        Issue i = issue(num(req, "issue_id", -1));
        if (i == null) return fail("404", "问题不存在");
        List<Reply> list = new ArrayList<Reply>();
        for (Reply r : replies) if (r.issue_id == i.issue_id) list.add(r);
        Map<String, Object> result = page(req, list);
        result.put("isHaveAdopted", i.adopt_reply_id != null);
        return ok(result);
    }

    synchronized Response replyListUser(Request req) {
        List<Reply> mine = new ArrayList<Reply>();
        for (Reply r : replies) if (String.valueOf(r.creator_id).equals(req.param("creator_id"))) mine.add(0, r);
        return ok(page(req, mine));
    }

    synchronized Response replyCreate(Request req) {
        Store.User u = user(req, "creator_id");
        if (u == null) return fail("401", "请先登录");
        Issue i = issue(num(req, "issue_id", -1));
        if (i == null) return fail("404", "问题不存在");
        if (req.param("words").isEmpty() && req.param("pictureurl").isEmpty()) return fail("201", "回答不能为空");
        Reply r = new Reply();
        r.reply_id = replies.size() + 1;
        r.issue_id = i.issue_id;
        r.creator_id = Integer.parseInt(u.user_id);
        r.creator_name = u.nick_name;
        r.creation_time = now();
        r.words = req.param("words");
        r.pictureurl = req.param("pictureurl");
        r.soundurl = req.param("soundurl");
        replies.add(r);
        i.times_answer++;
        return ok(null);
    }
}
