// Stand-in server for the project's tests and runs: the chat (SignalR 2 hub "chat_hub" at /signalr) and the chat HTTP methods (contacts, groups, attachments).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import stubserver.StubServer.Req;
import stubserver.StubServer.Resp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubserver.Json.arr;
import static stubserver.Json.map;
import static stubserver.Json.maps;
import static stubserver.Json.num;
import static stubserver.Json.obj;
import static stubserver.Json.str;

/**
 * ASP.NET SignalR 2 wire protocol as the Java client speaks it: negotiate, connect/reconnect
 * (serverSentEvents or longPolling; webSockets is refused so the client falls back), poll,
 * send, abort, start, ping. Hub calls {I,H,M,A} are answered {I,R} or {I,E}; callbacks are
 * pushed as {C, M:[{H,M,A}]} to every connection of the users concerned.
 */
final class ChatHub {
    static final String HUB = "chat_hub";
    /** Callbacks pushed right after "connected" would be dropped by the client (not yet Connected): hold them briefly. */
    static final long READY_DELAY_MS = Long.getLong("stub.chatReadyDelayMs", 700);

    private final StubServer s;
    private final Map<String, Conn> conns = new ConcurrentHashMap<>();
    private final Set<String> online = new HashSet<>();
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-chat-timer");
        t.setDaemon(true);
        return t;
    });

    static final class Conn {
        final String token, id = UUID.randomUUID().toString();
        volatile String uid, base, peer = "", transport = "";
        volatile int authCode;
        volatile long seen = System.currentTimeMillis(), readyAt;
        volatile int gen;
        volatile boolean streaming, connected;
        final LinkedBlockingDeque<String> q = new LinkedBlockingDeque<>();
        long seq;

        Conn(String token) { this.token = token; }

        synchronized String nextId() { return "s-" + id.substring(0, 8) + "," + (++seq); }
    }

    ChatHub(StubServer s) {
        this.s = s;
        timer.scheduleAtFixedRate(this::sweep, 5, 5, TimeUnit.SECONDS);
    }

    int connectionCount() { return conns.size(); }

    private Map<String, Object> chat() { return s.doc("chat"); }

    // ---- transport ---------------------------------------------------------------------------

    Resp handle(Req r) throws IOException {
        String op = r.path.substring("/signalr".length()).toLowerCase(Locale.ROOT);
        if (op.endsWith("/")) op = op.substring(0, op.length() - 1);
        String transport = r.q.getOrDefault("transport", "");
        switch (op) {
            case "/negotiate": {
                Conn c = new Conn(UUID.randomUUID().toString().replace("-", ""));
                identify(c, r);
                conns.put(c.token, c);
                String proto = r.q.getOrDefault("clientProtocol", "1.3");
                return Resp.json(obj("Url", "/signalr", "ConnectionToken", c.token, "ConnectionId", c.id,
                        "KeepAliveTimeout", 20.0, "DisconnectTimeout", 30.0, "ConnectionTimeout", 110.0,
                        "TryWebSockets", false, "ProtocolVersion", proto, "TransportConnectTimeout", 5.0, "LongPollDelay", 0.0));
            }
            case "/ping": return Resp.json(obj("Response", "pong"));
            case "/start": conn(r); return Resp.json(obj("Response", "started"));
            case "/abort": {
                Conn c = conns.remove(r.q.getOrDefault("connectionToken", ""));
                if (c != null) { c.gen++; c.streaming = false; presenceCheck(); }
                return Resp.bytes(new byte[0], "text/plain");
            }
            case "/connect": case "/reconnect": {
                if (transport.equalsIgnoreCase("webSockets")) return Resp.status(400, "WebSockets are not supported by this server; use serverSentEvents or longPolling.");
                Conn c = conn(r);
                c.transport = transport;
                c.connected = true;
                c.readyAt = System.currentTimeMillis() + READY_DELAY_MS;
                if (op.equals("/connect") || c.uid == null) push(c, "receive_connect_response", connectResponse(c));
                if (transport.equalsIgnoreCase("serverSentEvents")) { sse(r.ex, c); return null; }
                if (transport.equalsIgnoreCase("longPolling")) {
                    c.seen = System.currentTimeMillis();
                    presenceCheck();
                    return Resp.json(obj("C", c.nextId(), "S", 1, "M", new ArrayList<>()));
                }
                return Resp.status(400, "unknown transport '" + transport + "'");
            }
            case "/poll": return poll(conn(r));
            case "/send": {
                Conn c = conn(r);
                String data = formField(r.text(), "data");
                Map<String, Object> call = map(Json.tryParse(data));
                if (call == null) return Resp.status(400, "the body must be data=<hub invocation JSON>");
                String id = str(call, "I", "0");
                try {
                    Object result;
                    synchronized (StubServer.LOCK) { result = invoke(c, str(call, "M", ""), arr(call, "A")); }
                    return Resp.json(obj("I", id, "R", result));
                } catch (RuntimeException e) {
                    return Resp.json(obj("I", id, "E", String.valueOf(e.getMessage())));
                }
            }
            default: return Resp.status(404, "unknown SignalR request " + op);
        }
    }

    private static String formField(String body, String key) {
        for (String part : body.split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0 && part.substring(0, eq).equals(key)) {
                try { return URLDecoder.decode(part.substring(eq + 1), "UTF-8"); } catch (Exception e) { return part.substring(eq + 1); }
            }
        }
        return body.startsWith("{") ? body : null;
    }

    /** The connection named by connectionToken (made on the fly if the server has forgotten it). */
    private Conn conn(Req r) {
        String token = r.q.getOrDefault("connectionToken", "");
        Conn c = conns.computeIfAbsent(token, Conn::new);
        if (r.h("token") != null || c.uid == null) identify(c, r);
        c.seen = System.currentTimeMillis();
        return c;
    }

    /** Identifies the user by the token header (or a token/uid query value) the app sends. */
    private void identify(Conn c, Req r) {
        c.base = r.base;
        String token = r.h("token") != null ? r.h("token") : r.q.get("token");
        synchronized (StubServer.LOCK) {
            String uid = token == null ? null : s.staff.userOf(token);
            if (uid == null && token == null && r.q.get("uid") != null && s.staff.user(r.q.get("uid")) != null && Boolean.getBoolean("stub.chatTrustUid"))
                uid = r.q.get("uid");
            c.uid = uid;
            c.authCode = uid == null ? 18 : 0;
        }
    }

    private Map<String, Object> connectResponse(Conn c) {
        if (c.uid == null) return obj("connection_id", c.id, "error_code", c.authCode, "error_msg", "Session expired: log in again", "error_details", 0);
        return obj("connection_id", c.id, "error_code", 0, "error_details", 0);
    }

    private void sse(HttpExchange ex, Conn c) throws IOException {
        int gen = ++c.gen;
        ex.getResponseHeaders().set("Content-Type", "text/event-stream");
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(200, 0);
        OutputStream os = ex.getResponseBody();
        c.streaming = true;
        presenceCheck();
        try {
            write(os, "data: initialized\n\n");
            while (c.gen == gen && conns.get(c.token) == c) {
                String item = c.q.poll(5, TimeUnit.SECONDS);
                if (c.gen != gen) { if (item != null) c.q.offerFirst(item); break; }
                if (item == null) { write(os, "data: {}\n\n"); continue; }
                long wait = c.readyAt - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
                try {
                    write(os, "data: " + envelope(c, List.of(item)) + "\n\n");
                } catch (IOException e) { c.q.offerFirst(item); throw e; }
                c.seen = System.currentTimeMillis();
            }
        } catch (IOException | InterruptedException ignored) {
            // the client went away
        } finally {
            if (c.gen == gen) c.streaming = false;
            c.seen = System.currentTimeMillis();
            try { os.close(); } catch (IOException ignored) { }
            presenceCheck();
        }
    }

    /**
     * WebSockets transport (the front hands over the upgraded socket): handshake, then text frames
     * both ways; client frames are hub calls, answered {I,R}/{I,E}; callbacks and keep-alives go out.
     */
    void webSocket(Socket sock, String head, InputStream in) throws IOException {
        String[] lines = head.split("\r\n");
        String target = lines[0].split(" ").length > 1 ? lines[0].split(" ")[1] : "/";
        Map<String, String> h = new LinkedHashMap<>();
        for (int k = 1; k < lines.length; k++) {
            int colon = lines[k].indexOf(':');
            if (colon > 0) h.put(lines[k].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[k].substring(colon + 1).trim());
        }
        OutputStream out = sock.getOutputStream();
        String path = target.contains("?") ? target.substring(0, target.indexOf('?')) : target;
        Map<String, String> q = new LinkedHashMap<>();
        if (target.contains("?")) for (String part : target.substring(target.indexOf('?') + 1).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) q.putIfAbsent(Req.dec(part.substring(0, eq)), Req.dec(part.substring(eq + 1)));
        }
        String key = h.get("sec-websocket-key");
        String op = path.toLowerCase(Locale.ROOT);
        if (key == null || !(op.startsWith("/signalr/connect") || op.startsWith("/signalr/reconnect"))) {
            out.write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept;
        try {
            accept = java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (java.security.NoSuchAlgorithmException e) { throw new IOException(e); }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: " + accept + "\r\n\r\n")
                .getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        Conn c = conns.computeIfAbsent(q.getOrDefault("connectionToken", ""), Conn::new);
        String token = h.containsKey("token") ? h.get("token") : q.get("token");
        if (token != null || c.uid == null) {
            synchronized (StubServer.LOCK) {
                String uid = token == null ? null : s.staff.userOf(token);
                if (uid != null || c.uid == null) { c.uid = uid; c.authCode = uid == null ? 18 : 0; }
            }
        }
        if (c.base == null) c.base = "http://" + h.getOrDefault("host", "127.0.0.1");
        int gen = ++c.gen;
        c.transport = "webSockets";
        c.connected = true;
        c.streaming = true;
        c.seen = System.currentTimeMillis();
        c.readyAt = c.seen + READY_DELAY_MS;
        if (op.startsWith("/signalr/connect") || c.uid == null) push(c, "receive_connect_response", connectResponse(c));
        presenceCheck();
        Object lock = new Object();
        java.util.concurrent.atomic.AtomicBoolean open = new java.util.concurrent.atomic.AtomicBoolean(true);
        Thread reader = new Thread(() -> {
            try {
                while (open.get()) {
                    String msg = readFrame(in, out, lock);
                    if (msg == null) break;
                    c.seen = System.currentTimeMillis();
                    Map<String, Object> call = map(Json.tryParse(msg));
                    if (call == null || !call.containsKey("I")) continue;
                    String answer;
                    try {
                        Object result;
                        synchronized (StubServer.LOCK) { result = invoke(c, str(call, "M", ""), arr(call, "A")); }
                        answer = Json.write(obj("I", str(call, "I"), "R", result));
                    } catch (RuntimeException e) {
                        answer = Json.write(obj("I", str(call, "I"), "E", String.valueOf(e.getMessage())));
                    }
                    frame(out, answer, 1, lock);
                }
            } catch (IOException ignored) {
                // socket closed
            } finally {
                open.set(false);
            }
        }, "stub-ws-reader");
        reader.setDaemon(true);
        reader.start();
        try {
            frame(out, "{\"C\":\"" + c.nextId() + "\",\"S\":1,\"M\":[]}", 1, lock);
            while (open.get() && c.gen == gen && conns.get(c.token) == c) {
                String item = c.q.poll(5, TimeUnit.SECONDS);
                if (!open.get() || c.gen != gen) { if (item != null) c.q.offerFirst(item); break; }
                if (item == null) { if (System.currentTimeMillis() - c.seen > 9000) { frame(out, "{}", 1, lock); c.seen = System.currentTimeMillis(); } continue; }
                long wait = c.readyAt - System.currentTimeMillis();
                if (wait > 0) Thread.sleep(wait);
                try {
                    frame(out, envelope(c, List.of(item)), 1, lock);
                } catch (IOException e) { c.q.offerFirst(item); throw e; }
            }
        } catch (IOException | InterruptedException ignored) {
            // client went away
        } finally {
            open.set(false);
            if (c.gen == gen) c.streaming = false;
            c.seen = System.currentTimeMillis();
            try { sock.close(); } catch (IOException ignored) { }
            presenceCheck();
        }
    }

    /** Reads one (possibly fragmented) client message; answers pings and closes; null at the end. */
    private static String readFrame(InputStream in, OutputStream out, Object lock) throws IOException {
        java.io.ByteArrayOutputStream msg = new java.io.ByteArrayOutputStream();
        while (true) {
            int b0 = in.read(), b1 = in.read();
            if (b0 < 0 || b1 < 0) return null;
            int opcode = b0 & 0x0f;
            long len = b1 & 0x7f;
            if (len == 126) len = (in.read() << 8) | in.read();
            else if (len == 127) { len = 0; for (int k = 0; k < 8; k++) len = (len << 8) | in.read(); }
            byte[] mask = new byte[4];
            if ((b1 & 0x80) != 0 && in.readNBytes(mask, 0, 4) < 4) return null;
            byte[] payload = in.readNBytes((int) len);
            if (payload.length < len) return null;
            if ((b1 & 0x80) != 0) for (int k = 0; k < payload.length; k++) payload[k] ^= mask[k % 4];
            if (opcode == 8) { try { frame(out, new String(payload, StandardCharsets.UTF_8), 8, lock); } catch (IOException ignored) { } return null; }
            if (opcode == 9) { frame(out, new String(payload, StandardCharsets.UTF_8), 10, lock); continue; }
            if (opcode == 10) continue;
            msg.write(payload);
            if ((b0 & 0x80) != 0) return msg.toString(StandardCharsets.UTF_8);
        }
    }

    private static void frame(OutputStream out, String text, int opcode, Object lock) throws IOException {
        byte[] p = text.getBytes(StandardCharsets.UTF_8);
        java.io.ByteArrayOutputStream f = new java.io.ByteArrayOutputStream();
        f.write(0x80 | opcode);
        if (p.length < 126) f.write(p.length);
        else if (p.length < 65536) { f.write(126); f.write(p.length >> 8); f.write(p.length & 0xff); }
        else { f.write(127); for (int k = 7; k >= 0; k--) f.write((int) ((long) p.length >> (8 * k)) & 0xff); }
        f.write(p);
        synchronized (lock) { out.write(f.toByteArray()); out.flush(); }
    }

    private static void write(OutputStream os, String text) throws IOException {
        os.write(text.getBytes(StandardCharsets.UTF_8));
        os.flush();
    }

    private Resp poll(Conn c) {
        try {
            long wait = c.readyAt - System.currentTimeMillis();
            if (wait > 0) Thread.sleep(wait);
            List<String> items = new ArrayList<>();
            String first = c.q.poll(20, TimeUnit.SECONDS);
            if (first != null) { items.add(first); c.q.drainTo(items); }
            c.seen = System.currentTimeMillis();
            presenceCheck();
            return Resp.bytes(envelope(c, items).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (InterruptedException e) {
            return Resp.json(obj("C", c.nextId(), "M", new ArrayList<>()));
        }
    }

    private static String envelope(Conn c, List<String> items) {
        return "{\"C\":\"" + c.nextId() + "\",\"M\":[" + String.join(",", items) + "]}";
    }

    /** Queues a client callback {H,M,A:[arg]} on one connection. */
    private void push(Conn c, String method, Object arg) {
        c.q.offer(Json.write(obj("H", HUB, "M", method, "A", Json.list(arg))));
    }

    /** Queues a callback on every connection of a user. */
    private void pushUser(String uid, String method, Object arg) {
        for (Conn c : conns.values()) if (uid.equals(c.uid) && c.connected) push(c, method, arg);
    }

    private void sweep() {
        long now = System.currentTimeMillis();
        conns.values().removeIf(c -> !c.streaming && now - c.seen > (c.connected ? 40000 : 120000));
        presenceCheck();
    }

    private boolean isOnline(String uid) {
        long now = System.currentTimeMillis();
        for (Conn c : conns.values())
            if (uid.equals(c.uid) && c.connected && (c.streaming || (c.transport.equalsIgnoreCase("longPolling") && now - c.seen < 30000))) return true;
        return false;
    }

    /** Pushes update_presence_status to users looking at someone whose presence changed. */
    private void presenceCheck() {
        synchronized (online) {
            Set<String> now = new HashSet<>();
            for (Conn c : conns.values()) if (c.uid != null && isOnline(c.uid)) now.add(c.uid);
            Set<String> changed = new HashSet<>(now);
            changed.addAll(online);
            Set<String> both = new HashSet<>(now);
            both.retainAll(online);
            changed.removeAll(both);
            for (String u : changed) if (!now.contains(u)) lastSeen.put(u, System.currentTimeMillis());
            online.clear();
            online.addAll(now);
            for (String u : changed)
                for (Conn c : conns.values()) if (u.equals(c.peer) && c.connected) push(c, "update_presence_status", presence(u));
        }
    }

    Map<String, Object> presence(String uid) {
        boolean on = isOnline(uid);
        Long last = lastSeen.get(uid);
        double mins = on ? 0 : last == null ? 24 * 60 : (System.currentTimeMillis() - last) / 60000.0;
        return obj("subscription_id", uid, "status", on ? "1" : "0", "last_seen_in_minutes", Math.round(mins * 10) / 10.0);
    }

    // ---- hub methods -------------------------------------------------------------------------

    private Object invoke(Conn c, String method, List<Object> args) {
        String m = method.toLowerCase(Locale.ROOT);
        Object a0 = args.isEmpty() ? null : args.get(0);
        if (c.uid == null) return obj("error_code", 115, "error_msg", "No connection found for an authenticated user", "error_details", 0);
        String uid = c.uid;
        switch (m) {
            case "get_chat_messages": {
                long last = num(obj("v", a0), "v", -1);
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> msg : messages())
                    if (num(msg, "id", 0) > last && !uid.equals(str(msg, "from")) && arr(msg, "to").contains(uid)) out.add(msgOut(msg));
                return ok("chat_message_list", out);
            }
            case "send_chat_messages": return send(uid, arr(a0));
            case "update_messages_status": return updateStatus(uid, arr(a0));
            case "get_messages_status": {
                List<Object> out = new ArrayList<>();
                for (String id : csv(a0)) {
                    Map<String, Object> msg = message(id);
                    if (msg != null && uid.equals(str(msg, "from"))) out.add(statusOut(msg));
                }
                return ok("message_status_list", out);
            }
            case "get_presence_status": {
                List<Object> out = new ArrayList<>();
                for (String id : csv(a0)) if (s.staff.user(id) != null) out.add(presence(id));
                return ok("presence_status_list", out);
            }
            case "set_current_peer": {
                c.peer = a0 == null ? "" : String.valueOf(a0);
                if (c.peer.isEmpty() || s.staff.user(c.peer) == null) return ok();
                Map<String, Object> p = presence(c.peer);
                p.put("error_code", 0);
                p.put("error_details", 0);
                p.put("online_status_expires", false);
                p.put("online_status_expires_in", 0);
                return p;
            }
            case "started_typing": case "stopped_typing": {
                String peer = String.valueOf(a0);
                String cb = m.equals("started_typing") ? "peer_started_typing" : "peer_stopped_typing";
                Map<String, Object> g = group(peer);
                if (g != null) { for (Object mem : arr(g, "members")) if (!uid.equals(mem)) pushUser(String.valueOf(mem), cb, uid); }
                else if (s.staff.user(peer) != null && !blocked(peer, uid)) pushUser(peer, cb, uid);
                return ok();
            }
            default: throw new RuntimeException("'" + method + "' is not a method of hub " + HUB);
        }
    }

    private static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = obj("error_code", 0, "error_details", 0);
        m.putAll(obj(kv));
        return m;
    }

    private static List<String> csv(Object v) {
        List<String> out = new ArrayList<>();
        if (v instanceof List) { for (Object o : (List<?>) v) out.add(str(obj("v", o), "v")); return out; }
        if (v != null) for (String p : String.valueOf(v).split(",")) if (!p.trim().isEmpty()) out.add(p.trim());
        return out;
    }

    List<Map<String, Object>> messages() { return maps(chat(), "messages"); }

    private Map<String, Object> message(String id) {
        for (Map<String, Object> m : messages()) if (str(m, "id").equals(id)) return m;
        return null;
    }

    private long nextId(String key, long start) {
        long n = Math.max(num(chat(), key, start), start);
        chat().put(key, n + 1);
        return n;
    }

    boolean blocked(String who, String whom) { return arr(map(chat(), "blocks"), who).contains(whom); }

    private Object send(String uid, List<Object> list) {
        List<Object> ids = new ArrayList<>(), refused = new ArrayList<>();
        for (Object o : list) {
            Map<String, Object> cm = map(o);
            String crn = str(cm, "client_reference_number");
            if (cm == null || crn == null) continue;
            Map<String, Object> known = null;
            for (Map<String, Object> m : messages()) if (crn.equals(str(m, "crn")) && uid.equals(str(m, "from"))) known = m;
            if (known != null) { ids.add(obj("crn", crn, "id", num(known, "id", 0))); continue; }
            Map<String, Object> dest = map(cm, "destination");
            String dt = str(dest, "type", "2"), did = str(dest, "id", "");
            List<Object> to = new ArrayList<>();
            boolean accepted = false;
            if (dt.equals("2")) {
                accepted = s.staff.user(did) != null && !blocked(did, uid) && !blocked(uid, did);
                if (accepted) to.add(did);
            } else if (dt.equals("1")) {
                Map<String, Object> g = group(did);
                accepted = g != null && !Json.bool(g, "deleted", false) && arr(g, "members").contains(uid);
                if (accepted) for (Object mem : arr(g, "members")) if (!uid.equals(mem)) to.add(mem);
            }
            if (!accepted) { refused.add(crn); continue; }
            Map<String, Object> att = map(cm, "attachment");
            if (att != null && num(att, "attachment_id", 0) == 0) att.put("attachment_id", nextId("next_attachment_id", 9001));
            Map<String, Object> stored = obj("id", nextId("next_message_id", 1), "crn", crn, "from", uid, "dest_type", dt, "dest", did,
                    "text", cm.get("text"), "type", str(cm, "type", att != null ? "1" : "0"),
                    "sent", cm.get("client_sent_date") != null ? cm.get("client_sent_date") : StubServer.ld(new Date()),
                    "attachment", att, "to", to, "status", new LinkedHashMap<String, Object>(), "reported", 1);
            arr(chat(), "messages").add(stored);
            ids.add(obj("crn", crn, "id", num(stored, "id", 0)));
            deliver(stored);
        }
        s.save("chat");
        return ok("crn_id_map", ids, "blocked_message_crn_list", refused);
    }

    private void deliver(Map<String, Object> stored) {
        for (Object to : arr(stored, "to")) pushUser(String.valueOf(to), "receive_chat_messages", Json.list(msgOut(stored)));
    }

    private Map<String, Object> msgOut(Map<String, Object> m) {
        String id = str(m, "id");
        return obj("id", num(m, "id", 0), "client_reference_number", str(m, "crn"),
                // group updates come from the system (source type 0): the app shows them as system lines
                "source", obj("id", str(m, "from"), "type", m.get("group_update") != null ? "0" : "1"),
                "destination", obj("id", str(m, "dest"), "type", str(m, "dest_type")),
                "message_status", obj("message_id", id, "status", "1", "date", StubServer.ld(new Date())),
                "text", m.get("text"), "client_sent_date", m.get("sent"), "attachment", m.get("attachment"),
                "type", str(m, "type", "0"), "group_update", m.get("group_update"));
    }

    /** The status the sender sees: the least advanced of its recipients (peer = recipient or group). */
    private Map<String, Object> statusOut(Map<String, Object> m) {
        return obj("message_id", str(m, "id"), "peer_id", str(m, "dest"), "status", String.valueOf(num(m, "reported", 1)), "date", StubServer.ld(new Date()));
    }

    private Object updateStatus(String uid, List<Object> acks) {
        for (Object o : acks) {
            Map<String, Object> a = map(o);
            Map<String, Object> m = message(str(a, "message_id", ""));
            if (m == null || !arr(m, "to").contains(uid)) continue;
            long st = num(a, "status", 3);
            Map<String, Object> per = map(m, "status");
            if (num(per, uid, 1) >= st) continue;
            per.put(uid, st);
            long least = 4;
            for (Object to : arr(m, "to")) least = Math.min(least, num(per, String.valueOf(to), 1));
            if (least > num(m, "reported", 1)) {
                m.put("reported", least);
                pushUser(str(m, "from"), "update_messages_status", Json.list(statusOut(m)));
            }
        }
        s.save("chat");
        return ok();
    }

    // ---- contacts, groups, attachments over HTTP ---------------------------------------------

    Map<String, Object> contact(Map<String, Object> u, String viewer, String base) {
        String dob = str(u, "date_of_birth");
        return obj("msisdn", str(u, "msisdn", ""), "contact_user_summary", obj("id", str(u, "id"), "display_name", str(u, "display_name"),
                "gender", num(u, "gender", 0), "color", str(u, "color", "607D8B"), "blocked", viewer != null && blocked(viewer, str(u, "id")),
                "date_of_birth", dob == null || dob.isEmpty() ? null : StubServer.ld(StubServer.date(dob)),
                "status", str(u, "status"), "image", s.staff.userImage(u, base)));
    }

    private static String digits(String n) {
        String d = n == null ? "" : n.replaceAll("\\D", "");
        return d.length() > 9 ? d.substring(d.length() - 9) : d;
    }

    private List<Object> contactsByMsisdn(String list, String uid, String base) {
        Set<String> wanted = new HashSet<>();
        if (list != null) for (String p : list.split(",")) if (!digits(p).isEmpty()) wanted.add(digits(p));
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> u : s.staff.users())
            if (!str(u, "id").equals(uid) && (list == null || wanted.contains(digits(str(u, "msisdn"))))) out.add(contact(u, uid, base));
        return out;
    }

    Map<String, Object> group(String id) {
        for (Map<String, Object> g : maps(chat(), "groups")) if (str(g, "id").equals(id)) return g;
        return null;
    }

    private Map<String, Object> groupGson(Map<String, Object> g, String viewer, String base) {
        return obj("id", str(g, "id"), "name", str(g, "name"), "description", str(g, "description", ""), "admin_id", str(g, "admin_id"),
                "image", g.get("image") == null ? null : StubServer.img(base, str(g, "image")),
                "creation_date", StubServer.ld(StubServer.date(str(g, "created"))),
                "muted", arr(g, "muted").contains(viewer), "deleted", Json.bool(g, "deleted", false));
    }

    private Map<String, Object> groupOut(Map<String, Object> g, String viewer, String base) {
        Map<String, Object> o = groupGson(g, viewer, base);
        List<Object> members = new ArrayList<>();
        for (Object id : arr(g, "members")) { Map<String, Object> u = s.staff.user(String.valueOf(id)); if (u != null) members.add(contact(u, viewer, base)); }
        o.put("members", members);
        return o;
    }

    /** Stores and pushes a group-update message (2 join, 3 leave, 4 name change, 5 image change, 6 delete). */
    private void groupEvent(Map<String, Object> g, String actor, int type, String member, String base) {
        List<Object> to = new ArrayList<>(arr(g, "members"));
        if (member != null && !to.contains(member)) to.add(member);
        to.remove(actor);
        Map<String, Object> mu = member == null ? null : s.staff.user(member);
        Map<String, Object> m = obj("id", nextId("next_message_id", 1), "crn", "srv_" + str(g, "id") + "_" + System.nanoTime(), "from", actor,
                "dest_type", "1", "dest", str(g, "id"), "type", String.valueOf(type), "sent", StubServer.ld(new Date()),
                "group_update", obj("group", groupGson(g, null, base), "member", mu == null ? null : contact(mu, null, base)),
                "to", to, "status", new LinkedHashMap<String, Object>(), "reported", 1);
        arr(chat(), "messages").add(m);
        deliver(m);
    }

    /** Chat HTTP methods on /api.axd (the caller is authenticated; LOCK is held). */
    Resp http(Req r, String m, String uid) {
        String base = r.base;
        Map<String, Object> g = r.p("group_id") == null ? null : group(r.p("group_id"));
        boolean needGroup = m.matches("edit_group|delete_group|leave_group|add_friends_to_group|remove_members_from_group|get_group|change_group_mute_status|update_group_image");
        if (needGroup && (g == null || !(arr(g, "members").contains(uid) || arr(g, "removed").contains(uid))))
            return Resp.error("2", "Group not found", "No group '" + r.p("group_id") + "' of yours.");
        boolean admin = g != null && uid.equals(str(g, "admin_id"));
        switch (m) {
            case "get_chat_contacts": return Resp.json(obj("chat_contacts", contactsByMsisdn(r.body.length == 0 ? null : r.form().get("msisdns"), uid, base)));
            case "synchronize_contacts": return Resp.json(obj("synchronized_contacts", contactsByMsisdn(r.form().getOrDefault("msisdns", ""), uid, base)));
            case "notify_contacts_upon_sign_up": return Resp.json(obj("notified", contactsByMsisdn(r.form().getOrDefault("msisdns", ""), uid, base).size()));
            case "get_users": {
                List<Object> out = new ArrayList<>();
                for (String id : csv(r.p("ids"))) { Map<String, Object> u = s.staff.user(id); if (u != null) out.add(contact(u, uid, base)); }
                return Resp.json(obj("user_list", out));
            }
            case "change_friend_block_status": {
                String friend = r.p("friend_id");
                if (friend == null || s.staff.user(friend) == null) return Resp.error("2", "Invalid parameter", "Unknown friend '" + friend + "'.");
                Map<String, Object> blocks = map(chat(), "blocks");
                if (blocks == null) { blocks = new LinkedHashMap<>(); chat().put("blocks", blocks); }
                List<Object> mine = arr(blocks, uid);
                blocks.put(uid, mine);
                mine.remove(friend);
                if ("true".equalsIgnoreCase(r.p("block"))) mine.add(friend);
                s.save("chat");
                return Resp.json(obj());
            }
            case "get_presence_status": {
                List<Object> out = new ArrayList<>();
                for (String id : csv(r.p("ids"))) {
                    if (s.staff.user(id) == null) continue;
                    Map<String, Object> p = presence(id);
                    out.add(obj("id", id, "subscription_id", id, "status", Integer.parseInt(str(p, "status")), "last_seen_in_minutes", p.get("last_seen_in_minutes")));
                }
                return Resp.json(obj("presence_status_list", out));
            }
            case "get_my_groups": {
                List<Object> out = new ArrayList<>();
                for (Map<String, Object> x : maps(chat(), "groups")) if (arr(x, "members").contains(uid) && !Json.bool(x, "deleted", false)) out.add(groupOut(x, uid, base));
                return Resp.json(obj("group_list", out));
            }
            case "get_group": return Resp.json(groupOut(g, uid, base));
            case "create_group": {
                String name = r.p("name");
                if (name == null || name.trim().isEmpty()) return Resp.error("2", "Invalid parameter", "A group needs a name.");
                Map<String, Object> ng = obj("id", String.valueOf(nextId("next_group_id", 5001)), "name", name.trim(), "description", r.p("description") == null ? "" : r.p("description"),
                        "admin_id", uid, "created", StubServer.fmt(new Date(), StubServer.TS), "deleted", false,
                        "members", Json.list(uid), "removed", new ArrayList<>(), "muted", new ArrayList<>());
                arr(chat(), "groups").add(ng);
                s.save("chat");
                return Resp.json(groupOut(ng, uid, base));
            }
            case "edit_group": {
                if (!admin) return Resp.error("2", "Not allowed", "Only the group's admin can edit it.");
                if (r.p("name") != null) g.put("name", r.p("name"));
                if (r.p("description") != null) g.put("description", r.p("description"));
                groupEvent(g, uid, 4, null, base);
                s.save("chat");
                return Resp.json(groupOut(g, uid, base));
            }
            case "delete_group": {
                if (!admin) return Resp.error("2", "Not allowed", "Only the group's admin can delete it.");
                g.put("deleted", true);
                groupEvent(g, uid, 6, null, base);
                s.save("chat");
                return Resp.json(obj());
            }
            case "leave_group": {
                arr(g, "members").remove(uid);
                arr(g, "removed").add(uid);
                if (admin && !arr(g, "members").isEmpty()) g.put("admin_id", String.valueOf(arr(g, "members").get(0)));
                groupEvent(g, uid, 3, uid, base);
                s.save("chat");
                return Resp.json(obj());
            }
            case "add_friends_to_group": {
                if (!admin) return Resp.error("2", "Not allowed", "Only the group's admin can add members.");
                for (String id : csv(r.p("friends_ids"))) {
                    if (s.staff.user(id) == null) return Resp.error("2", "Invalid parameter", "Unknown user '" + id + "'.");
                    if (arr(g, "members").contains(id)) continue;
                    arr(g, "members").add(id);
                    arr(g, "removed").remove(id);
                    groupEvent(g, uid, 2, id, base);
                }
                s.save("chat");
                return Resp.json(groupOut(g, uid, base));
            }
            case "remove_members_from_group": {
                if (!admin) return Resp.error("2", "Not allowed", "Only the group's admin can remove members.");
                for (String id : csv(r.p("members_ids"))) {
                    if (!arr(g, "members").remove(id)) continue;
                    arr(g, "removed").add(id);
                    groupEvent(g, uid, 3, id, base);
                }
                s.save("chat");
                return Resp.json(groupOut(g, uid, base));
            }
            case "change_group_mute_status": {
                arr(g, "muted").remove(uid);
                if ("true".equalsIgnoreCase(r.p("mute"))) arr(g, "muted").add(uid);
                s.save("chat");
                return Resp.json(groupOut(g, uid, base));
            }
            case "update_group_image": {
                if (r.body.length == 0) return Resp.error("2", "Invalid parameter", "The image bytes are missing.");
                int[] wh = StubServer.imageSize(r.body, 128);
                String path = "/uploads/group-" + str(g, "id") + "-" + Long.toHexString(System.currentTimeMillis()) + (StubServer.contentType("x", r.body).contains("jpeg") ? ".jpg" : ".png");
                s.blobs.put(path, r.body);
                g.put("image", path + " " + wh[0] + "x" + wh[1]);
                groupEvent(g, uid, 5, null, base);
                s.save("chat");
                return Resp.json(obj("image", StubServer.img(base, str(g, "image"))));
            }
            case "upload_attachment": {
                if (r.body.length == 0) return Resp.error("2", "Invalid parameter", "The attachment bytes are missing.");
                long id = nextId("next_attachment_id", 9001);
                String name = r.q.getOrDefault("file_name", "file").replaceAll("[^A-Za-z0-9._-]", "_");
                String path = "/chat/attachments/" + id + "/" + name;
                s.blobs.put(path, r.body);
                int type = (int) num(obj("v", r.q.get("type")), "v", 1);
                Map<String, Object> a = obj("attachment_id", id, "type", type, "url", base + path);
                int[] wh = StubServer.imageSize(r.body, -1);
                if (wh[0] > 0 && name.contains(".")) a.put("thumbnail", StubServer.img(base, path + " " + wh[0] + "x" + wh[1]));
                s.save("chat");
                return Resp.json(obj("attachment", a));
            }
            default: return Resp.error("2", "Invalid parameter", "Unknown method '" + m + "'.");
        }
    }

    /** GET of a stored file through /api.axd?method=download[_attachment]&url=... or &id=N. */
    Resp download(Req r) {
        String url = r.q.get("url");
        if (url != null) {
            String path = url.replaceFirst("^https?://[^/]+", "");
            byte[] b = s.blobs.get(path);
            if (b != null) return Resp.bytes(b, StubServer.contentType(path, b));
        }
        String id = r.q.get("id");
        if (id != null) for (Map.Entry<String, byte[]> e : s.blobs.entrySet())
            if (e.getKey().startsWith("/chat/attachments/" + id + "/")) return Resp.bytes(e.getValue(), StubServer.contentType(e.getKey(), e.getValue()));
        return Resp.error("2", "No file found", "Nothing is stored under the given url or id.");
    }
}
