// Stand-in server for the project's tests and runs: start-up, data store, HTTP plumbing, downloads, admin and TLS.
package stubserver;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Loopback HTTP server standing in for the staff API, the chat hub, the wallet REP API and the
 * payment plug-in's server. Answers are computed from the request and the JSON data it loads at
 * start (stubs/server/data); state changes stay in memory and, with -Dstub.runDir, are written
 * to copies there (never to the seed files).
 */
public final class StubServer {
    static final Object LOCK = new Object();
    static final boolean LOG = !"false".equals(System.getProperty("stub.log"));

    final Map<String, Map<String, Object>> docs = new LinkedHashMap<>();
    final Map<String, byte[]> blobs = new ConcurrentHashMap<>();
    final Path runDir;
    final int httpPort;
    volatile int httpsPort = -1;
    final StaffApi staff;
    final ChatHub hub;
    final Wallet wallet;

    StubServer(Path dataDir, Path runDir, int httpPort) throws IOException {
        this.runDir = runDir;
        this.httpPort = httpPort;
        File[] files = dataDir.toFile().listFiles((d, n) -> n.endsWith(".json"));
        if (files == null || files.length == 0) throw new IOException("no data files in " + dataDir);
        java.util.Arrays.sort(files);
        for (File f : files) {
            Object doc = Json.parse(Files.readString(f.toPath(), StandardCharsets.UTF_8));
            docs.put(f.getName().replace(".json", ""), Json.map(doc));
        }
        if (runDir != null) Files.createDirectories(runDir);
        staff = new StaffApi(this);
        hub = new ChatHub(this);
        wallet = new Wallet(this);
        makeDownloads();
    }

    Map<String, Object> doc(String name) {
        Map<String, Object> d = docs.get(name);
        if (d == null) { d = new LinkedHashMap<>(); docs.put(name, d); }
        return d;
    }

    /** Writes the changed document to the run dir copy (the seed stays as it is). */
    void save(String name) {
        if (runDir == null) return;
        try {
            Files.writeString(runDir.resolve(name + ".json"), Json.pretty(doc(name)), StandardCharsets.UTF_8);
        } catch (IOException e) {
            System.err.println("stub server: cannot write " + name + ": " + e);
        }
    }

    // ---- request / response ---------------------------------------------------------------

    static final class Req {
        final HttpExchange ex;
        final String method, path, rawQuery;
        final Map<String, String> q = new LinkedHashMap<>();
        final byte[] body;
        final String base;

        Req(HttpExchange ex, boolean https) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            path = ex.getRequestURI().getRawPath();
            rawQuery = ex.getRequestURI().getRawQuery();
            if (rawQuery != null) {
                for (String part : rawQuery.split("&")) {
                    if (part.isEmpty()) continue;
                    int eq = part.indexOf('=');
                    String k = dec(eq < 0 ? part : part.substring(0, eq));
                    String v = eq < 0 ? "" : dec(part.substring(eq + 1));
                    q.putIfAbsent(k, v);
                }
            }
            try (InputStream in = ex.getRequestBody()) { body = in.readAllBytes(); }
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + ex.getLocalAddress().getPort();
            base = (https ? "https://" : "http://") + host;
        }

        /** Percent-decoding that keeps '+' as itself (the app sends a space as %20). */
        static String dec(String s) {
            try { return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8"); } catch (Exception e) { return s; }
        }

        String h(String name) { return ex.getRequestHeaders().getFirst(name); }

        String text() { return new String(body, StandardCharsets.UTF_8); }

        /** Query value, else a raw "key=value" body field (the app sends bodies unencoded). */
        String p(String k) {
            String v = q.get(k);
            return v != null ? v : form().get(k);
        }

        private Map<String, String> form;

        Map<String, String> form() {
            if (form != null) return form;
            form = new LinkedHashMap<>();
            String t = text();
            int eq = t.indexOf('=');
            if (eq > 0 && t.substring(0, eq).matches("[A-Za-z_]+")) {
                String v = t.substring(eq + 1);
                if (!v.contains("{") && !v.contains("[") && v.contains("%")) v = dec(v);
                form.put(t.substring(0, eq), v);
            }
            return form;
        }

        String host() { String b = base.substring(base.indexOf("//") + 2); int c = b.lastIndexOf(':'); return c > 0 ? b.substring(0, c) : b; }
    }

