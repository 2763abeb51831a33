// Stand-in for the reader app's backend (http://bookapk.reader.example/): the loopback HTTP server that tests and the start run against.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

/**
 * Stand-in for the reader app's backend (http://bookapk.reader.example/): an HTTP server on 127.0.0.1 that answers
 * the app's API with the Result envelope, computed from in-memory state seeded from stubs/server/data.
 */
public final class StubServer {

    /** One API action: computes a reply from the request and the state. */
    interface Api { Reply call(Req q) throws Exception; }

    /** A reply: the JSON envelope, an HTML page or file bytes. */
    static final class Reply {
        final String type;
        final byte[] body;
        final int status;
        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }
    }

    /** A request: query, url-encoded and multipart fields merged, plus uploaded files. */
    final class Req {
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        Req(String path) { this.path = path; }

        String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }

        /** A free-text field the client URL-encoded itself: decoded once more when it still holds %XX. */
        String txt(String k) {
            String v = s(k);
            try { return v.matches("(?s).*%[0-9A-Fa-f]{2}.*") ? URLDecoder.decode(v, "UTF-8") : v; } catch (Exception e) { return v; }
        }

        int i(String k, int def) { try { return Integer.parseInt(s(k)); } catch (NumberFormatException e) { return def; } }

        State.Account user() {
            State.Account a = st.byToken(s("encryptId"));
            return a != null ? a : st.byToken(s("uid"));
        }

        <T> List<T> page(List<T> all) {
            int pn = Math.max(1, i("pn", 1)), ps = Math.max(1, i("ps", 10));
            int from = Math.min(all.size(), (pn - 1) * ps);
            return new ArrayList<>(all.subList(from, Math.min(all.size(), from + ps)));
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    final State st;
    private final HttpServer http;
    private final Map<String, Api> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();

    private StubServer(int port) throws IOException {
        st = new State(dataDir(), GSON);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stub-server"); t.setDaemon(true); return t; }));
        st.base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        AccountApi.register(this);
        BookApi.register(this);
        MoneyApi.register(this);
        CommunityApi.register(this);
        on("static", this::file);
    }

    /** Starts a server on a free loopback port. */
    public static StubServer start() throws IOException { return start(0); }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public String baseUrl() { return st.base; }

    public void stop() { http.stop(0); }

    public static void main(String[] args) throws Exception {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("STUB_SERVER " + s.baseUrl());
        Thread.currentThread().join();
    }

    // ---- what tests may read and drive ----

    /** The whole state (books, accounts with shelf, history, purchases, gold and ledgers, comments, messages, orders). */
    public synchronized State state() { return st; }

    /** An account by user name, mobile or encryptId. */
    public synchronized State.Account account(String nameOrToken) {
        State.Account a = st.byName(nameOrToken);
        return a != null ? a : st.byToken(nameOrToken);
    }

    public synchronized int gold(String user) { return account(user).gold; }

    public synchronized List<Integer> shelf(String user) { return new ArrayList<>(account(user).shelf); }

    /** The SMS code last "sent" to a mobile, or null. */
    public synchronized String smsCode(String mobile) { String[] c = st.sms.get(mobile); return c == null ? null : c[0]; }

    /** Support answers a feedback message. */
    public synchronized void replyFeedback(int msgId, String text) {
        for (State.Msg m : st.messages) if (m.id == msgId) { m.reply = text; m.replyTime = State.fmt(State.now()); }
    }

    /** Publishes a new chapter at the end of a book. */
    public synchronized int addChapter(int bookId, String name, String text) {
        return st.addChapter(st.book(bookId), name, text, State.now()).menuId;
    }

    // ---- frame ----

    void on(String name, Api api) { routes.put(name, api); }

    static Reply ok(Object content) { return envelope(true, "", content); }

    static Reply fail(String errorMsg, Object content) { return envelope(false, errorMsg, content); }

    static Reply fail(String msg) { return envelope(false, msg, msg); }

    private static Reply envelope(boolean success, String errorMsg, Object content) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", success ? 200 : 400);
        r.put("success", success);
        r.put("errorMsg", errorMsg);
        r.put("content", content == null ? "" : content instanceof String ? content : GSON.toJson(content));
        return new Reply(200, "application/json; charset=utf-8", GSON.toJson(r).getBytes(StandardCharsets.UTF_8));
    }

    static Reply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    static String esc(String s) { return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+|/+$", "");
            Req q = new Req(path);
            parseForm(ex.getRequestURI().getRawQuery(), q);
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/")) parseMultipart(body, ct, q);
            else if (body.length > 0) parseForm(new String(body, StandardCharsets.UTF_8), q);
            Api api = routes.get(path);
            if (api == null && path.startsWith("static/")) api = routes.get("static");
            if (api == null) r = new Reply(404, "text/plain", ("no such action: " + path).getBytes(StandardCharsets.UTF_8));
            else synchronized (this) { r = api.call(q); }
        } catch (Exception e) {
            e.printStackTrace();
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(r.body); }
    }

    private static void parseForm(String s, Req q) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            q.p.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void parseMultipart(byte[] body, String ct, Req q) {
        String boundary = ct.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2; // past CRLF
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            if (head.matches("(?is).*filename=.*")) q.files.put(name, value);
            else q.p.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** Files replies point at: covers and images (drawn), fonts, avatars, the update package. */
    private Reply file(Req q) throws IOException {
        String[] part = q.path.split("/");
        if (part.length != 3) return new Reply(404, "text/plain", new byte[0]);
        String kind = part[1], name = part[2].replaceAll("\\.[a-z]+$", "");
        byte[] data = files.get(q.path);
        if (data == null) {
            if (kind.equals("avatar") && st.avatars.containsKey(parseInt(name))) data = st.avatars.get(parseInt(name));
            else if (kind.equals("cover") || kind.equals("img") || kind.equals("avatar")) data = png(name.hashCode());
            else if (kind.equals("font")) data = font();
            else if (kind.equals("apk")) data = apk();
            if (data == null) return new Reply(404, "text/plain", new byte[0]);
            if (!kind.equals("avatar")) files.put(q.path, data);
        }
        String type = kind.equals("font") ? "font/ttf" : kind.equals("apk") ? "application/vnd.android.package-archive" : "image/png";
        return new Reply(200, type, data);
    }

    private static int parseInt(String s) { try { return Integer.parseInt(s); } catch (NumberFormatException e) { return -1; } }

    private static byte[] png(int seed) throws IOException {
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(90, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((seed & 0xff) / 255f, 0.45f, 0.85f)));
        g.fillRect(0, 0, 90, 120);
        g.setColor(Color.WHITE);
        g.fillRect(10, 80, 70, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** The bytes of a TrueType font: data/*.ttf if present, else the smallest one the machine has. */
    private static byte[] font() throws IOException {
        List<Path> found = new ArrayList<>();
        for (String root : new String[] {dataDir().toString(), "/usr/share/fonts", System.getProperty("java.home") + "/lib/fonts"}) {
            if (new File(root).isDirectory()) try (var w = Files.walk(Paths.get(root))) {
                w.filter(f -> f.toString().toLowerCase().endsWith(".ttf")).forEach(found::add);
            }
            if (!found.isEmpty()) break;
        }
        found.sort((a, b) -> Long.compare(a.toFile().length(), b.toFile().length()));
        return found.isEmpty() ? null : Files.readAllBytes(found.get(0));
    }

    private static byte[] apk() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    /** stubs/server/data: from -Dstubserver.data, else found from the working directory upwards. */
    static Path dataDir() {
        String prop = System.getProperty("stubserver.data");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isRegularFile(d.resolve("books.json"))) return d;
        }
        return Paths.get("stubs/server/data");
    }
}
