/*
 * Runs push-to-talk as a foreground service: intents carrying the begin or end action record the
 * microphone to a cache file, then send it through JinxClient and stream the reply audio. The
 * recorder field is the shared state: begin sets it and end clears it, so an end without a prior
 * begin does nothing.
 */
package org.torravan.jinx;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

import java.io.File;

/**
 * Foreground service for push-to-talk: records an utterance, sends it through
 * JinxClient and plays back the spoken reply.
 */
public class PttService extends Service {
    private static final String CH = "jinx_ptt";
    static final String ACTION_BEGIN = "org.torravan.jinx.PTT_BEGIN";
    static final String ACTION_END = "org.torravan.jinx.PTT_END";
    /**
     * Non-null only between a successful beginPtt and the next endPtt.
     */
    private Recorder recorder;

    @Override public IBinder onBind(Intent i) { return null; }

    @Override public void onCreate() {
        super.onCreate();
        // The channel must exist before startForeground posts a notification on CH.
        createChannel();
        startForeground(1, notification("Jinx ready", "PTT armed"));
    }

    @Override public int onStartCommand(Intent i, int f, int s) {
        // MainActivity's talk button and PTT key reach the running service through these actions.
        String action = i == null ? null : i.getAction();
        if (ACTION_BEGIN.equals(action)) beginPtt();
        else if (ACTION_END.equals(action)) endPtt();
        // After a sticky restart the intent can be null, which the null check above turns into no
        // action.
        return START_STICKY;
    }

    public void beginPtt() {
        // A repeated begin while recording is ignored, so it cannot restart and overwrite the
        // current take.
        if (recorder != null && recorder.isRecording()) return;
        try {
            File out = new File(getCacheDir(), "utterance.m4a");
            recorder = new Recorder();
            recorder.start(out);
        } catch (Exception e) { recorder = null; Diag.error(this, "PTT: recording failed", e); }
    }

    public void endPtt() {
        if (recorder == null) return;
        recorder.stop();
        File f = recorder.file();
        // Cleared before sending, so a begin during the upload starts a fresh recording.
        recorder = null;
        // A missing or zero-byte recording is dropped rather than sent.
        if (f == null || f.length() <= 0) return;
        JinxClient.send(f, new JinxClient.Callback() {
            @Override public void onReply(String t, String a, String p) { if (p != null) playUrl(p); }
            @Override public void onError(String m) { Diag.error(PttService.this, "PTT: " + m); }
        });
    }

    private void playUrl(String path) {
        MediaPlayer mp = new MediaPlayer();
        try {
            // Reply audio paths are relative to the server's /jinx/ base.
            String base = J.BASE_URL.replaceAll("/$", "");
            String url = base + "/" + path.replaceFirst("^/", "");
            mp.setDataSource(url);
            mp.setVolume(1f, 1f);
            mp.setOnPreparedListener(MediaPlayer::start);
            // The player releases itself when playback ends.
            mp.setOnCompletionListener(MediaPlayer::release);
            mp.prepareAsync();
        } catch (Exception e) {
            mp.release();
            Diag.error(this, "PTT: reply playback failed", e);
        }
    }

    private void createChannel() {
        NotificationChannel ch = new NotificationChannel(CH, "Jinx PTT",
                NotificationManager.IMPORTANCE_LOW);
        getSystemService(NotificationManager.class).createNotificationChannel(ch);
    }

    private Notification notification(String title, String txt) {
        return new Notification.Builder(this, CH)
                .setContentTitle(title).setContentText(txt)
                .setSmallIcon(android.R.drawable.ic_btn_speak_now)
                .build();
    }
}
