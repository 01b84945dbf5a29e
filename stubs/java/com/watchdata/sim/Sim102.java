/*
 * Stand-in for the vendor card reader SDKs: simulated card reader device. An AT88SC102 memory
 * card (image format in SimCard): flat 196 bytes, SC at 10-11, SCAC at 12, AZ1 at 22, AZ2 at 92.
 */
package com.watchdata.sim;

import java.util.Arrays;
import java.util.Map;

public class Sim102 extends SimCard {
    static final int SIZE = 196;
    static final int SC = 10;
    static final int SCAC = 12;
    static final int AZ1 = 22;
    static final int AZ2 = 92;
    /** Wrong presentations after which the card locks. */
    static final int MAX_TRIES = 4;

    private final byte[] mem;
    private boolean verified;

    Sim102(Map<String, String> image) {
        super(image, "0F0F0000");
        mem = filled(SIZE, 0xFF);
        overlay(mem, image, "mem", 0);
        overlay(mem, image, "sc", SC);
        overlay(mem, image, "scac", SCAC);
        overlay(mem, image, "az1", AZ1);
        overlay(mem, image, "az2", AZ2);
    }

    @Override
    public String getType() {
        return "102";
    }

    @Override
    public synchronized byte[] zone(int n) {
        return mem.clone();
    }

    @Override
    protected synchronized void clearSession() {
        verified = false;
    }

    /** Flat address of (zone, offset): zone 1 is AZ1, zone 2 is AZ2, anything else is flat. */
    public static int address(int zone, int offset) {
        return zone == 1 ? AZ1 + offset : zone == 2 ? AZ2 + offset : offset;
    }

    /** Wrong presentations so far, from the SCAC (FF=0, 7F=1, 3F=2, 1F=3, 0F=4). */
    public synchronized int failures() {
        int v = u(mem[SCAC]);
        int n = 0;
        for (int bit = 7; bit >= 4 && (v & (1 << bit)) == 0; bit--) {
            n++;
        }
        return n;
    }

    public synchronized int remainingTries() {
        return MAX_TRIES - failures();
    }

    /** Reads len bytes from a flat address; SC reads as FF until verified. Null when out of range. */
    public synchronized byte[] read(int address, int len) {
        if (address < 0 || len < 0 || address + len > SIZE) {
            return null;
        }
        byte[] out = copy(mem, address, len);
        if (!verified) {
            for (int a = SC; a < SC + 2; a++) {
                if (a >= address && a < address + len) {
                    out[a - address] = (byte) 0xFF;
                }
            }
        }
        return out;
    }

    /** Presents the SC: 9000, 63Cx (x tries left) or 6983 when locked. */
    public synchronized int verify(byte[] sc) {
        if (failures() >= MAX_TRIES) {
            return SW_LOCKED;
        }
        if (Arrays.equals(copy(mem, SC, 2), sc)) {
            mem[SCAC] = (byte) 0xFF;
            verified = true;
            return SW_OK;
        }
        verified = false;
        mem[SCAC] = (byte) (u(mem[SCAC]) >> 1);
        return 0x63C0 | remainingTries();
    }

    /** Writes at a flat address; needs the SC verified. */
    public synchronized int write(int address, byte[] data) {
        if (!verified) {
            return SW_SECURITY;
        }
        if (address < 0 || address + data.length > SIZE) {
            return SW_WRONG_OFFSET;
        }
        System.arraycopy(data, 0, mem, address, data.length);
        return SW_OK;
    }

    /** Changes the SC; needs the SC verified. */
    public synchronized int changeSc(byte[] sc) {
        if (!verified) {
            return SW_SECURITY;
        }
        if (sc.length != 2) {
            return SW_WRONG_LENGTH;
        }
        System.arraycopy(sc, 0, mem, SC, 2);
        return SW_OK;
    }

    /**
     * 00B0 00 addr Le read, 0020 0000 02 SC verify, 00D0 00 addr Lc data write,
     * 0024 0000 02 SC change.
     */
    @Override
    public Response transmit(byte[] apdu) {
        if (apdu.length < 5 || apdu[0] != 0x00) {
            return Response.status(SW_UNKNOWN_INS);
        }
        int ins = u(apdu[1]);
        int addr = u(apdu[3]);
        switch (ins) {
            case 0xB0: {
                byte[] data = read(addr, le(apdu));
                return data == null ? Response.status(SW_WRONG_OFFSET) : Response.ok(data);
            }
            case 0x20: {
                byte[] sc = body(apdu);
                return sc == null ? Response.status(SW_WRONG_LENGTH) : Response.status(verify(sc));
            }
            case 0xD0: {
                byte[] data = body(apdu);
                return data == null ? Response.status(SW_WRONG_LENGTH) : Response.status(write(addr, data));
            }
            case 0x24: {
                byte[] sc = body(apdu);
                return sc == null ? Response.status(SW_WRONG_LENGTH) : Response.status(changeSc(sc));
            }
            default:
                return Response.status(SW_UNKNOWN_INS);
        }
    }
}
