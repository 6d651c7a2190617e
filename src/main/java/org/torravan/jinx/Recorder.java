package org.torravan.jinx;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Mic → audio file via MediaRecorder: M4A container with AAC audio from the
 * raw MIC source, 44.1 kHz at 128 kb/s.
 */
public final class Recorder {
    private static final String TAG = "JinxRecorder";

    private MediaRecorder rec;
    private File out;

    public void start(File target) throws IOException {
        out = target;
        rec = new MediaRecorder();
        try {
            // MediaRecorder requires this order: source, then format, then encoder settings, then
            // output file, then prepare before start.
            rec.setAudioSource(MediaRecorder.AudioSource.MIC);
            rec.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            rec.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            rec.setAudioSamplingRate(44100);
            rec.setAudioEncodingBitRate(128000);
            rec.setOutputFile(out.getAbsolutePath());
            rec.prepare();
            rec.start();
        } catch (IOException | RuntimeException e) {
            // A recorder that failed to start is released, so isRecording() stays false.
            rec.release();
            rec = null;
            throw e;
        }
    }

    public void stop() {
        if (rec != null) {
            // stop() throws when the take holds no valid audio, for example when it is released
            // too soon. The error is logged and release still runs.
            try { rec.stop(); } catch (RuntimeException ex) {
                Log.w(TAG, "stop threw: " + ex.getMessage());
            }
            try { rec.release(); } catch (Exception ignored) {}
            rec = null;
        }
    }

    /** Current input amplitude, or 0 when not recording or unavailable. */
    public int amplitude() {
        try { return rec != null ? rec.getMaxAmplitude() : 0; }
        catch (Exception e) { return 0; }
    }

    /**
     * Stays set after stop(), so callers can still get the file once recording has ended.
     */
    public File file() { return out; }
    public boolean isRecording() { return rec != null; }
}
