/*
 * Exercises the Q&A screens end to end under Robolectric against the local server. Questions and
 * answers are seeded by posting forms to the server, as another client would. The app then starts
 * with preferences pointing its API host and upload template at that server. Tests drive tabs,
 * XListView rows, pull-to-refresh, the load-more footer and camera or gallery intents, then check
 * both the screens and the server's JSON. Data rows sit at positions 1 to getCount() - 2, the last
 * position being the load-more footer, so every row index here starts at 1.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorleno.selvenix.activity.AnserActivity;
import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.activity.MytwenDetailActivity;
import com.lorleno.selvenix.activity.Tiwen1Activity;
import com.lorleno.selvenix.activity.TwjluActivity;
import com.lorleno.selvenix.bean.AnserListBean;
import com.lorleno.selvenix.bean.HuidaListBean;
import com.lorleno.selvenix.bean.TiwenListBean;
import com.lorleno.selvenix.bean.WentiListBean;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.selvenix.lldd.fragment.WendaFragment;
import com.selvenix.lldd.fragment.WodeFragment;
import com.sizhiyuan.mobileshop.ui.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import localserver.LocalServer;
import localserver.Store;

/** The Q&A tab and its screens, through the app as MainActivity joins them, against the local server. */
public class QaTest extends AppTest {

    /**
     * Each user() call takes the next number, so every user made in a run gets its own phone.
     */
    private static long phone = 13900000000L;

    // ---- the server, as another client would use it ----

    private static JsonObject post(String path, String... kv) throws Exception {
        // Builds a form body from key/value pairs, URL-encoding only the values and leaving a
        // trailing '&'. For example, ("creator_id", "7") becomes "creator_id=7&". An odd number of
        // arguments throws on kv[i + 1]. The reply is read whole and must be a JSON object.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
        HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(b.toString().getBytes("UTF-8"));
        return JsonParser.parseString(new String(LocalServer.readAll(c.getInputStream()), "UTF-8")).getAsJsonObject();
    }

    private static Store.User user() {
        // The user is added and logged in on the store, which gives it the accesskey that post
        // calls and the app's preferences send.
        Store.User u = server.store.add("phone", String.valueOf(++phone), "pw");
        server.store.login(u);
        return u;
    }

    private static int ask(Store.User u, String words) throws Exception {
        // Grade "21", subject "10" and no picture are the defaults for questions whose class does
        // not matter to the test.
        return ask(u, "21", "10", words, "");
    }

    private static int ask(Store.User u, String grade, String subject, String words, String picture) throws Exception {
        // The create reply is ignored; the new issue's id is taken from element 0 of the creator's
        // list, so that element must be the question just created.
        post("/issue/create", "creator_id", u.user_id, "accesskey", u.accesskey, "edu_grade_type", grade,
                "subject_type", subject, "words", words, "pictureurl", picture, "soundurl", "", "price", "0");
        return post("/issue/list/user", "creator_id", u.user_id).getAsJsonObject("result")
                .getAsJsonArray("list").get(0).getAsJsonObject().get("issue_id").getAsInt();
    }

    private static void answer(Store.User u, int issue, String words) throws Exception {
        // The reply's response is ignored; tests wait on the screen or the server list instead.
        post("/reply/create", "creator_id", u.user_id, "accesskey", u.accesskey, "issue_id", "" + issue,
                "words", words, "pictureurl", "", "soundurl", "");
    }

    private static byte[] get(String url) throws Exception {
        // Downloads a URL's bytes, to prove an uploaded picture is really served.
        return LocalServer.readAll(new URL(url).openStream());
    }

    // ---- the app ----

