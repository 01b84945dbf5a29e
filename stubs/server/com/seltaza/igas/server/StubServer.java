/*
 * Stand-in for the gas utility's backend (the server behind CommonAPI, CardAPI and UserAPI).
 * Test code: started by tests and by the start command, bound to 127.0.0.1 only.
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's backend: every path of CommonAPI, CardAPI and UserAPI at the root, answering the
 * {"responseCode","message","result"} envelope from the in-memory state seeded from seed.json
 * (-Digas.server.seed=FILE, else the resource next to this class, else the source tree).
 * Also serves the images and pages the seed names, and the uploaded files, under /files/ and /h5/.
 * <p>
 * Codes: "100000" success, "100001" refused (the message says why), "10001003" no such user or
 * session, "0401" no bill due (with the bill info), "108516" order already on the card. The user
 * of a request is its "userId" header (HeaderInterceptor), else the last login.
 * Orders: tranStatus "0" unpaid, "1" done, "2" failed, "3" paid IC order not yet on the card;
 * payStatus "0" unpaid, "1" paid, "2" failed. Channel payments stay unpaid until
 * {@link #payOrder} (or {@link #failPayment}); balance deductions and e-pay SMS codes pay at once.
 */
public final class StubServer {

    /** Answers one request from the state. */
    interface Handler {
        Reply handle(Req req) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final ServerState state;
    private final TradeArea trade;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> methods = new HashMap<>();
    private final List<String> log = new ArrayList<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        state = new ServerState(base);
        new UserArea(state).register(this);
        new CommonArea(state).register(this);
        trade = new TradeArea(state);
        trade.register(this);
        new CardArea(state).register(this);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
    }

