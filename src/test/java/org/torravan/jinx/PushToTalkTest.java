/*
 * Tests the push-to-talk path without the activity. PttService is set up directly, and beginPtt
 * and endPtt bracket a take whose file the test writes itself. The media player shadow's create
 * listener collects every player the service makes, so reply playback can be checked. The last
 * test calls JinxClient.send against a stopped server to check that exactly one callback arrives.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PushToTalkTest {
    private HttpServer server;
    /**
     * Every MediaPlayer created during a test, in creation order, filled by the create listener
     * set in setUp.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();
    private PttService svc;
    private File take;

    @Before public void setUp() throws Exception {
        server = Stub.start(1, null);
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        svc = Robolectric.setupService(PttService.class);
        // The file in the service's cache directory that the service uploads when the take ends.
        take = new File(svc.getCacheDir(), "utterance.m4a");
    }

    @After public void tearDown() { server.stop(0); }

    @Test public void takeIsSentAndReplyAudioPlays() throws Exception {
        String reply = J.BASE_URL + "audio/1";
        // Gives the reply URL a 1000 ms duration and no preparation delay; without registered
        // media info, the shadow rejects that data source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(reply),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        svc.beginPtt();
        byte[] audio = "an aac take".getBytes(StandardCharsets.UTF_8);
        Files.write(take.toPath(), audio);   // what the phone's mic would have written
        svc.endPtt();
        // Playback is proven by the first player reaching STARTED with the server's audio/1 URL as
        // its source.
        Stub.waitFor(() -> !players.isEmpty()
                && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(reply), players.get(0).getDataSource());
        assertArrayEquals(audio, Stub.get(reply));
    }

    @Test public void emptyTakeIsNeverSent() throws Exception {
        svc.beginPtt();
        Files.write(take.toPath(), new byte[0]);
        svc.endPtt();
        // No event signals that nothing happened, so the test sleeps 300 ms for any worker thread,
        // then drains the main looper before asserting.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(players.isEmpty());
        // The server answers 404 for an upload number it has not received, so null here means no
        // upload reached it.
        assertEquals(null, Stub.get(J.BASE_URL + "audio/1"));
    }

    @Test public void serverDownGivesOneError() throws Exception {
        // Stopping the server first makes the connection fail, so send must report through
        // onError.
        server.stop(0);
        Files.write(take.toPath(), new byte[] {1, 2, 3});
        List<String> got = new ArrayList<>();
        JinxClient.send(take, new JinxClient.Callback() {
            @Override public void onReply(String t, String a, String p) { got.add("reply " + t); }
            @Override public void onError(String m) { got.add("error " + m); }
        });
        Stub.waitFor(() -> !got.isEmpty());
        // The extra sleep and idle give a second callback time to arrive, so a duplicate would be
        // counted.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        assertTrue(got.get(0), got.get(0).startsWith("error "));
    }
}
