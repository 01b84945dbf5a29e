/*
 * Stand-in for the vendor card reader SDKs (WatchData BleReaderSDK, blesps, com.cymevio.lib
 * BTCardReader): simulated card reader device. This is the card that sits in the simulated reader:
 * a card image held in memory, answering the commands the readers pass on as a card of that type
 * would, enforcing passwords and error counters.
 *
 * The card image is a text file named by the system property "igas.card.image" (UTF-8, one
 * "key=value" per line, '#' starts a comment line, hex values are case-insensitive and may contain
 * spaces). Without the property (or with "present=false") no card is in the reader.
 *
 *   type=102 | 4442 | 1608 | 153 | cpu     required
 *   atr=<hex>                              answer to reset (defaults: 102 0F0F0000, 4442 A2131091,
 *                                          1608 2CAA55A0, 153 2CAA55A1, cpu 010506)
 *   battery=<0..100>                       reader battery percent (default 100; below 30 is "low")
 *   present=false                          no card inserted
 *
 * type=102 (AT88SC102, flat 196 bytes, unset bytes FF):
 *   mem=<hex>   image from address 0     sc=<2 bytes>  security code at 10 (default FFFF)
 *   scac=<1 byte> SC attempt counter at 12 (default FF: FF=0 fails, 7F=1, 3F=2, 1F=3, 0F=locked)
 *   az1=<hex>   application zone 1 at 22 az2=<hex>  application zone 2 at 92
 *   Everything but SC is readable without a password; writes and SC changes need SC verified.
 *
 * type=4442 (SLE4442): main=<hex> 256-byte main memory (unset FF, always readable; P1=2);
 *   psc=<3 bytes> (default FFFFFF); ec=<1 byte> error counter (default 07: 07,03,01, 00=locked).
 *   Security memory (P1=1): byte 0 = EC, bytes 1-3 = PSC (read as 00 until verified).
 *   Writes and PSC changes need the PSC verified.
 *
 * type=1608 (AT88SC1608, zones 0-7 x 256 bytes) and type=153 (AT88SC153, zones 0-2 x 64 bytes):
 *   zone<n>=<hex> (unset FF); password sets n (1608: 0-7, set n guards zone n; 153: 0-1, set 0
 *   guards zone 0, set 1 guards zone 1, zone 2 is readable by anyone and written after the set-0
 *   write password): rpwd<n>=<3 bytes> read password, wpwd<n>=<3 bytes> write password (a password
 *   not given means that access is free), rpac<n>/wpac<n>=<1 byte> attempt counters (default FF:
 *   FF=0 fails, FE=1, FC=2 ... 00=locked). A verified write password also opens reading.
 *   Configuration bytes (read with 80B0 00 addr): set n at base+8n (1608 base 40, 153 base 30):
 *   +0 write PAC, +1..3 write pwd, +4 read PAC, +5..7 read pwd (passwords read as 00).
 *
 * type=cpu (PBOC-style CPU card): aid=<hex> application DF name (default
 *   C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8), key=<text> external-authentication 3DES key (24 raw
 *   characters, or 32/48 hex digits; default YOUR_PRODUCTION_3DES_KEY), file1/file2/file3=<hex>
 *   binary EF contents, file<n>size=<decimal> (default the larger of 512 and the data; unset 00).
 *   Commands: select AID (00A40400), get challenge (0084), external authenticate (0082, value =
 *   3DES-ECB(challenge || 00000000)), select EF (00A4000002 000n), read binary (00B0), update
 *   binary (00D6, needs authentication).
 *
 * Status words: 9000 OK, 6982 security status not satisfied, 63Cx wrong password (x tries left),
 * 6983 locked, 6A82 not found / no card, 6B00 wrong offset, 6700 wrong length, 6D00 unknown
 * command, 6985 no challenge, 6986 no EF selected, 6300 authentication failed.
 *
 * The card keeps its state (data, passwords, counters) in memory for the life of the JVM; it is
 * read again from the file when the property names another file or the file changes.
 */
