/*
 * Stand-in for the vendor card reader SDKs: simulated card reader device. AT88SC1608 and AT88SC153
 * memory cards (image format in SimCard): user zones guarded by password sets, each set with a
 * read and a write password and their attempt counters (PAC).
 */
package com.watchdata.sim;

import java.util.Arrays;
import java.util.Map;

public class SimPacCard extends SimCard {

    private final String type;
    private final byte[][] zones;
    /** First configuration address of the password sets. */
    private final int configBase;
    /** What a verify command adds to the set number in P2 (1608: 1, 153: 0). */
    private final int p2Offset;
    private final byte[][] readPwd;
    private final byte[][] writePwd;
    private final int[] readPac;
    private final int[] writePac;
    private final boolean[] readOk;
    private final boolean[] writeOk;

    static SimPacCard new1608(Map<String, String> image) {
        return new SimPacCard(image, "1608", "2CAA55A0", 8, 256, 8, 0x40, 1);
    }

    static SimPacCard new153(Map<String, String> image) {
        return new SimPacCard(image, "153", "2CAA55A1", 3, 64, 2, 0x30, 0);
    }

    private SimPacCard(Map<String, String> image, String type, String atr, int zoneCount, int zoneSize,
                       int sets, int configBase, int p2Offset) {
        super(image, atr);
        this.type = type;
        this.configBase = configBase;
        this.p2Offset = p2Offset;
        zones = new byte[zoneCount][];
        for (int n = 0; n < zoneCount; n++) {
            zones[n] = filled(zoneSize, 0xFF);
            overlay(zones[n], image, "zone" + n, 0);
        }
        readPwd = new byte[sets][];
        writePwd = new byte[sets][];
        readPac = new int[sets];
        writePac = new int[sets];
        readOk = new boolean[sets];
        writeOk = new boolean[sets];
        for (int n = 0; n < sets; n++) {
            readPwd[n] = image.containsKey("rpwd" + n) ? hex(image.get("rpwd" + n)) : null;
            writePwd[n] = image.containsKey("wpwd" + n) ? hex(image.get("wpwd" + n)) : null;
            readPac[n] = image.containsKey("rpac" + n) ? u(hex(image.get("rpac" + n))[0]) : 0xFF;
            writePac[n] = image.containsKey("wpac" + n) ? u(hex(image.get("wpac" + n))[0]) : 0xFF;
        }
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public synchronized byte[] zone(int n) {
        return zones[n].clone();
    }

    @Override
    protected synchronized void clearSession() {
        Arrays.fill(readOk, false);
        Arrays.fill(writeOk, false);
    }

    private int sets() {
        return readPwd.length;
    }

    /** The set guarding reads of a zone, or -1 when the zone is free to read. */
    private int readSet(int zone) {
        return zone < sets() ? zone : -1;
    }

    /** The set guarding writes of a zone (153 zone 2: set 0). */
    private int writeSet(int zone) {
        return zone < sets() ? zone : 0;
    }

    /** Attempt counter of a set: read (true) or write (false). */
    public synchronized int pac(int set, boolean read) {
        return read ? readPac[set] : writePac[set];
    }

    /** One configuration byte: PACs as they are, password bytes as 00, other bytes FF. */
    private byte configByte(int addr) {
        int rel = addr - configBase;
        if (rel < 0 || rel >= 8 * sets()) {
            return (byte) 0xFF;
        }
        int set = rel / 8;
        int k = rel % 8;
        if (k == 0) {
            return (byte) writePac[set];
        } else if (k == 4) {
            return (byte) readPac[set];
        }
        return 0x00;
    }

    /** Presents a password of a set: 9000, 63Cx (x tries left) or 6983 when locked. */
    public synchronized int verify(int set, boolean read, byte[] pwd) {
        if (set < 0 || set >= sets()) {
            return SW_WRONG_OFFSET;
        }
        byte[] expected = read ? readPwd[set] : writePwd[set];
        int pac = read ? readPac[set] : writePac[set];
        if (expected == null) {
            // no password on this access: always open
            if (read) readOk[set] = true; else writeOk[set] = true;
            return SW_OK;
        }
        if (pac == 0) {
            return SW_LOCKED;
        }
        if (Arrays.equals(expected, pwd)) {
            if (read) {
                readPac[set] = 0xFF;
                readOk[set] = true;
            } else {
                writePac[set] = 0xFF;
                writeOk[set] = true;
            }
            return SW_OK;
        }
        pac = (pac << 1) & 0xFF;
        if (read) {
            readPac[set] = pac;
            readOk[set] = false;
        } else {
            writePac[set] = pac;
            writeOk[set] = false;
        }
        return 0x63C0 | bitCount(pac);
    }

    public synchronized Response read(int zone, int offset, int len) {
        if (zone < 0 || zone >= zones.length || offset < 0 || offset + len > zones[zone].length) {
            return Response.status(SW_WRONG_OFFSET);
        }
        int set = readSet(zone);
        if (set >= 0 && readPwd[set] != null && !readOk[set] && !writeOk[set]) {
            return Response.status(SW_SECURITY);
        }
        return Response.ok(copy(zones[zone], offset, len));
    }

    public synchronized int write(int zone, int offset, byte[] data) {
        if (zone < 0 || zone >= zones.length || offset < 0 || offset + data.length > zones[zone].length) {
            return SW_WRONG_OFFSET;
        }
        int set = writeSet(zone);
        if (writePwd[set] != null && !writeOk[set]) {
            return SW_SECURITY;
        }
        System.arraycopy(data, 0, zones[zone], offset, data.length);
        return SW_OK;
    }

    public synchronized int changePassword(int set, boolean read, byte[] pwd) {
        if (set < 0 || set >= sets()) {
            return SW_WRONG_OFFSET;
        }
        if (!(read ? readOk[set] : writeOk[set])) {
            return SW_SECURITY;
        }
        if (pwd.length != 3) {
            return SW_WRONG_LENGTH;
        }
        if (read) readPwd[set] = pwd.clone(); else writePwd[set] = pwd.clone();
        return SW_OK;
    }

    /**
     * 80B0 00 addr Le configuration, 00B0 zone off Le read, 0020 P1(1 read/0 write) P2(set +
     * p2Offset) 03 pwd verify, 00D0 zone off Lc data write, 0024 (as verify) new password.
     */
    @Override
    public synchronized Response transmit(byte[] apdu) {
        if (apdu.length < 5) {
            return Response.status(SW_WRONG_LENGTH);
        }
        int cla = u(apdu[0]);
        int ins = u(apdu[1]);
        int p1 = u(apdu[2]);
        int p2 = u(apdu[3]);
        if (cla == 0x80 && ins == 0xB0) {
            int len = le(apdu);
            byte[] out = new byte[len];
            for (int i = 0; i < len; i++) {
                out[i] = configByte(p2 + i);
            }
            return Response.ok(out);
        }
        if (cla != 0x00) {
            return Response.status(SW_UNKNOWN_INS);
        }
        switch (ins) {
            case 0xB0:
                return read(p1, p2, le(apdu));
            case 0x20: {
                byte[] pwd = body(apdu);
                return pwd == null ? Response.status(SW_WRONG_LENGTH) : Response.status(verify(p2 - p2Offset, p1 == 1, pwd));
            }
            case 0xD0: {
                byte[] data = body(apdu);
                return data == null ? Response.status(SW_WRONG_LENGTH) : Response.status(write(p1, p2, data));
            }
            case 0x24: {
                byte[] pwd = body(apdu);
                return pwd == null ? Response.status(SW_WRONG_LENGTH) : Response.status(changePassword(p2 - p2Offset, p1 == 1, pwd));
            }
            default:
                return Response.status(SW_UNKNOWN_INS);
        }
    }
}
