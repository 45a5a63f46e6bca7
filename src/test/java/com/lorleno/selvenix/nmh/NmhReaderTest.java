/*
 * Drives the picture-book reader through Robolectric against the folder NmhBook builds, with
 * JuniorBook's player so that audio timing can be observed. Each test launches the activity, turns
 * pages through the thumbnails, contents list or pager, and taps pages at fractional points to
 * reach their tracks. It opens play modes through the boom menu and then steps virtual time to
 * check which file plays and which page shows. playing() and file() both reduce a name to its
 * encoded disk form, so assertions compare like with like. tearDown takes the activity through
 * pause, stop and destroy so the next test starts fresh.
 */
package com.lorleno.selvenix.nmh;

import static com.lorleno.selvenix.Wait.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.Wait;
import com.lorleno.selvenix.junior.JuniorBook;
import com.lorleno.selvenix.junior.common.PrefKeys;
import com.lorleno.selvenix.nmh.activity.NmhMainActivity;
import com.lorleno.selvenix.nmh.config.NmhPrefKeys;
import com.lorleno.selvenix.player.PlayService;
import com.lorleno.selvenix.util.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import uk.co.senab.photoview.PhotoView;

/** The picture-book reader: pages, their tracks in each mode, contents, thumbnails and settings, with the real player. */
public class NmhReaderTest extends AppTest {
    /**
     * The player that the reader plays through; playing() asks it what is currently sounding.
     */
    private PlayService player;
    private File dir;
    private ActivityController<NmhMainActivity> controller;
    /**
     * The running reader; the tests read and assert its public fields directly.
     */
    private NmhMainActivity read;

