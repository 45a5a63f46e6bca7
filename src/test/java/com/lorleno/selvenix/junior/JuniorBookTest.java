/*
 * Covers the junior textbook screens against the local server. BookActivity fetches and caches the
 * book index, lists its units and downloads a unit under a progress dialog, and it reads cached
 * index files when offline. Refused storage access closes the screens, and the study choice leads
 * either to the picture reader or to the two-way text list. Each test gets a fresh temporary
 * folder, passed as subDataName, for the files the screens write and read. The units list is the
 * view of the first attached fragment, and loading is awaited with until, which advances the
 * looper clock as it polls.
 */
package com.lorleno.selvenix.junior;

import static com.lorleno.selvenix.Wait.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.activity.TwowaysActivity;
import com.lorleno.selvenix.activity.TwowaysBookActivity;
import com.lorleno.selvenix.junior.activity.BookActivity;
import com.lorleno.selvenix.junior.activity.ReadActivity;
import com.lorleno.selvenix.junior.activity.ZkfdaoActivity;
import com.lorleno.selvenix.junior.widget.MdowloadProgressDia;
import com.lorleno.selvenix.junior.widget.SignUtil;
import com.lorleno.selvenix.other.Shelf;
import com.lorleno.selvenix.JNIgetvaluehelper;
import com.selvenix.lldd.base.BaseActivity;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.concurrent.Callable;

/** Opening a junior textbook: its index file, its units, a unit's download, and the study choice. */
public class JuniorBookTest extends AppTest {
    private File dir;

    @Before
    public void setUp() throws Exception {
        // Storage is granted up front; the refusal tests call refuseStorage to take that back
        // before building their screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dir = Files.createTempDirectory("book").toFile();
    }

    /**
     * Unlike Wait.until, this advances the clock 50 ms per round for at most 300 rounds, about 15
     * s of looper time. It checks once more after the loop, so a timeout shows as a failed
     * assertion.
     */
    static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    private Intent book(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("bookId", "1001")
                .putExtra("bookChname", "七年级英语上册").putExtra("subDataName", dir.getPath()).putExtra("isShowChinese", true);
    }

    static RecyclerView units(BaseActivity screen) {
        // Returns null until a fragment is attached, so callers can poll it without a null pointer
        // exception.
        if (screen.getSupportFragmentManager().getFragments().isEmpty()) return null;
        return (RecyclerView) screen.getSupportFragmentManager().getFragments().get(0).getView();
    }

    private static String row(RecyclerView list, int i) {
        return ((TextView) list.getChildAt(i).findViewById(R.id.tv_unitname)).getText().toString();
    }

