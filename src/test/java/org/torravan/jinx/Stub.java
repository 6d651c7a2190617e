package org.torravan.jinx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.function.BooleanSupplier;

import stubs.JinxServer;

/** Test helper: the stub server on the port of J.BASE_URL, and waiting on worker threads. */
final class Stub {
    private Stub() {}

    static HttpServer start(int versionCode, File apk) throws IOException {
        return JinxServer.start(URI.create(J.BASE_URL).getPort(), versionCode, apk);
    }

    /** Runs the main looper until done holds; fails after 10 s. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
