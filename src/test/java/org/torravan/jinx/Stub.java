/*
 * Helpers shared by the Robolectric tests. start runs the local server on the port taken from
 * J.BASE_URL, so app code using that base reaches it. waitFor polls a condition while draining the
 * paused main looper, so callbacks posted from worker threads get to run. get fetches one server
 * path.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.function.BooleanSupplier;

import stubs.JinxServer;

/** Test helper: the stub server on the port of J.BASE_URL, and waiting on worker threads. */
final class Stub {
    private Stub() {}

    static HttpServer start(int versionCode, File apk) throws IOException {
        // URI.getPort gives -1 when the base names no explicit port.
        return JinxServer.start(URI.create(J.BASE_URL).getPort(), versionCode, apk);
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Checks every 10 ms, idling the main looper on each pass so posted callbacks run between
        // checks.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            // Fails the test through the assertion once 10 s pass without done becoming true.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The body at url, or null when the server has none. */
    static byte[] get(String url) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            // Any non-200 status, such as the 404 for an upload not yet received, gives null, and
            // so does any connection failure.
            if (c.getResponseCode() != 200) return null;
            try (InputStream in = c.getInputStream()) { return in.readAllBytes(); }
        } catch (Exception e) {
            return null;
        }
    }
}
