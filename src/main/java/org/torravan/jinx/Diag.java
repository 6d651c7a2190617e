/*
 * Appends timestamped diagnostic lines to a log file in the app's private files directory, and
 * mirrors each message to logcat under one tag. The log, warn and error methods format a line and
 * pass it to append. Once the file passes about 200,000 bytes, append discards its older half. All
 * writers synchronize on the class, so the shared date formatter and the file see one writer at a
 * time. Helpers turn recognizer error codes and throwables into text, and readLog returns the
 * whole file.
 */
package org.torravan.jinx;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Simple file-backed diagnostic log. */
public final class Diag {
    private Diag() {}
    private static final String FILE = "jinx_hf.log";
    private static final SimpleDateFormat TS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    private static final String TAG = "JinxHF";

    /**
     * Synchronized, as TS is not thread-safe. Each entry goes to logcat as the bare message and to
     * the file with a timestamp prefix.
     */
    public static synchronized void log(Context ctx, String msg) {
        String line = TS.format(new Date()) + "  " + msg;
        Log.d(TAG, msg);
        append(ctx, line);
    }
    public static synchronized void warn(Context ctx, String msg) {
        String line = TS.format(new Date()) + "  [WARN] " + msg;
        Log.w(TAG, msg);
        append(ctx, line);
    }
    /**
     * When t is given, its toString (class name and message) follows " :: " on the file line,
     * while logcat receives the full throwable.
     */
    public static synchronized void error(Context ctx, String msg, Throwable t) {
        String line = TS.format(new Date()) + "  [ERROR] " + msg;
        if (t != null) line += " :: " + t;
        Log.e(TAG, msg, t);
        append(ctx, line);
    }
    /**
     * Takes no lock itself, because the three-argument overload it delegates to is synchronized.
     */
    public static void error(Context ctx, String msg) { error(ctx, msg, null); }

    /**
     * Every exception is swallowed, so a failing disk never reaches the logging caller.
     */
    private static synchronized void append(Context ctx, String line) {
        try {
            File f = new File(ctx.getFilesDir(), FILE);
            // Trim if bigger than ~200KB so file doesn't grow unbounded
            if (f.length() > 200_000) {
                // A missing file has length 0, so the first entry skips trimming and the append
                // below creates the file. For text read as 240,000 characters, half is 120,000 and
                // the last 120,000 characters are rewritten. The kept text therefore starts at a
                // character midpoint, not at a line boundary. If reading fails, the empty result
                // truncates the file.
                String text = readFully(f);
                int half = text.length() / 2;
                String trimmed = text.substring(half);   // drop oldest half
                try (FileWriter w = new FileWriter(f, false)) { w.write(trimmed); }
            }
            try (FileWriter w = new FileWriter(f, true)) {
                w.write(line);
                w.write('\n');
            }
        } catch (Exception ignored) {}
    }

    /**
     * Rebuilds the text line by line with '\n' terminators, so other line endings are normalized.
     * A read error yields an empty string rather than partial text.
     */
    private static String readFully(File f) {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader r = new BufferedReader(new FileReader(f))) {
            String l;
            while ((l = r.readLine()) != null) sb.append(l).append('\n');
        } catch (Exception ignored) {
            return "";
        }
        return sb.toString();
    }

    /**
     * Codes not listed fall to the default; for example, code 99 becomes "UNKNOWN_ERROR_99".
     */
    public static String speechErrorName(int code) {
        switch (code) {
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                return "ERROR_NETWORK_TIMEOUT (speech service slow)";
            case SpeechRecognizer.ERROR_NETWORK:
                return "ERROR_NETWORK (no speech service)";
            case SpeechRecognizer.ERROR_AUDIO:
                return "ERROR_AUDIO (mic/audio)";
            case SpeechRecognizer.ERROR_SERVER:
                return "ERROR_SERVER (recognition service error)";
            case SpeechRecognizer.ERROR_CLIENT:
                return "ERROR_CLIENT (client side)";
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                return "ERROR_SPEECH_TIMEOUT (no speech detected)";
            case SpeechRecognizer.ERROR_NO_MATCH:
                return "ERROR_NO_MATCH (nothing recognized)";
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                return "ERROR_RECOGNIZER_BUSY (another recognizer active)";
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                return "ERROR_INSUFFICIENT_PERMISSIONS (no RECORD_AUDIO)";
            case SpeechRecognizer.ERROR_TOO_MANY_REQUESTS:
                return "ERROR_TOO_MANY_REQUESTS (rate limited)";
            case SpeechRecognizer.ERROR_SERVER_DISCONNECTED:
                return "ERROR_SERVER_DISCONNECTED (service died)";
            case SpeechRecognizer.ERROR_LANGUAGE_NOT_SUPPORTED:
                return "ERROR_LANGUAGE_NOT_SUPPORTED";
            case SpeechRecognizer.ERROR_LANGUAGE_UNAVAILABLE:
                return "ERROR_LANGUAGE_UNAVAILABLE";
            default: return "UNKNOWN_ERROR_" + code;
        }
    }

    /**
     * A null throwable gives the empty string instead of an exception.
     */
    public static String stackTrace(Throwable t) {
        if (t == null) return "";
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

    /**
     * A missing file yields a placeholder sentence, while a read failure yields an empty string
     * through readFully.
     */
    public static String readLog(Context ctx) {
        File f = new File(ctx.getFilesDir(), FILE);
        if (!f.exists()) return "(no hands-free log yet)";
        return readFully(f);
    }
}