    @Before
    public void setUp() throws Exception {
        // Long files: Robolectric's player keeps the end it set before a seek back, so a file
        // ending soon after the tracks would stop early.
        player = JuniorBook.player(60000);
        dir = NmhBook.folder();
        // setup() runs create, start and resume, and the intent carries the folder built just
        // before, so the folder has to exist first.
        controller = Robolectric.buildActivity(NmhMainActivity.class, NmhBook.reader(dir)).setup();
        read = controller.get();
        // Lets virtual time run for 300 ms after launch before any test begins.
        step(300);
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private String playing() {
        // Gives the playing file's encoded disk name, or "" when nothing plays, so "" means
        // silence in every assertion.
        return player.isPlaying() ? new File(player.getPlayingSong().getPath()).getName() : "";
    }

    private static String file(String name) {
        // Encodes the name against an empty folder and keeps only the name, giving the same string
        // that playing() returns for that file.
        return NmhBook.path(new File(""), name).getName();
    }

    /** A tap on a page's image, in parts of its width and height. */
    private void tapPage(int pos, float x, float y) {
        // Pager fragments carry their page index in the "pos" argument, and only the fragment for
        // the wanted page gets the tap.
        for (Fragment f : read.getSupportFragmentManager().getFragments()) {
            if (f.getArguments().getInt("pos") == pos) {
                PhotoView page = f.getView().findViewById(R.id.iv_page);
                // Calls the tap listener directly with fractions of the image, such as 0.5 and
                // 0.6, so no touch events or view sizes are needed.
                page.getOnPhotoTapListener().onPhotoTap(page, x, y);
            }
        }
    }

    private void menu(int index) {
        read.boomMenu.performClick();
        // The first child is skipped, so index 0 clicks the second child and menu(4) clicks the
        // sixth.
        read.boomMenu.getChildAt(index + 1).performClick();
    }

    private static void tapRow(RecyclerView list, int position) throws Exception {
        // The row's view holder exists only once the list has laid out and bound it, so the test
        // waits before clicking.
        Wait.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void pagesPlayTheirTracksAndContinuousReadingTurnsThePages() throws Exception {
        assertEquals("小猫绘本", ((TextView) read.findViewById(R.id.common_title)).getText().toString());
        assertEquals(4, read.viewPager.getAdapter().getCount());
        assertEquals(4, read.thumbList.getAdapter().getItemCount());

        // Choosing thumbnail 1 opens page 1, which starts its track at once while auto-play is on.
        tapRow(read.thumbList, 1);
        assertEquals(1, read.viewPager.getCurrentItem());
        step(100);
        assertEquals(file("cat.mp3"), playing());
        step(2200);
        assertEquals("", playing());

        // A tap at 60% of the page's height plays the track with id 2.
        tapPage(1, 0.5f, 0.6f);
        step(100);
        assertEquals(file("cat.mp3"), playing());
        assertEquals(2, read.currentTrackId);
        step(2200);
        assertEquals("", playing());

        // Menu entry 1 starts continuous reading: by about 4.3 s the pager is on page 2, dog.mp3
        // plays about 1.5 s later, and 3 s after that page 3 shows while dog.mp3 still plays.
        menu(1);
        assertEquals(View.VISIBLE, read.stopReadText.getVisibility());
        step(4200);
        assertEquals(2, read.viewPager.getCurrentItem());
        step(1500);
        assertEquals(file("dog.mp3"), playing());
        step(3000);
        assertEquals(3, read.viewPager.getCurrentItem());
        assertEquals(file("dog.mp3"), playing());
    }

    @Test
    public void contentsGoToAPageAndSettingsKeepAutoPlayAndSpeed() throws Exception {
        menu(3);
        assertEquals(View.VISIBLE, read.muluLayout.getVisibility());
        assertEquals(4, read.muluList.getAdapter().getItemCount());
        // Contents row 3 opens pager item 2, so rows and pages are off by one.
        tapRow(read.muluList, 3);
        assertEquals(2, read.viewPager.getCurrentItem());
        assertEquals(View.GONE, read.muluLayout.getVisibility());
        step(100);
        assertEquals(file("cat.mp3"), playing());

        menu(4);
        Dialog settings = ShadowDialog.getLatestDialog();
        // Opening settings stops the track that was playing.
        assertEquals("", playing());
        CheckBox autoPlay = settings.findViewById(R.id.cb_auto_play);
        assertTrue(autoPlay.isChecked());
        autoPlay.performClick();
        ((SeekBar) settings.findViewById(R.id.sb_speed)).setProgress(9);
        settings.findViewById(R.id.btn_close).performClick();
        assertFalse(PrefUtil.getBoolean(read, NmhPrefKeys.AUTO_PLAY, true));
        // Setting the speed bar to 9 stores 5 as the play speed.
        assertEquals(5, PrefUtil.getInt(read, PrefKeys.PLAY_SPEED));

        tapRow(read.thumbList, 3);
        assertEquals(3, read.viewPager.getCurrentItem());
        step(300);
        // With auto-play now off, turning to page 3 plays nothing even after 300 ms.
        assertEquals("", playing());
    }

    @Test
    public void singleLoopAndRepeatKeepPlayingTheirTracks() throws Exception {
        read.viewPager.setCurrentItem(1);
        // Menu entry 0 is single loop: the track still plays 2.5 s after the tap.
        menu(0);
        tapPage(1, 0.5f, 0.2f);
        step(2500);
        assertEquals(file("cat.mp3"), playing());
        Wait.tap(read.stopReadText);
        assertEquals("", playing());
        assertEquals(View.GONE, read.stopReadText.getVisibility());
        // A tap at 95% of the height hits no track.
        tapPage(1, 0.5f, 0.95f);
        assertEquals("one tap off the tracks shows the top bar again", View.VISIBLE, read.topLayout.getVisibility());

        menu(2);
        assertEquals(View.VISIBLE, read.fuduTips.getVisibility());
        // The first tap lands on track 2 and the second on track 1, yet the range ends up running
        // from 1 to 2.
        tapPage(1, 0.5f, 0.6f);
        tapPage(1, 0.5f, 0.2f);
        assertEquals(1, read.fuduStartTrack);
        assertEquals(2, read.fuduEndTrack);
        // After 3 s track 2 is current, and 1.3 s later play has gone back to track 1.
        step(3000);
        assertEquals(2, read.currentTrackId);
        step(1300);
        assertEquals(1, read.currentTrackId);
        assertEquals(file("cat.mp3"), playing());
    }

    @Test
    public void continuousReadingOnAPageWithoutTracksOnlySaysSo() throws Exception {
        // Page 0 has no tracks, so continuous reading only shows a message and leaves playMode at
        // 0.
        menu(1);
        step(100);
        assertEquals("当前页面没有点读内容，请切换到其他页面进行操作哦~", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("", playing());
        assertEquals(View.GONE, read.stopReadText.getVisibility());
        assertEquals(0, read.playMode);
    }
}
