/*
 * Robolectric tests of the newer app's account features: phone and WeChat login, registration and
 * password recovery by SMS code, the Me tab's profile, avatar upload and nickname change. Each
 * test puts users into the inherited local server's store and drives the screens through helpers.
 * The helpers open MainActivity, switch to the Me tab and build whichever screen was started next.
 * Each test then checks both the app's shared preferences and the store's own user record. Order
 * matters: session must run before openMeTab so the profile load finds a session, and requestCode
 * must run before submit, which needs the code the server kept.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorleno.selvenix.activity.LoginActivity;
import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.activity.MoreActivity;
import com.lorleno.selvenix.activity.RegActivity;
import com.lorleno.selvenix.util.SharePreferenceUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CountDownLatch;

import localserver.Store;

public class AccountTest extends AppTest {
    /**
     * Set by openMeTab so a test can later pause, resume or destroy the same main screen it
     * opened.
     */
    private ActivityController<MainActivity> mainController;

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Tests compare this with the empty string for a key the app has not written yet.
     */
    private static String pref(String key) {
        return SharePreferenceUtil.getSharedStringData(ctx(), key);
    }

    /** The user logged in on the server, with the session kept where the app keeps it after login. */
    private static void session(Store.User u) {
        server.store.login(u);
        // Writes the same two keys the phone-login test finds after a real login, so the app sees
        // a session without passing through the login screen.
        SharePreferenceUtil.setSharedStringData(ctx(), "userid", u.user_id);
        SharePreferenceUtil.setSharedStringData(ctx(), "accesskey", u.accesskey);
    }

    private MainActivity openMeTab() {
        // setup() takes the screen through create, start and resume, so the tab buttons exist
        // before the click.
        mainController = Robolectric.buildActivity(MainActivity.class).setup();
        click(mainController.get(), R.id.rb_wode);
        return mainController.get();
    }

    private LoginActivity openLogin() {
        MainActivity main = openMeTab();
        click(main, R.id.lt_ljdlu);
        return next(main, LoginActivity.class);
    }

    /** A phone user with a session, as login leaves them, and the Me tab showing their profile. */
    private MainActivity loggedInMeTab(Store.User u) throws Exception {
        session(u);
        MainActivity main = openMeTab();
        // The profile arrives from the server asynchronously; waiting for the nickname makes sure
        // that answer has been applied before the test goes on.
        Wait.until(() -> text(main, R.id.tv_ncheng).equals(u.nick_name));
        return main;
    }

    @Test
    public void phoneLoginKeepsTheSessionMarksBoughtBooksAndCloses() throws Exception {
        Store.User u = server.store.add("phone", "13800000011", "pw11");
        // The purchase of book 1301 is what makes login set the "1301ispay" flag checked at the
        // end.
        server.store.purchase(u, "1301", "6.9", "1");
        LoginActivity login = openLogin();
        type(login, R.id.et_phone, "13800000011");
        type(login, R.id.et_psd, "pw11");
        click(login, R.id.login_login_txt);

        // A successful login finishes the screen itself, so isFinishing is the signal that the
        // network round trip has ended.
        Wait.until(login::isFinishing);
        assertEquals(u.user_id, pref("userid"));
        assertEquals(u.accesskey, pref("accesskey"));
        assertEquals("13800000011", pref("loginphone"));
        assertTrue(SharePreferenceUtil.getSharedBooleanData(ctx(), "1301ispay"));
    }

    @Test
    public void loginChecksPhoneAndPasswordBeforeSending() {
        LoginActivity login = openLogin();
        // Ten digits, one short of the eleven-digit numbers used elsewhere, so the phone check
        // rejects it before the password is looked at.
        type(login, R.id.et_phone, "1380000001");
        type(login, R.id.et_psd, "pw");
        click(login, R.id.login_login_txt);
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.et_phone, "13800000012");
        type(login, R.id.et_psd, "");
        click(login, R.id.login_login_txt);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // Any dialog owned by the login screen would be its request-progress dialog; none may
        // exist, so both checks stopped the login before anything was sent. A dialog's context
        // wraps the activity, hence the unwrapping.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertNotSame("no request in progress", login, ((ContextWrapper) d.getContext()).getBaseContext());
        }
    }

    @Test
    public void wechatLoginSignsInThePlatformUserOnTheServer() throws Exception {
        LoginActivity login = openLogin();
        // No credentials are typed; the platform login alone must end with a stored session.
        click(login, R.id.iv_wxin_login);

        Wait.until(login::isFinishing);
        // The stored user id must name a store user whose login type is "1", and the kept access
        // key must match the one the server issued to that user.
        Store.User u = server.store.users.get(pref("userid"));
        assertEquals("1", u.login_type);
        assertEquals(u.accesskey, pref("accesskey"));
    }

    /** Types the phone, asks for a code and returns the code the server sent. */
    private static String requestCode(RegActivity reg, String phone) throws Exception {
        type(reg, R.id.et_reg_tel, phone);
        click(reg, R.id.tv_reg_getcode);
        TextView getCode = reg.findViewById(R.id.tv_reg_getcode);
        // The code button stops being clickable once its countdown starts, and its text then ends
        // with the seconds unit.
        Wait.until(() -> !getCode.isClickable());
        assertTrue(getCode.getText().toString().endsWith("秒"));
        // The server keeps each code by phone number, so the test reads it there instead of
        // receiving an SMS.
        return server.store.smsCodes.get(phone);
    }

    private static void submit(RegActivity reg, String code, String password) throws Exception {
        type(reg, R.id.et_reg_code, code);
        type(reg, R.id.et_reg_setpwd, password);
        type(reg, R.id.et_reg_setpwd2, password);
        click(reg, R.id.reg_lt);
        // Both registration and recovery finish their screen and start LoginActivity, which next
        // asserts.
        Wait.until(reg::isFinishing);
        next(reg, LoginActivity.class);
    }

    @Test
    public void registerWithSmsCodeThenBackToLogin() throws Exception {
        LoginActivity login = openLogin();
        click(login, R.id.tv_register);
        RegActivity reg = next(login, RegActivity.class);
        // The same RegActivity serves registration and recovery; the title here and the visible
        // tv_info below tell the modes apart.
        assertEquals("注册", text(reg, R.id.common_title));

        submit(reg, requestCode(reg, "13800000031"), "pw31");
        assertEquals("pw31", server.store.find("phone", "13800000031").password);
        assertEquals("13800000031", pref("loginphone"));
    }

    @Test
    public void recoverPasswordWithSmsCode() throws Exception {
        Store.User u = server.store.add("phone", "13800000041", "old");
        LoginActivity login = openLogin();
        click(login, R.id.tv_getpwd);
        RegActivity reg = next(login, RegActivity.class);
        assertEquals(View.VISIBLE, reg.findViewById(R.id.tv_info).getVisibility());

        submit(reg, requestCode(reg, "13800000041"), "new41");
        // u is the store's own record, so the password reset by the server shows on it directly.
        assertEquals("new41", u.password);
    }

    @Test
    public void meTabShowsDefaultsLoggedOutAndTheServersProfileLoggedIn() throws Exception {
        MainActivity main = openMeTab();
        assertEquals("请登录", text(main, R.id.tv_ncheng));
        // Exact spacing is pinned: the logged-out text differs from the logged-in format checked
        // below.
        assertEquals("Lv0 | 积分  0", text(main, R.id.tv_wealth));

        Store.User u = server.store.add("phone", "13800000051", "pw51");
        // The record is changed before the session is set, so the profile the server returns
        // carries these values.
        u.nick_name = "小明";
        u.wealth = 30;
        u.level = 2;
        session(u);
        // The tab was opened logged out; pause and resume make the screen load the profile again
        // now that a session exists.
        mainController.pause().resume();
        Wait.until(() -> text(main, R.id.tv_ncheng).equals("小明"));
        assertEquals("Lv2  |  积分 30", text(main, R.id.tv_wealth));
        assertEquals(View.GONE, main.findViewById(R.id.lt_ljdlu).getVisibility());
    }

    /** Taps the avatar, picks "from the gallery" and hands back a picture. */
    private static void pickAvatar(MainActivity main) throws Exception {
        // Camera and storage are granted up front so the avatar flow does not stop at a permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(main, R.id.iv_txiang);
        // Item 1 of the chooser must be the gallery, as the GET_CONTENT check below confirms.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picture = new File(main.getCacheDir(), "face.png");
        FileOutputStream out = new FileOutputStream(picture);
        // A real 64×64 PNG is written so the app has a decodable image to upload.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    @Test
    public void changeAvatarUploadsThePictureAndImprovesTheProfile() throws Exception {
        Store.User u = server.store.add("phone", "13800000061", "pw61");
        MainActivity main = loggedInMeTab(u);
        pickAvatar(main);

        // Upload and profile update run in the background; a non-empty faceurl preference marks
        // that both finished.
        Wait.until(() -> !pref("faceurl").isEmpty());
        assertEquals(u.face_url, pref("faceurl"));
        String prefix = server.base() + "/files/";
        assertTrue(u.face_url.startsWith(prefix));
        // What follows the server's /files/ prefix is the key of the stored upload, which must
        // hold some bytes.
        assertTrue(server.store.uploads.get(u.face_url.substring(prefix.length())).length > 0);
    }

    @Test
    public void failedAvatarUploadSaysSo() throws Exception {
        MainActivity main = loggedInMeTab(server.store.add("phone", "13800000062", "pw62"));
        // Points uploads at a path under the test server that the test expects to fail.
        SharePreferenceUtil.setSharedStringData(ctx(), "file_upload", server.base() + "/gone.aspx?");
        pickAvatar(main);

        Wait.until(() -> main.getString(R.string.network_erro).equals(ShadowToast.getTextOfLatestToast()));
        // On failure the avatar URL preference is left empty.
        assertEquals("", pref("faceurl"));
    }

    @Test
    public void changeNickname() throws Exception {
        Store.User u = server.store.add("phone", "13800000071", "pw71");
        MainActivity main = loggedInMeTab(u);
        click(main, R.id.tv_ncheng);
        // The nickname dialog's custom view is the EditText itself.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Both the local preference and the server's record must carry the new name.
        Wait.until(() -> "新昵称".equals(pref("nickname")));
        assertEquals("新昵称", u.nick_name);
    }

    @Test
    public void nicknameChangeFailingAfterTheAppIsClosedIsQuiet() throws Exception {
        MainActivity main = loggedInMeTab(server.store.add("phone", "13800000072", "pw72"));
        // From here the app's API calls go to /down/, where the profile update waits until
        // failHeld releases it.
        CountDownLatch closed = holdThenFail("/user/improve");
        click(main, R.id.tv_ncheng);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("新昵称");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the request actually leave before the screen is destroyed.
        shadowOf(Looper.getMainLooper()).idle();
        // The held call fails only after the main screen is gone; the test has no assertions and
        // passes as long as handling that failure throws nothing.
        mainController.pause().stop().destroy();
        failHeld(closed);
    }

    @Test
    public void homeButtonClosesTheScreensAboveTheMainOne() {
        MainActivity main = openMeTab();
        click(main, R.id.tv_more);
        MoreActivity more = next(main, MoreActivity.class);
        // The home button finishes only the screen above main, leaving MainActivity running.
        click(more, R.id.bn_home);
        assertTrue(more.isFinishing());
        assertFalse(main.isFinishing());
    }
}
