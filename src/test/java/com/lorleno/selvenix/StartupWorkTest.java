/*
 * Checks what MService does at startup against the local server. Credentials are saved in shared
 * preferences, and creating the service then fills the settings and book-list preferences and logs
 * in again. That login leaves the server user's id and access key in preferences. Robolectric only
 * records started services, so the test builds MService itself from the intent MainActivity
 * started, after the credentials are written.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.service.MService;
import com.lorleno.selvenix.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;

import localserver.Store;

public class StartupWorkTest extends AppTest {

    @Test
    public void startupFetchesSettingsAndDictionaryAndLogsInAgain() throws Exception {
        Store.User user = server.store.add("phone", "13800000001", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final Context ctx = main.getApplicationContext();
        SharePreferenceUtil.setSharedStringData(ctx, "username", "13800000001");
        SharePreferenceUtil.setSharedStringData(ctx, "password", "secret1");
        SharePreferenceUtil.setSharedStringData(ctx, "login_type", "0");
        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(MService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(MService.class, started).create();

        // An empty string means a key has not been filled yet. Both keys are awaited because
        // either may be written last.
        Wait.until(() -> !"".equals(SharePreferenceUtil.getSharedStringData(ctx, "bookinfolist"))
                && !"".equals(SharePreferenceUtil.getSharedStringData(ctx, "mbuylist")));
        // api_host holds the server base with a trailing slash.
        assertEquals(server.base() + "/", SharePreferenceUtil.getSharedStringData(ctx, "api_host"));
        // The book list must contain the local server's book with book_key 1301.
        assertTrue(SharePreferenceUtil.getSharedStringData(ctx, "bookinfolist").contains("\"book_key\":\"1301\""));
        assertEquals(user.user_id, SharePreferenceUtil.getSharedStringData(ctx, "userid"));
        assertEquals(user.accesskey, SharePreferenceUtil.getSharedStringData(ctx, "accesskey"));
    }
}
