/*
 * Main screen that routes user input to PttService and to the speech recognizer. onCreate starts
 * the service in the foreground. Talk-button touches and presses of the configured hardware key
 * then become ACTION_BEGIN and ACTION_END intents sent to that service. A HandsFreeListener shows
 * partial and final text and keeps restarting while handsOn is set. The help dialog shows Diag's
 * log and opens SettingsActivity, and the update check's outcome is written into status.
 */
package org.torravan.jinx;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Launcher screen: starts PttService, runs the update check, and wires push-to-talk, hands-free
 * and the diagnostic log to its buttons.
 */
public class MainActivity extends Activity {
    private TextView status;
    private TextView transcript;
    private HandsFreeListener hands;
    /**
     * Shared by the hands-free button and the recognizer callbacks; a non-silence error clears it,
     * so the listening loop stops after a real failure.
     */
    private boolean handsOn;

    @Override protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_main);
        status = findViewById(R.id.status);
        transcript = findViewById(R.id.transcript);
        // This class handles no permission result, so setup continues at once without waiting for
        // the user's answer.
        requestPermissions(new String[] {
                Manifest.permission.RECORD_AUDIO, Manifest.permission.POST_NOTIFICATIONS }, 1);
        // Started in the foreground before any button or key can send ptt actions to the same
        // service class.
        startForegroundService(new Intent(this, PttService.class));

        findViewById(R.id.talk_btn).setOnTouchListener((v, e) -> {
            if (e.getActionMasked() == MotionEvent.ACTION_DOWN) ptt(PttService.ACTION_BEGIN);
            else if (e.getActionMasked() == MotionEvent.ACTION_UP
                    || e.getActionMasked() == MotionEvent.ACTION_CANCEL) ptt(PttService.ACTION_END);
            return false;   // the button still shows its pressed state
        });

        hands = new HandsFreeListener(this, new HandsFreeListener.Callback() {
            @Override public void onPartial(String text) { transcript.setText(text); }
            @Override public void onFinal(String text) {
                transcript.setText(text);
                // Each final result starts a fresh listen while hands-free is on, giving a
                // continuous loop until the button turns it off.
                if (handsOn) hands.listenAgain();
            }
            @Override public void onError(String reason) {
                // A "silence" reason counts as a pause and restarts listening; any other reason
                // ends the loop and is shown in status, as MainActivityTest sees with "ERROR_AUDIO
                // (mic/audio)".
                if (!"silence".equals(reason)) {
                    handsOn = false;
                    status.setText(reason);
                } else if (handsOn) hands.listenAgain();
            }
        });
        findViewById(R.id.hands_btn).setOnClickListener(v -> {
            handsOn = !handsOn;
            // Turning it off calls stop so the current session ends; turning it on starts
            // listening immediately.
            if (handsOn) hands.listenAgain(); else hands.stop();
        });

        findViewById(R.id.help_btn).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(Diag.readLog(this))
                .setPositiveButton(android.R.string.ok, null)
                .setNeutralButton(R.string.ptt_setting,
                        (d, w) -> startActivity(new Intent(this, SettingsActivity.class)))
                .show());

        SelfUpdater.check(this, new SelfUpdater.Listener() {
            @Override public void onUpToDate() { status.setText("up to date"); }
            @Override public void onUpdateAvailable(String versionName) {
                status.setText("update " + versionName);
            }
            @Override public void onError(String msg) { status.setText(msg); }
        });
    }

    /** The PTT key chosen in SettingsActivity: its down (not repeats) and up act as talk_btn. */
    @Override public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode != pttKey()) return super.onKeyDown(keyCode, e);
        // Repeats are consumed too by returning true, so the chosen key (a volume key, for
        // example) does not do its normal job while held.
        if (e.getRepeatCount() == 0) ptt(PttService.ACTION_BEGIN);
        return true;
    }

    @Override public boolean onKeyUp(int keyCode, KeyEvent e) {
        if (keyCode != pttKey()) return super.onKeyUp(keyCode, e);
        // Every up of the key sends ACTION_END, even without a matching begin.
        ptt(PttService.ACTION_END);
        return true;
    }

    private int pttKey() {
        // Read on every key event rather than cached, so a choice made in SettingsActivity applies
        // at once; with nothing stored, the camera key is used.
        return getSharedPreferences(J.PREF, MODE_PRIVATE).getInt(J.PREF_PTT, KeyEvent.KEYCODE_CAMERA);
    }

    private void ptt(String action) {
        // Each call delivers the action as a new intent to the service's onStartCommand.
        startService(new Intent(this, PttService.class).setAction(action));
    }

    @Override protected void onDestroy() {
        // Releases the recognizer held by the listener; MainActivityTest checks it is destroyed
        // after this.
        hands.destroy();
        super.onDestroy();
    }
}
