/*
 * Drives the share buttons and the discover tab's web page against the local server that BooksApp
 * provides. The first test checks points by reading the logged-in user's wealth in the server
 * store. The second holds the reward request, destroys the activity, then fails the request, so
 * the late reply reaches a screen that is gone. The third parses the served page with Jsoup and
 * checks that each device call in its scripts maps to an annotated method on the bridge the
 * fragment registered. It then checks how the web client routes links.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.activity.WebViewActivity;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.selvenix.lldd.base.IJsCall;
import com.selvenix.lldd.fragment.FaxianFragment;
import com.selvenix.lldd.fragment.HomeFragment;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.Test;

import java.lang.reflect.Method;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import localserver.Store;

public class ShareDiscoverTest extends BooksApp {

    @Test
    public void sharingFromHomeEarnsFivePointsOnceADayAndFromDiscoverTwo() throws Exception {
        final Store.User u = loggedIn(0);
        MainActivity m = startApp();
        tab(HomeFragment.class).getView().findViewById(R.id.tv_righthome_menu).performClick();
        // The reward arrives through a server request, so the test polls until the server-side
        // user holds 5 points.
        Wait.until(() -> u.wealth == 5);

        // A second home share on the same day must add nothing. After the discover share the total
        // is 5 + 2 = 7, not 5 + 5 + 2 = 12.
        tab(HomeFragment.class).getView().findViewById(R.id.tv_righthome_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        m.findViewById(R.id.rb_faxian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(FaxianFragment.class).getView().findViewById(R.id.tv_righthome_menu).performClick();
        // Waiting for at least 7 rather than exactly 7 means an over-count shows up as a failed
        // assertion instead of a timeout.
        Wait.until(() -> u.wealth >= 7);
        assertEquals(7, u.wealth);
    }

    @Test
    public void aRewardThatFailsAfterTheUserLeftIsDropped() throws Exception {
        MainActivity m = startApp();
        // The server holds the income request until failHeld releases it as a failure.
        CountDownLatch left = holdThenFail("/bean/income");
        m.findViewById(R.id.rb_faxian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        tab(FaxianFragment.class).getView().findViewById(R.id.tv_righthome_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The activity is torn down and main is cleared while the request is still held, so the
        // failure lands after the screen is gone. With no assertion after this point, the test
        // passes as long as nothing throws.
        main.pause().stop().destroy();
        main = null;
        failHeld(left);
    }

    @Test
    public void discoverLoadsItsPageWithTheDeviceBridgeAndOpensOtherLinksInTheWebScreen() throws Exception {
        MainActivity m = startApp();
        m.findViewById(R.id.rb_faxian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = tab(FaxianFragment.class).getView().findViewById(R.id.web_view);
        String index = shadowOf(web).getLastLoadedUrl();
        // The page URL is built from the local server's base, a where parameter and a trailing
        // ampersand.
        assertEquals(server.base() + "/things/index.aspx?where=faxian@index&", index);

        Document page = Jsoup.connect(index).get();
        Object device = shadowOf(web).getJavascriptInterface("device");
        // Collects the name in every device.<name>( call in the page's scripts. A WebView exposes
        // to JavaScript only public methods annotated with @JavascriptInterface, so each name must
        // match such a method.
        Matcher call = Pattern.compile("device\\.(\\w+)\\(").matcher(page.select("script").html());
        int calls = 0;
        while (call.find()) {
            calls++;
            boolean exposed = false;
            for (Method method : device.getClass().getMethods()) {
                exposed |= method.getName().equals(call.group(1)) && method.isAnnotationPresent(JavascriptInterface.class);
            }
            assertTrue(call.group(1), exposed);
        }
        // Requiring at least three calls keeps a pattern that matches nothing from passing the
        // loop silently.
        assertTrue(calls >= 3);
        SharePreferenceUtil.setSharedStringData(ctx, "loginjson", "{\"code\":\"200\"}");
        // getUserData hands back the stored loginjson value unchanged.
        assertEquals("{\"code\":\"200\"}", ((IJsCall) device).getUserData());

        String link = page.select("a").first().attr("href");
        // Returning true means the WebView does not load the link itself. Instead the first anchor
        // opens WebViewActivity, with the link in its url extra.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent opened = shadowOf(m).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("url"));
        assertTrue(Jsoup.connect(link).get().text().length() > 0);

        // The index URL is intercepted too but starts no activity, so the discover page never
        // opens itself in a new screen.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, index));
        assertNull(shadowOf(m).getNextStartedActivity());
    }
}
