/*
 * Base for the Robolectric test classes. One server is started before a class's tests and stopped
 * after them, and is kept in the static field server, whose data and requests the tests edit and
 * inspect. Server replies and UI work run as messages on the main looper, which the tests do not
 * drive by themselves. So waitFor alternates idling that looper with real sleeps until a condition
 * holds or time runs out.
 */
package com.fenletro.client;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

import com.fenletro.client.fragment.HomeFragment;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** Starts the stand-in backend for a test class; waits on the main looper for callbacks. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Robolectric never pauses a test's activities, so the home page's banner ticker would run on
     * into the next test; clear its flag as HomeFragment.onPause does, and let it finish.
     */
    @After
    public void stopHomeTicker() throws Exception {
        // Reflection is used because the flag is a private static field. The sleep then lets the
        // running ticker see the cleared flag before the looper is drained of what it posted.
        Field flag = HomeFragment.class.getDeclaredField("isTicking");
        flag.setAccessible(true);
        flag.set(null, false);
        Thread.sleep(150);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Makes the stand-in offer an app update newer than the installed version 1. */
    public static void offerUpdate() {
        com.google.gson.JsonObject update = new com.google.gson.JsonObject();
        update.addProperty("version", 2);
        update.addProperty("msg", "新版本上线");
        update.addProperty("url", "http://update.example/apk/client.apk");
        server.data.add("update", update);
    }

    /** xUtils ignores an @Event tap that comes within 300 ms of the one before. */
    public static void waitOutQuickTap() throws Exception {
        // 350 ms leaves a 50 ms margin over the 300 ms window.
        long at = System.currentTimeMillis() + 350;
        waitFor(() -> System.currentTimeMillis() > at);
    }

    /** Runs the main looper until the condition holds, for at most 10 seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(10, condition);
    }

    public static void waitFor(int seconds, Callable<Boolean> condition) throws Exception {
        // Multiplying by 1000L keeps the arithmetic in long, so a large seconds value cannot
        // overflow int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (true) {
            // Each pass also moves the looper clock on 20 ms, so delayed posts fire too. The
            // condition is checked after idling, so a condition that is already true returns after
            // one pass.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            // The deadline is checked only after the condition, so a condition met right at the
            // deadline still passes instead of failing.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            // The real sleep gives background threads, such as network calls, time to post their
            // results.
            Thread.sleep(20);
        }
    }
}