    static final class Resp {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        static Resp json(Object o) {
            Resp r = new Resp();
            r.body = Json.write(o).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Resp bytes(byte[] b, String type) {
            Resp r = new Resp();
            r.body = b;
            r.type = type;
            return r;
        }

        static Resp status(int code, String text) {
            Resp r = bytes(text.getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
            r.code = code;
            return r;
        }

        /** A staff API error: the error_code/error_msg headers and the same in the JSON body. */
        static Resp error(String code, String msg, String details) {
            Resp r = json(Json.obj("error_code", code, "error_msg", msg, "error_details", details == null ? msg : details));
            r.headers.put("error_code", code);
            r.headers.put("error_msg", msg);
            return r;
        }
    }

    void handle(HttpExchange ex, boolean https) {
        String line = ex.getRequestMethod() + " " + ex.getRequestURI();
        try {
            Req req = new Req(ex, https);
            Resp r = route(req);
            if (r != null) {
                send(ex, r);
                line += " -> " + r.code + (r.headers.containsKey("error_code") ? " error " + r.headers.get("error_code") : "");
            } else line += " -> stream";
        } catch (Throwable t) {
            line += " -> 500 " + t;
            t.printStackTrace();
            try { send(ex, Resp.status(500, "stub server error: " + t)); } catch (Exception ignored) { }
        } finally {
            if (LOG) System.out.println("stub: " + line);
            ex.close();
        }
    }

    private Resp route(Req r) throws Exception {
        String p = r.path;
        String lp = p.toLowerCase(Locale.ROOT);
        if (lp.startsWith("/signalr")) return hub.handle(r);
        if (lp.endsWith(".axd")) return staff.handle(r);
        if (lp.startsWith("/api/apptutorial/get_app_tutorial")) return staff.tutorial(r);
        if (lp.startsWith("/fawry-payments/api")) return wallet.rep(r);
        if (lp.startsWith("/ecommerceweb/fawry/")) return wallet.plugin(r);
        if (lp.startsWith("/stub/admin/")) return admin(r);
        return download(r);
    }

    static void send(HttpExchange ex, Resp r) throws IOException {
        Headers h = ex.getResponseHeaders();
        h.set("Content-Type", r.type);
        for (Map.Entry<String, String> e : r.headers.entrySet()) rawHeader(h, e.getKey(), e.getValue());
        byte[] b = r.body == null ? new byte[0] : r.body;
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        if (head) h.set("Content-Length", String.valueOf(b.length));
        ex.sendResponseHeaders(r.code, head || b.length == 0 ? -1 : b.length);
        if (!head && b.length > 0) try (OutputStream o = ex.getResponseBody()) { o.write(b); }
    }

    /**
     * Puts a header under its exact (lower-case) name. The JDK server capitalises header names,
     * but the app looks up "error_code" in a case-sensitive map, so the name is written as is
     * into the header map; if that is not possible the normal (capitalised) header is sent.
     */
    private static Object unsafe;
    private static long mapOffset = -1;
    private static java.lang.reflect.Method getRef;

    @SuppressWarnings("unchecked")
    static void rawHeader(Headers h, String name, String value) {
        try {
            if ("false".equals(System.getProperty("stub.rawHeaders"))) throw new IllegalStateException("off");
            synchronized (StubServer.class) {
                if (mapOffset < 0) {
                    Field uf = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
                    uf.setAccessible(true);
                    unsafe = uf.get(null);
                    try { getRef = unsafe.getClass().getMethod("getReference", Object.class, long.class); }
                    catch (NoSuchMethodException e) { getRef = unsafe.getClass().getMethod("getObject", Object.class, long.class); }
                    mapOffset = (Long) unsafe.getClass().getMethod("objectFieldOffset", Field.class).invoke(unsafe, Headers.class.getDeclaredField("map"));
                }
            }
            Map<String, List<String>> m = (Map<String, List<String>>) getRef.invoke(unsafe, h, mapOffset);
            List<String> l = new ArrayList<>();
            l.add(value);
            m.put(name, l);
        } catch (Throwable t) {
            h.set(name, value);
        }
    }

