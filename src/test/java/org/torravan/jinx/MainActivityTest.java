/*
 * End-to-end tests of the main screen under Robolectric. Each test starts the local server through
 * Stub and sets up the activity, then acts through views, dialogs and key events. Replies from
 * worker threads only land when Stub.waitFor or idleFor pumps the paused main looper. Service
 * intents wait in the activity's shadow until deliver hands them to PttService.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.speech.SpeechRecognizer;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Set by start and shared with the helpers and tearDown.
     */
    private HttpServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @After public void tearDown() { server.stop(0); }

    /** Starts the stub and the app, and waits for the update check's outcome in status. */
    private void start(int serverVersionCode) throws Exception {
        // The server's version code decides the update outcome: 1 matches the installed version
        // and gives "up to date", while 2 offers the given file as a newer build.
        server = Stub.start(serverVersionCode, new File("target/jinx-res.apk"));
        // setup() runs create through resume and visible, so onCreate's service start and update
        // check are already issued.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Any status text will do, because during startup only the update listener writes status.
        Stub.waitFor(() -> !text(R.id.status).isEmpty());
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The host's part: the service intents the activity started, handed to the service. */
    private PttService deliver(PttService svc) {
        Intent i;
        // Drains every queued intent in order; the first one builds and creates the service when
        // none was passed, and every intent, that first one included, then goes to onStartCommand.
        while ((i = shadowOf(activity).getNextStartedService()) != null) {
            if (svc == null) svc = Robolectric.buildService(PttService.class, i).create().get();
            svc.onStartCommand(i, 0, 1);
        }
        return svc;
    }

    @Test public void startRunsForegroundServiceAndUpToDateCheck() throws Exception {
        start(1);
        PttService svc = deliver(null);
        // Robolectric's service shadow keeps the last notification passed to startForeground.
        Notification n = shadowOf(svc).getLastForegroundNotification();
        assertEquals("Jinx ready", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("PTT armed", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("up to date", text(R.id.status));
    }

    @Test public void newerVersionIsVerifiedAndHandedToInstaller() throws Exception {
        // Signer and archive info must be set before start, because the check runs as soon as the
        // activity is set up; matching package and signer let verification pass.
        SelfUpdaterTest.installedSignedBy("cafe");
        SelfUpdaterTest.archive("org.torravan.jinx", "cafe");
        // Version 2 beats the installed 1, and the server names that version "1." plus the code,
        // giving "update 1.2".
        start(2);
        assertEquals("update 1.2", text(R.id.status));
        // The verified download is handed to the installer as a content URI from the app's file
        // provider, not as a file path.
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content://org.torravan.jinx.fileprovider/updates/jinx-update.apk",
                install.getData().toString());
    }

    @Test public void talkButtonPressAndReleaseReachTheService() throws Exception {
        start(1);
        PttService svc = deliver(null);
        View talk = activity.findViewById(R.id.talk_btn);
        // Arguments are down time, event time, action, x, y and meta state; both events hit the
        // button at (1, 1).
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        // The begin action only takes effect once deliver runs it through the service.
        deliver(svc);
        // Still pressed because the touch listener returns false, which lets the button handle the
        // down as well.
        assertTrue(talk.isPressed());
        byte[] take = {7, 7, 7};
        // Written by hand because nothing records sound here; the service is expected to upload
        // this file when the take ends.
        Files.write(new File(svc.getCacheDir(), "utterance.m4a").toPath(), take);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, 1, 1, 0));
        deliver(svc);
        // The server numbers uploads from 1, so the first take is served back at audio/1, which
        // shows exactly what was sent.
        String reply = J.BASE_URL + "audio/1";
        // The upload happens on JinxClient's thread, so the test polls until the server has it.
        Stub.waitFor(() -> Stub.get(reply) != null);
        assertArrayEquals(take, Stub.get(reply));
    }

    @Test public void handsFreeShowsTextListensAgainAndStops() throws Exception {
        start(1);
        View handsBtn = activity.findViewById(R.id.hands_btn);
        handsBtn.performClick();
        // Each new listen starts the recognizer with a fresh intent, which is how assertNotSame
        // detects a restart.
        ShadowSpeechRecognizer sr = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        Intent first = sr.getLastRecognizerIntent();
        sr.triggerOnPartialResults(results("turn on"));
        assertEquals("turn on", text(R.id.transcript));
        // A speech timeout must not end hands-free: listening restarts, shown by a new recognizer
        // intent.
        sr.triggerOnError(SpeechRecognizer.ERROR_SPEECH_TIMEOUT);
        Intent second = sr.getLastRecognizerIntent();
        assertNotSame(first, second);
        sr.triggerOnResults(results("turn on the lights"));
        // Final results are held back 600 ms, as HandsFreeListenerTest shows, before onFinal
        // updates the transcript and restarts listening.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("turn on the lights", text(R.id.transcript));
        assertNotSame(second, sr.getLastRecognizerIntent());
        // A real audio failure turns hands-free off and puts the reason into status.
        sr.triggerOnError(SpeechRecognizer.ERROR_AUDIO);
        assertEquals("ERROR_AUDIO (mic/audio)", text(R.id.status));

        // handsOn was cleared by the failure, so this click turns it on and starts a listen; the
        // next click turns it off again.
        handsBtn.performClick();
        Intent third = sr.getLastRecognizerIntent();
        handsBtn.performClick();
        // An error arriving after stopping must not restart listening, so the last intent is still
        // the one from the restart click.
        sr.triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertEquals(third, sr.getLastRecognizerIntent());
        // Destroying the activity must release the recognizer through onDestroy.
        controller.destroy();
        assertTrue(sr.isDestroyed());
    }

    @Test public void helpShowsTheLog() throws Exception {
        start(1);
        activity.findViewById(R.id.help_btn).performClick();
        CharSequence shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage();
        // The dialog shows exactly what readLog returns; the update check has already logged its
        // remote and local version codes.
        assertEquals(Diag.readLog(activity), shown.toString());
        assertTrue(shown.toString().contains("JinxUpdate: check remote=1 local=1"));
    }

    @Test public void chosenPttKeyActsAsTalkButton() throws Exception {
        start(1);
        activity.findViewById(R.id.help_btn).performClick();
        // The neutral button of the help dialog opens settings; the intent it started is used to
        // build that screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        assertTrue(((RadioButton) settings.findViewById(R.id.rb_camera)).isChecked());
        // Choosing volume up saves the preference at once, and MainActivity reads it on the next
        // key event.
        settings.findViewById(R.id.rb_volup).performClick();
        // Drains the intents queued at startup, so the following getNextStartedService calls see
        // only key-driven intents.
        deliver(null);

        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_DOWN, 0)));
        assertEquals(PttService.ACTION_BEGIN, shadowOf(activity).getNextStartedService().getAction());
        // A repeat (count 1) queues nothing, so the next intent is the END from the key up.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_DOWN, 1));
        assertTrue(activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_UP, 0)));
        assertEquals(PttService.ACTION_END, shadowOf(activity).getNextStartedService().getAction());
        // Camera is no longer the PTT key, so both events fall through to default handling and
        // queue no intent.
        activity.onKeyDown(KeyEvent.KEYCODE_CAMERA, key(KeyEvent.ACTION_DOWN, 0));
        activity.onKeyUp(KeyEvent.KEYCODE_CAMERA, key(KeyEvent.ACTION_UP, 0));
        assertEquals(null, shadowOf(activity).getNextStartedService());
    }

    private static KeyEvent key(int action, int repeat) {
        // The event's own key code is never used, because MainActivity takes keyCode from the
        // argument; only action and repeat count matter.
        return new KeyEvent(0, 0, action, KeyEvent.KEYCODE_UNKNOWN, repeat);
    }

    /**
     * Builds the bundle form in which SpeechRecognizer delivers results; HandsFreeListenerTest
     * uses it too.
     */
    static Bundle results(String... texts) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(texts)));
        return b;
    }
}
