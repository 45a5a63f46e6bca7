/*
 * Exercises the unit reader, its full-screen reader and the reader settings with the PlayService
 * from JuniorBook.player and a unit unpacked into dir by JuniorBook.unpacked. Each test opens
 * ReadActivity through reader, then taps controls, moves the clock with step or waits with until,
 * and reads the player's current song and the sentence rows' colours. Files on disk have
 * SignUtil-encoded names, so expected paths are encoded the same way: lesson files with
 * SignUtil.getKey, and two-way clips with an empty key under epc/ plus an .mp3 suffix.
 */
package com.lorleno.selvenix.junior;

import static com.lorleno.selvenix.Wait.step;
import static com.lorleno.selvenix.Wait.tap;
import static com.lorleno.selvenix.junior.JuniorBookTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.junior.activity.BookSettingActivity;
import com.lorleno.selvenix.junior.activity.ReadActivity;
import com.lorleno.selvenix.junior.activity.ReadDetailActivity;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.player.PlayMode;
import com.lorleno.selvenix.player.PlayService;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The unit reader, its two-way pages, the full-screen reader and the reader settings, with the real player. */
public class JuniorReaderTest extends AppTest {
    /**
     * Set again in setUp for every test, so each test sees a freshly unpacked unit.
     */
    private PlayService player;
    private File dir;

    @Before
    public void setUp() throws Exception {
        player = JuniorBook.player(6000);
        dir = JuniorBook.unpacked(server);
    }

    /**
     * Encodes the name with SignUtil's key, giving the exact string the player reports for a
     * lesson file.
     */
    private String path(String name) {
        return new File(dir, SignUtil.encodeName(name, SignUtil.getKey())).getPath();
    }

    /**
     * Takes the first fragment as the page under test; its view must already exist, so call this
     * only after the reader has settled.
     */
    private static RecyclerView page(ReadActivity read) {
        Fragment page = read.getSupportFragmentManager().getFragments().get(0);
        return page.getView().findViewById(R.id.rv_final);
    }

    private static TextView english(RecyclerView list, int row) {
        return list.getChildAt(row).findViewById(R.id.tv_en);
    }

    /**
     * A row counts as current when its English text is drawn in colorPrimary; the resolved colour
     * ints are compared.
     */
    private static boolean highlighted(RecyclerView list, int row) {
        return english(list, row).getCurrentTextColor() == list.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * The 700 ms step lets the reader build its pages before a test touches them.
     */
    private ReadActivity reader(boolean twoWays) throws Exception {
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, JuniorBook.reader(server, dir, twoWays)).setup().get();
        step(700);
        return read;
    }

    @Test
    public void lessonPlaysWithItsSentenceHighlightedAndTapToPlay() throws Exception {
        ReadActivity read = reader(false);
        RecyclerView list = page(read);
        assertEquals("Good morning!", english(list, 0).getText().toString());
        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertTrue(player.isPlaying());
        // The lesson plays from its single audio file, u1_1a.mp3.
        assertEquals(path("u1_1a.mp3"), player.getPlayingSong().getPath());

        // As playback advances the highlight moves to row 1 and leaves row 0, so only one row is
        // marked at a time.
        until(() -> highlighted(list, 1));
        assertTrue(!highlighted(list, 0));
        assertTrue(read.progressFg.getLayoutParams().width > 0);
        // Tapping a row seeks within the same file: the highlight jumps to row 2 while the song
        // path stays unchanged.
        list.getChildAt(2).findViewById(R.id.lt_item).performClick();
        step(300);
        assertTrue(highlighted(list, 2));
        assertTrue(!highlighted(list, 1));
        assertEquals(path("u1_1a.mp3"), player.getPlayingSong().getPath());
    }

