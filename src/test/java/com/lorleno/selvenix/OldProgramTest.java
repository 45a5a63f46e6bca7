/*
 * Tests of the older program's screens: splash, login and auto-login, registration with a city
 * picker, profile edits, buying and transferring points, records, downloads and its simpler pages.
 * It does not extend AppTest: every test starts and stops its own LocalServer and clears
 * FileProvider's cache itself. AppConfig's static login fields are reset because they outlive a
 * test. The VIP account must already exist on the server with 500 points, as the balance checks
 * show. Helpers start screens, read the latest dialog, log in through the login screen, and
 * register or post directly through HttpHelper.
 */
package com.lorleno.selvenix;

import static com.lorleno.selvenix.AppTest.click;
import static com.lorleno.selvenix.AppTest.text;
import static com.lorleno.selvenix.AppTest.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.alletec.callconecct.common.AppConfig;
import com.alletec.callconecct.common.PrefsStore;
import com.alletec.callconecct.net.GSMPService;
import com.alletec.callconecct.net.HttpHelper;
import com.lorleno.selvenix.util.DataCst;
import com.torsaria.pay.PayConnect;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

/** The older program: start, account, points, records, downloads and its pages. */
@RunWith(RobolectricTestRunner.class)
public class OldProgramTest {
    static final String VIP = "13800000001", VIP_PW = "abc123";
    /**
     * One server per test, unlike AppTest's per-class server, so points spent or accounts
     * registered never leak into another test.
     */
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start().useAsProxy();
        AppTest.freshFileRoots();
        // Static flags stay set between tests in one process, so each test starts logged out.
        AppConfig.isLoggedIn = false;
        AppConfig.isVipUser = false;
        AppConfig.accountPhone = "";
    }

    @After
    public void tearDown() {
        PayConnect.answerPaidForTest(false);
        server.stop();
    }

    static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    static <T extends Activity> T start(Intent intent, Class<T> type) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static AlertDialog dialog() {
        // Null when no dialog has been shown, which is why waits check for null first.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Logs in through the login screen. */
    static void login(String account, String password) throws Exception {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etacount_lgin)).setText(account);
        ((EditText) login.findViewById(R.id.etpaswd_lgin)).setText(password);
        click(login, R.id.lgbn_lgin);
        // The login screen finishes itself only on success.
        Wait.until(() -> login.isFinishing());
    }

    @Test
    public void splashStartsTheServiceAndHandsOnToAutoLogin() {
        SplashScreenActivity splash = start(SplashScreenActivity.class);
        // The service starts at once, but no screen until 2.5 s of main-looper time has passed.
        assertEquals(GSMPService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        assertNull(next(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        Intent login = next(splash);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isautoLogin", false));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loginRemembersThePasswordAndLogsInByItselfNextTime() throws Exception {
        login(VIP, VIP_PW);
        assertTrue(AppConfig.isLoggedIn);
        // The balance is kept in the program's PrefsStore data file, not the newer app's
        // preferences.
        assertEquals("500", new PrefsStore(RuntimeEnvironment.getApplication(), AppConfig.dataFileName).getValue(AppConfig.KEY_BALANCE));

        AppConfig.isLoggedIn = false;
        // The same extra the splash sends; with the password remembered, the screen fills the
        // account and logs in by itself.
        Intent fromSplash = new Intent().putExtra("isautoLogin", true);
        LoginActivity again = start(fromSplash, LoginActivity.class);
        assertEquals(VIP, text(again, R.id.etacount_lgin));
        Wait.until(() -> again.isFinishing());
        assertTrue(AppConfig.isLoggedIn);
        assertEquals(CustomAct.class.getName(), next(again).getComponent().getClassName());

        // unticking "remember password" sticks: the next login screen neither fills nor logs in
        LoginActivity third = start(LoginActivity.class);
        // Toggling the remember box on the third screen is saved, so the fourth screen shows an
        // empty password and stays open.
        third.findViewById(R.id.cxrempawd_lgin).performClick();
        AppConfig.isLoggedIn = false;
        LoginActivity fourth = start(LoginActivity.class);
        assertEquals("", text(fourth, R.id.etpaswd_lgin));
        assertFalse(fourth.isFinishing());
    }

    @Test
    public void loginWithAnEmptyFieldShowsItsAlert() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.lgbn_lgin);
        assertEquals("登陆账号不能为空", shadowOf(dialog()).getMessage().toString());
        assertFalse(login.isFinishing());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.etacount_lgin)).setText(VIP);
        ((EditText) login.findViewById(R.id.etpaswd_lgin)).setText("nope");
        click(login, R.id.lgbn_lgin);
        // The refusal arrives asynchronously, so both the dialog and its message are awaited.
        Wait.until(() -> dialog() != null && "账号或密码错误".equals(String.valueOf(shadowOf(dialog()).getMessage())));
        assertFalse(AppConfig.isLoggedIn);
    }

    @Test
    public void registerWithACityPickedFromTheAreaTable() throws Exception {
        RegActivity reg = start(RegActivity.class);
        click(reg, R.id.etcity_reg);
        Intent pick = shadowOf(reg).getNextStartedActivityForResult().intent;
        CityChooseAct city = start(pick, CityChooseAct.class);
        Spinner provinces = (Spinner) city.findViewById(R.id.spinner1);
        for (int i = 0; i < provinces.getCount(); i++) {
            // Provinces are found by name rather than index; idling afterwards lets the city
            // spinner refill for that province.
            if ("江苏省".equals(provinces.getItemAtPosition(i).toString())) provinces.setSelection(i);
        }
        shadowOf(Looper.getMainLooper()).idle();
        Spinner cities = (Spinner) city.findViewById(R.id.spinner2);
        // Index 0 is the "no limit" entry, so index 2 is the second real city.
        assertEquals("不限", cities.getItemAtPosition(0).toString());
        cities.setSelection(2);
        shadowOf(Looper.getMainLooper()).idle();
        click(city, R.id.cityBn_ok);
        Intent chosen = shadowOf(city).getResultIntent();
        assertEquals("320000", chosen.getStringExtra(AppConfig.KEY_PROVINCE_ID));
        // Hands the picker's result back to the registration screen, which shows the chosen city.
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, chosen);
        assertEquals("苏州市", text(reg, R.id.etcity_reg));

        type(reg, R.id.etacout_reg, "13900000002");
        type(reg, R.id.etpaswd_reg, "pass1");
        type(reg, R.id.etpaswd2_reg, "pass2");
        click(reg, R.id.regBn_reg);
        // The password mismatch is caught on the screen before any request.
        assertEquals("两次输入的密码不一致", message());
        type(reg, R.id.etpaswd2_reg, "pass1");
        click(reg, R.id.regBn_reg);
        Wait.until(() -> reg.isFinishing());
        assertEquals(LoginActivity.class.getName(), next(reg).getComponent().getClassName());
        login("13900000002", "pass1");
        // Logging in with the new account loads the city registered for it into the profile.
        assertEquals("苏州市", profile(AppConfig.KEY_USER_CITY));
    }

    @Test
    public void myAccountShowsAndEditsTheProfile() throws Exception {
        login(VIP, VIP_PW);
        UserInfoAct info = start(UserInfoAct.class);
        assertEquals("学校：实验小学", text(info, R.id.school));
        edit(info, R.id.li_school, "育才小学");
        Wait.until(() -> "育才小学".equals(profile(AppConfig.KEY_SCHOOL)));
        assertEquals("学校：育才小学", text(info, R.id.school));
        // A successful edit starts a screen whose "info" extra carries the result text.
        assertEquals("修改成功", next(info).getStringExtra("info"));

        // after a new password, the next change and the next auto-login use it
        edit(info, R.id.li_psw, "newpw9");
        // After the password edit, the name edit and the later auto-login must both succeed with
        // the new password.
        Wait.until(() -> "newpw9".equals(profile(AppConfig.KEY_PASSWORD)));
        edit(info, R.id.li_name, "小明");
        Wait.until(() -> "小明".equals(profile(AppConfig.KEY_NAME)));
        AppConfig.isLoggedIn = false;
        LoginActivity again = start(new Intent().putExtra("isautoLogin", true), LoginActivity.class);
        Wait.until(() -> again.isFinishing());
        assertTrue(AppConfig.isLoggedIn);
    }

    static void edit(UserInfoAct info, int row, String value) {
        // The edit dialog's view is a LinearLayout whose first child is the EditText.
        click(info, row);
        ((EditText) ((LinearLayout) shadowOf(dialog()).getView()).getChildAt(0)).setText(value);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void buyingPointsAddsThemOnlyOncePaid() throws Exception {
        login(VIP, VIP_PW);
        UserInfoAct info = start(UserInfoAct.class);
        click(info, R.id.btn_charg);
        // Item 1 is the 20-point option, as the 500-to-520 change below shows; without a paid
        // answer it ends in a TYPE_FAIL alert and an unchanged balance.
        shadowOf(dialog()).clickOnItem(1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent alert = next(info);
        assertEquals(AlertAct.TYPE_FAIL, alert.getIntExtra("type", 0));
        assertEquals("账户余额：500点", text(info, R.id.balance));

        PayConnect.answerPaidForTest(true);
        click(info, R.id.btn_charg);
        shadowOf(dialog()).clickOnItem(1);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Wait.until(() -> "520".equals(profile(AppConfig.KEY_BALANCE)));
        assertEquals("账户余额：520点", text(info, R.id.balance));
    }

    @Test
    public void rechargeAnotherAccountAndSeeTheRecord() throws Exception {
        register("13900000003");
        login(VIP, VIP_PW);
        UserInfoAct info = start(UserInfoAct.class);
        // The VIP account sees the button for charging another account.
        assertEquals(android.view.View.VISIBLE, info.findViewById(R.id.btn_chargUser).getVisibility());
        // 600 is more than the 500 balance and is refused; 30 succeeds, leaving 470.
        charge(info, "13900000003", "600");
        assertEquals("余额不足，充值失败", next(info).getStringExtra("info"));
        charge(info, "13900000003", "30");
        Wait.until(() -> "470".equals(profile(AppConfig.KEY_BALANCE)));
        assertEquals("账户余额：470点", text(info, R.id.balance));

        click(info, R.id.btn_charginfo);
        MymanageAct records = start(next(info), MymanageAct.class);
        assertEquals(1, records.listLayout.getChildCount());
        String row = ((TextView) ((LinearLayout) records.listLayout.getChildAt(0)).getChildAt(0)).getText().toString();
        assertEquals("充值账号：13900000003  充值：30点", row);
    }

    @Test
    public void myConsumptionRecordsComeByBroadcast() throws Exception {
        register("13900000004");
        // A 25-point transfer made straight to the server before login, so the records page has
        // one entry and a balance of 475.
        assertEquals("200", HttpHelper.post(DataCst.reduceAcountUrl, "account", VIP, "password", VIP_PW,
                "target", "13900000004", "count", "25").optString("code"));
        login(VIP, VIP_PW);
        RecordAct records = start(RecordAct.class);
        // Records arrive in the background; the wait ends once one is held.
        Wait.until(() -> records.records.size() == 1);
        assertEquals("合计：1条", text(records, R.id.textView1));
        assertEquals("剩余475点", text(records, R.id.textView3));
        assertEquals(1, ((ListView) records.findViewById(R.id.recordlist)).getAdapter().getCount());
        click(records, R.id.img_btn_user);
        assertEquals(UserInfoAct.class.getName(), next(records).getComponent().getClassName());
    }

    @Test
    public void withoutAnAccountTheRecordsPageOnlyAlerts() {
        RecordAct records = start(RecordAct.class);
        // Without a login, the records page only starts a TYPE_DIAL alert.
        assertEquals(AlertAct.TYPE_DIAL, next(records).getIntExtra("type", -1));
    }

    @Test
    public void downloadATextbookPackAndInstallItsApp() throws Exception {
        Robolectric.buildService(GSMPService.class).create();
        DownLoadResACT down = start(DownLoadResACT.class);
        Spinner books = (Spinner) down.findViewById(R.id.spinner1);
        // The three books load asynchronously into the first spinner.
        Wait.until(() -> books.getCount() == 3);
        books.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        Spinner grades = (Spinner) down.findViewById(R.id.spinner2);
        assertEquals(12, grades.getCount());
        assertEquals("三年级上册(老版)", grades.getItemAtPosition(1).toString());
        grades.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        click(down, R.id.cityBn_ok);
        // The install dialog appears only after the package is downloaded and unpacked.
        Wait.until(() -> "应用安装".equals(String.valueOf(shadowOf(dialog()).getTitle())));
        assertEquals("数据包已安装，请安装“PEP人教版点读”应用后使用。", message());
        // The unpacked folder holds grade.txt, whose content "25" is the grade picked.
        File unpacked = new File(GSMPService.downloadDir(down), "data/PEP人教版25");
        assertEquals("25", new String(java.nio.file.Files.readAllBytes(new File(unpacked, "grade.txt").toPath())));
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = next(down);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is shared through a content URI; its bytes, read back through the resolver, must
        // equal the unpacked pep.apk.
        assertEquals("content", install.getData().getScheme());
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File(unpacked, "pep.apk").toPath()),
                LocalServer.readAll(down.getContentResolver().openInputStream(install.getData())));
    }

    @Test
    public void theOlderDownloadScreenUnpacksItsFixedPack() throws Exception {
        File dir = GSMPService.downloadDir(RuntimeEnvironment.getApplication()).getParentFile();
        dir.mkdirs();
        // Builds 123.zip in the parent of the download folder, holding one empty 12.apk entry, for
        // the older screen to unpack into that same folder.
        java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(new File(dir, "123.zip")));
        zip.putNextEntry(new java.util.zip.ZipEntry("12.apk"));
        zip.close();
        DownLoadResACT_bak down = start(DownLoadResACT_bak.class);
        Wait.until(() -> ((Spinner) down.findViewById(R.id.spinner1)).getCount() == 3);
        click(down, R.id.down_button);
        assertTrue(new File(dir, "12.apk").exists());
    }

    @Test
    public void customListsAndCreatingOne() throws Exception {
        java.util.List<String> lists = new java.util.ArrayList<String>();
        // Collects the "Data" extra of every broadcast with action "CustomAct"; the receiver stays
        // registered on the application for the rest of the test.
        RuntimeEnvironment.getApplication().registerReceiver(new android.content.BroadcastReceiver() {
            public void onReceive(android.content.Context c, Intent i) {
                lists.add(i.getStringExtra("Data"));
            }
        }, new android.content.IntentFilter("CustomAct"));
        CustomAct custom = start(CustomAct.class);
        Wait.until(() -> !lists.isEmpty());
        assertTrue(lists.get(0).contains("三年级上册 单词"));
        click(custom, R.id.tx_create);
        CreateAct create = start(next(custom), CreateAct.class);
        // The create screen lists 13 entries.
        assertEquals(13, ((ListView) create.findViewById(R.id.list)).getAdapter().getCount());
        ((android.widget.RadioButton) custom.findViewById(R.id.tab_custom)).setChecked(true);
        // Checking the custom tab must start ListEditAct for a result.
        assertEquals(ListEditAct.class.getName(),
                shadowOf(custom).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void introVoicePagesAndTheResultPopup() {
        GoalcallIntrAct intro = start(GoalcallIntrAct.class);
        ((android.widget.RadioButton) intro.findViewById(R.id.tab_more)).setChecked(true);
        assertEquals(SettingActivity.class.getName(), next(intro).getComponent().getClassName());
        // Opening the settings page from the intro also finishes the intro.
        assertTrue(intro.isFinishing());
        VoiceContAct voice = start(VoiceContAct.class);
        click(voice, R.id.returnBn_voicont);
        assertTrue(voice.isFinishing());

        AlertAct fail = start(new Intent().putExtra("type", AlertAct.TYPE_FAIL).putExtra("info", "登录失败"), AlertAct.class);
        assertEquals(android.view.View.INVISIBLE, fail.okButton.getVisibility());
        // Both alerts use TYPE_FAIL; only the info text decides whether the OK button shows.
        AlertAct pay = start(new Intent().putExtra("type", AlertAct.TYPE_FAIL).putExtra("info", "充值未完成"), AlertAct.class);
        assertEquals(android.view.View.VISIBLE, pay.okButton.getVisibility());
        click(pay, R.id.btn_ok);
        assertTrue(pay.isFinishing());
    }

    static String message() {
        return String.valueOf(shadowOf(dialog()).getMessage());
    }

    static String profile(String key) {
        return new PrefsStore(RuntimeEnvironment.getApplication(), AppConfig.dataFileName).getValue(key);
    }

    /**
     * Registers straight through the server API with password pw1, bypassing the screens.
     */
    static void register(String account) {
        assertEquals("200", HttpHelper.post(DataCst.RegUrl, "account", account, "password", "pw1",
                "city", "北京市").optString("code"));
    }

    static void charge(UserInfoAct info, String account, String points) {
        click(info, R.id.btn_chargUser);
        // The charge dialog's two fields are reached through UserInfoAct's own fields before
        // confirming.
        info.chargeAccountEdit.setText(account);
        info.chargeDataEdit.setText(points);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
