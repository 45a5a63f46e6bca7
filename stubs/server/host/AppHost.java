/*
 * Stand-in for the device: runs the app in Robolectric with the local server as its HTTP proxy.
 * It starts the launcher screen, lets it hand on to the main screen, runs the service that screen
 * starts, opens each of the four tabs and writes a picture of each screen to target/screens/.
 * With -Dprogram=old it starts the older program's SplashScreenActivity instead and pictures the
 * screen it hands on to. Run by the README's start command.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.lorleno.selvenix.R;
import com.lorleno.selvenix.SplashScreenActivity;
import com.lorleno.selvenix.activity.MainActivity;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void run() throws Exception {
        LocalServer server = LocalServer.start().useAsProxy();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
            Class<? extends Activity> start = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
            if ("old".equals(System.getProperty("program"))) start = SplashScreenActivity.class;
            Activity splash = Robolectric.buildActivity(start).setup().get();
            runServices(splash);
            shot(splash, "splash");
            long end = System.currentTimeMillis() + 20000;
            // The main looper runs only when idled here, unlike a device's: 100 ms steps until the
            // splash finishes or 20 s of wall time pass.
            while (!splash.isFinishing() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            Intent next = shadowOf(splash).getNextStartedActivity();
            Activity first = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            runServices(first);
            if (!(first instanceof MainActivity)) {
                shot(first, "first");
                return;
            }
            MainActivity main = (MainActivity) first;
            int[] tabs = {R.id.rb_home, R.id.rb_wenda, R.id.rb_faxian, R.id.rb_wode};
            String[] names = {"home", "wenda", "faxian", "wode"};
            for (int i = 0; i < tabs.length; i++) {
                main.findViewById(tabs[i]).performClick();
                for (int k = 0; k < 20; k++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                }
                shot(main, names[i]);
            }
        } finally {
            server.stop();
        }
    }

    /** Runs the services the screen started, as the device would. */
    private static void runServices(Activity activity) throws Exception {
        Intent service;
        // Each service started so far is created at once and given one start with id 1, where a
        // device's system would start it itself.
        while ((service = shadowOf(activity).getNextStartedService()) != null) {
            Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service)
                    .create().startCommand(0, 1);
        }
    }

    private static void shot(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that was never measured is pictured at 480 by 800, not at a device's screen
        // size.
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File out = new File(dir, name + ".png");
        FileOutputStream stream = new FileOutputStream(out);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen: " + out.getPath());
    }
}