    // ---- downloads: generated images, documents, web package, uploads ----------------------

    private void makeDownloads() throws IOException {
        Map<String, Object> docsDef = Json.map(doc("files"), "documents");
        if (docsDef != null) for (Map.Entry<String, Object> e : docsDef.entrySet()) {
            Map<String, Object> d = Json.map(e.getValue());
            List<String> lines = new ArrayList<>();
            for (Object o : Json.arr(d, "lines")) lines.add(String.valueOf(o));
            String type = Json.str(d, "type", "text");
            byte[] b = "pdf".equals(type) ? pdf(Json.str(d, "title", e.getKey()), lines)
                    : String.join("\n", lines).concat("\n").getBytes(StandardCharsets.UTF_8);
            blobs.put(e.getKey(), b);
        }
        Map<String, Object> web = Json.map(doc("configuration"), "web_package");
        if (web != null) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                Map<String, Object> files = Json.map(web, "files");
                if (files != null) for (Map.Entry<String, Object> e : files.entrySet()) {
                    byte[] b = String.valueOf(e.getValue()).getBytes(StandardCharsets.UTF_8);
                    blobs.put("/web/" + e.getKey(), b);
                    z.putNextEntry(new ZipEntry(e.getKey()));
                    z.write(b);
                    z.closeEntry();
                }
            }
            blobs.put(Json.str(web, "path", "/web/package.zip"), bo.toByteArray());
        }
    }

    /** The byte size of a download the data names (used for sizes the app checks). */
    long sizeOf(String path) {
        byte[] b = blobs.get(path);
        return b == null ? 0 : b.length;
    }

    private Resp download(Req r) throws IOException {
        if (!r.method.equals("GET") && !r.method.equals("HEAD") && !r.method.equals("POST")) return Resp.status(405, "method not allowed");
        String path = Req.dec(r.path);
        // a file fetched with a token the server no longer knows (logged out, expired) is refused, as the API refuses it
        if (path.startsWith("/files/") && r.h("token") != null && staff.userOf(r.h("token")) == null) return Resp.status(401, "unauthorized");
        byte[] b = blobs.get(path);
        if (b != null) return Resp.bytes(b, contentType(path, b));
        String lp = path.toLowerCase(Locale.ROOT);
        if (lp.endsWith(".png") || lp.endsWith(".jpg")) {
            int w = (int) Math.max(1, Math.min(2048, Json.num(Json.obj("w", r.q.get("w")), "w", 96)));
            int h = (int) Math.max(1, Math.min(2048, Json.num(Json.obj("h", r.q.get("h")), "h", w)));
            return Resp.bytes(png(path, w, h), "image/png");
        }
        if (lp.equals("/") || lp.isEmpty()) return Resp.bytes("stub server\n".getBytes(StandardCharsets.UTF_8), "text/plain");
        return Resp.status(404, "not found: " + path);
    }

