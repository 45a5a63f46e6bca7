/*
 * Bookshelf tests on top of BooksApp. They download a textbook through DownloadActivity's pickers,
 * unpack packages waiting at start and list them with name and cover, and show the swipe hint only
 * once across restarts. They also unpack a package with an extra leading entry and delete a book
 * by swiping its row. Every test reports 500 MB free first.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.lorleno.selvenix.activity.DownloadActivity;
import com.lorleno.selvenix.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class BookshelfTest extends BooksApp {

    /**
     * No looper idle here; the click on the dialog item applies the choice directly.
     */
    private static void pick(DownloadActivity screen, int picker, int row) {
        screen.findViewById(picker).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
    }

    @Test
    public void plusDownloadsTheChosenTextbookWhichTheShelfThenLists() throws Exception {
        freeSpaceMb(500);
        MainActivity m = startApp();
        assertEquals(0, books());
        m.findViewById(R.id.lt_jia).performClick();
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), next.getComponent().getClassName());
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, next).setup().get();
        pick(screen, R.id.ltxzjcai, 0);
        pick(screen, R.id.ltxzbben, 0);
        screen.findViewById(R.id.ltxznji).performClick();
        // Closing the grade picker without a choice leaves no grade, so the download below is
        // refused with a toast.
        ShadowAlertDialog.getLatestAlertDialog().cancel();
        screen.findViewById(R.id.lt_xiazai).performClick();
        assertEquals("请选择年级", ShadowToast.getTextOfLatestToast());
        // Row 1 of the grade list, with row 0 for material and version, selects the package saved
        // as 1302.src.
        pick(screen, R.id.ltxznji, 1);
        assertEquals("三年级下册", ((android.widget.TextView) screen.findViewById(R.id.tv_nianji)).getText().toString());
        screen.findViewById(R.id.lt_xiazai).performClick();

        Wait.until(() -> books() == 1);
        assertTrue(new File(screen.getFilesDir(), ".lldiandu/lldownload/1302.src").isFile());
        assertEquals("人教版英语三年级下册", book(0).ebook_ch_name);
        assertTrue(new File(book(0).ebookPath, "PEP3B/photo").isDirectory());
        // Advances the main looper 500 ms so the delayed success toast and finish run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("下载成功，现在可以点读啦", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void waitingPackagesAreUnpackedAndListedWithNameAndCoverAndTheSwipeHintShowsOnce() throws Exception {
        freeSpaceMb(500);
        packageWaiting("1301");
        packageWaiting("1302");
        startApp();
        Wait.until(() -> books() == 2);
        assertEquals("人教版英语三年级", book(0).ebook_ch_name.substring(0, 8));
        assertEquals("1", "" + book(0).versionCode);
        // The swipe hint appears on the first start with books and is confirmed here.
        AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(hint).getMessage().toString().contains("左右滑动"));
        hint.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A second start over the same preferences; shown dialogs are counted across both starts,
        // so a count of one means the hint did not appear again.
        main.pause().stop().destroy();
        startApp();
        Wait.until(() -> books() == 2);
        for (int i = 0; i < 2; i++) {
            // Each cover URL is built from the server base, /img/ and the book key.
            assertEquals(server.base() + "/img/" + book(i).ebookIntName + ".png", book(i).imageUrl);
        }
        int hints = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof AlertDialog && String.valueOf(shadowOf((AlertDialog) d).getMessage()).contains("左右滑动")) hints++;
        }
        assertEquals(1, hints);
    }

    @Test
    public void aPackageWithAShortFileBeforeItsBookFolderIsUnpackedToo() throws Exception {
        freeSpaceMb(500);
        packageWaiting("1301");
        File src = new File(ctx.getFilesDir(), ".lldiandu/lldownload/1301.src");
        // The whole package is read into memory first because the output stream below overwrites
        // the same file.
        byte[] pack = Files.readAllBytes(src.toPath());
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(pack));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(src))) {
            // An empty "a.txt" entry goes first, then every original entry is copied under its own
            // name.
            out.putNextEntry(new ZipEntry("a.txt"));
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                in.transferTo(out);
            }
        }
        startApp();
        Wait.until(() -> books() == 1);
        assertEquals("1301", book(0).ebookIntName);
    }

    @Test
    public void swipingABookAndConfirmingDeletesItsPackageFolderAndRow() throws Exception {
        freeSpaceMb(500);
        packageWaiting("1301");
        startApp();
        Wait.until(() -> books() == 1);
        String folder = book(0).ebookPath;
        ListView list = shelf();
        View row = list.getChildAt(0);
        // The gesture crosses row 0 at its vertical middle, from x = 10 to 10 pixels short of the
        // right edge, within 200 ms: a rightward swipe.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, list.getWidth() - 10, y, 0));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(confirm).getMessage().toString().contains("人教版英语三年级上册"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Deleting removes the row, the unpacked folder and the downloaded .src package.
        assertEquals(0, books());
        assertFalse(new File(folder).exists());
        assertFalse(new File(ctx.getFilesDir(), ".lldiandu/lldownload/1301.src").exists());
    }
}
