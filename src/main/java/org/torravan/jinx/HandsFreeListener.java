/*
 * Runs one speech-recognition session at a time and reports its text through the Callback.
 * listenAgain starts a session. Recognizer events then pass each partial hypothesis to onPartial
 * and add final results to a buffer. A 600 ms timer on the main looper delivers the joined text
 * once through onFinal. Errors end the session and reach onError. The listening flag gates both
 * re-entry and delivery, so the caller must call listenAgain after each onFinal or onError to keep
 * listening.
 */
package org.torravan.jinx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import java.util.ArrayList;

public final class HandsFreeListener {

    public interface Callback {
        void onPartial(String partialText);
        void onFinal(String finalText);
        void onError(String reason);
    }

    private final Context ctx;
    private final Callback cb;
    private final SpeechRecognizer sr;

    /**
     * partial holds the newest partial hypothesis. finalBuffer joins final results with single
     * spaces until the finalizer takes and clears it.
     */
    private final StringBuilder partial = new StringBuilder();
    private final StringBuilder finalBuffer = new StringBuilder();
    private boolean listening = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept, so removeCallbacks cancels exactly the pending finalize
     * before it is rescheduled.
     */
    private final Runnable finalizer = this::doFinalizeUtterance;

    public HandsFreeListener(Context context, Callback cb) {
        this.ctx = context.getApplicationContext();
        this.cb = cb;
        // An unavailable service is only logged, and creation is still attempted. If creation
        // fails, sr stays null with no listener attached, and listenAgain reports that through
        // onError.
        if (!SpeechRecognizer.isRecognitionAvailable(this.ctx)) {
            Diag.error(this.ctx, "SpeechRecognizer NOT available on this device");
        }
        SpeechRecognizer tmp = null;
        try {
            tmp = SpeechRecognizer.createSpeechRecognizer(this.ctx);
        } catch (Throwable t) {
            Diag.error(this.ctx, "createSpeechRecognizer threw", t);
        }
        sr = tmp;
        if (sr == null) {
            Diag.error(this.ctx, "SpeechRecognizer is null — cannot listen");
            return;
        }

        sr.setRecognitionListener(new RecognitionListener() {
            @Override public void onReadyForSpeech(Bundle params) {
                Diag.log(ctx, "onReadyForSpeech");
            }
            @Override public void onBeginningOfSpeech() {
                Diag.log(ctx, "onBeginningOfSpeech");
                partial.setLength(0);
            }
            @Override public void onRmsChanged(float rmsdB) {}
            @Override public void onBufferReceived(byte[] buffer) {}
            @Override public void onEndOfSpeech() { Diag.log(ctx, "onEndOfSpeech"); }

            @Override public void onError(int error) {
                String name = Diag.speechErrorName(error);
                Diag.warn(ctx, "onError " + error + " = " + name);
                // The session has ended, so the callback may start the next one with listenAgain().
                listening = false;
                // No-match and speech timeout both reach the callback as "silence"; every other
                // code passes its readable name.
                if (error == SpeechRecognizer.ERROR_NO_MATCH
                        || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
                    cb.onError("silence");
                } else {
                    cb.onError(name);
                }
            }

            @Override public void onResults(Bundle results) {
                String txt = extract(results);
                Diag.log(ctx, "onResults '" + txt + "'");
                // Empty results add nothing, but the timer still runs, so an utterance can be
                // delivered as an empty string. Because each result restarts the wait, "turn left"
                // followed within 600 ms by "now" gives one onFinal("turn left now").
                if (txt != null && !txt.isEmpty()) {
                    if (finalBuffer.length() > 0) finalBuffer.append(" ");
                    finalBuffer.append(txt);
                }
                // Wait briefly for further results before delivering the utterance
                handler.removeCallbacks(finalizer);
                handler.postDelayed(finalizer, 600);
            }

            @Override public void onPartialResults(Bundle results) {
                String txt = extract(results);
                if (txt == null || txt.isEmpty()) return;
                Diag.log(ctx, "onPartialResults '" + txt + "'");
                partial.setLength(0);
                partial.append(txt);
                cb.onPartial(txt);
            }

            @Override public void onEvent(int eventType, Bundle params) {
                Diag.log(ctx, "onEvent type=" + eventType);
            }
        });
    }

    /**
     * Takes only the first hypothesis, although up to five are requested. A missing bundle or an
     * empty list gives null.
     */
    private String extract(Bundle b) {
        if (b == null) return null;
        ArrayList<String> list = b.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list != null && !list.isEmpty()) return list.get(0);
        return null;
    }

    /**
     * Returns without delivering once stop or onError has ended the session, so a finalizer still
     * pending at that point fires no onFinal.
     */
    private void doFinalizeUtterance() {
        if (!listening) {
            return;
        }
        listening = false;
        String text = finalBuffer.toString().trim();
        Diag.log(ctx, "finalizeUtterance '" + text + "'");
        partial.setLength(0);
        finalBuffer.setLength(0);
        cb.onFinal(text);
    }

    public synchronized void listenAgain() {
        if (sr == null) {
            Diag.error(ctx, "listenAgain: recognizer is null");
            cb.onError("no speech recognizer on this device");
            return;
        }
        // Only prevent re-entry.
        if (listening) {
            return;
        }
        // Cancelling first discards any recognizer session still running before a new one starts.
        try { sr.cancel(); } catch (Exception e) { Diag.error(ctx, "cancel() threw", e); }

        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true);
        intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 5);

        try {
            // The buffer is cleared first, so text left by a session that ended without finalizing
            // is not prepended to the next utterance.
            finalBuffer.setLength(0);
            sr.startListening(intent);
            listening = true;
            Diag.log(ctx, "startListening OK");
        } catch (Throwable t) {
            Diag.error(ctx, "startListening threw", t);
            cb.onError("startListening failed: " + t.getClass().getSimpleName());
        }
    }

    /**
     * Clearing the flag makes any pending finalizer return without delivering; the callback is not
     * told about the stop.
     */
    public void stop() {
        listening = false;
        if (sr != null) {
            try { sr.cancel(); } catch (Exception e) { Diag.error(ctx, "stop cancel threw", e); }
        }
    }

    /**
     * Calls stop first, so the session is cancelled and the flag cleared before the recognizer is
     * released.
     */
    public void destroy() {
        stop();
        if (sr != null) {
            try { sr.destroy(); } catch (Exception e) { Diag.error(ctx, "destroy threw", e); }
        }
    }
}
