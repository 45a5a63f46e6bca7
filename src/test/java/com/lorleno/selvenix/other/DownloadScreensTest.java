/*
 * Runs the recommended feed screen and the two download screens against the local server, ending
 * each download with a check that the shelf lists the book. Robolectric does not start the
 * activity behind a click, so the tests take the recorded intent and build that activity
 * themselves. The lists are measured and laid out by hand so their rows have view holders to
 * click. Each test waits until the server's data has filled a list or label, then clicks on.
 */
package com.lorleno.selvenix.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.Wait;
import com.lorleno.selvenix.activity.BaiduActivity;
import com.lorleno.selvenix.activity.Download2Activity;
import com.lorleno.selvenix.activity.DownloadBookList;
import com.lorleno.selvenix.activity.SecletBookActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import localserver.LocalServer;

/** The feed screen and the two download screens, down to the shelf listing what they fetched. */
public class DownloadScreensTest extends AppTest {
    private Shelf shelf;

    @Before
    public void setUp() throws Exception {
        shelf = new Shelf(server);
    }

    @After
    public void tearDown() {
        shelf.stop();
    }

    @Test
    public void recommendedFeedLoadsItsChannelPageFromTheServer() throws Exception {
        // Type 1 is the value that, as the title assertion shows, opens the "今日推荐" feed.
        Intent intent = new Intent(shelf.app, BaiduActivity.class).putExtra("type", 1);
        BaiduActivity activity = Robolectric.buildActivity(BaiduActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("今日推荐", ((TextView) activity.findViewById(R.id.common_title)).getText().toString());
        // The WebView is added as the first child of the root layout.
        WebView web = (WebView) ((ViewGroup) activity.findViewById(R.id.lt_root_view)).getChildAt(0);
        // Robolectric's WebView only records the URL it was told to load, so the test fetches that
        // URL itself and checks the page text.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            assertTrue(new String(LocalServer.readAll(in), StandardCharsets.UTF_8).contains("背单词的五个小方法"));
        }
    }

    @Test
    public void seriesThenBookDownloadsThePackageToTheShelf() throws Exception {
        SecletBookActivity series = Robolectric.buildActivity(SecletBookActivity.class).setup().get();
        RecyclerView grid = series.findViewById(R.id.rv_list);
        // The series grid fills from the server, so clicks wait for all five entries.
        Wait.until(() -> grid.getAdapter().getItemCount() == 5);
        click(grid, 1);
        // The click only records the next intent; its "title" extra names the series chosen.
        Intent next = shadowOf(series).getNextStartedActivity();
        assertEquals("人教PEP版", next.getStringExtra("title"));

        DownloadBookList books = Robolectric.buildActivity(DownloadBookList.class, next).setup().get();
        RecyclerView list = books.findViewById(R.id.rv_list);
        Wait.until(() -> list.getAdapter().getItemCount() == 2);
        // Without a layout the list has no view holders, and the lookup below would return null.
        layout(list);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.bn_down).performClick();

        // The download ends on the shelf under id 1205, and the list screen finishes with
        // RESULT_OK.
        assertEquals("PEP英语三年级上册", shelf.waitFor("1205", 22).ebook_ch_name);
        assertTrue(books.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(books).getResultCode());
    }

    @Test
    public void juniorDownloadTakesTheChosenVersionsFirstGrade() throws Exception {
        Download2Activity activity = Robolectric.buildActivity(Download2Activity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_banben);
        TextView grade = activity.findViewById(R.id.tv_nianji);
        // The grade label fills only after the version list loads, which also sets the default
        // version.
        Wait.until(() -> "七年级上册".equals(grade.getText().toString()));
        assertEquals("人教新目标版", version.getText().toString());

        Wait.tap(activity.findViewById(R.id.ltxzbben));
        AlertDialog versions = ShadowAlertDialog.getLatestAlertDialog();
        // Picking the second version changes the version label, and the grade label then reloads
        // for that version.
        shadowOf(versions).clickOnItem(1);
        assertEquals("外研版", version.getText().toString());
        Wait.until(() -> "七年级上学期".equals(grade.getText().toString()));

        Wait.tap(activity.findViewById(R.id.lt_xiazai));
        // The download is listed on the shelf under id 3201, named after the grade shown.
        assertEquals("七年级上学期", shelf.waitFor("3201", 1).ebook_ch_name);
        assertTrue(activity.isFinishing());
    }

    private static void layout(RecyclerView view) {
        // Measuring with 0 (an unspecified size) and then laying out at 480 by 4000 gives a tall
        // enough area for the first rows to be bound.
        view.measure(0, 0);
        view.layout(0, 0, 480, 4000);
    }

    private static void click(RecyclerView view, int position) {
        layout(view);
        view.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
