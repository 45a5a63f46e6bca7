package com.lorleno.selvenix;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import localserver.LocalServer;

/** Runs each test class with its own local server, set as the app's HTTP proxy. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start().useAsProxy();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
