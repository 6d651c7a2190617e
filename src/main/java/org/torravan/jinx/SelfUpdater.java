package org.torravan.jinx;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipFile;

import org.json.JSONObject;

/**
 * Self-updater for sideloaded builds.
 *
 *   GET J.BASE_URL + "version.json"
 *     → { "versionCode": ..., "versionName": ..., "apk": "<apk url>" }
 *
 * If the remote versionCode is newer than the installed one, the APK is
 * downloaded to getCacheDir(), verified, and handed to the system package
 * installer.
 */
public final class SelfUpdater {
    private static final String TAG = "JinxUpdate";

    public interface Listener {
        void onUpToDate();
        void onUpdateAvailable(String versionName);
        void onError(String msg);
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** Runs the check on its own thread; listener callbacks arrive on the main thread. */
    public static void check(final Context ctx, final Listener cb) {
        // Network I/O runs on this worker thread. Every listener call is posted through MAIN.
        new Thread(() -> {
            try {
                URL u = new URL(J.BASE_URL + "version.json");
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setConnectTimeout(15_000);
                c.setReadTimeout(15_000);
                StringBuilder sb = new StringBuilder();
                try (InputStream in = c.getInputStream()) {
                    byte[] buf = new byte[4096]; int n;
                    while ((n = in.read(buf)) != -1) sb.append(new String(buf, 0, n, "UTF-8"));
                } finally { c.disconnect(); }
                JSONObject j = new JSONObject(sb.toString());
                int remote   = j.optInt("versionCode", 0);
                String name  = j.optString("versionName", "?");
                String path  = j.optString("apk", J.BASE_URL + "Jinx.apk");
                int local = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
                Diag.log(ctx, "JinxUpdate: check remote=" + remote + " local=" + local
                        + " url=" + path);
                // downloadAndInstall reports onUpdateAvailable after the installer is launched,
                // not when the newer code is found.
                if (remote > local) { downloadAndInstall(ctx, cb, path, name); }
                else post(cb, null, null, null);
            } catch (Exception e) {
                Diag.error(ctx, "JinxUpdate: version check failed", e);
                post(cb, e.getMessage(), null, null);
            }
        }).start();
    }

    private static void downloadAndInstall(final Context ctx, final Listener cb,
                                           final String path, final String name) {
        new Thread(() -> {
            try {
                URL u = new URL(path);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.setConnectTimeout(20_000); c.setReadTimeout(120_000);
                // The value is -1 when the server sends no Content-Length. verifyApk then skips
                // the length match.
                long serverLen = c.getContentLengthLong();
                // The name is fixed, so each download overwrites the last one. The file is deleted
                // if verification fails.
                File dst = new File(ctx.getCacheDir(), "jinx-update.apk");
                long total = 0;
                try (InputStream in = c.getInputStream();
                     FileOutputStream out = new FileOutputStream(dst)) {
                    byte[] buf = new byte[8192]; int n;
                    while ((n = in.read(buf)) != -1) { out.write(buf, 0, n); total += n; }
                } finally { c.disconnect(); }
                Diag.log(ctx, "JinxUpdate: downloaded " + total
                        + " bytes (server said " + serverLen + ")");

                // Verify the APK before the installer ever sees it, so a
                // short or broken download fails here with a real reason.
                String verr = verifyApk(ctx, dst, serverLen, total);
                if (verr != null) {
                    Diag.error(ctx, "JinxUpdate: verification FAILED: " + verr);
                    dst.delete();
                    MAIN.post(() -> cb.onError("update failed: " + verr));
                    return;
                }
                Diag.log(ctx, "JinxUpdate: verified OK, launching installer");
                installApk(ctx, dst);
                MAIN.post(() -> cb.onUpdateAvailable(name));
            } catch (Exception e) {
                Diag.error(ctx, "JinxUpdate: download/install failed", e);
                MAIN.post(() -> cb.onError(e.getMessage()));
            }
        }).start();
    }

