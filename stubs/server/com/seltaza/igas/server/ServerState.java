/*
 * Stand-in backend (test code): the in-memory state of the stand-in server, seeded from seed.json.
 */
package com.seltaza.igas.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Everything the server knows: the seed (merchant config, menus, users, meters, bills, orders...)
 * as mutable JSON, plus SMS codes, the login session and uploaded files. Guarded by the server
 * holding the lock on this object.
 */
final class ServerState {
    static final String SUCCESS = "100000";
    static final String FAIL = "100001";
    static final String LOGIN_INVALID = "10001003";
    static final String SEED_PROPERTY = "igas.server.seed";

    private static final Pattern TOKEN = Pattern.compile("\\$\\{(now|date|month)(?:-(\\d+)([dm]))?}");
    private static final Pattern IMAGE = Pattern.compile("/files/img/([A-Za-z0-9_.\\-]+\\.png)");

    final String base;
    final JSONObject data;
    /** phone -> last code sent (kept after use, for tests) */
    final Map<String, String> smsCodes = new HashMap<>();
    /** phone -> code not yet used, and when it was sent */
    final Map<String, String> pendingCodes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    /** the user of the last login, for requests that carry no userId header */
    String sessionUserId;
    private final Set<String> images = new LinkedHashSet<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int seq = 1000;

    ServerState(String base) {
        this.base = base;
        String text = expand(readSeed());
        data = JSON.parseObject(text, Feature.OrderedField);
        Matcher m = IMAGE.matcher(text);
        while (m.find()) {
            images.add(m.group(1));
        }
    }

    /** Back to the seed: what tests changed, codes sent, the session and uploads are forgotten. */
    void reset() {
        data.clear();
        data.putAll(JSON.parseObject(expand(readSeed()), Feature.OrderedField));
        smsCodes.clear();
        pendingCodes.clear();
        codeTimes.clear();
        sessionUserId = null;
        uploads.clear();
    }

    // ---- seed -----------------------------------------------------------------------------------

