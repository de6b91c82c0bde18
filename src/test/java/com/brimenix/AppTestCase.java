package com.brimenix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;

import com.brimenix.stubs.ServerStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Runs each test against a fresh stand-in server that the app reaches through the proxy setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected static final String NUMBER = "8801712345678";
    protected ServerStandIn server;

    @Before
    public void startServer() {
        serve(new ServerStandIn(0, NUMBER));
    }

    /** Starts that stand-in and points the app at it. */
    protected void serve(ServerStandIn standIn) {
        server = standIn;
        server.start();
        // This is set again for every server, since each one reports its own port.
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("http.proxyPort", "9");
    }

    /** Lets the main looper and the clock run until the app's answers have arrived. */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is 15 s of real time, whatever the app's clock shows.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round runs the tasks due within 20 ms of app clock, then sleeps 10 ms so
            // network answers can arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interruption turns into a test failure.
                throw new AssertionError(e);
            }
        }
    }

    /** Lets that much of the app's clock pass, with the main looper running. */
    protected static void pass(long millis) {
        // Time is measured on the app's clock, so pass(1500) takes about 75 rounds. It still fails
        // if that takes longer than waitFor's 15 s.
        long until = SystemClock.uptimeMillis() + millis;
        waitFor(() -> SystemClock.uptimeMillis() >= until);
    }
}
