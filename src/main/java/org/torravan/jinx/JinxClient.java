/*
 * Uploads one recorded take to the backend and hands back its parsed reply. send reads the whole
 * file into memory and POSTs it from a new thread. It requires a 2xx status, parses the JSON body,
 * and posts either onReply or onError through the shared MAIN handler, so callers may touch views
 * from either callback. Every failure, from reading the file to a missing JSON field, ends in the
 * single catch.
 */
package org.torravan.jinx;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import org.json.JSONObject;

/**
 * Client for the assistant backend.
 *
 *   POST J.BASE_URL + "talk"   (body: the recording, audio/mp4)
 *     → { "transcript": ..., "answer": ..., "audio": "<reply audio path, relative to /jinx/>" }
 */
public final class JinxClient {
    private JinxClient() {}

    /**
     * audioPath is null when the reply has no audio field; msg can be the text "null" when the
     * exception carried no message.
     */
    public interface Callback {
        void onReply(String transcript, String answer, String audioPath);
        void onError(String msg);
    }

    /**
     * Built once on the main looper and shared by all sends; posting through it is what moves both
     * callbacks off the worker thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Sends on its own thread; exactly one callback arrives on the main thread. */
    public static void send(final File audio, final Callback cb) {
        new Thread(() -> {
            HttpURLConnection c = null;
            try {
                byte[] body = Files.readAllBytes(audio.toPath());
                c = (HttpURLConnection) new URL(J.BASE_URL + "talk").openConnection();
                c.setConnectTimeout(15_000);
                c.setReadTimeout(60_000);
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "audio/mp4");
                // With the exact byte count set, the body is sent with a Content-Length header
                // instead of being buffered or chunked; an empty file gives length 0 and is still
                // posted.
                c.setFixedLengthStreamingMode(body.length);
                try (OutputStream out = c.getOutputStream()) { out.write(body); }
                int code = c.getResponseCode();
                // Integer division accepts any 200–299 code: 204/100 is 2 and passes, while
                // 404/100 is 4 and becomes the message "server said HTTP 404".
                if (code / 100 != 2) throw new Exception("server said HTTP " + code);
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096]; int n;
                    while ((n = in.read(buf)) != -1) reply.write(buf, 0, n);
                }
                JSONObject j = new JSONObject(reply.toString("UTF-8"));
                // getString throws when either field is missing, which lands in the catch as
                // onError; optString with a null default leaves the audio path null when it is
                // absent.
                String t = j.getString("transcript"), a = j.getString("answer");
                String p = j.optString("audio", null);
                MAIN.post(() -> cb.onReply(t, a, p));
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null", so onError
                // never receives null.
                MAIN.post(() -> cb.onError(String.valueOf(e.getMessage())));
            } finally {
                // Runs on success and on failure, so the connection is released whichever callback
                // was posted.
                if (c != null) c.disconnect();
            }
        }).start();
    }
}