    /**
     * On two-way pages each sentence has its own clip, played one after another with its row
     * highlighted.
     */
    @Test
    public void twoWayPagesPlayEachSentenceClipInTurn() throws Exception {
        ReadActivity read = reader(true);
        RecyclerView list = page(read);
        tap(read.findViewById(R.id.iv_play));
        step(100);
        // The clip name is encoded with an empty key and then gets .mp3 appended again.
        String clip = new File(dir, "epc/" + SignUtil.encodeName("mcu1s1.mp3", "") + ".mp3").getPath();
        assertEquals(clip, player.getPlayingSong().getPath());
        assertTrue(highlighted(list, 0));

        String next = new File(dir, "epc/" + SignUtil.encodeName("mcu1s2.mp3", "") + ".mp3").getPath();
        // When the first clip ends the next one starts, and the highlight moves to row 1.
        until(() -> next.equals(player.getPlayingSong().getPath()));
        step(100);
        assertTrue(highlighted(list, 1));
    }

    @Test
    public void fullScreenReaderPlaysLessonsAndChangesDisplay() throws Exception {
        ReadActivity read = reader(false);
        tap(read.findViewById(R.id.iv_zhen));
        until(() -> shadowOf(read).peekNextStartedActivity() != null);
        Intent detail = shadowOf(read).getNextStartedActivity();
        assertEquals(ReadDetailActivity.class.getName(), detail.getComponent().getClassName());
        ReadDetailActivity screen = Robolectric.buildActivity(ReadDetailActivity.class, detail).setup().get();
        step(300);

        tap(screen.findViewById(R.id.iv_play));
        assertEquals(path("u1_1a.mp3"), player.getPlayingSong().getPath());
        tap(screen.findViewById(R.id.iv_right));
        // The right arrow moves to the unit's next lesson file, u1_2a.mp3; tapping play again then
        // pauses.
        assertEquals(path("u1_2a.mp3"), player.getPlayingSong().getPath());
        tap(screen.findViewById(R.id.iv_play));
        assertTrue(!player.isPlaying());

        tap(screen.findViewById(R.id.iv_menu));
        // Choosing the first entry of the lesson menu switches back to the first lesson.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        step(200);
        assertEquals(path("u1_1a.mp3"), player.getPlayingSong().getPath());
        tap(screen.findViewById(R.id.iv_enzh));
        // Display option 1 hides the Chinese line of each row and shows the tv_chakan prompt in
        // its place.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        step(200);
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        assertEquals(View.GONE, rows.getChildAt(1).findViewById(R.id.tv_ch).getVisibility());
        assertEquals(View.VISIBLE, rows.getChildAt(1).findViewById(R.id.tv_chakan).getVisibility());
    }

