package com.lorleno.selvenix;

import android.support.v4.content.FileProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Runs each test class with its own local server, set as the app's HTTP proxy, and each test with a fresh event bus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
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
        f.set(null, null);
    }

    /** FileProvider keeps its roots for the process: an earlier test's folders would not hold this test's files. */
    public static void freshFileRoots() throws Exception {
        java.lang.reflect.Field f = FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
