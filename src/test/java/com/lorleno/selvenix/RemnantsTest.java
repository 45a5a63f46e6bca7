/*
 * Exercises three screens with Robolectric: the app list that shows and launches installed
 * packages, the recharge fragment with its payment channel rows, and the refresh broadcast that
 * registers the WeChat app id. install seeds the shadow package manager, so it has to run before
 * the app list activity is built. The recharge and broadcast tests need no seeded packages. Work
 * finishing on other threads is awaited with Wait.until, and work posted to the main looper is run
 * with an explicit idle.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.telvolix.explorer.CopyOfShowAppActivity;
import com.torsaria.pay.login.PayConfig;
import com.torsaria.pay.login.RechargeFragment;
import com.zaldelix.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher list of sample reading apps, the pay SDK's recharge page, WeChat registration. */
@RunWith(RobolectricTestRunner.class)
public class RemnantsTest {

    /**
     * Installs a fake package whose only activity is named after the package plus ".Main", so a
     * launch intent's class name can be checked against it. flags goes straight into
     * ApplicationInfo.flags; for example, FLAG_SYSTEM marks the package as a system app.
     */
    static void install(String name, int flags) {
        PackageInfo p = new PackageInfo();
        p.packageName = name;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = name;
        p.applicationInfo.flags = flags;
        ActivityInfo main = new ActivityInfo();
        main.packageName = name;
        main.name = name + ".Main";
        p.activities = new ActivityInfo[] { main };
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
    }

    @Test
    public void listsTheSampleReadingAppsAndStartsTheChosenOne() throws Exception {
        // Two of the three packages share the com.ljj.wchw prefix, and one of those is flagged as
        // a system app. The count of 1 below shows that the first list keeps only the non-system
        // prefixed package.
        install("com.ljj.wchw.pep", 0);
        install("com.ljj.wchw.system", ApplicationInfo.FLAG_SYSTEM);
        install("com.other.reader", 0);
        CopyOfShowAppActivity apps = Robolectric.buildActivity(CopyOfShowAppActivity.class).setup().get();
        AbsListView grid = (AbsListView) apps.findViewById(R.id.gv_apps);
        // The list is filled behind a progress dialog, so the test waits until the adapter is set
        // and that dialog has closed.
        Wait.until(() -> grid.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, grid.getAdapter().getCount());
        // Item 0 is the only entry, so the started intent must target com.ljj.wchw.pep.Main, the
        // activity name install built.
        grid.performItemClick(null, 0, 0);
        Intent started = shadowOf(apps).getNextStartedActivity();
        assertEquals("com.ljj.wchw.pep.Main", started.getComponent().getClassName());

        // After the category switch the list holds more than two entries, so it is no longer
        // limited to the one prefixed non-system package.
        apps.findViewById(R.id.ib_change_category).performClick();
        assertTrue(grid.getAdapter().getCount() > 2);
        // The view toggle swaps the grid for the separate lv_apps list and hides the grid, rather
        // than restyling one widget.
        apps.findViewById(R.id.ib_change_view).performClick();
        assertEquals(View.VISIBLE, apps.findViewById(R.id.lv_apps).getVisibility());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void rechargePageOffersItsChannelsAndPaysNothing() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RechargeFragment page = RechargeFragment.newInstance("order1", "user1", 6.9f, "点读书", "", "",
                new PayConfig(), null, "user1", 10f);
        // commitNow attaches the fragment synchronously, so getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ListView channels = (ListView) page.getView().findViewById(R.id.blistView);
        ListAdapter rows = channels.getAdapter();
        String[] expected = { "银联手机充值", "支付宝充值", "财付通充值", "充值卡充值" };
        assertEquals(expected.length, rows.getCount());
        for (int i = 0; i < expected.length; i++) {
            TextView row = (TextView) rows.getView(i, null, channels);
            assertEquals(expected[i], row.getText().toString());
            row.performClick();
            // Each click's dialog is posted to the main looper, so idle runs it before the latest
            // dialog is read.
            shadowOf(Looper.getMainLooper()).idle();
            // Every channel answers with its own label plus the same suffix, so a click on any row
            // ends in this dialog.
            assertEquals(expected[i] + "未支付", shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        }
        // The balance shows the last newInstance argument, 10f, formatted with two decimals after
        // the currency sign.
        assertEquals("￥10.00", ((TextView) page.getView().findViewById(R.id.bv_balance)).getText().toString());
    }

    @Test
    public void wechatRefreshRegistersTheAppId() {
        Activity app = Robolectric.buildActivity(Activity.class).get();
        // setPackage makes the broadcast explicit to this app, and the idle that follows delivers
        // it on the main looper before the app id is read.
        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP")
                .setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Constants.APP_ID, WXAPIFactory.registeredAppId());
    }
}
