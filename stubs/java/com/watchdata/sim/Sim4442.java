/*
 * Stand-in for the vendor card reader SDKs: simulated card reader device. An SLE4442 memory card
 * (image format in SimCard): 256-byte main memory, 3-byte PSC, 3-bit error counter.
 */
package com.watchdata.sim;

import java.util.Arrays;
import java.util.Map;

public class Sim4442 extends SimCard {
    static final int SIZE = 256;

    private final byte[] main;
    private byte[] psc;
    private int ec;
    private boolean verified;

    Sim4442(Map<String, String> image) {
        super(image, "A2131091");
        main = filled(SIZE, 0xFF);
        overlay(main, image, "main", 0);
        psc = image.containsKey("psc") ? hex(image.get("psc")) : hex("FFFFFF");
        ec = image.containsKey("ec") ? u(hex(image.get("ec"))[0]) & 0x07 : 0x07;
    }

    @Override
    public String getType() {
        return "4442";
    }

    @Override
    public synchronized byte[] zone(int n) {
        return main.clone();
    }

    @Override
    protected synchronized void clearSession() {
        verified = false;
    }

    /** Error counter byte (07 = no failures, 00 = locked). */
    public synchronized int errorCounter() {
        return ec;
    }

    public synchronized int remainingTries() {
        return bitCount(ec);
    }

    public synchronized byte[] read(int offset, int len) {
        if (offset < 0 || len < 0 || offset + len > SIZE) {
            return null;
        }
        return copy(main, offset, len);
    }

    /** Security memory: byte 0 = EC, bytes 1-3 = PSC (00 until verified). */
    public synchronized byte[] readSecurity(int offset, int len) {
        byte[] sec = new byte[4];
        sec[0] = (byte) ec;
        if (verified) {
            System.arraycopy(psc, 0, sec, 1, 3);
        }
        if (offset < 0 || len < 0 || offset + len > sec.length) {
            return null;
        }
        return copy(sec, offset, len);
    }

    /** Presents the PSC: 9000, 63Cx (x tries left) or 6983 when locked. */
    public synchronized int verify(byte[] pwd) {
        if (ec == 0) {
            return SW_LOCKED;
        }
        if (Arrays.equals(psc, pwd)) {
            ec = 0x07;
            verified = true;
            return SW_OK;
        }
        verified = false;
        ec = (ec >> 1) & 0x07;
        return 0x63C0 | remainingTries();
    }

    public synchronized int write(int offset, byte[] data) {
        if (!verified) {
            return SW_SECURITY;
        }
        if (offset < 0 || offset + data.length > SIZE) {
            return SW_WRONG_OFFSET;
        }
        System.arraycopy(data, 0, main, offset, data.length);
        return SW_OK;
    }

    public synchronized int changePsc(byte[] pwd) {
        if (!verified) {
            return SW_SECURITY;
        }
        if (pwd.length != 3) {
            return SW_WRONG_LENGTH;
        }
        psc = pwd.clone();
        return SW_OK;
    }

    /**
     * 00B0 02 off Le main memory, 00B0 01 off Le security memory, 0020 0000 03 PSC verify,
     * 00D0 02 off Lc data write, 0024 0000 03 PSC change.
     */
    @Override
    public Response transmit(byte[] apdu) {
        if (apdu.length < 5 || apdu[0] != 0x00) {
            return Response.status(SW_UNKNOWN_INS);
        }
        int ins = u(apdu[1]);
        int p1 = u(apdu[2]);
        int off = u(apdu[3]);
        switch (ins) {
            case 0xB0: {
                byte[] data = p1 == 2 ? read(off, le(apdu)) : p1 == 1 ? readSecurity(off, le(apdu)) : null;
                return data == null ? Response.status(SW_WRONG_OFFSET) : Response.ok(data);
            }
            case 0x20: {
                byte[] pwd = body(apdu);
                return pwd == null ? Response.status(SW_WRONG_LENGTH) : Response.status(verify(pwd));
            }
            case 0xD0: {
                byte[] data = body(apdu);
                if (data == null) {
                    return Response.status(SW_WRONG_LENGTH);
                }
                return p1 == 2 ? Response.status(write(off, data)) : Response.status(SW_WRONG_OFFSET);
            }
            case 0x24: {
                byte[] pwd = body(apdu);
                return pwd == null ? Response.status(SW_WRONG_LENGTH) : Response.status(changePsc(pwd));
            }
            default:
                return Response.status(SW_UNKNOWN_INS);
        }
    }
}