    /** Starts the server on 127.0.0.1; port 0 picks a free port. */
    public static StubServer start(int port) {
        try {
            StubServer server = new StubServer(port);
            server.http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot start on port " + port, e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("stub server at " + server.baseUrl());
        Thread.currentThread().join();
    }

    /** "http://127.0.0.1:PORT/" */
    public String baseUrl() {
        return state.base;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Re-seeds the state (between tests). */
    public void reset() {
        synchronized (state) {
            state.reset();
        }
        synchronized (log) {
            log.clear();
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---- state a test may read or set -------------------------------------------------------

    /** The last SMS code sent to this phone, or null. */
    public String lastCode(String phone) {
        synchronized (state) {
            return state.smsCodes.get(phone);
        }
    }

    /** The stored user with this phone (password included), or null. */
    public JSONObject userByPhone(String phone) {
        synchronized (state) {
            JSONObject u = state.userByPhone(phone);
            return u == null ? null : (JSONObject) u.clone();
        }
    }

    /** The stored user with this id (password included), or null. */
    public JSONObject user(String userId) {
        synchronized (state) {
            JSONObject u = state.userById(userId);
            return u == null ? null : (JSONObject) u.clone();
        }
    }

    /** appMeterIds bound to the user, in binding order. */
    public List<String> boundMeters(String userId) {
        synchronized (state) {
            List<String> ids = new ArrayList<>();
            for (JSONObject b : state.bindingsOf(userId)) {
                ids.add(b.getString("appMeterId"));
            }
            return ids;
        }
    }

    /** The whole stored collection (users, meters, orders, opinions, workOrders, uploads, ...), copied. */
    public JSONArray list(String name) {
        synchronized (state) {
            return (JSONArray) JSON.parse(JSON.toJSONString(state.list(name), SerializerFeature.DisableCircularReferenceDetect));
        }
    }

    /** Orders of this user, newest first. */
    public JSONArray orders(String userId) {
        synchronized (state) {
            JSONArray out = new JSONArray();
            for (JSONObject o : state.objects("orders")) {
                if (userId == null || userId.equals(o.getString("userId"))) {
                    out.add(0, o.clone());
                }
            }
            return out;
        }
    }

    /**
     * Marks an open order paid through the channel (e.g. "01"), as the channel's notification
     * would, and does what it buys (top-up, bills, purchase code, IC order to write). The pay SDK
     * stand-ins never pay; only this call does. false when no such open order.
     */
    public boolean payOrder(String transactionBatchNum, String channelCode) {
        synchronized (state) {
            return trade.completePaid(state.find("orders", "transactionBatchNum", transactionBatchNum), channelCode);
        }
    }

    /** Marks an open order's payment failed (payStatus "2", tranStatus "2"). */
    public boolean failPayment(String transactionBatchNum, String reason) {
        synchronized (state) {
            return trade.failPaid(state.find("orders", "transactionBatchNum", transactionBatchNum), reason);
        }
    }

    /** Adds a record to a stored collection (e.g. "versions", "messages", "notices"); keys as in seed.json. */
    public void add(String listName, Map<String, Object> record) {
        synchronized (state) {
            state.list(listName).add(new JSONObject(new LinkedHashMap<>(record)));
        }
    }

    /** Empties a stored collection (e.g. "carousels", "onlineShop": none configured any more). */
    public void clear(String listName) {
        synchronized (state) {
            state.list(listName).clear();
        }
    }

    /** A stored meter (with server-side keys such as balance), copied, or null. */
    public JSONObject meter(String appMeterId) {
        synchronized (state) {
            JSONObject m = state.meter(appMeterId);
            return m == null ? null : ServerState.copyWithout(m);
        }
    }

    /** The user the next request without a userId header is taken for (the last login), or null. */
    public String currentUserId() {
        synchronized (state) {
            return state.sessionUserId;
        }
    }

    /** The bytes of an uploaded file by its address, or null. */
    public byte[] uploaded(String url) {
        synchronized (state) {
            return state.uploadBytes(url);
        }
    }

    /**
     * The 12-byte record (24 hex digits) an IC card holds at its config's dataOffset: A5, the card
     * number in 10 BCD digits, the purchase count (2 bytes) and the gas on the card (4 bytes).
     * Card images for the reader stand-ins are built with it.
     */
    public static String cardRecord(String cardNo, int purchaseCount, long gas) {
        return CardArea.cardRecord(cardNo, purchaseCount, gas);
    }

    /** "METHOD path?query" of every request served so far, oldest first. */
    public List<String> requests() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    // ---- routing --------------------------------------------------------------------------------

    void route(String method, String path, Handler handler) {
        routes.put(path, handler);
        methods.put(path, method);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            synchronized (log) {
                String q = ex.getRequestURI().getRawQuery();
                log.add(method + " " + path + (q == null ? "" : "?" + q));
            }
            if (path.startsWith("/files/") || path.startsWith("/h5/")) {
                byte[] body;
                synchronized (state) {
                    body = state.file(path);
                }
                if (body == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, ServerState.contentType(path), body);
                }
                return;
            }
            Handler handler = routes.get(path);
            if (handler == null) {
                send(ex, 404, "text/plain", ("no such path " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (!methods.get(path).equals(method)) {
                send(ex, 405, "text/plain", ("use " + methods.get(path)).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = Req.read(ex);
            Reply reply;
            synchronized (state) {
                req.userId = req.header("userId");
                if (req.userId == null || state.userById(req.userId) == null) {
                    req.userId = state.sessionUserId;
                }
                reply = handler.handle(req);
            }
            Map<String, Object> env = new LinkedHashMap<>();
            env.put("responseCode", reply.code);
            env.put("message", reply.message);
            env.put("result", reply.result);
            byte[] body = JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect,
                    SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            send(ex, 200, "application/json;charset=UTF-8", body);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    // ---- request and reply ----------------------------------------------------------------------

    /** One answer: the envelope's code, message and result. */
    static final class Reply {
        final String code;
        final String message;
        final Object result;

        Reply(String code, String message, Object result) {
            this.code = code;
            this.message = message;
            this.result = result;
        }

        static Reply ok(Object result) {
            return new Reply(ServerState.SUCCESS, "成功", result);
        }

        static Reply fail(String message) {
            return new Reply(ServerState.FAIL, message, null);
        }

        static Reply fail(String code, String message, Object result) {
            return new Reply(code, message, result);
        }

        /** The session is gone or the user unknown: the app shows "账号登录异常". */
        static Reply noUser() {
            return new Reply(ServerState.LOGIN_INVALID, "账号登录异常", null);
        }
    }

    /** One uploaded part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    /** A parsed request: query and form values in one map, multipart parts, headers. */
    static final class Req {
        String method;
        String path;
        final Map<String, String> params = new LinkedHashMap<>();
        final List<Part> parts = new ArrayList<>();
        final Map<String, String> headers = new HashMap<>();
        /** The user of this request: the userId header, else the last login. */
        String userId;

        static Req read(HttpExchange ex) throws IOException {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getPath();
            for (Map.Entry<String, List<String>> h : ex.getRequestHeaders().entrySet()) {
                if (!h.getValue().isEmpty()) {
                    r.headers.put(h.getKey().toLowerCase(Locale.ROOT), h.getValue().get(0));
                }
            }
            parseForm(ex.getRequestURI().getRawQuery(), r.params);
            byte[] body = readAll(ex.getRequestBody());
            String type = r.headers.get("content-type");
            if (body.length > 0 && type != null) {
                String lower = type.toLowerCase(Locale.ROOT);
                if (lower.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(new String(body, StandardCharsets.UTF_8), r.params);
                } else if (lower.startsWith("multipart/")) {
                    r.parseMultipart(body, boundary(type));
                }
            }
            return r;
        }

        /** The value sent under this name (query, form field or text part), or null. */
        String p(String name) {
            return params.get(name);
        }

        /** The value, or "" when absent. */
        String s(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        String header(String name) {
            String v = headers.get(name.toLowerCase(Locale.ROOT));
            return v == null || v.isEmpty() ? null : v;
        }

        Part file(String name) {
            for (Part part : parts) {
                if (name.equals(part.name) && part.filename != null) {
                    return part;
                }
            }
            return null;
        }

        private static void parseForm(String raw, Map<String, String> into) {
            if (raw == null || raw.isEmpty()) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
                } catch (IOException | IllegalArgumentException e) {
                    into.put(k, v);
                }
            }
        }

        private static String boundary(String type) {
            for (String piece : type.split(";")) {
                String t = piece.trim();
                if (t.toLowerCase(Locale.ROOT).startsWith("boundary=")) {
                    String b = t.substring("boundary=".length());
                    if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                        b = b.substring(1, b.length() - 1);
                    }
                    return b;
                }
            }
            return null;
        }

        private void parseMultipart(byte[] body, String boundary) {
            if (boundary == null) {
                return;
            }
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF after the boundary line
                int next = indexOf(body, delim, start);
                if (next < 0) {
                    break;
                }
                int end = next - 2; // CRLF before the next boundary
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd >= 0 && headEnd <= end) {
                    Part part = new Part();
                    String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                    for (String line : head.split("\r\n")) {
                        int colon = line.indexOf(':');
                        if (colon < 0) {
                            continue;
                        }
                        String hn = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                        String hv = line.substring(colon + 1).trim();
                        if (hn.equals("content-disposition")) {
                            part.name = dispositionValue(hv, "name");
                            part.filename = dispositionValue(hv, "filename");
                        } else if (hn.equals("content-type")) {
                            part.contentType = hv;
                        }
                    }
                    int dataStart = headEnd + 4;
                    part.data = new byte[Math.max(0, end - dataStart)];
                    System.arraycopy(body, dataStart, part.data, 0, part.data.length);
                    parts.add(part);
                    if (part.filename == null && part.name != null) {
                        params.put(part.name, part.text());
                    }
                }
                pos = next;
            }
        }

        private static String dispositionValue(String header, String key) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                int eq = t.indexOf('=');
                if (eq > 0 && t.substring(0, eq).trim().equalsIgnoreCase(key)) {
                    String v = t.substring(eq + 1).trim();
                    if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                        v = v.substring(1, v.length() - 1);
                    }
                    return v;
                }
            }
            return null;
        }

        private static int indexOf(byte[] data, byte[] pattern, int from) {
            outer:
            for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
                for (int j = 0; j < pattern.length; j++) {
                    if (data[i + j] != pattern[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }
}