    static String contentType(String path, byte[] b) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".pdf")) return "application/pdf";
        if (p.endsWith(".zip")) return "application/zip";
        if (p.endsWith(".html") || p.endsWith(".htm")) return "text/html; charset=utf-8";
        if (p.endsWith(".txt")) return "text/plain; charset=utf-8";
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8) return "image/jpeg";
        return "application/octet-stream";
    }

    private final Map<String, byte[]> pngCache = new ConcurrentHashMap<>();

    /** A small solid PNG whose colour comes from the path, drawn with javax.imageio. */
    byte[] png(String key, int w, int h) {
        return pngCache.computeIfAbsent(key + "@" + w + "x" + h, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            int hash = key.hashCode();
            g.setColor(new Color(60 + (hash & 0x7f), 60 + ((hash >> 8) & 0x7f), 60 + ((hash >> 16) & 0x7f)));
            g.fillRect(0, 0, w, h);
            g.setColor(Color.WHITE);
            g.fillRect(w / 4, h / 4, Math.max(1, w / 2), Math.max(1, h / 8));
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try { ImageIO.write(img, "png", bo); } catch (IOException e) { throw new RuntimeException(e); }
            return bo.toByteArray();
        });
    }

    /** Width and height of an uploaded image, or the fallback when it cannot be read. */
    static int[] imageSize(byte[] b, int fallback) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(b));
            if (img != null) return new int[]{img.getWidth(), img.getHeight()};
        } catch (Exception ignored) { }
        return new int[]{fallback, fallback};
    }

    /** A one-page PDF with a title and text lines, built by hand (offsets computed). */
    static byte[] pdf(String title, List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 18 Tf 50 790 Td (" + esc(title) + ") Tj ET\n");
        int y = 760;
        for (String l : lines) { content.append("BT /F1 11 Tf 50 ").append(y).append(" Td (").append(esc(l)).append(") Tj ET\n"); y -= 16; }
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "endstream"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int k = 0; k < objs.length; k++) {
            off[k] = out.length();
            out.append(k + 1).append(" 0 obj\n").append(objs[k]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String esc(String s) { return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)"); }

    // ---- output conversion of data -------------------------------------------------------

    /**
     * Copies data for an answer: "{server}" becomes the request's base URL, {"en":..,"ar":..}
     * becomes a LocalizedString, {"$date": "yyyyMMddHHmmss"|"now-2d"} a DateLocalized and
     * {"$img": "/path.png [WxH]"} an ImageDetails.
     */
    @SuppressWarnings("unchecked")
    static Object out(Object v, String base) {
        if (v instanceof Map) {
            Map<String, Object> m = (Map<String, Object>) v;
            if (m.size() == 1 && m.containsKey("$date")) return dl(date(String.valueOf(m.get("$date"))));
            if (m.size() == 1 && m.containsKey("$img")) return img(base, String.valueOf(m.get("$img")));
            if (!m.isEmpty() && m.keySet().stream().allMatch(k -> k.matches("[a-z]{2}"))) {
                Map<String, Object> texts = new LinkedHashMap<>();
                for (Map.Entry<String, Object> e : m.entrySet()) texts.put(e.getKey(), out(String.valueOf(e.getValue()), base));
                return ls(texts);
            }
            Map<String, Object> o = new LinkedHashMap<>();
            for (Map.Entry<String, Object> e : m.entrySet()) if (!e.getKey().startsWith("_comment")) o.put(e.getKey(), out(e.getValue(), base));
            return o;
        }
        if (v instanceof List) {
            List<Object> o = new ArrayList<>();
            for (Object x : (List<Object>) v) o.add(out(x, base));
            return o;
        }
        if (v instanceof String && base != null) return ((String) v).replace("{server}", base);
        return v;
    }

    static Map<String, Object> ls(Map<String, Object> texts) {
        List<Object> vals = new ArrayList<>();
        for (Map.Entry<String, Object> e : texts.entrySet()) vals.add(Json.obj("lang", e.getKey(), "text", String.valueOf(e.getValue())));
        return Json.obj("default", texts.containsKey("en") ? "en" : texts.keySet().iterator().next(), "value", vals);
    }

    static Map<String, Object> ls(String en) { return ls(Json.obj("en", en)); }

    static Map<String, Object> img(String base, String spec) {
        String[] parts = spec.trim().split("\\s+");
        int w = 96, h = 96;
        if (parts.length > 1 && parts[1].matches("\\d+x\\d+")) {
            w = Integer.parseInt(parts[1].split("x")[0]);
            h = Integer.parseInt(parts[1].split("x")[1]);
        }
        String url = parts[0].startsWith("http") ? parts[0] : base + parts[0];
        String name = parts[0].substring(parts[0].lastIndexOf('/') + 1).replaceAll("\\.[A-Za-z]+$", "");
        return Json.obj("code", name, "name", name, "url", url, "width", w, "height", h);
    }

    static final String TS = "yyyyMMddHHmmss";

    static String fmt(Date d, String pattern) { return new SimpleDateFormat(pattern, Locale.ENGLISH).format(d); }

    static Map<String, Object> dl(Date d) { return Json.obj("localized", fmt(d, "dd MMM yyyy HH:mm"), "value", fmt(d, TS)); }

    /** Chat-style LocalizedDate (value with time zone). */
    static Map<String, Object> ld(Date d) { return Json.obj("value", fmt(d, "yyyyMMddHHmmssZ"), "localized", fmt(d, "dd MMM HH:mm")); }

    /** Absolute "yyyyMMdd[HHmmss]" or relative "now", "now-3d", "today+2h", "now+30m". */
    static Date date(String spec) {
        String s = spec == null ? "now" : spec.trim();
        try {
            if (s.matches("\\d{8}")) s += "000000";
            if (s.matches("\\d{14}")) return new SimpleDateFormat(TS, Locale.ENGLISH).parse(s);
        } catch (Exception ignored) { }
        long t = System.currentTimeMillis();
        if (s.startsWith("today")) {
            java.util.Calendar c = java.util.Calendar.getInstance();
            c.set(java.util.Calendar.HOUR_OF_DAY, 0); c.set(java.util.Calendar.MINUTE, 0); c.set(java.util.Calendar.SECOND, 0); c.set(java.util.Calendar.MILLISECOND, 0);
            t = c.getTimeInMillis();
            s = s.substring(5);
        } else if (s.startsWith("now")) s = s.substring(3);
        else return new Date(t);
        if (s.length() > 2) {
            long n = Long.parseLong(s.substring(0, s.length() - 1).replace("+", ""));
            char u = s.charAt(s.length() - 1);
            long unit = u == 'd' ? 86400000L : u == 'h' ? 3600000L : u == 'm' ? 60000L : 1000L;
            t += n * unit;
        }
        return new Date(t);
    }

    // ---- admin (tests only) --------------------------------------------------------------

    private Resp admin(Req r) {
        String what = r.path.substring("/stub/admin/".length());
        switch (what) {
            case "state": break;
            default: return Resp.status(404, "unknown admin call: " + what);
        }
        return Resp.json(Json.obj("accept_payments", Wallet.acceptPayments, "users", Json.arr(doc("users"), "users").size(),
                "chat_connections", hub.connectionCount(), "sessions", staff.sessionCount()));
    }

    // ---- start ---------------------------------------------------------------------------

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("stub.port", 8081);
        Path data = findDataDir();
        String run = System.getProperty("stub.runDir");
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        // The JDK server cannot take over a connection for WebSockets, and the chat client tries
        // WebSockets first; so a small front on the public port handles WebSocket upgrades itself
        // and pipes every other connection to the JDK server on an internal loopback port.
        boolean front = !"false".equals(System.getProperty("stub.front"));
        ServerSocket ss = null;
        if (front) {
            ss = new ServerSocket();
            ss.setReuseAddress(true);
            ss.bind(new InetSocketAddress(lo, port), 128);
            port = ss.getLocalPort();
        }
        HttpServer http = HttpServer.create(new InetSocketAddress(lo, front ? 0 : port), 128);
        if (!front) port = http.getAddress().getPort();
        StubServer s = new StubServer(data, run == null ? null : Paths.get(run), port);
        http.createContext("/", ex -> s.handle(ex, false));
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        if (front) {
            ServerSocket fss = ss;
            int inner = http.getAddress().getPort();
            Thread t = new Thread(() -> s.front(fss, lo, inner), "stub-front");
            t.setDaemon(false);
            t.start();
        }
        Integer httpsPort = Integer.getInteger("stub.httpsPort");
        if (httpsPort != null && httpsPort >= 0) {
            HttpsServer https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 128);
            https.setHttpsConfigurator(new HttpsConfigurator(tls()));
            https.createContext("/", ex -> s.handle(ex, true));
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
            s.httpsPort = https.getAddress().getPort();
            System.out.println("stub server https listening on 127.0.0.1:" + s.httpsPort);
        }
        System.out.println("stub server listening on 127.0.0.1:" + port);
        System.out.flush();
    }

    private final java.util.concurrent.ExecutorService pipes = Executors.newCachedThreadPool();

    /** Accepts on the public port: WebSocket upgrades go to the chat hub, the rest is piped to the JDK server. */
    private void front(ServerSocket ss, InetAddress lo, int inner) {
        while (!ss.isClosed()) {
            try {
                Socket c = ss.accept();
                pipes.execute(() -> serveFront(c, lo, inner));
            } catch (IOException e) {
                if (!ss.isClosed()) System.err.println("stub server: accept failed: " + e);
            }
        }
    }

    private void serveFront(Socket c, InetAddress lo, int inner) {
        try (Socket client = c) {
            InputStream in = new java.io.BufferedInputStream(client.getInputStream());
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int b, state = 0;
            while (state < 4 && head.size() < 65536 && (b = in.read()) >= 0) {
                head.write(b);
                state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : b == '\r' ? 1 : 0;
            }
            String text = head.toString(StandardCharsets.ISO_8859_1);
            if (text.toLowerCase(Locale.ROOT).matches("(?s).*\r\nupgrade:\\s*websocket.*")) {
                if (LOG) System.out.println("stub: " + text.substring(0, Math.max(0, text.indexOf('\r'))) + " -> websocket");
                hub.webSocket(client, text, in);
                return;
            }
            Socket up = new Socket(lo, inner);
            try {
                up.setTcpNoDelay(true);
                client.setTcpNoDelay(true);
                OutputStream upOut = up.getOutputStream();
                upOut.write(head.toByteArray());
                upOut.flush();
                java.util.concurrent.Future<?> back = pipes.submit(() -> copy(up, client));
                copy(in, upOut);
                // the client closed its side: drop both ends so a streaming answer notices at once
                up.close();
                c.close();
                back.get();
            } finally {
                up.close();
            }
        } catch (Exception e) {
            // connection ended
        }
    }

    private static void copy(Socket from, Socket to) {
        try { copy(from.getInputStream(), to.getOutputStream()); to.shutdownOutput(); } catch (IOException ignored) { }
    }

    private static void copy(InputStream in, OutputStream out) {
        byte[] buf = new byte[16384];
        try {
            int n;
            while ((n = in.read(buf)) >= 0) { out.write(buf, 0, n); out.flush(); }
        } catch (IOException ignored) { }
    }

    private static Path findDataDir() throws IOException {
        String p = System.getProperty("stub.data");
        List<Path> candidates = new ArrayList<>();
        if (p != null) candidates.add(Paths.get(p));
        candidates.add(Paths.get("stubs/server/data"));
        candidates.add(Paths.get("data"));
        candidates.add(Paths.get("server/data"));
        for (Path c : candidates) if (Files.isDirectory(c)) return c;
        throw new IOException("data dir not found: set -Dstub.data=DIR (tried " + candidates + ")");
    }

    /** A self-signed key pair made at start with the JDK's keytool; prints where it is. */
    private static SSLContext tls() throws Exception {
        char[] pass = "stubserver".toCharArray();
        String dirName = System.getProperty("stub.tlsDir");
        Path dir = dirName != null ? Files.createDirectories(Paths.get(dirName)) : Files.createTempDirectory("stubserver-tls");
        Files.deleteIfExists(dir.resolve("stub-keystore.p12"));
        StringBuilder san = new StringBuilder("SAN=dns:localhost,ip:127.0.0.1");
        for (String host : System.getProperty("stub.httpsHosts", "").split(",")) if (!host.isEmpty()) san.append(",dns:").append(host);
        Path ks = dir.resolve("stub-keystore.p12"), pem = dir.resolve("stub-cert.pem");
        String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
        exec(keytool, "-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=localhost", "-ext", san.toString(), "-keystore", ks.toString(),
                "-storetype", "PKCS12", "-storepass", new String(pass), "-keypass", new String(pass), "-noprompt");
        exec(keytool, "-exportcert", "-rfc", "-alias", "stub", "-keystore", ks.toString(), "-storepass", new String(pass), "-file", pem.toString());
        KeyStore k = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(ks)) { k.load(in, pass); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(k, pass);
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        System.out.println("stub server keystore: " + ks + " (PKCS12, password stubserver), certificate: " + pem);
        return ctx;
    }

    private static void exec(String... cmd) throws Exception {
        Process pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String outText = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) throw new IOException("keytool failed: " + outText);
    }

    static String b64decodeLenient(String s) {
        String t = s.replaceAll("\\s", "").replace('-', '+').replace('_', '/');
        while (t.length() % 4 != 0) t += "=";
        try { return new String(Base64.getDecoder().decode(t), StandardCharsets.UTF_8); } catch (IllegalArgumentException e) { return null; }
    }
}
