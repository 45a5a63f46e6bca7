/*
 * Covers the book update screen and the one-key repair screen against the local server, and judges
 * each by what the Shelf helper then lists. Every test builds a Shelf on AppTest's server in setUp
 * and stops it in tearDown. The update tests pass the old folder, the book id and the package URL
 * as extras, then let the main looper run before checking the shelf and whether the activity is
 * finishing. The repair tests either break the data folder or delete an unpacked file, then press
 * the continue button and wait until the activity finishes.
 */
package com.lorleno.selvenix.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lorleno.selvenix.AppTest;
import com.lorleno.selvenix.R;
import com.lorleno.selvenix.Wait;
import com.lorleno.selvenix.activity.UpdateDiaActivity;
import com.lorleno.selvenix.activity.XiufuDiaActivity;
import com.lorleno.selvenix.bean.ebookinfo_list_item;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

/** Updating an installed book, and the one-key repair, as the shelf then lists them. */
public class BookRepairTest extends AppTest {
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
    public void updateDeletesTheOldBookAndTheShelfListsTheNewVersion() throws Exception {
        // The old install is given as the folder two levels above "photo", that is
        // "llddvn_1205_ver12", so the whole book folder has to go.
        File old = new File(shelf.dir("data"), "llddvn_1205_ver12/pep3a/photo");
        assertTrue(old.mkdirs());
        Intent intent = new Intent(shelf.app, UpdateDiaActivity.class)
                .putExtra("delBookPath", old.getParentFile().getParent())
                .putExtra("ebookIntName", "1205")
                .putExtra("ebookDownUrl", shelf.server.base() + "/book/src/1205.src");
        UpdateDiaActivity activity = Robolectric.buildActivity(UpdateDiaActivity.class, intent).setup().get();
        // Runs the main looper through three seconds of virtual time so the update can begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        ebookinfo_list_item book = shelf.waitFor("1205", 22);
        assertEquals("PEP英语三年级上册", book.ebook_ch_name);
        assertFalse(old.exists());
        // One more second passes before the activity finishes on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusingStorageClosesTheUpdateInsteadOfAskingAgain() throws Exception {
        // The storage permission is refused before launch, so the activity has to ask for it.
        refuseStorage();
        File old = new File(shelf.dir("data"), "llddvn_1205_ver12");
        assertTrue(old.mkdirs());
        Intent intent = new Intent(shelf.app, UpdateDiaActivity.class).putExtra("delBookPath", old.getPath())
                .putExtra("ebookIntName", "1205").putExtra("ebookDownUrl", shelf.server.base() + "/book/src/1205.src");
        UpdateDiaActivity activity = Robolectric.buildActivity(UpdateDiaActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // After the request is refused, the activity closes rather than asking again.
        refuseLastRequest(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void repairThatCannotListTheDataFolderSaysItFailed() throws Exception {
        File data = shelf.dir("data");
        // Replacing the data folder with a plain file of the same name means listing it yields no
        // entries, so the repair cannot go through the installed books.
        data.delete();
        assertTrue(data.createNewFile());

        XiufuDiaActivity activity = Robolectric.buildActivity(XiufuDiaActivity.class).setup().get();
        Wait.tap(activity.findViewById(R.id.bn_goon));
        Wait.until(activity::isFinishing);
        assertEquals("修复失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void repairUnpacksTheDownloadedPackagesAgain() throws Exception {
        shelf.download("1301");
        // A page file is deleted from a downloaded and unpacked book, so that repair has something
        // to restore.
        File page = new File(shelf.waitFor("1301", 5).ebookPath, "wy3a/photo/page1.txt");
        assertTrue(page.delete());

        XiufuDiaActivity activity = Robolectric.buildActivity(XiufuDiaActivity.class).setup().get();
        activity.findViewById(R.id.bn_goon).performClick();
        Wait.until(activity::isFinishing);
        // The page exists again, and the book is still listed.
        assertTrue(page.exists());
        assertTrue(shelf.find("1301", 5) != null);
    }
}
