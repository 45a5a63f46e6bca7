/*
 * Follows a cold start. The single launcher activity is resolved from the manifest and hands off
 * to MainActivity, which starts MService and shows one fragment for each of its four bottom tabs.
 * The splash waits advance the main looper's clock in 100 ms steps, so that delayed work on the
 * splash can come due before isFinishing is checked. The second test checks that pressing back on
 * one splash instance stops its hand-off, while a later instance still opens the main screen.
 */
package com.lorleno.selvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.lorleno.selvenix.activity.MainActivity;
import com.lorleno.selvenix.activity.SplashActivity;
import com.lorleno.selvenix.service.MService;
import com.selvenix.lldd.fragment.FaxianFragment;
import com.selvenix.lldd.fragment.HomeFragment;
import com.selvenix.lldd.fragment.WendaFragment;
import com.selvenix.lldd.fragment.WodeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

public class StartTest extends AppTest {

    @Test
    public void launcherOpensMainScreenWithItsFourTabs() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Exactly one activity in the app's package answers MAIN with LAUNCHER. Its class is
        // loaded by name, so the test follows the manifest instead of a fixed class.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        Class<?> splashClass = Class.forName(found.get(0).activityInfo.name);
        android.app.Activity splash = Robolectric.buildActivity(splashClass.asSubclass(android.app.Activity.class)).setup().get();

        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return splash.isFinishing();
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // MainActivity is built with the intent the splash started, so any extras the splash set
        // are kept.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity activity = main.get();
        // setup runs the activity through onResume, by which point MService must already have been
        // started.
        assertEquals(MService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
        int[] tabs = {R.id.rb_home, R.id.rb_wenda, R.id.rb_faxian, R.id.rb_wode};
        Class<?>[] fragments = {HomeFragment.class, WendaFragment.class, FaxianFragment.class, WodeFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Fragment transactions run on the main looper, so it is idled before visibility is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            boolean visible = false;
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Only the matching fragment's isVisible counts; fragments for the other tabs may
                // exist but be hidden.
                if (fragments[i].isInstance(f)) visible = f.isVisible();
            }
            assertTrue(fragments[i].getSimpleName() + " shown", visible);
        }
    }

    @Test
    public void backOnTheSplashScreenOpensNoMainScreen() throws Exception {
        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).create().start().resume();
        // Back is pressed right after resume, before any clock time passes, and this instance is
        // then destroyed.
        left.get().onBackPressed();
        left.pause().stop().destroy();
        SplashActivity stayed = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return stayed.isFinishing();
        });
        // Two more seconds of clock time give the first splash's delayed start a chance to fire if
        // back had not stopped it.
        Wait.step(2000);
        assertEquals(MainActivity.class.getName(), shadowOf(stayed).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(left.get()).getNextStartedActivity());
    }
}
