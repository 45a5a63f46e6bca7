/*
 * Base for the bookshelf tests. Storage permission is granted before each test, and after it the
 * main screen and service are torn down and the payment test switches reset. Helpers set up
 * conditions before startApp: free disk space, packages waiting in the download folder, a
 * remembered login and no network. startApp builds MainActivity, then builds MService from the
 * intent the screen started, and waits for the preferences that show the book list (and purchases)
 * have loaded. The last helpers read the shelf ListView.
 */
package com.lorleno.selvenix;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.bean.ebookinfo_list_item;
import com.lorleno.selvenix.service.MService;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.torsaria.pay.PayConnect;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import localserver.Store;

/** The app as the bookshelf's tests run it: main screen, its service, books waiting to be unpacked. */
public abstract class BooksApp extends AppTest {
    /**
     * The application context, the one the preference helpers write to.
     */
    protected final Context ctx = RuntimeEnvironment.getApplication();
    protected ActivityController<MainActivity> main;
    protected ServiceController<MService> service;

    @Before
    public void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopApp() {
        // Null checks cover tests that never called startApp; JUnit makes a new instance per test,
        // so these fields start empty.
        if (main != null) main.pause().stop().destroy();
        if (service != null) service.destroy();
        // Resets the paid answers so a purchase succeeding in one test cannot carry into the next.
        PayConnect.answerPaidForTest(false);
        WXAPIFactory.answerPaidForTest(false);
    }

    /** Free space of the internal storage, as the device reports it. */
    protected static void freeSpaceMb(int mb) {
        // Converts megabytes to blocks of ShadowStatFs.BLOCK_SIZE and reports that count as total,
        // free and available.
        int blocks = mb * (1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), blocks, blocks, blocks);
    }

    /** A book package fetched from the server earlier, waiting in the download folder. */
    protected void packageWaiting(String key) throws Exception {
        File dir = new File(ctx.getFilesDir(), ".lldiandu/lldownload");
        dir.mkdirs();
        // Fetches the package for key from the test server and saves it as key + ".src", replacing
        // any earlier copy.
        try (InputStream in = new URL(server.base() + "/users/@src.aspx?key=" + key + "&type=&").openStream()) {
            Files.copy(in, new File(dir, key + ".src").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** A user of the server whose login the app keeps, as after an earlier login. */
    protected Store.User loggedIn(int wealth) {
        // The phone number grows with the store's size: with no users it is "1380000" + 1000,
        // giving 13800001000. That stays unique and eleven digits while fewer than 9000 users
        // exist.
        Store.User u = server.store.add("phone", "1380000" + (server.store.users.size() + 1000), "secret1");
        u.wealth = wealth;
        // With a username and password kept and login type "0", startApp also waits for the
        // purchase list that login fills.
        SharePreferenceUtil.setSharedStringData(ctx, "username", u.username);
        SharePreferenceUtil.setSharedStringData(ctx, "password", "secret1");
        SharePreferenceUtil.setSharedStringData(ctx, "login_type", "0");
        return u;
    }

    protected static void offline(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removes the active network and every network entry.
        shadowOf(cm).setActiveNetworkInfo(null);
        shadowOf(cm).clearAllNetworks();
    }

    /** Starts the main screen and the service it starts, and waits for the book dictionary (and login). */
    protected MainActivity startApp() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        // The service is built from the intent MainActivity actually started, then only created.
        service = Robolectric.buildService(MService.class, shadowOf(main.get()).getNextStartedService()).create();
        // The wait needs "mbuylist" only when a login was set up, since without one it never gets
        // filled.
        final boolean login = !"".equals(SharePreferenceUtil.getSharedStringData(ctx, "username"));
        Wait.until(() -> !"".equals(SharePreferenceUtil.getSharedStringData(ctx, "bookinfolist"))
                && (!login || !"".equals(SharePreferenceUtil.getSharedStringData(ctx, "mbuylist"))));
        return main.get();
    }

    protected <T extends Fragment> T tab(Class<T> type) {
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            // Returns the first fragment of the type, or null if none is attached.
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    protected ListView shelf() {
        return (ListView) main.get().findViewById(R.id.lt_ebook);
    }

    /** The books the shelf lists (the footer "+" is not one). */
    protected ebookinfo_list_item book(int row) {
        // Row 0 is the first book because the shelf adds only a footer, no header.
        return (ebookinfo_list_item) shelf().getAdapter().getItem(row);
    }

    protected int books() {
        ListView l = shelf();
        // The adapter counts the footer "+", so it is subtracted.
        return l.getAdapter().getCount() - l.getFooterViewsCount();
    }
}