    /**
     * Sanity-check the downloaded APK before handing it to the
     * installer. Returns null if it looks good, else a short
     * human-readable reason.
     */
    private static String verifyApk(Context ctx, File apk,
                                    long serverLen, long gotLen) {
        // 1. Byte-complete. serverLen (from Content-Length) is the
        //    ground truth when the server sends it.
        if (serverLen > 0 && gotLen != serverLen)
            return "incomplete download (" + gotLen + " of " + serverLen
                    + " bytes) - retry on a better signal";
        // Example: a server length of 5000000 with 4200000 bytes received fails the check above.
        // With no length given, a 600-byte body fails here.
        if (gotLen < 1024)
            return "download too small (" + gotLen + " bytes) - not a real APK";
        // 2. It must be a structurally valid zip containing the
        //    Android manifest — catches HTML error pages, truncated
        //    zips, and anything else that isn't an APK.
        try (ZipFile z = new ZipFile(apk)) {
            // Opening the zip fails on HTML error pages and on truncated archives, and that ends
            // in the catch below.
            if (z.getEntry("AndroidManifest.xml") == null)
                return "file is not a valid APK (no manifest inside)";
        } catch (Exception e) {
            return "file is not a valid APK (" + e.getMessage() + ")";
        }
        // 3. Signed with our key + our package name.
        try {
            PackageManager pm = ctx.getPackageManager();
            String ourPkg = ctx.getPackageName();
            PackageInfo ours = pm.getPackageInfo(ourPkg,
                    PackageManager.GET_SIGNING_CERTIFICATES);
            // Reads the candidate straight from the file, without installing it.
            PackageInfo cand = pm.getPackageArchiveInfo(apk.getAbsolutePath(),
                    PackageManager.GET_SIGNING_CERTIFICATES);
            if (cand == null) return "could not read the update package";
            // The package name must match before signers are compared, so an APK for another app
            // fails here.
            if (!ourPkg.equals(cand.packageName))
                return "wrong app package in update (" + cand.packageName + ")";
            String a = firstSigner(cand), b = firstSigner(ours);
            if (a == null) return "update APK has no valid signature";
            // Only the first signer on each side is compared, in its character form. Either side
            // without a signer fails.
            if (b == null || !a.equals(b))
                return "update is signed with a DIFFERENT key than your installed"
                     + " Jinx - uninstall the old Jinx first, then install fresh";
        } catch (Exception e) {
            return "signature check failed (" + e.getMessage() + ")";
        }
        return null;
    }

    /** Best-effort first signer certificate as a comparable string. */
    private static String firstSigner(PackageInfo p) {
        try {
            if (p.signingInfo != null) {
                // On API 28 and up this takes the current content signers, otherwise the
                // certificate history. The older signatures array is the fallback.
                Signature[] s = Build.VERSION.SDK_INT >= 28
                        ? p.signingInfo.getApkContentsSigners()
                        : p.signingInfo.getSigningCertificateHistory();
                if (s != null && s.length > 0) return s[0].toCharsString();
            }
            if (p.signatures != null && p.signatures.length > 0)
                return p.signatures[0].toCharsString();
        } catch (Exception ignored) {}
        return null;
    }

    /**
     * Hand the downloaded APK off to the system package installer through
     * a FileProvider content URI.
     */
    private static void installApk(Context ctx, File file) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        Uri u = androidx.core.content.FileProvider.getUriForFile(
                ctx, ctx.getPackageName() + ".fileprovider", file);
        // The installer can read this URI only through this grant. The authority has to match the
        // FileProvider set up for ctx's package.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.setDataAndType(u, "application/vnd.android.package-archive");
        // Required because ctx may not be an Activity.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(i);
    }

    /**
     * Exactly one callback per call: an error comes first, then an available update, else up to
     * date.
     */
    private static void post(Listener cb, String err, String available, String name) {
        MAIN.post(() -> {
            if (err != null) cb.onError(err);
            else if (available != null) cb.onUpdateAvailable(name);
            else cb.onUpToDate();
        });
    }
}
