/*
 * Covers the Chinese textbook: BookYwenActivity fetches and lists a book's units and downloads one
 * into dir, and ReadYwenActivity with its full-text and explanation screens plays the unit through
 * the PlayService from JuniorBook.player. setUp grants storage, makes a fresh temporary dir and
 * gets the player; book opens the unit list for book 2001 on dir, and reader fills dir as a
 * finished download would before opening the reader. Files are kept under SignUtil-encoded names,
 * so path encodes a name with SignUtil.getKey to match what the player reports.
 */
package com.lorleno.selvenix.junior;

import static com.lorleno.selvenix.Wait.step;
import static com.lorleno.selvenix.Wait.tap;
import static com.lorleno.selvenix.junior.JuniorBookTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.activity.BookSettingActivity;
import com.lorleno.selvenix.junior.activity.BookYwenActivity;
import com.lorleno.selvenix.junior.activity.PraceticeActivity;
import com.lorleno.selvenix.junior.activity.ReadYwenActivity;
import com.lorleno.selvenix.junior.activity.ReadYwenDetailActivity;
import com.lorleno.selvenix.junior.activity.TabWebviewActivity;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.player.PlayService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.zeroturnaround.zip.ZipUtil;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import localserver.LocalServer;

/** The Chinese textbook: its units, a unit's download, the reader with audio, annotations, explanation, exercises and the full-text reader. */
public class YwenTest extends AppTest {
    private PlayService player;
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Storage is granted up front so the book and the reader do not stop at a permission
        // request; the permission test changes this itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each audio file plays for 20 s: the reader's spinning cover moves the clock on by 3 s whenever play starts.
        player = JuniorBook.player(20000);
        // A new temporary directory per test, so indexes and downloads from one test never reach
        // another.
        dir = Files.createTempDirectory("ywen").toFile();
    }

    private String path(String name) {
        return new File(dir, SignUtil.encodeName(name, SignUtil.getKey())).getPath();
    }

    private BookYwenActivity book() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookYwenActivity.class).putExtra("bookId", "2001")
                .putExtra("bookChname", "七年级语文上册").putExtra("subDataName", dir.getPath()).putExtra("isShowChinese", true);
        return Robolectric.buildActivity(BookYwenActivity.class, intent).setup().get();
    }

    /** The first unit's reader, its texts and audio in place as a download leaves them. */
    private ReadYwenActivity reader(boolean full) throws Exception {
        // Unpacks the book's text archive straight from the server into dir.
        ZipUtil.unpack(new URL(server.base() + "/ywen/txt/2001.zip").openStream(), dir);
        // Creates empty audio files under their encoded names so both articles have their audio in
        // place.
        for (String mp3 : new String[]{"yw_chun.mp3", "yw_chunxiao.mp3"}) new File(path(mp3)).createNewFile();
        // The book JSON is read from the server's data and {base} is replaced with the server's
        // base, so every address inside points at the local server.
        String json = new String(Files.readAllBytes(new File(LocalServer.DATA, "ywen/book2001.json").toPath()), StandardCharsets.UTF_8).replace("{base}", server.base());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReadYwenActivity.class).putExtra("bookJsonStr", json)
                .putExtra("title", "春").putExtra("subStr", dir.getPath()).putExtra("unitPos", 0).putExtra("readType", 0).putExtra("isShowChinese", full);
        ReadYwenActivity read = Robolectric.buildActivity(ReadYwenActivity.class, intent).setup().get();
        step(700);
        return read;
    }

    private static RecyclerView page(ReadYwenActivity read, int i) {
        // Fragment i is the page of article i; page 1 holds the poem whose annotation is checked.
        return read.getSupportFragmentManager().getFragments().get(i).getView().findViewById(R.id.rv_final);
    }

    private static TextView text(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id);
    }

    private static boolean highlighted(RecyclerView list, int row) {
        // Here the current line is drawn in enpress, not in the colour the English reader uses.
        return text(list, row, R.id.tv_en).getCurrentTextColor() == list.getResources().getColor(R.color.enpress);
    }

    /**
     * The full-text reader starts asynchronously, so it is awaited, built from the captured Intent
     * and stepped 300 ms.
     */
    private ReadYwenDetailActivity fullText(ReadYwenActivity read) throws Exception {
        tap(read.findViewById(R.id.iv_zhen));
        until(() -> shadowOf(read).peekNextStartedActivity() != null);
        ReadYwenDetailActivity screen = Robolectric.buildActivity(ReadYwenDetailActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        step(300);
        return screen;
    }

    @Test
    public void bookIndexIsFetchedDecodedAndItsUnitsListed() throws Exception {
        BookYwenActivity screen = book();
        RecyclerView units = screen.findViewById(R.id.rv_final);
        // Three rows: a unit header followed by the two articles with their authors.
        until(() -> units.getChildCount() == 3);

        // The fetched index is kept in dir as juniorywenbook20012.json.
        assertTrue(new File(dir, "juniorywenbook20012.json").isFile());
        assertEquals("第一单元", text(units, 0, R.id.tv_unitname).getText().toString());
        // The header row hides its article part.
        assertEquals(View.GONE, units.getChildAt(0).findViewById(R.id.lt_item).getVisibility());
        assertEquals("春", text(units, 1, R.id.tv_name).getText().toString());
        assertEquals("朱自清", text(units, 1, R.id.tv_authername).getText().toString());
        assertEquals("济南的冬天", text(units, 2, R.id.tv_name).getText().toString());
        assertEquals("老舍", text(units, 2, R.id.tv_authername).getText().toString());
    }

    @Test
    public void offlineTheNewestIndexKeptLocallyIsListed() throws Exception {
        ConnectivityManager net = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the book has to use the indexes stored in dir.
        shadowOf(net).setActiveNetworkInfo(null);
        String json = new String(Files.readAllBytes(new File(LocalServer.DATA, "ywen/book2001.json").toPath()), StandardCharsets.UTF_8);
        Files.write(new File(dir, "juniorywenbook20012.json").toPath(), SignUtil.encode(json).getBytes(StandardCharsets.UTF_8));
        // Of the three stored copies, the list shows 老舍, so juniorywenbook20012.json is chosen
        // over the 20011 copy holding 旧版 and the 20023 copy holding 别的书.
        Files.write(new File(dir, "juniorywenbook20011.json").toPath(), SignUtil.encode(json.replace("老舍", "旧版")).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "juniorywenbook20023.json").toPath(), SignUtil.encode(json.replace("老舍", "别的书")).getBytes(StandardCharsets.UTF_8));
        RecyclerView units = book().findViewById(R.id.rv_final);
        until(() -> units.getChildCount() == 3);
        assertEquals("老舍", text(units, 2, R.id.tv_authername).getText().toString());
    }

    @Test
    public void storageDeniedClosesTheBookWithoutAskingAgainAndGrantedListsIt() throws Exception {
        refuseStorage();
        BookYwenActivity denied = book();
        until(() -> shadowOf(denied).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest asked = shadowOf(denied).getLastRequestedPermission();
        refuseLastRequest(denied);
        // The last request is still the same object, so the refusal is not followed by a second
        // request, and the book finishes.
        assertSame(asked, shadowOf(denied).getLastRequestedPermission());
        assertTrue(denied.isFinishing());

        BookYwenActivity granted = book();
        until(() -> shadowOf(granted).getLastRequestedPermission() != null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        asked = shadowOf(granted).getLastRequestedPermission();
        // Grants storage and then delivers the result by hand; the units are then listed.
        granted.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        RecyclerView units = granted.findViewById(R.id.rv_final);
        until(() -> units.getChildCount() == 3);
    }

    @Test
    public void unitIsDownloadedUnpackedAndThenOpensItsReader() throws Exception {
        BookYwenActivity screen = book();
        RecyclerView units = screen.findViewById(R.id.rv_final);
        until(() -> units.getChildCount() == 3);
        // Tapping an article that is not yet on disk asks for confirmation, and the positive
        // button starts the download.
        units.getChildAt(1).findViewById(R.id.lt_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "下载成功，开始学习吧！".equals(ShadowToast.getTextOfLatestToast()));
        step(100);

        // Downloaded files land in dir under encoded names; the text stays encoded and decodes to
        // lines that begin with a bracketed time.
        assertTrue(new File(path("yw_chunxiao.mp3")).isFile());
        assertTrue(SignUtil.decode(new String(Files.readAllBytes(new File(path("yw_chun.txt")).toPath()), StandardCharsets.UTF_8)).contains("]盼望着，盼望着"));
        ImageView state = units.getChildAt(1).findViewById(R.id.iv_right);
        // After the download the row's right icon switches to the bofang drawable, and a second
        // tap opens the reader directly.
        assertEquals(R.mipmap.bofang, shadowOf(state.getDrawable()).getCreatedFromResId());
        units.getChildAt(1).findViewById(R.id.lt_item).performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadYwenActivity.class.getName(), read.getComponent().getClassName());
        assertEquals("春", read.getStringExtra("title"));
        assertEquals(dir.getPath(), read.getStringExtra("subStr"));
    }

    @Test
    public void articlePlaysWithItsLineHighlightedAndTapOrSeekMovesIt() throws Exception {
        ReadYwenActivity read = reader(true);
        RecyclerView list = page(read, 0);
        assertEquals("盼望着，盼望着，东风来了，春天的脚步近了。", text(list, 0, R.id.tv_en).getText().toString());
        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertEquals(path("yw_chun.mp3"), player.getPlayingSong().getPath());
        // The highlight advances to row 1 during playback; play then pauses and resumes.
        until(() -> highlighted(list, 1));
        tap(read.findViewById(R.id.iv_play));
        assertTrue(!player.isPlaying());
        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertTrue(player.isPlaying());

        // Tapping row 2 moves the highlight there.
        list.getChildAt(2).findViewById(R.id.lt_item).performClick();
        step(300);
        assertTrue(highlighted(list, 2));
        SeekBar bar = read.findViewById(R.id.m_seekbar);
        // Seeking to 15 as the user moves the highlight back to row 1 and keeps the same file
        // playing.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, 15, true);
        until(() -> highlighted(list, 1));
        assertTrue(!highlighted(list, 2));
        assertEquals(path("yw_chun.mp3"), player.getPlayingSong().getPath());
    }

    @Test
    public void annotationSwitchHidesAndShowsThemOnEveryPage() throws Exception {
        ReadYwenActivity read = reader(true);
        TextView label = read.findViewById(R.id.tv_zhujie);
        assertEquals("【注解】 晓：天亮。", text(page(read, 1), 0, R.id.tv_ch).getText().toString());
        // One tap sets the label to 注解开 and hides the annotations on every page, not only the
        // visible one; a second tap shows them again.
        tap(label);
        step(100);
        assertEquals("注解开", label.getText().toString());
        assertEquals(View.GONE, text(page(read, 0), 0, R.id.tv_ch).getVisibility());
        assertEquals(View.GONE, text(page(read, 1), 0, R.id.tv_ch).getVisibility());
        tap(label);
        step(100);
        assertEquals(View.VISIBLE, text(page(read, 0), 0, R.id.tv_ch).getVisibility());
        assertEquals(View.VISIBLE, text(page(read, 1), 0, R.id.tv_ch).getVisibility());
    }

    @Test
    public void keyExplanationOpensItsTabsAndTheTextSizeReachesThem() throws Exception {
        ReadYwenActivity read = reader(true);
        // The key explanation opens a two-tab page; the second tab's page is loaded as Base64 data
        // and holds the author's biography.
        tap(read.findViewById(R.id.tv_jiangjie));
        until(() -> shadowOf(read).peekNextStartedActivity() != null);
        TabWebviewActivity explain = Robolectric.buildActivity(TabWebviewActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        step(100);
        List<Fragment> tabs = explain.getSupportFragmentManager().getFragments();
        assertEquals(2, tabs.size());
        WebView author = tabs.get(1).getView().findViewById(R.id.webview);
        assertTrue(new String(android.util.Base64.decode(shadowOf(author).getLastLoadData().data, android.util.Base64.DEFAULT), StandardCharsets.UTF_8).contains("朱自清，字佩弦"));

        // The size popup applies 04 as a text zoom of 160 to every tab at once.
        tap(explain.findViewById(R.id.tv_set));
        View sizes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((RadioButton) sizes.findViewById(R.id.playdialog_size04)).setChecked(true);
        sizes.findViewById(R.id.dia_ok).performClick();
        for (Fragment tab : tabs) {
            assertEquals(160, ((WebView) tab.getView().findViewById(R.id.webview)).getSettings().getTextZoom());
        }
        // A new instance built from the same Intent also opens at 160, so the choice outlives the
        // activity.
        TabWebviewActivity again = Robolectric.buildActivity(TabWebviewActivity.class, explain.getIntent()).setup().get();
        step(100);
        assertEquals(160, ((WebView) again.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.webview)).getSettings().getTextZoom());
    }

    @Test
    public void exercisesAndSettingsOpenFromTheReader() throws Exception {
        ReadYwenActivity read = reader(true);
        // The exercises open with the single question of this article.
        tap(read.findViewById(R.id.tv_lianxi));
        PraceticeActivity practice = Robolectric.buildActivity(PraceticeActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        RecyclerView questions = practice.findViewById(R.id.rv_final);
        until(() -> questions.getChildCount() == 1);
        assertEquals("“春眠不觉晓”的下一句是______", text(questions, 0, R.id.item_practice_question).getText().toString());

        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertTrue(player.isPlaying());
        // Opening the settings pauses playback; saving size 04 then resizes the reader's text to
        // 22.
        tap(read.findViewById(R.id.iv_setting));
        assertTrue(!player.isPlaying());
        BookSettingActivity settings = Robolectric.buildActivity(BookSettingActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        ((RadioButton) settings.findViewById(R.id.playdialog_size04)).setChecked(true);
        tap(settings.findViewById(R.id.save));
        step(200);
        assertEquals(22f, text(page(read, 0), 0, R.id.tv_en).getTextSize(), 0.5f);
    }

    @Test
    public void fullTextReaderPlaysTitleOrLineAndSwitchesArticlesAndDisplay() throws Exception {
        ReadYwenActivity read = reader(true);
        ReadYwenDetailActivity screen = fullText(read);
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        // Tapping the title plays the article from its own audio, and tapping row 2 highlights
        // that line.
        rows.getChildAt(0).findViewById(R.id.tv_title).performClick();
        assertEquals(path("yw_chun.mp3"), player.getPlayingSong().getPath());
        rows.getChildAt(2).performClick();
        step(300);
        assertTrue(highlighted(rows, 2));

        // The arrows switch both the audio file and the rows to the next or previous article.
        tap(screen.findViewById(R.id.iv_right));
        assertEquals(path("yw_chunxiao.mp3"), player.getPlayingSong().getPath());
        step(200);
        assertEquals("春眠不觉晓，处处闻啼鸟。", text(rows, 1, R.id.tv_en).getText().toString());
        tap(screen.findViewById(R.id.iv_left));
        assertEquals(path("yw_chun.mp3"), player.getPlayingSong().getPath());
        step(200);
        assertEquals("一切都像刚睡醒的样子，欣欣然张开了眼。", text(rows, 1, R.id.tv_en).getText().toString());
        tap(screen.findViewById(R.id.iv_menu));
        // Menu item 1 jumps straight to the second article.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        step(200);
        assertEquals(path("yw_chunxiao.mp3"), player.getPlayingSong().getPath());
        assertEquals("春眠不觉晓，处处闻啼鸟。", text(rows, 1, R.id.tv_en).getText().toString());

        tap(screen.findViewById(R.id.iv_enzh));
        // Display option 2 hides the original line and shows a prompt; tapping the prompt reveals
        // that row's original again.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 2, 2);
        step(200);
        assertEquals(View.GONE, text(rows, 1, R.id.tv_en).getVisibility());
        assertEquals("(点击显示原文)", text(rows, 1, R.id.tv_chakan).getText().toString());
        text(rows, 1, R.id.tv_chakan).performClick();
        step(100);
        assertEquals(View.VISIBLE, text(rows, 1, R.id.tv_en).getVisibility());
    }

    @Test
    public void floatingButtonLeadsBackToTheArticlePlaying() throws Exception {
        ReadYwenActivity read = reader(true);
        ReadYwenDetailActivity first = fullText(read);
        // A copy of the first screen's Intent, opened on article 0.
        Intent second = new Intent(first.getIntent()).putExtra("pos", 0);
        tap(first.findViewById(R.id.iv_right));
        assertEquals(path("yw_chunxiao.mp3"), player.getPlayingSong().getPath());

        // While article 1 plays, a full-text reader on article 0 shows the floating button, and
        // tapping it opens the reader at pos 1, the article playing.
        ReadYwenDetailActivity other = Robolectric.buildActivity(ReadYwenDetailActivity.class, second).setup().get();
        step(300);
        View fab = other.findViewById(R.id.fab);
        assertEquals(View.VISIBLE, fab.getVisibility());
        tap(fab);
        Intent back = shadowOf(other).getNextStartedActivity();
        assertEquals(ReadYwenDetailActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(1, back.getIntExtra("pos", 0));
    }

    @Test
    public void trialBookShowsThePromptForLockedExplanationAndExercises() throws Exception {
        ReadYwenActivity read = reader(false);
        // The trial book shows a locked prompt instead of annotations.
        assertEquals("【注解】 ***正式版可显示***", text(page(read, 0), 0, R.id.tv_ch).getText().toString());
        tap(read.findViewById(R.id.tv_jiangjie));
        assertEquals("购买正式版后才能看注解哦,快返回主页购买吧~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        tap(read.findViewById(R.id.tv_lianxi));
        assertEquals("购买正式版后才能做练习题哦,快返回主页购买吧~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        step(200);
        // Explanation and exercises only show purchase dialogs, so no activity was started.
        assertNull(shadowOf(read).getNextStartedActivity());
    }
}