    /** The main screen, with the settings start-up leaves and (if given) the user logged in. */
    private static MainActivity main(Store.User u) {
        Context ctx = RuntimeEnvironment.getApplication();
        // These preferences are written before the activity is built, so the API host (with its
        // trailing slash) and the upload template are in place when setup reads them. With a null
        // user, no userid or accesskey is written here.
        SharePreferenceUtil.setSharedStringData(ctx, "api_host", server.base() + "/");
        SharePreferenceUtil.setSharedStringData(ctx, "file_upload",
                server.base() + "/users/upload.aspx?user_id=[user_id]&file_type=[file_type]&file_name=[file_name]&");
        if (u != null) {
            SharePreferenceUtil.setSharedStringData(ctx, "userid", u.user_id);
            SharePreferenceUtil.setSharedStringData(ctx, "accesskey", u.accesskey);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static <T extends Fragment> View tab(MainActivity main, int tab, Class<T> cls) {
        // Clicks the tab's radio button and settles, then returns the view of the first fragment
        // of the asked class. If none is found, it throws an AssertionError naming the class.
        main.findViewById(tab).performClick();
        settle();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (cls.isInstance(f)) return f.getView();
        throw new AssertionError(cls.getSimpleName());
    }

    private static void settle() {
        // Advances the main looper by 100 ms of virtual time, so delayed posts within that window
        // run as well as immediate ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits for the screen's loading dialog to go. */
    private static void loaded() throws Exception {
        // Waits on the latest dialog, so a loading dialog must already have been shown in this
        // test.
        Wait.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        settle();
    }

    private static int rows(XListView l) {
        // The two positions that hold no data are subtracted, one of them the footer at getCount()
        // - 1.
        return l.getCount() - 2;
    }

    @SuppressWarnings("unchecked")
    private static <T> T item(XListView l, int row) {
        // The cast is unchecked: a wrong expected type only fails as a ClassCastException where
        // the caller uses the item.
        return (T) l.getItemAtPosition(row);
    }

    private static View row(XListView l, int row) {
        settle();
        // Scrolls only when the row is off screen, then settles so layout catches up. The child
        // index is relative to the first visible row: with row 7 and first visible 5, the view
        // returned is child 2.
        if (row < l.getFirstVisiblePosition() || row > l.getLastVisiblePosition()) l.setSelection(row);
        settle();
        return l.getChildAt(row - l.getFirstVisiblePosition());
    }

    private static void tapRow(XListView l, int row) {
        // Passes the row's real view and id, as a finger tap would.
        l.performItemClick(row(l, row), row, l.getItemIdAtPosition(row));
    }

    /** Taps the list's "load more" footer. */
    private static void loadMore(XListView l) {
        // Asks the adapter for the view at the last position, the footer, and clicks it directly,
        // so it works even when the footer is off screen.
        l.getAdapter().getView(l.getCount() - 1, null, l).performClick();
    }

    private static void pullDown(XListView l) {
        // Drags from y 5 down past two row heights plus 10 pixels: with rows 100 high, y is 215, a
        // 210-pixel pull. The down, move and up events are spaced 50 ms apart.
        float h = row(l, 0).getHeight(), y = 5 + 2 * h + 10;
        long t = SystemClock.uptimeMillis();
        l.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 5, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 20, y, 0));
        l.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 20, y, 0));
    }

    private static File jpeg(File f) throws Exception {
        // Writes a 64×48 RGB JPEG, creating parent folders first so a file under the cache dir can
        // be written.
        f.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", f);
        return f;
    }

    /** Takes a photo with the camera the screen started, writing where it was granted as the camera app would; returns its name. */
    private static String takePhoto(Activity a) throws Exception {
        // The camera intent must carry ClipData, which the test takes as the output grant. The
        // picture is written through the content resolver to EXTRA_OUTPUT, and RESULT_OK comes
        // back with no data, since the photo is already at that URI. The returned name is matched
        // against the uploaded picture URL.
        a.findViewById(R.id.ivPopUp).performClick();
        Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        assertNotNull("the intent left with its output granted", camera.getClipData());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = a.getContentResolver().openOutputStream(photo)) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return photo.getLastPathSegment();
    }

    /** Sends the photo with a caption from the dialog that shows once the photo is in. */
    private static void sendPhoto(String caption) throws Exception {
        // The caption dialog appears only after the photo is handled, so the wait is on a dialog
        // that holds et_msg.
        Wait.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.et_msg) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_msg)).setText(caption);
        d.findViewById(R.id.btn_send).performClick();
    }

    @Test
    public void questionListRefreshesLoadsMoreAndOpensAnswersOnceLoggedIn() throws Exception {
        Store.User asker = user();
        // Eleven questions fill the first page of 10 and leave at least one to load.
        for (int i = 1; i <= 11; i++) ask(asker, "第" + i + "题");
        MainActivity main = main(null);
        XListView list = (XListView) tab(main, R.id.rb_wenda, WendaFragment.class).findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(list) == 10);
        // The total counts questions from every test in the run, so after one load-more the list
        // holds min(total, 20) rows: 11 for a total of 11, 20 for a total of 30.
        int total = post("/issue/list").getAsJsonObject("result").get("total").getAsInt();
        loadMore(list);
        Wait.until(() -> rows(list) == Math.min(total, 20));

        // A pull-down reloads only the first page, 10 rows with the newest question at row 1 and
        // "0回答" as its answer count.
        ask(asker, "新的问题");
        pullDown(list);
        Wait.until(() -> rows(list) == 10 && "新的问题".equals(((WentiListBean.ItemWenti) item(list, 1)).getWords()));
        assertEquals("0回答", ((TextView) row(list, 1).findViewById(R.id.tv_anser)).getText().toString());

        // main(null) left no accesskey, so the first tap starts LoginActivity. Writing only the
        // accesskey is enough for the second tap to open AnserActivity with the question as
        // "questInfo".
        tapRow(list, 1);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        SharePreferenceUtil.setSharedStringData(main, "accesskey", asker.accesskey);
        tapRow(list, 1);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(AnserActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("新的问题", ((WentiListBean.ItemWenti) open.getSerializableExtra("questInfo")).getWords());
    }

    @Test
    public void askingTakesGradeSubjectAndPhotoAndTheQuestionShowsInTheList() throws Exception {
        Store.User me = user();
        MainActivity main = main(me);
        View wenda = tab(main, R.id.rb_wenda, WendaFragment.class);
        // The top-right menu opens Tiwen1Activity. The third cell is picked in both selectors,
        // which later shows as "初二数学" on the list row.
        wenda.findViewById(R.id.tv_righthome_menu).performClick();
        Tiwen1Activity t = next(main, Tiwen1Activity.class);
        t.findViewById(R.id.selecetcell1).findViewById(R.id.tv_cell3).performClick();
        t.findViewById(R.id.selecetcell2).findViewById(R.id.tv_cell3).performClick();

        // Asking without a photo leaves the screen open.
        t.findViewById(R.id.bn_tiwen).performClick();
        settle();
        assertFalse("no photo, nothing sent", t.isFinishing());

        t.findViewById(R.id.lt_photo).performClick();
        // Permissions are granted on the shadow application and also reported to the activity's
        // callback, with one PERMISSION_GRANTED per requested permission.
        String[] perms = shadowOf(t).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        int[] granted = new int[perms.length];
        Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        t.onRequestPermissionsResult(shadowOf(t).getLastRequestedPermission().requestCode, perms, granted);
        // Item 1 of the photo chooser picks the gallery, which must start ACTION_GET_CONTENT.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent gallery = shadowOf(t).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
        File photo = jpeg(new File(t.getCacheDir(), "homework.jpg"));
        // The gallery result is a file URI in the cache dir. Once the photo is in, lt2 shows and
        // lt_photo is hidden.
        shadowOf(t).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Wait.until(() -> t.findViewById(R.id.lt2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, t.findViewById(R.id.lt_photo).getVisibility());
        t.findViewById(R.id.bn_tiwen).performClick();
        Wait.until(t::isFinishing);
        assertEquals(t.getString(R.string.code_sucess), ShadowToast.getTextOfLatestToast());

        XListView list = (XListView) wenda.findViewById(R.id.aty_prd_list);
        pullDown(list);
        // The wait checks the creator's name on row 1, so it passes only once the refresh has
        // brought in this user's question. Its picture must be under the server's /files/ path and
        // downloadable.
        Wait.until(() -> rows(list) > 0 && me.nick_name.equals(((WentiListBean.ItemWenti) item(list, 1)).getCreator_name()));
        WentiListBean.ItemWenti q = item(list, 1);
        assertEquals("初二数学", ((TextView) row(list, 1).findViewById(R.id.tv_kmu)).getText().toString());
        assertFalse(q.getWords().isEmpty());
        assertTrue(q.getPictureurl(), q.getPictureurl().startsWith(server.base() + "/files/"));
        assertTrue(get(q.getPictureurl()).length > 0);
    }

    @Test
    public void aQuestionIsAnsweredByTextAndByPhotoAndItsPictureZooms() throws Exception {
        Store.User asker = user(), me = user();
        // The question gets an uploaded picture and 11 answers, and the first answer in
        // /reply/list is adopted before the app opens.
        String pic = server.base() + "/files/" + server.store.upload("q.jpg", new byte[] {1, 2, 3});
        int id = ask(asker, "31", "20", "这个单词什么意思", pic);
        for (int i = 1; i <= 11; i++) answer(asker, id, "第" + i + "个回答");
        post("/issue/adopt", "user_id", asker.user_id, "accesskey", asker.accesskey, "issue_id", "" + id, "reply_id",
                post("/reply/list", "issue_id", "" + id).getAsJsonObject("result").getAsJsonArray("list").get(0).getAsJsonObject().get("reply_id").getAsString());
        MainActivity main = main(me);
        XListView wenda = (XListView) tab(main, R.id.rb_wenda, WendaFragment.class).findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(wenda) > 0);
        tapRow(wenda, 1);
        AnserActivity a = next(main, AnserActivity.class);
        XListView list = a.findViewById(R.id.aty_prd_list);
        loaded();
        // The first page holds 11 rows: the question at row 1 and 10 answers. The adopted answer
        // is therefore row 2.
        assertEquals(11, rows(list));
        // scrolled down and back, rows are bound on views other rows showed: only the first answer is adopted, only the question has the grade line
        for (int r = 1; r <= rows(list); r++) assertEquals(r == 2 ? View.VISIBLE : View.GONE, row(list, r).findViewById(R.id.lt_caina).getVisibility());
        for (int r = rows(list); r >= 1; r--) assertEquals(r == 1 ? View.VISIBLE : View.GONE, row(list, r).findViewById(R.id.tv_kmu).getVisibility());
        loadMore(list);
        // Load-more adds the eleventh answer as row 12.
        Wait.until(() -> rows(list) == 12);

        // an answer reloads the list from its first page
        ((EditText) a.findViewById(R.id.et_sendmessage)).setText("意思是你好");
        // Sending an answer reloads the first page (11 rows). One load-more then brings 13 rows:
        // the eleventh answer at row 12 and the new one at row 13.
        a.findViewById(R.id.btn_send).performClick();
        Wait.until(() -> rows(list) == 11);
        loadMore(list);
        Wait.until(() -> rows(list) == 13);
        assertEquals("第11个回答", ((AnserListBean.AnserInfo) item(list, 12)).getWords());
        assertEquals("意思是你好", ((AnserListBean.AnserInfo) item(list, 13)).getWords());

        // The photo answer again reloads the first page; after load-more it is row 14, and its
        // picture URL ends with the photo's name.
        String photo = takePhoto(a);
        sendPhoto("看图");
        Wait.until(() -> rows(list) == 11);
        loadMore(list);
        Wait.until(() -> rows(list) == 14);
        AnserListBean.AnserInfo byPhoto = item(list, 14);
        assertEquals("看图", byPhoto.getWords());
        assertTrue(byPhoto.getPictureurl(), byPhoto.getPictureurl().endsWith(photo));
        assertTrue(get(byPhoto.getPictureurl()).length > 0);

        // lt_pv is the zoom overlay: hidden at first, shown by tapping the question's picture and
        // hidden again by bn_close.
        View lt_pv = a.findViewById(R.id.lt_pv);
        assertEquals(View.GONE, lt_pv.getVisibility());
        row(list, 1).findViewById(R.id.iv_wenti).performClick();
        assertEquals(View.VISIBLE, lt_pv.getVisibility());
        a.findViewById(R.id.bn_close).performClick();
        assertEquals(View.GONE, lt_pv.getVisibility());

        // an upload that gets no answer says so and the screen stays
        SharePreferenceUtil.setSharedStringData(a, "file_upload", server.base() + "/gone.aspx?");
        takePhoto(a);
        sendPhoto("再看图");
        Wait.until(() -> a.getString(R.string.network_erro).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(14, rows(list));
    }

    @Test
    public void myRecordsShowMyAnswersAndMyQuestionsAndOpenTheAnsweredQuestion() throws Exception {
        Store.User me = user(), other = user();
        // This user asks one question and answers another user's question, so each records list
        // holds exactly one row.
        ask(me, "我问的");
        int theirs = ask(other, "别人问的");
        answer(me, theirs, "我答的");
        MainActivity main = main(me);
        tab(main, R.id.rb_wode, WodeFragment.class).findViewById(R.id.lt_wdhda).performClick();
        // Opened from the mine tab, the records screen starts on answers; the single answer is
        // shown as "未被采纳".
        TwjluActivity j = next(main, TwjluActivity.class);
        XListView list = j.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(list) == 1);
        assertEquals("我答的", ((HuidaListBean.ItemHuida) item(list, 1)).getWords());
        assertEquals("未被采纳", ((TextView) row(list, 1).findViewById(R.id.tv_stitle)).getText().toString().trim());

        // lt_1 switches to the questions list. The wait also checks the item type, so a stale
        // answer row cannot satisfy it; view_1 and view_2 show which list is selected.
        j.findViewById(R.id.lt_1).performClick();
        Wait.until(() -> rows(list) == 1 && item(list, 1) instanceof TiwenListBean.ItemTiwen);
        assertEquals("我问的", ((TiwenListBean.ItemTiwen) item(list, 1)).getWords());
        assertEquals(View.VISIBLE, j.findViewById(R.id.view_1).getVisibility());
        assertEquals(View.GONE, j.findViewById(R.id.view_2).getVisibility());

        // Back on answers, tapping the row opens AnserActivity on the answered question: row 1 is
        // the question and row 2 is this user's answer.
        j.findViewById(R.id.lt_2).performClick();
        Wait.until(() -> rows(list) == 1 && item(list, 1) instanceof HuidaListBean.ItemHuida);
        tapRow(list, 1);
        AnserActivity a = next(j, AnserActivity.class);
        XListView answers = a.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(answers) == 2);
        assertEquals("别人问的", ((AnserListBean.AnserInfo) item(answers, 1)).getWords());
        assertEquals("我答的", ((AnserListBean.AnserInfo) item(answers, 2)).getWords());
    }

    @Test
    public void myQuestionsDetailAdoptsOneAnswerOnlyAndTakesAPhotoReply() throws Exception {
        Store.User me = user(), b = user(), c = user();
        // Two other users answer, so the detail shows 3 rows and both answers offer adopting.
        int id = ask(me, "求解方程");
        answer(b, id, "x=1");
        answer(c, id, "x=2");
        MainActivity main = main(me);
        tab(main, R.id.rb_wenda, WendaFragment.class).findViewById(R.id.tv_wdjlu).performClick();
        TwjluActivity j = next(main, TwjluActivity.class);
        XListView mine = j.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(mine) == 1);
        assertEquals("2回答", ((TextView) row(mine, 1).findViewById(R.id.tv_stitle)).getText().toString());
        tapRow(mine, 1);
        MytwenDetailActivity d = next(j, MytwenDetailActivity.class);
        XListView list = d.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(list) == 3);
        settle();
        assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.lt_caina).getVisibility());
        assertEquals(View.VISIBLE, row(list, 3).findViewById(R.id.lt_caina).getVisibility());

        // Adopting row 2 hides adopting on row 3, and the server's adopt_reply_id must equal that
        // reply's id.
        row(list, 2).findViewById(R.id.tv_caina).performClick();
        loaded();
        assertEquals(d.getString(R.string.code_sucess), ShadowToast.getTextOfLatestToast());
        assertEquals("已采纳", ((TextView) row(list, 2).findViewById(R.id.tv_caina)).getText().toString());
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.lt_caina).getVisibility());
        int adopted = ((AnserListBean.AnserInfo) item(list, 2)).getReply_id();
        assertEquals("" + adopted, post("/issue/get", "issue_id", "" + id).getAsJsonObject("result").get("adopt_reply_id").getAsString());

        // The photo reply is checked on the server, whose stored picture URL ends with "_" plus
        // the photo's name.
        String photo = takePhoto(d);
        sendPhoto("详细过程");
        Wait.until(() -> post("/reply/list", "issue_id", "" + id).getAsJsonObject("result").get("total").getAsInt() == 3);
        loaded();
        assertEquals(d.getString(R.string.code_sucess), ShadowToast.getTextOfLatestToast());
        JsonObject reply = post("/reply/list", "issue_id", "" + id).getAsJsonObject("result").getAsJsonArray("list").get(2).getAsJsonObject();
        assertEquals("详细过程", reply.get("words").getAsString());
        assertTrue(reply.get("pictureurl").getAsString().endsWith("_" + photo));

        // opened again, the question shows its adopted answer and offers no adopting
        j.findViewById(R.id.lt_2).performClick();
        j.findViewById(R.id.lt_1).performClick();
        Wait.until(() -> rows(mine) == 1 && "3回答".equals(((TextView) row(mine, 1).findViewById(R.id.tv_stitle)).getText().toString()));
        tapRow(mine, 1);
        MytwenDetailActivity again = next(j, MytwenDetailActivity.class);
        XListView list2 = again.findViewById(R.id.aty_prd_list);
        // Reopened with 4 rows, only row 2 reads "已采纳", and no answer offers adopting.
        Wait.until(() -> rows(list2) == 4);
        settle();
        assertEquals("已采纳", ((TextView) row(list2, 2).findViewById(R.id.tv_caina)).getText().toString());
        assertEquals(View.GONE, row(list2, 3).findViewById(R.id.lt_caina).getVisibility());
        assertEquals(View.GONE, row(list2, 4).findViewById(R.id.lt_caina).getVisibility());
    }

    @Test
    public void myQuestionsLoadMoreAfterAFailedLoadAndTheirAnswersKeepTheirRowsWhenScrolled() throws Exception {
        Store.User me = user(), b = user();
        // Ten questions and then an eleventh with 11 answers: newest first, the eleventh is row 1
        // and the oldest needs a second page.
        for (int i = 1; i <= 10; i++) ask(me, "第" + i + "题");
        int id = ask(me, "求解不等式");
        for (int i = 1; i <= 11; i++) answer(b, id, "第" + i + "个解");
        MainActivity main = main(me);
        tab(main, R.id.rb_wenda, WendaFragment.class).findViewById(R.id.tv_wdjlu).performClick();
        TwjluActivity j = next(main, TwjluActivity.class);
        XListView mine = j.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(mine) == 10);
        // Pointing api_host at a path the server does not serve makes load-more fail with
        // "无法连接到服务器". Restoring it lets the next load-more add the oldest question as row 11.
        SharePreferenceUtil.setSharedStringData(j, "api_host", server.base() + "/gone/");
        loadMore(mine);
        Wait.until(() -> "无法连接到服务器".equals(ShadowToast.getTextOfLatestToast()));
        SharePreferenceUtil.setSharedStringData(j, "api_host", server.base() + "/");
        loadMore(mine);
        loaded();
        assertEquals(11, rows(mine));
        assertEquals("第1题", ((TiwenListBean.ItemTiwen) item(mine, 11)).getWords());

        // Row 1 is the question with 11 answers, so its detail shows the question and the first 10
        // answers, 11 rows in all.
        tapRow(mine, 1);
        MytwenDetailActivity d = next(j, MytwenDetailActivity.class);
        XListView list = d.findViewById(R.id.aty_prd_list);
        Wait.until(() -> rows(list) == 11);
        // scrolled down and back, rows are bound on views other rows showed: only the question has the grade line and no adopt control
        for (int r = rows(list); r >= 1; r--) {
            assertEquals(r == 1 ? View.VISIBLE : View.GONE, row(list, r).findViewById(R.id.tv_kmu).getVisibility());
            assertEquals(r == 1 ? View.GONE : View.VISIBLE, row(list, r).findViewById(R.id.lt_caina).getVisibility());
        }
    }
}
