/*
 * Stand-in for the app's backend HTTP servers (api2.streamhost.example: the /…Servlet API; streamhost.example:
 * the /api/video/… web API and uploads), run on one host, port 80: http://<host>/ answers both. Requests come
 * form-encoded (POST), as a query (GET) or multipart (uploads); every call is answered from BackendState.
 * Started by the tests (TestServers) and by the README's start command (main). The chat host (port 5000: chat
 * socket and HTTP /webhandler) is ChatServer's.
 */
package backendstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

public class BackendServer {

    static final String FLAG = "backendstub.http.";
    static final String RESET = "backendstub.reset";

    private static HttpServer server;

    /**
     * Starts the HTTP server on host:80 (once per JVM: a second class loader, e.g. another Robolectric
     * sandbox, finds it running and leaves it be), and the chat server (ChatServer) on host:5000.
     */
    public static synchronized void start(String host) {
        if (server != null || System.getProperty(FLAG + host) != null) return;
        try {
            BackendState state = BackendState.get();
            state.setHost(host);
            HttpServer s = HttpServer.create(new InetSocketAddress(host, 80), 50);
            s.createContext("/", BackendServer::serve);
            s.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backendstub-http");
                t.setDaemon(true);
                return t;
            }));
            s.start();
            server = s;
            System.setProperty(FLAG + host, "started");
            Runnable reset = state::reset;
            System.getProperties().put(RESET, reset);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot listen on " + host + ":80", e);
        }
        ChatServer.start(host);
    }

    /** Puts the running server's state back to the seed (also when it was started from another class loader). */
    public static void reset() {
        Object r = System.getProperties().get(RESET);
        if (r instanceof Runnable) ((Runnable) r).run();
        else BackendState.get().reset();
    }

    public static void main(String[] args) throws InterruptedException {
        String host = args.length > 0 ? args[0] : System.getProperty("obvinor.host", "127.0.0.1");
        start(host);
        System.out.println("backend stand-in on http://" + host + "/ (chat on " + host + ":5000)");
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private static final java.util.concurrent.atomic.AtomicInteger inFlight = new java.util.concurrent.atomic.AtomicInteger();
    private static volatile long lastDone;

    /** True when no request is being served and none has ended in the last millis (tests wait on it). */
    public static boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastDone >= millis;
    }

    private static void serve(HttpExchange ex) throws IOException {
        inFlight.incrementAndGet();
        try {
            String path = decode(ex.getRequestURI().getRawPath()).trim();
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("");
            Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
            BackendState state = BackendState.get();
            if (type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                Map<String, Part> parts = multipart(body, type);
                parts.forEach((k, p) -> { if (p.fileName == null) q.put(k, p.text()); });
                upload(ex, state, path, q, parts);
                return;
            }
            if (body.length > 0) q.putAll(parse(new String(body, StandardCharsets.UTF_8)));
            if (path.startsWith("/uploads/") && "GET".equals(ex.getRequestMethod())) {
                byte[] b = state.uploadBytes(path.substring("/uploads/".length()));
                if (b == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/octet-stream", b);
            } else if (path.startsWith("/img/")) {
                send(ex, 200, "image/png", image(path));
            } else if (path.equals("/webhandler")) {
                json(ex, 200, state.webhandler(q));
            } else if (state.knows(path)) {
                json(ex, 200, state.handle(path, q));
            } else {
                json(ex, 404, BackendState.GSON.toJson(BackendState.env(404, "Không tìm thấy " + path, null)));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            json(ex, 500, BackendState.GSON.toJson(BackendState.env(500, "Lỗi máy chủ", null)));
        } finally {
            ex.close();
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    /** The three multipart calls: thumbnail and video of an upload (web API), and the avatar or cover (type 2). */
    private static void upload(HttpExchange ex, BackendState state, String path, Map<String, String> q,
                               Map<String, Part> parts) throws IOException {
        Part file = parts.values().stream().filter(p -> p.fileName != null).findFirst().orElse(null);
        String base = "http://" + state.host + "/uploads/";
        switch (path) {
            case "/api/video/upload_video_thumb_v2/format/json": {
                if (file == null || file.bytes.length == 0 || state.user(q.get("user_id")) == null) {
                    json(ex, 400, BackendState.GSON.toJson(BackendState.m("status", "fail", "message", "Ảnh hoặc người dùng không hợp lệ")));
                } else {
                    String name = state.storeUpload("thumb", file.fileName, file.bytes, file.bytes.length);
                    json(ex, 200, BackendState.GSON.toJson(BackendState.m("status", "success", "image_url", base + name)));
                }
                return;
            }
            case "/api/video/upload_video_thi_v2/format/json": {
                String name = file == null ? null : state.storeUpload("video", file.fileName, null, file.bytes.length);
                json(ex, 200, BackendState.GSON.toJson(state.uploadVideo(q.get("user_id"), q.get("title"),
                        q.get("thumbnail_image"), name, file == null ? 0 : file.bytes.length)));
                return;
            }
            case "/AvatarUploadServlet": {
                String url = file == null || file.bytes.length == 0 ? null
                        : base + state.storeUpload("2".equals(q.get("type")) ? "cover" : "avatar", file.fileName, file.bytes, file.bytes.length);
                json(ex, 200, BackendState.GSON.toJson(state.uploadAvatar(q, url)));
                return;
            }
            default:
                json(ex, 404, BackendState.GSON.toJson(BackendState.env(404, "Không tìm thấy " + path, null)));
        }
    }

    private static void json(HttpExchange ex, int status, String text) throws IOException {
        send(ex, status, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(b); }
    }

    /** A small plain picture for every image path the config's base URLs lead to, coloured by the path. */
    private static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = 0x404040 | (path.hashCode() & 0xBFBFBF);
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ parameters

    /** Parses a query or a form body, decoding each name and value once. */
    public static Map<String, String> parse(String raw) {
        Map<String, String> q = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            q.put(decode(i < 0 ? pair : pair.substring(0, i)), i < 0 ? "" : decode(pair.substring(i + 1)));
        }
        return q;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static class Part {
        String name, fileName, type;
        byte[] bytes;

        String text() {
            String t = new String(bytes, StandardCharsets.UTF_8);
            // a String @Part goes through Gson: "123" arrives with its quotes
            if (t.length() >= 2 && t.startsWith("\"") && t.endsWith("\"")) {
                try { return BackendState.GSON.fromJson(t, String.class); } catch (RuntimeException ignored) { }
            }
            return t;
        }
    }

    static Map<String, Part> multipart(byte[] body, String contentType) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String boundary = null;
        for (String p : contentType.split(";")) {
            p = p.trim();
            if (p.toLowerCase(Locale.ROOT).startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) { // no boundary in the header: take it from the body's first line
            int eol = indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0);
            if (eol < 2) return parts;
            boundary = new String(body, 2, eol - 2, StandardCharsets.ISO_8859_1);
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2;
            int next = indexOf(body, delim, start);
            int hdrEnd = indexOf(body, blank, start);
            if (next < 0 || hdrEnd < 0 || hdrEnd > next) break;
            Part part = new Part();
            for (String h : new String(body, start, hdrEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = h.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    part.name = attr(h, "name");
                    part.fileName = attr(h, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = h.substring(13).trim();
                }
            }
            part.bytes = Arrays.copyOfRange(body, hdrEnd + 4, Math.max(hdrEnd + 4, next - 2));
            if (part.name != null) parts.put(part.name, part);
            pos = next;
        }
        return parts;
    }

    private static String attr(String header, String key) {
        for (String p : header.split(";")) {
            p = p.trim();
            if (p.startsWith(key + "=")) return p.substring(key.length() + 1).replace("\"", "");
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
