/*
 * STAND-IN for the Jinx assistant server (speech-to-text, assistant, speech), which can't be had
 * here. It speaks the protocol JinxClient and SelfUpdater use, on 127.0.0.1, under /jinx/:
 *   POST talk         keeps the upload and answers {"transcript", "answer", "audio"}, computed
 *                     from what it got; "audio" is a path (relative to /jinx/) serving it back
 *   GET  audio/N      the Nth upload's bytes
 *   GET  version.json {"versionCode", "versionName", "apk"} from the arguments
 *   GET  Jinx.apk     the APK file given as an argument
 * Start: java stubs/JinxServer.java PORT VERSION_CODE APK_FILE
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class JinxServer {
    private JinxServer() {}

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Integer.parseInt(args[1]), new File(args[2]));
        System.out.println("Jinx stand-in server on http://127.0.0.1:" + args[0] + "/jinx/");
    }

    public static HttpServer start(int port, int versionCode, File apk) throws IOException {
        HttpServer s = HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String base = "http://127.0.0.1:" + port + "/jinx/";
        List<byte[]> uploads = new CopyOnWriteArrayList<>();
        List<String> types = new CopyOnWriteArrayList<>();
        s.createContext("/jinx/", ex -> {
            String path = ex.getRequestURI().getPath().substring("/jinx/".length());
            String method = ex.getRequestMethod();
            if (method.equals("POST") && path.equals("talk")) {
                byte[] body = ex.getRequestBody().readAllBytes();
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                uploads.add(body);
                types.add(type);
                String heard = body.length + " bytes of " + type;
                reply(ex, 200, "application/json", ("{\"transcript\":\"" + heard
                        + "\",\"answer\":\"You sent " + heard + ".\",\"audio\":\"audio/"
                        + uploads.size() + "\"}").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.matches("audio/[1-9][0-9]{0,8}")
                    && Integer.parseInt(path.substring(6)) <= uploads.size()) {
                int n = Integer.parseInt(path.substring(6)) - 1;
                reply(ex, 200, types.get(n), uploads.get(n));
            } else if (method.equals("GET") && path.equals("version.json")) {
                reply(ex, 200, "application/json", ("{\"versionCode\":" + versionCode
                        + ",\"versionName\":\"1." + versionCode + "\",\"apk\":\"" + base
                        + "Jinx.apk\"}").getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("GET") && path.equals("Jinx.apk")) {
                reply(ex, 200, "application/vnd.android.package-archive",
                        Files.readAllBytes(apk.toPath()));
            } else {
                reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        });
        s.start();
        return s;
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] body)
            throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }
}
