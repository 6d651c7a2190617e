/*
 * Runs the app's real screen inside Robolectric for inspection rather than assertions. It builds
 * MainActivity and hands the first service intent it started to a newly built PttService. It waits
 * until the update check writes status, then prints status and transcript and renders the window
 * into a PNG file.
 */
package org.torravan.jinx;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here, Robolectric (not part of the normal test run):
 *   mvn -B test -Dtest=JinxLauncher -Djinx.base=http://127.0.0.1:8088/jinx/
 * Starts MainActivity, hands the service intent it started to PttService as Android would,
 * prints status and transcript, and saves a screenshot to target/jinx-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JinxLauncher {
    @Test public void run() throws Exception {
        MainActivity a = Robolectric.buildActivity(MainActivity.class)
                .create().start().resume().visible().get();
        // Only the first started intent is delivered; startCommand(0, 1) passes flags 0 and start
        // id 1, as Android would for a first start.
        Robolectric.buildService(PttService.class, shadowOf(a).getNextStartedService())
                .create().startCommand(0, 1);
        TextView status = a.findViewById(R.id.status);
        // Waits up to 10 s while pumping the main looper, so the update listener's posted result
        // can run.
        Stub.waitFor(() -> status.length() > 0);
        System.out.println("status: " + status.getText());
        System.out.println("transcript: " + ((TextView) a.findViewById(R.id.transcript)).getText());
        View root = a.getWindow().getDecorView();
        // NATIVE graphics mode makes drawing produce real pixels; the bitmap takes the decor
        // view's current size.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/jinx-screen.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/jinx-screen.png");
    }
}
