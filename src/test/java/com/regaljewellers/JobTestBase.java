package com.regaljewellers;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.network.VolleyHelper;
import backend.BackendServer;
import host.StartApp;

/**
 * Runs a job against the backend replacement, started fresh from its seed for each test on the
 * address the app's settings name (127.0.0.1:8765).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Another test run on this machine may hold the port for its test: wait for it.
        for (long end = System.currentTimeMillis() + 300_000; server == null; Thread.sleep(200)) {
            try {
                server = BackendServer.start(8765);
            } catch (java.net.BindException busy) {
                if (System.currentTimeMillis() > end) {
                    throw busy;
                }
            }
        }
        VolleyHelper.instance = null; // a queue per test, on this test's application
        Robolectric.setupContentProvider(PicassoProvider.class, "com.regaljewellers.com.squareup.picasso");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Restarts the backend on its seed with {@code from} replaced by {@code to}. */
    protected void reseed(String from, String to) throws Exception {
        server.stop();
        Path seed = Files.createTempFile("seed", ".txt");
        Files.writeString(seed, Files.readString(Path.of("stubs/backend/seed.txt")).replace(from, to));
        System.setProperty("backend.seed", seed.toString());
        try {
            server = BackendServer.start(8765);
        } finally {
            System.clearProperty("backend.seed");
        }
    }

    /**
     * Stops the backend and answers every request on its port with {@code status} and {@code body}
     * (none when empty); closing it starts the backend again.
     */
    protected AutoCloseable answerAll(int status, String body) throws Exception {
        server.stop();
        HttpServer fake = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 8765), 0);
        fake.createContext("/", ex -> {
            byte[] b = body.getBytes();
            ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
            ex.getResponseBody().write(b);
            ex.close();
        });
        fake.start();
        return () -> {
            fake.stop(0);
            server = BackendServer.start(8765);
        };
    }

    /** Runs the main looper until {@code done} holds (replies arrive there), failing after 10 s. */
    protected static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    protected static <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static <T extends Activity> T launch(Class<T> screen) {
        return launch(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** The next activity any screen started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for a screen to start one of {@code screen} and returns its intent. */
    protected static Intent waitForStart(Class<?> screen) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(screen.getSimpleName(), () -> {
            Intent next;
            while ((next = nextStarted()) != null) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** All text of the dialog shown last (title, message, buttons), or "" when none is showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? "" : texts(dialog.getWindow().getDecorView());
    }

    /** The text of every shown TextView below {@code view}, one per line. */
    protected static String texts(View view) {
        return StartApp.texts(view);
    }
}
