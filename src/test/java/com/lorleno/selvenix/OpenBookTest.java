/*
 * Drives the book shelf in MainActivity under Robolectric. Each test seeds one book package and a
 * stored tap count, starts the app and taps the first shelf row. It then checks where the tap led:
 * the reader activity, a login screen, a buy dialog with its pay popup, a points upgrade or an
 * offline message. The helpers are meant to run in order: shelfWithBook, then tapBook, then opened
 * or payChoice. State is shared through the preferences reached by ctx and through the local
 * server's store, which the purchase tests read back.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.util.SharePreferenceUtil;
import com.selvenix.lldd.fragment.FaxianFragment;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zaldelix.PayWxActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import localserver.Store;

public class OpenBookTest extends BooksApp {

    /** The shelf with book 1301 on it; clicks counts the taps on books so far. */
    private MainActivity shelfWithBook(int clicks) throws Exception {
        // All seeding comes before startApp, so the started activity already finds the package and
        // the "clicktimes" value the caller chose.
        freeSpaceMb(500);
        packageWaiting("1301");
        SharePreferenceUtil.setSharedIntData(ctx, "clicktimes", clicks);
        MainActivity m = startApp();
        // Exactly one row on the shelf means the waiting package has been picked up as a book.
        Wait.until(() -> books() == 1);
        return m;
    }

    private void tapBook() {
        ListView list = shelf();
        // Taps position 0 with id 0; idling the main looper then runs the posted work, so the
        // started intent or shown dialog is visible to the caller.
        list.performItemClick(list.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reader the tap opened, showing the folder it was handed. */
    private String opened(MainActivity m) {
        // The intent must target demo and carry isshowAd false; the default of true makes a
        // missing extra fail too. The reader is then built from that same intent, and the folder
        // is read back as the text of the first child of its content view.
        Intent next = shadowOf(m).getNextStartedActivity();
        assertEquals(demo.class.getName(), next.getComponent().getClassName());
        assertFalse(next.getBooleanExtra("isshowAd", true));
        demo reader = Robolectric.buildActivity(demo.class, next).setup().get();
        return ((TextView) ((ViewGroup) reader.findViewById(android.R.id.content)).getChildAt(0)).getText().toString();
    }

    private static String read(File f) throws Exception {
        // Reads the whole file as UTF-8 so strings files can be compared by content.
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void tappingATrialBookOpensItWithoutTranslationsUntilTheThirdTapAsksForLogin() throws Exception {
        // With no taps counted yet, the first tap opens the trial book straight away.
        MainActivity m = shelfWithBook(0);
        String folder = book(0).ebookPath;
        // The book's own strings file is kept from before the tap, so the test can see it moved to
        // bak_Stringstr.xml while the asset copy took its place.
        String own = read(new File(folder, "Stringstr.xml"));
        tapBook();
        assertEquals(folder, opened(m));
        assertEquals(read(new File("src/main/assets/Stringstr.xml")), read(new File(folder, "Stringstr.xml")));
        assertEquals(own, read(new File(folder, "bak_Stringstr.xml")));

        // A stored count of 2 makes the next tap the third, which starts LoginActivity instead of
        // the reader.
        SharePreferenceUtil.setSharedIntData(ctx, "clicktimes", 2);
        tapBook();
        assertEquals(LoginActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
    }

    private PopupWindow payChoice(Dialog buy) {
        // Clicks the buy dialog's first button and returns the popup the application showed last;
        // the caller clicks a pay button inside its content view.
        buy.findViewById(R.id.tv_bn1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void buyingTheFullVersionMarksTheBookBoughtOnlyWhenBillingAnswersPaid() throws Exception {
        // Logged in with 0 points and 4 taps counted, a tap brings up the buy dialog rather than
        // the reader.
        Store.User u = loggedIn(0);
        MainActivity m = shelfWithBook(4);

        tapBook();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("购买正式版", ((TextView) buy.findViewById(R.id.tv_bn1)).getText().toString());
        // This first attempt runs before any paid answer is set, so it ends in the "未支付" toast and
        // records nothing.
        payChoice(buy).getContentView().findViewById(R.id.btn_yinlian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("未支付", ShadowToast.getTextOfLatestToast());

        tapBook();
        PopupWindow pay = payChoice(ShadowDialog.getLatestDialog());
        // The paid answer is set before clicking btn_zhifubao; the click is expected to start
        // PayWxActivity.
        WXAPIFactory.answerPaidForTest(true);
        pay.getContentView().findViewById(R.id.btn_zhifubao).performClick();
        Intent wx = shadowOf(m).getNextStartedActivity();
        assertEquals(PayWxActivity.class.getName(), wx.getComponent().getClassName());
        // Creating PayWxActivity from the captured intent lets it run; the purchase arrives
        // asynchronously, so the server store is polled until it appears.
        Robolectric.buildActivity(PayWxActivity.class, wx).create();
        Wait.until(() -> !server.store.purchases(u).isEmpty());
        Store.Purchase p = server.store.purchases(u).get(0);
        assertEquals("1301", p.book_key);
        assertEquals("6.9", p.expend);
        assertEquals("1", p.purchase_type);
        // Exactly one purchase shows that the unpaid first attempt added none; the "1301ispay"
        // preference records the book as bought.
        assertEquals(1, server.store.purchases(u).size());
        assertTrue(SharePreferenceUtil.getSharedBooleanData(ctx, "1301ispay"));

        tapBook();
        // Once bought, a tap opens the reader on the book's folder.
        assertEquals(book(0).ebookPath, opened(m));
    }

    @Test
    public void withMoreThan49PointsTheBookIsUpgradedWithPointsAndOpens() throws Exception {
        // 60 points cover the 49-point upgrade: afterwards wealth is 11 (60 − 49), the purchase
        // has type "0" and expend "49", against "1" and "6.9" for a paid purchase.
        Store.User u = loggedIn(60);
        MainActivity m = shelfWithBook(4);
        tapBook();
        AlertDialog told = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(told).getMessage().toString().contains("49"));
        Wait.until(() -> u.wealth == 11 && !server.store.purchases(u).isEmpty());
        assertEquals("0", server.store.purchases(u).get(0).purchase_type);
        assertEquals("49", server.store.purchases(u).get(0).expend);

        // The reader opens only after the alert is confirmed. Unlike the trial path, no
        // bak_Stringstr.xml is left in the folder.
        told.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String folder = book(0).ebookPath;
        assertEquals(folder, opened(m));
        assertFalse(new File(folder, "bak_Stringstr.xml").exists());
    }

    @Test
    public void offlineATrialBookAndTheDiscoverPageSayThereIsNoNetwork() throws Exception {
        loggedIn(0);
        MainActivity m = shelfWithBook(4);
        // Going offline after start-up keeps the book on the shelf, so the tap reaches the buy
        // dialog, now titled "未连接网络". Its second button starts no activity.
        offline(ctx);
        tapBook();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertEquals("未连接网络", ((TextView) buy.findViewById(R.id.tv_toptitle)).getText().toString());
        buy.findViewById(R.id.tv_bn2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(m).getNextStartedActivity());

        // With no network, the discover tab shows view_no_network and hides its web_view.
        m.findViewById(R.id.rb_faxian).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View discover = tab(FaxianFragment.class).getView();
        assertTrue(discover.findViewById(R.id.view_no_network).isShown());
        assertFalse(discover.findViewById(R.id.web_view).isShown());
    }
}
