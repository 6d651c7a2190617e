/*
 * Checks that SelfUpdater refuses bad update files and gives the reason. Each refusal call serves
 * a file as version 2 from a local server, runs check and waits for its listener. The package
 * manager shadow is primed with the installed app's signer and with what parsing the download
 * would report, so package and signer checks run without real signed archives. Every refusal also
 * requires the download to be gone afterwards.
 */
package org.torravan.jinx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfUpdaterTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Where SelfUpdater's download is expected to land; refusal checks that this file is absent
     * after each check.
     */
    private final File download = new File(app.getCacheDir(), "jinx-update.apk");

    @Test public void verificationRefusesBadDownloadsWithTheReason() throws Exception {
        installedSignedBy("cafe");
        File apk = new File("target/jinx-res.apk");

        // A 100-byte file fails the size check, and the message reports the byte count.
        assertEquals("update failed: download too small (100 bytes) - not a real APK",
                refusal(file(new byte[100])));
        // 4000 zero bytes pass the size check but are not an archive, so only the invalid-APK
        // prefix is fixed; the reason after it varies.
        assertTrue(refusal(file(new byte[4000])).startsWith("update failed: file is not a valid APK ("));
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // A real zip whose only entry is classes.dex, so it opens as an archive but has no
        // manifest.
        try (ZipOutputStream z = new ZipOutputStream(zip)) {
            z.putNextEntry(new ZipEntry("classes.dex"));
            z.setLevel(0);
            z.write(new byte[4000]);
        }
        assertEquals("update failed: file is not a valid APK (no manifest inside)",
                refusal(file(zip.toByteArray())));
        // The served bytes stay the same file from here on; package name and signer now come from
        // what archive registers.
        archive("com.other.app", "cafe");
        // A foreign package name is refused and named in the message, even when the signer
        // matches.
        assertEquals("update failed: wrong app package in update (com.other.app)", refusal(apk));
        archive("org.torravan.jinx", "beef");
        // The right package with a signer different from the installed one is refused.
        assertTrue(refusal(apk).startsWith("update failed: update is signed with a DIFFERENT key"));
    }

    /** The installed app's signer, as the phone's package manager would report it. */
    static void installedSignedBy(String signer) throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Fetched with providers and meta-data, so the entry installed again below keeps them
        // along with the new signer.
        PackageInfo ours = pm.getPackageInfo("org.torravan.jinx",
                PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        ours.signingInfo = signedBy(signer);
        shadowOf(pm).installPackage(ours);
    }

    /** What the phone would read from the downloaded jinx-update.apk. */
    static void archive(String pkg, String signer) {
        PackageInfo cand = new PackageInfo();
        cand.packageName = pkg;
        cand.signingInfo = signedBy(signer);
        Application app = RuntimeEnvironment.getApplication();
        // Keyed by the absolute path of the cache-directory download, which is the path
        // SelfUpdater's archive parse is expected to use.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(
                new File(app.getCacheDir(), "jinx-update.apk").getAbsolutePath(), cand);
    }

    private static SigningInfo signedBy(String hex) {
        SigningInfo s = new SigningInfo();
        // Signature(String) takes a hex-encoded text form; the signing info holds exactly this one
        // signature.
        shadowOf(s).setSignatures(new Signature[] { new Signature(hex) });
        return s;
    }

    private static File file(byte[] bytes) throws Exception {
        // A throwaway file removed when the JVM exits, served as the download.
        File f = File.createTempFile("served", ".apk");
        f.deleteOnExit();
        Files.write(f.toPath(), bytes);
        return f;
    }

    /** What SelfUpdater.check reports when the server offers apk as a newer version. */
    private String refusal(File apk) throws Exception {
        // Version 2 is newer than the installed version, so check goes on to download and verify
        // the given file.
        HttpServer server = Stub.start(2, apk);
        String[] got = new String[1];
        try {
            SelfUpdater.check(app, new SelfUpdater.Listener() {
                @Override public void onUpToDate() { got[0] = "up to date"; }
                @Override public void onUpdateAvailable(String v) { got[0] = "available " + v; }
                @Override public void onError(String msg) { got[0] = msg; }
            });
            // Pumps the main looper until some listener method has set got[0].
            Stub.waitFor(() -> got[0] != null);
        } finally {
            // Stopped even when the wait times out, so the next call can bind the same port.
            server.stop(0);
        }
        // Every refusal must leave no downloaded file behind.
        assertFalse(download.exists());
        return got[0];
    }
}
