/*
 * Base class for the newer app's Robolectric tests. Each test class gets one LocalServer, started
 * before its tests and used as the app's proxy; before each test, two process-wide caches are
 * reset through reflection. Static helpers drive views, follow started intents, refuse
 * permissions, and pair holdThenFail with failHeld to keep a request pending and then fail it.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleno.selvenix.util.SharePreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import localserver.LocalServer;

/** Runs each test class with its own local server, set as the app's HTTP proxy, and each test with a fresh event bus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Static because the class-level hooks are static; every test in one class shares this server
     * and whatever its store holds.
     */
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start().useAsProxy();
    }

    @Before
    public void freshBus() throws Exception {
        freshEventBus();
        freshFileRoots();
    }

    /** EventBus is one per process: what earlier tests left registered would answer this test's events. */
    public static void freshEventBus() throws Exception {
        java.lang.reflect.Field f = EventBus.class.getDeclaredField("defaultInstance");
        f.setAccessible(true);
        // With the static instance cleared, EventBus.getDefault() builds a new bus on its next
        // call.
        f.set(null, null);
    }

    /** FileProvider keeps its roots for the process: an earlier test's folders would not hold this test's files. */
    public static void freshFileRoots() throws Exception {
        // Clearing FileProvider's static sCache map makes path roots be read again for the current
        // test's directories.
        java.lang.reflect.Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Clicks usually post work; idling the main looper runs it before the test continues. type
        // does not idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen the app started from this one, built with the intent it was started with. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once; if none was started, the next line fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the captured intent hands its extras to the new screen, which setup()
        // takes through to resumed.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Storage is refused, as the app's permission check will see it. */
    public static void refuseStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Answers the screen's last permission request with a refusal of each permission it asked for. */
    public static void refuseLastRequest(Activity a) {
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        // One denial per requested permission, sent back with the request's own code so the
        // activity matches it to its request.
        int[] refused = new int[asked.requestedPermissions.length];
        Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
    }

    /** Points the app's api_host at "/down/", where the call to path waits until {@link #failHeld} lets it fail. */
    public static CountDownLatch holdThenFail(String path) {
        CountDownLatch held = new CountDownLatch(1);
        server.route("/down" + path, req -> {
            // Blocks the server's request thread until the latch opens, then answers not-found.
            held.await();
            return LocalServer.Response.notFound();
        });
        // Only requests the app builds from api_host reach the /down route; everything else
        // through api_host fails at once.
        SharePreferenceUtil.setSharedStringData(RuntimeEnvironment.getApplication(), "api_host", server.base() + "/down/");
        return held;
    }

    /** Lets a held call fail, and runs on the main thread what its failure posts. */
    public static void failHeld(CountDownLatch held) throws Exception {
        held.countDown();
        // A fixed one-second pause gives the server time to answer and the client time to post its
        // failure before the main looper is run.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
