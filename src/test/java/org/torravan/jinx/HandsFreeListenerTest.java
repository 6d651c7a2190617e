/*
 * Drives HandsFreeListener through Robolectric's speech-recognizer shadow and the paused main
 * looper, pinning how closely spaced results are merged into one final.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class HandsFreeListenerTest {
    @Test public void resultsWithin600msJoinIntoOneFinal() {
        List<String> finals = new ArrayList<>();
        HandsFreeListener h = new HandsFreeListener(RuntimeEnvironment.getApplication(),
                new HandsFreeListener.Callback() {
                    @Override public void onPartial(String t) {}
                    @Override public void onFinal(String t) { finals.add(t); }
                    @Override public void onError(String r) {}
                });
        h.listenAgain();
        ShadowSpeechRecognizer sr = shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Results arrive while the looper's clock stands still, so nothing is emitted until the
        // test advances it.
        sr.triggerOnResults(MainActivityTest.results("lights"));
        main.idleFor(Duration.ofMillis(500));
        // Arrives 500 ms after the first result, inside the window, so it joins that result
        // instead of becoming its own final.
        sr.triggerOnResults(MainActivityTest.results("on"));
        // 1099 ms after "lights" but only 599 ms after "on", nothing is out yet, so the 600 ms
        // wait restarts from the latest result.
        main.idleFor(Duration.ofMillis(599));
        assertEquals(List.of(), finals);
        main.idleFor(Duration.ofMillis(1));
        // The extra millisecond reaches 600 ms after "on", and both pieces come out as one final
        // joined by a space.
        assertEquals(List.of("lights on"), finals);
    }
}