package com.watchdata.sim;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public abstract class SimCard {

    public static final String PROPERTY = "igas.card.image";

    public static final int SW_OK = 0x9000;
    public static final int SW_SECURITY = 0x6982;
    public static final int SW_LOCKED = 0x6983;
    public static final int SW_NO_CHALLENGE = 0x6985;
    public static final int SW_NO_EF = 0x6986;
    public static final int SW_NOT_FOUND = 0x6A82;
    public static final int SW_WRONG_OFFSET = 0x6B00;
    public static final int SW_WRONG_LENGTH = 0x6700;
    public static final int SW_UNKNOWN_INS = 0x6D00;
    public static final int SW_AUTH_FAILED = 0x6300;

    /** Answer of a card to one APDU: data (without status word) and the status word. */
    public static final class Response {
        public final byte[] data;
        public final int sw;

        public Response(byte[] data, int sw) {
            this.data = data == null ? new byte[0] : data;
            this.sw = sw;
        }

        static Response ok(byte[] data) {
            return new Response(data, SW_OK);
        }

        static Response status(int sw) {
            return new Response(null, sw);
        }
    }

    protected final Map<String, String> image;
    private final byte[] atr;
    private final int battery;

    protected SimCard(Map<String, String> image, String defaultAtr) {
        this.image = image;
        this.atr = hex(image.containsKey("atr") ? image.get("atr") : defaultAtr);
        this.battery = image.containsKey("battery") ? Integer.parseInt(image.get("battery").trim()) : 100;
    }

    /** "102", "4442", "1608", "153" or "cpu". */
    public abstract String getType();

    /** Contents of zone n (102: the whole flat memory for n = 0; cpu: EF n), as a copy. */
    public abstract byte[] zone(int n);

    /** Answers one APDU (the card's own command set, see the top comment). */
    public abstract Response transmit(byte[] apdu);

    /** Ends the security session (passwords verified, selections, challenge). */
    protected abstract void clearSession();

    public byte[] getAtr() {
        return atr.clone();
    }

    public int getBattery() {
        return battery;
    }

    /** Power-on / reset: answers the ATR and starts a new session. */
    public synchronized byte[] reset() {
        clearSession();
        return getAtr();
    }

    // ------------------------------------------------------------------ the card in the reader

    private static SimCard current;
    private static String loadedKey;
    private static SimCard inserted;

    /**
     * The card now in the reader: the image named by the system property (read again when the
     * property or the file changes), else a card given to {@link #insert}, else null.
     */
    public static synchronized SimCard current() {
        String path = System.getProperty(PROPERTY);
        if (path == null || path.trim().length() == 0) {
            current = null;
            loadedKey = null;
            return inserted;
        }
        File file = new File(path.trim());
        String key = file.getAbsolutePath() + "@" + file.lastModified() + "/" + file.length();
        if (!key.equals(loadedKey)) {
            loadedKey = key;
            try {
                current = parse(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                current = null;
            }
        }
        return current;
    }

    /** Puts a card into the reader (used when no image property is set); null removes it. */
    public static synchronized void insert(SimCard card) {
        inserted = card;
    }

    /** Builds a card from image text (format in the top comment); null when present=false. */
    public static SimCard parse(String text) {
        Map<String, String> image = new HashMap<String, String>();
        for (String line : text.split("\r?\n")) {
            line = line.trim();
            if (line.length() == 0 || line.startsWith("#")) {
                continue;
            }
            int eq = line.indexOf('=');
            if (eq <= 0) {
                throw new IllegalArgumentException("card image: bad line: " + line);
            }
            image.put(line.substring(0, eq).trim().toLowerCase(), line.substring(eq + 1).trim());
        }
        if ("false".equalsIgnoreCase(image.get("present"))) {
            return null;
        }
        String type = image.get("type");
        if ("102".equals(type)) {
            return new Sim102(image);
        } else if ("4442".equals(type)) {
            return new Sim4442(image);
        } else if ("1608".equals(type)) {
            return SimPacCard.new1608(image);
        } else if ("153".equals(type)) {
            return SimPacCard.new153(image);
        } else if ("cpu".equalsIgnoreCase(type)) {
            return new SimCpu(image);
        }
        throw new IllegalArgumentException("card image: unknown type " + type);
    }

    // ------------------------------------------------------------------ helpers

    /** Hex text to bytes; spaces ignored; null or empty gives an empty array. */
    public static byte[] hex(String s) {
        if (s == null) {
            return new byte[0];
        }
        s = s.replaceAll("\\s", "");
        if (s.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length: " + s);
        }
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /** Bytes to upper-case hex. */
    public static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    /** A memory of the given size filled with fill, with the image value of key copied in at offset. */
    protected static void overlay(byte[] mem, Map<String, String> image, String key, int offset) {
        if (image.containsKey(key)) {
            byte[] data = hex(image.get(key));
            if (offset + data.length > mem.length) {
                throw new IllegalArgumentException("card image: " + key + " too long");
            }
            System.arraycopy(data, 0, mem, offset, data.length);
        }
    }

    protected static byte[] filled(int size, int fill) {
        byte[] mem = new byte[size];
        java.util.Arrays.fill(mem, (byte) fill);
        return mem;
    }

    protected static int u(byte b) {
        return b & 0xFF;
    }

    protected static byte[] copy(byte[] src, int off, int len) {
        byte[] out = new byte[len];
        System.arraycopy(src, off, out, 0, len);
        return out;
    }

    /** Data field of an APDU with Lc at index 4, or null when the length does not match. */
    protected static byte[] body(byte[] apdu) {
        if (apdu.length < 5) {
            return null;
        }
        int lc = u(apdu[4]);
        if (apdu.length < 5 + lc) {
            return null;
        }
        return copy(apdu, 5, lc);
    }

    /** Le of a case-2 APDU (0 means 256). */
    protected static int le(byte[] apdu) {
        int le = apdu.length > 4 ? u(apdu[4]) : 0;
        return le == 0 ? 256 : le;
    }

    protected static int bitCount(int v) {
        return Integer.bitCount(v & 0xFF);
    }
}
