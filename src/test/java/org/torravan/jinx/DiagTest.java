/*
 * Checks that Diag.readLog gives a fixed placeholder before anything is logged, then one
 * timestamped line per entry in the order the entries were written.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DiagTest {
    @Test public void fileLogIsReadBackAfterPlaceholder() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("(no hands-free log yet)", Diag.readLog(ctx));
        Diag.log(ctx, "first");
        Diag.error(ctx, "boom", new IllegalStateException("bad"));
        String[] lines = Diag.readLog(ctx).split("\n");
        assertEquals(2, lines.length);
        // Requires a millisecond timestamp, two spaces, then the message.
        assertTrue(lines[0], lines[0].matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3}  first"));
        // Error lines carry the [ERROR] tag, the message, " :: " and the throwable's toString.
        assertTrue(lines[1], lines[1].endsWith("  [ERROR] boom :: java.lang.IllegalStateException: bad"));
    }
}