    /** seed.json: the -Digas.server.seed file, else the resource next to this class, else the source tree. */
    private static String readSeed() {
        try {
            String prop = System.getProperty(SEED_PROPERTY);
            if (prop != null && !prop.isEmpty()) {
                return new String(Files.readAllBytes(new File(prop).toPath()), StandardCharsets.UTF_8);
            }
            InputStream in = ServerState.class.getResourceAsStream("seed.json");
            if (in != null) {
                try {
                    return new String(readAll(in), StandardCharsets.UTF_8);
                } finally {
                    in.close();
                }
            }
            String rel = "stubs/server/com/seltaza/igas/server/seed.json";
            File dir = new File(System.getProperty("user.dir"));
            try {
                dir = new File(ServerState.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            } catch (URISyntaxException | SecurityException | NullPointerException ignored) {
                // keep user.dir
            }
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, rel);
                if (f.isFile()) {
                    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
                }
            }
            File f = new File(System.getProperty("user.dir"), rel);
            return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot read seed.json", e);
        }
    }

    /**
     * ${base} becomes this server's address (no trailing slash); ${now-3d} a time three days ago,
     * ${date-3d} that day, ${month-1m} last month as yyyyMM.
     */
    private String expand(String text) {
        text = text.replace("${base}", base.substring(0, base.length() - 1));
        Matcher m = TOKEN.matcher(text);
        StringBuffer out = new StringBuffer();
        while (m.find()) {
            Calendar c = Calendar.getInstance();
            if (m.group(2) != null) {
                int n = Integer.parseInt(m.group(2));
                c.add("d".equals(m.group(3)) ? Calendar.DAY_OF_MONTH : Calendar.MONTH, -n);
            }
            String kind = m.group(1);
            String pattern = "now".equals(kind) ? "yyyy-MM-dd HH:mm:ss" : "date".equals(kind) ? "yyyy-MM-dd" : "yyyyMM";
            m.appendReplacement(out, new SimpleDateFormat(pattern).format(c.getTime()));
        }
        m.appendTail(out);
        return out.toString();
    }

    // ---- collections ----------------------------------------------------------------------------

    JSONArray list(String name) {
        JSONArray a = data.getJSONArray(name);
        if (a == null) {
            a = new JSONArray();
            data.put(name, a);
        }
        return a;
    }

    List<JSONObject> objects(String name) {
        JSONArray a = list(name);
        List<JSONObject> out = new ArrayList<>(a.size());
        for (int i = 0; i < a.size(); i++) {
            out.add(a.getJSONObject(i));
        }
        return out;
    }

    JSONObject config(String name) {
        JSONObject o = data.getJSONObject(name);
        return o == null ? new JSONObject() : o;
    }

    JSONObject find(String listName, String key, String value) {
        if (value == null) {
            return null;
        }
        for (JSONObject o : objects(listName)) {
            if (value.equals(o.getString(key))) {
                return o;
            }
        }
        return null;
    }

    JSONObject userById(String userId) {
        return find("users", "userId", userId);
    }

    JSONObject userByPhone(String phone) {
        return find("users", "phone", phone);
    }

    JSONObject meter(String appMeterId) {
        return find("meters", "appMeterId", appMeterId);
    }

    List<JSONObject> bindingsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject b : objects("bindings")) {
            if (b.getString("userId").equals(userId)) {
                out.add(b);
            }
        }
        return out;
    }

    JSONObject binding(String userId, String appMeterId) {
        for (JSONObject b : bindingsOf(userId)) {
            if (b.getString("appMeterId").equals(appMeterId)) {
                return b;
            }
        }
        return null;
    }

    /** The keys of MeterInfoEntity, the meter as the app sees it. */
    static final String[] METER_KEYS = {"appMeterId", "name", "archivesCode", "companyCode", "companyName", "address",
            "meterNo", "cardNo", "gasmeterType", "meterTypeDes", "icType", "factoryCode", "payAgencyCode"};

    /** A meter as MeterInfoEntity, with the user's nickname when given. */
    static JSONObject meterInfo(JSONObject meter, String nickName) {
        JSONObject out = pick(meter, METER_KEYS);
        out.put("nickName", nickName == null ? "" : nickName);
        return out;
    }

    /** The meters bound to the user, in binding order, as MeterInfoEntity. */
    JSONArray boundMeterInfos(String userId) {
        JSONArray out = new JSONArray();
        for (JSONObject b : bindingsOf(userId)) {
            JSONObject m = meter(b.getString("appMeterId"));
            if (m != null) {
                out.add(meterInfo(m, b.getString("nickName")));
            }
        }
        return out;
    }

    /** prefix and the next number; never an id the state already holds (the seed's included). */
    String nextId(String prefix) {
        String held = JSON.toJSONString(data);
        String id;
        do {
            id = prefix + (++seq);
        } while (held.contains("\"" + id + "\""));
        return id;
    }

    /** Copies the named keys of src (those present) into a new object. */
    static JSONObject pick(JSONObject src, String... keys) {
        JSONObject out = new JSONObject(true);
        for (String k : keys) {
            if (src.containsKey(k)) {
                out.put(k, src.get(k));
            }
        }
        return out;
    }

    /** A deep copy without the server-only keys. */
    static JSONObject copyWithout(JSONObject src, String... hidden) {
        JSONObject out = (JSONObject) JSON.parse(JSON.toJSONString(src), Feature.OrderedField);
        for (String k : hidden) {
            out.remove(k);
        }
        return out;
    }

    /**
     * One page of items (pageNo counts from 1): {"pageNo","pageNum","total","pages","list"}.
     */
    static JSONObject page(List<?> items, int pageNo, int pageSize) {
        if (pageSize <= 0) {
            pageSize = 10;
        }
        if (pageNo <= 0) {
            pageNo = 1;
        }
        int total = items.size();
        int pages = (total + pageSize - 1) / pageSize;
        int from = Math.min(total, (pageNo - 1) * pageSize);
        int to = Math.min(total, from + pageSize);
        JSONObject out = new JSONObject(true);
        out.put("pageNo", pageNo);
        out.put("pageNum", pageSize);
        out.put("total", total);
        out.put("pages", pages);
        out.put("list", new JSONArray(new ArrayList<Object>(items.subList(from, to))));
        return out;
    }

    // ---- time -----------------------------------------------------------------------------------

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static Date parseTime(String s) {
        if (s == null || s.isEmpty()) {
            return null;
        }
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd", "yyyyMM", "yyyy-MM"};
        for (String p : patterns) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(p);
                f.setLenient(false);
                if (s.length() == p.length()) {
                    return f.parse(s);
                }
            } catch (java.text.ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** "刚刚", "5分钟前", "3小时前", "2天前" or the date, from a "yyyy-MM-dd HH:mm:ss" time. */
    static String timeBetween(String time) {
        Date d = parseTime(time);
        if (d == null) {
            return "";
        }
        long minutes = (System.currentTimeMillis() - d.getTime()) / 60000L;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return (minutes / 60) + "小时前";
        } else if (minutes < 30L * 24 * 60) {
            return (minutes / (24 * 60)) + "天前";
        }
        return time.substring(0, 10);
    }

    // ---- files ----------------------------------------------------------------------------------

    /** Stores an uploaded file and returns its address on this server. */
    String storeUpload(String filename, byte[] bytes) {
        String ext = "bin";
        if (filename != null && filename.lastIndexOf('.') > filename.lastIndexOf('/')) {
            ext = filename.substring(filename.lastIndexOf('.') + 1).toLowerCase();
        }
        String path = "/files/upload/" + nextId("u") + "." + ext;
        uploads.put(path, bytes);
        JSONObject rec = new JSONObject(true);
        rec.put("url", base + path.substring(1));
        rec.put("filename", filename);
        rec.put("size", bytes.length);
        rec.put("time", now());
        list("uploads").add(rec);
        return base + path.substring(1);
    }

    byte[] uploadBytes(String url) {
        if (url == null || !url.startsWith(base)) {
            return null;
        }
        return uploads.get("/" + url.substring(base.length()));
    }

    /** Bytes served under /files/ and /h5/, or null. */
    byte[] file(String path) {
        if (path.startsWith("/files/upload/")) {
            return uploads.get(path);
        }
        if (path.startsWith("/files/img/")) {
            String name = path.substring("/files/img/".length());
            return images.contains(name) ? png(name) : null;
        }
        if (path.startsWith("/files/apk/")) {
            String name = path.substring("/files/apk/".length());
            for (JSONObject v : objects("versions")) {
                String url = v.getString("downloadUrl");
                if (url != null && url.endsWith("/files/apk/" + name)) {
                    return ("stand-in package " + v.getString("version")).getBytes(StandardCharsets.UTF_8);
                }
            }
            return null;
        }
        if (path.startsWith("/h5/swiftpass/")) {
            // Swiftpass's cashier for an opened payment: it shows the order and takes no money
            JSONObject o = find("orders", "tokenId", path.substring("/h5/swiftpass/".length()));
            return o == null ? null : ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>威富通收银台</title></head><body>"
                    + "<p>订单号：" + o.getString("transactionBatchNum") + "</p><p>金额：" + o.getString("payAmount") + "元</p></body></html>")
                    .getBytes(StandardCharsets.UTF_8);
        }
        if (path.startsWith("/h5/")) {
            String name = path.substring("/h5/".length());
            JSONObject pages = config("pages");
            String body = pages.getString(name);
            if (body == null) {
                return null;
            }
            return ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head><body>"
                    + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    static String contentType(String path) {
        if (path.endsWith(".png")) {
            return "image/png";
        } else if (path.endsWith(".jpg") || path.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (path.startsWith("/h5/")) {
            return "text/html;charset=UTF-8";
        } else if (path.endsWith(".apk")) {
            return "application/vnd.android.package-archive";
        }
        return "application/octet-stream";
    }

    /** A 48x48 PNG in one colour taken from the name. */
    static byte[] png(String name) {
        int size = 48;
        int h = name.hashCode();
        byte r = (byte) (64 + ((h >> 16) & 0x7f)), g = (byte) (64 + ((h >> 8) & 0x7f)), b = (byte) (64 + (h & 0x7f));
        byte[] raw = new byte[size * (1 + size * 3)];
        int p = 0;
        for (int y = 0; y < size; y++) {
            raw[p++] = 0;
            for (int x = 0; x < size; x++) {
                raw[p++] = r;
                raw[p++] = g;
                raw[p++] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, body.length);
        out.write(t, 0, 4);
        out.write(body, 0, body.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(body);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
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
