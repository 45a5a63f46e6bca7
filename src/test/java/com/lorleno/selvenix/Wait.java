/*
 * Gives tests three ways to let background work land: polling a condition while draining the main
 * looper, advancing its clock in fixed steps, and spacing taps apart.
 */
package com.lorleno.selvenix;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.concurrent.Callable;

/** Runs the main looper until what the app does on other threads has come back. */
public final class Wait {
    private Wait() {
    }

    /**
     * Idles the main looper before each check, so callbacks posted by worker threads run first. It
     * checks every 20 ms and gives up after 30 s of wall time.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /** Moves the main looper's clock on by ms, 50 ms a step, letting other threads keep up. */
    public static void step(long ms) throws Exception {
        // Rounds up to whole 50 ms steps; for example, step(120) runs at t = 0, 50 and 100 and
        // advances 150 ms.
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
    }

    /** A tap on a view bound with xUtils' @Event, which drops taps less than 300 ms apart. */
    public static void tap(View view) throws Exception {
        // 310 ms clears the 300 ms window even when the previous tap came just before.
        Thread.sleep(310);
        view.performClick();
    }
}