    @Test
    public void readerButtonsWaitForThePlayerWithoutClosing() throws Exception {
        // Binding to PlayService now fails, so the reader never gets a player; its buttons must
        // still react and the activity must stay open.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(new ComponentName(RuntimeEnvironment.getApplication(), PlayService.class));
        ReadActivity read = reader(false);
        tap(read.findViewById(R.id.iv_setting));
        assertEquals(BookSettingActivity.class.getName(), shadowOf(read).getNextStartedActivity().getComponent().getClassName());
        tap(read.findViewById(R.id.iv_zhen));
        until(() -> shadowOf(read).peekNextStartedActivity() != null);
        ReadDetailActivity screen = Robolectric.buildActivity(ReadDetailActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        step(300);
        tap(screen.findViewById(R.id.iv_play));
        RecyclerView rows = screen.findViewById(R.id.rv_list);
        ((ViewGroup) rows.getChildAt(0)).getChildAt(0).performClick();
        tap(screen.findViewById(R.id.iv_right));
        step(100);
        // The arrows still swap the rows' lessons while no player is bound, and nothing ever
        // plays.
        assertEquals("What's your name?", english(rows, 1).getText().toString());
        tap(screen.findViewById(R.id.iv_left));
        step(100);
        assertEquals("Good morning!", english(rows, 1).getText().toString());
        tap(screen.findViewById(R.id.iv_setting));
        assertEquals(BookSettingActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertTrue(!player.isPlaying());
    }

    @Test
    public void aLessonWhoseTextIsMissingStillPlays() throws Exception {
        // The lesson's text file is removed before the reader opens.
        new File(path("u1_1a.txt")).delete();
        ReadActivity read = reader(false);
        // what the main thread's handlers throw would close the app on a device
        Throwable[] crash = new Throwable[1];
        // The previous handler is kept and restored in finally, so later tests run with the
        // original handler.
        Thread.UncaughtExceptionHandler was = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        try {
            tap(read.findViewById(R.id.iv_play));
            step(100);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(was);
        }
        // Nothing was thrown on the main thread, and the audio still plays without its text.
        assertEquals(null, crash[0]);
        assertTrue(player.isPlaying());
        assertEquals(path("u1_1a.mp3"), player.getPlayingSong().getPath());
    }

    @Test
    public void twoWayPageStartsAtItsFirstClipAndGoesOnFromTheLast() throws Exception {
        // Writes a three-line lesson encoded as the app stores it, each line as time, English,
        // Chinese and an optional clip name; the first line names no clip.
        Files.write(new File(path("u1_1a.txt")).toPath(), SignUtil.encode("[00:00.00]Good morning!|早上好！\n"
                + "[00:02.00]My name's Gina.|我的名字叫吉娜。|u1s2\n[00:04.00]Nice to meet you.|很高兴见到你。|u1s3").getBytes(StandardCharsets.UTF_8));
        ReadActivity read = reader(true);
        tap(read.findViewById(R.id.iv_play));
        step(100);
        // Playback starts at the first line that names a clip, u1s2, played as mcu1s2.mp3.
        assertEquals(clip("mcu1s2.mp3"), player.getPlayingSong().getPath());

        until(() -> clip("mcu1s3.mp3").equals(player.getPlayingSong().getPath()));
        // After reaching the last clip, pausing and resuming continues on mcu1s3 instead of
        // starting over.
        tap(read.findViewById(R.id.iv_play));
        assertTrue(!player.isPlaying());
        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertTrue(player.isPlaying());
        assertEquals(clip("mcu1s3.mp3"), player.getPlayingSong().getPath());
    }

    /**
     * Same encoding as the lesson files but with an empty key and an extra .mp3 suffix.
     */
    private String clip(String name) {
        return new File(dir, "epc/" + SignUtil.encodeName(name, "") + ".mp3").getPath();
    }

    @Test
    public void nextLessonOfAOneLessonUnitOnlyTellsSo() throws Exception {
        // unitPos 1 picks a unit holding a single lesson.
        Intent intent = JuniorBook.reader(server, dir, false).putExtra("unitPos", 1);
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, intent).setup().get();
        step(700);
        tap(read.findViewById(R.id.iv_zhen));
        until(() -> shadowOf(read).peekNextStartedActivity() != null);
        ReadDetailActivity screen = Robolectric.buildActivity(ReadDetailActivity.class, shadowOf(read).getNextStartedActivity()).setup().get();
        step(300);
        tap(screen.findViewById(R.id.iv_right));
        // The right arrow only shows the one-track toast and does not start playback.
        assertEquals("当前播放列表只有一曲哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(!player.isPlaying());
    }

    @Test
    public void savedSettingsRestyleTheOpenReaderAndSetItsPlayMode() throws Exception {
        ReadActivity read = reader(false);
        BookSettingActivity settings = Robolectric.buildActivity(BookSettingActivity.class).setup().get();
        ((RadioButton) settings.findViewById(R.id.playdialog_size04)).setChecked(true);
        ((RadioButton) settings.findViewById(R.id.playdialog_playstyle03)).setChecked(true);
        // Saving size 04 and play style 03 restyles the already open reader to a text size of 22,
        // and the next play uses PlayMode.LOOP.
        tap(settings.findViewById(R.id.save));
        step(200);
        assertEquals(22f, english(page(read), 0).getTextSize(), 0.5f);

        tap(read.findViewById(R.id.iv_play));
        step(100);
        assertEquals(PlayMode.LOOP, read.playList.getPlayMode());
    }
}