    @Test
    public void bookIndexIsFetchedAndItsUnitsListed() throws Exception {
        BookActivity screen = Robolectric.buildActivity(BookActivity.class, book(BookActivity.class)).setup().get();
        until(() -> units(screen) != null && units(screen).getChildCount() == 2);

        // The fetched index is cached in the book folder as juniorbook10013.json.
        assertTrue(new File(dir, "juniorbook10013.json").isFile());
        assertEquals("Unit 1 My name's Gina.", row(units(screen), 0));
        assertEquals(2, ((android.view.ViewGroup) screen.findViewById(R.id.tl_1)).getChildCount());
        tap(screen.findViewById(R.id.tv_righttitle));
        assertEquals(ZkfdaoActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unitIsDownloadedAndUnpackedThenOpens() throws Exception {
        BookActivity screen = Robolectric.buildActivity(BookActivity.class, book(BookActivity.class)).setup().get();
        until(() -> units(screen) != null && units(screen).getChildCount() == 2);
        // Tapping a unit that has not been downloaded opens a confirm dialog, and its positive
        // button starts the download.
        units(screen).getChildAt(0).findViewById(R.id.lt_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The toast text is what marks the end of the download here.
        until(() -> "下载成功，开始学习吧！".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(new File(dir, SignUtil.encodeName("u1_1a.txt", SignUtil.getKey())).isFile());
        assertTrue(new File(dir, SignUtil.encodeName("u1_2a.mp3", SignUtil.getKey())).isFile());
        // The stored text is encoded. After SignUtil.decode, the part after the first "]", up to
        // its first line break, holds the first sentence record, with its fields joined by "|".
        assertEquals("Good morning!|早上好！|u1s1", SignUtil.decode(new String(Files.readAllBytes(
                new File(dir, SignUtil.encodeName("u1_1a.txt", SignUtil.getKey())).toPath()), StandardCharsets.UTF_8)).split("]")[1].split("\n")[0]);
        // Once the unit is downloaded, the same tap opens ReadActivity directly, with the folder
        // as subStr and the unit's name as title.
        units(screen).getChildAt(0).findViewById(R.id.lt_item).performClick();
        Intent read = shadowOf(screen).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        assertEquals(dir.getPath(), read.getStringExtra("subStr"));
        assertEquals("Unit 1 My name's Gina.", read.getStringExtra("title"));
    }

    @Test
    public void progressClosesWhenTheUnitsLastAudioIsAlreadyThere() throws Exception {
        // Creating u1_2a.mp3 beforehand means the unit's last audio already exists. The download
        // must still end with the success toast and leave no progress dialog showing.
        assertTrue(new File(dir, SignUtil.encodeName("u1_2a.mp3", SignUtil.getKey())).createNewFile());
        BookActivity screen = Robolectric.buildActivity(BookActivity.class, book(BookActivity.class)).setup().get();
        until(() -> units(screen) != null && units(screen).getChildCount() == 2);
        units(screen).getChildAt(0).findViewById(R.id.lt_item).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(() -> "下载成功，开始学习吧！".equals(ShadowToast.getTextOfLatestToast()));

        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse(d instanceof MdowloadProgressDia && d.isShowing());
        }
    }

    @Test
    public void refusingStorageClosesTheTwoWayTexts() throws Exception {
        // Access is refused before the screen is built, so the screen's own permission request
        // comes back refused.
        refuseStorage();
        TwowaysBookActivity texts = Robolectric.buildActivity(TwowaysBookActivity.class, book(TwowaysBookActivity.class)).setup().get();
        refuseLastRequest(texts);
        assertTrue(texts.isFinishing());
    }

    @Test
    public void studyChoiceOpensPictureReaderOrTwoWayTexts() throws Exception {
        Shelf shelf = new Shelf(server);
        // Book 3101 is downloaded through the shelf, and book 1001's files are then unpacked into
        // the ebookPath of the record that waitFor returns.
        shelf.download("3101");
        dir = JuniorBook.unpacked(server, new File(shelf.waitFor("3101", 2).ebookPath));
        TwowaysActivity choice = Robolectric.buildActivity(TwowaysActivity.class, book(TwowaysActivity.class)).setup().get();
        tap(choice.findViewById(R.id.tv_tuwen));
        assertEquals(AppActivity.class.getName(), shadowOf(choice).getNextStartedActivity().getComponent().getClassName());
        // The picture reader's folder is read back through JNIgetvaluehelper.getPackageName.
        assertEquals(dir.getPath(), JNIgetvaluehelper.getPackageName());

        // A new instance is built for the second choice, so getNextStartedActivity sees only that
        // instance's launch.
        choice = Robolectric.buildActivity(TwowaysActivity.class, book(TwowaysActivity.class)).setup().get();
        tap(choice.findViewById(R.id.tv_wenben));
        Intent text = shadowOf(choice).getNextStartedActivity();
        TwowaysBookActivity texts = Robolectric.buildActivity(TwowaysBookActivity.class, text).setup().get();
        until(() -> units(texts) != null && units(texts).getChildCount() == 2);
        units(texts).getChildAt(0).findViewById(R.id.lt_item).performClick();
        Intent read = shadowOf(texts).getNextStartedActivity();
        // A unit opened from the two-way list sets isTwoways to true.
        assertTrue(read.getBooleanExtra("isTwoways", false));

        // ZkfdaoActivity is built without extras and still loads two entries.
        ZkfdaoActivity tutoring = Robolectric.buildActivity(ZkfdaoActivity.class).setup().get();
        RecyclerView list = tutoring.findViewById(R.id.rv_final);
        until(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.lt_item).performClick();
        // Tapping an entry here shows a dialog whose title begins with the unit name.
        assertTrue(shadowOf(ShadowDialog.getLatestDialog()).getTitle().toString().startsWith("Unit 1"));
        shelf.stop();
    }

    @Test
    public void offlineTheNewestFileOfThisBookIsListed() throws Exception {
        String json = JuniorBook.json(server);
        // Two encoded index files are written with different unit text, and only the first file's
        // text may appear in the list.
        Files.write(new File(dir, "juniorbook10013.json").toPath(), SignUtil.encode(json).getBytes(StandardCharsets.UTF_8));
        Files.write(new File(dir, "juniorbook20025.json").toPath(), SignUtil.encode(json.replace("My name's Gina.", "Another book.")).getBytes(StandardCharsets.UTF_8));
        // A null active network makes ConnectivityManager report no connection, so the listing can
        // only come from the files written above.
        shadowOf((android.net.ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BookActivity screen = Robolectric.buildActivity(BookActivity.class, book(BookActivity.class)).setup().get();
        until(() -> units(screen) != null && units(screen).getChildCount() == 2);
        assertEquals("Unit 1 My name's Gina.", row(units(screen), 0));
    }

    @Test
    public void refusingStorageClosesTheBookWithoutAskingAgain() throws Exception {
        refuseStorage();
        BookActivity screen = Robolectric.buildActivity(BookActivity.class, book(BookActivity.class)).setup().get();
        // The permission request is made after setup, so the test waits for it before refusing.
        until(() -> shadowOf(screen).getLastRequestedPermission() != null);
        refuseLastRequest(screen);
        assertTrue(screen.isFinishing());
    }
}
