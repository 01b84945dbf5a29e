/*
 * Stand-in for the vendor card reader SDKs: simulated card reader device. A CPU card with one
 * gas application (DF name from the image), external authentication by 3DES and three binary EFs
 * (image format in SimCard).
 */
package com.watchdata.sim;

import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public class SimCpu extends SimCard {
    static final String DEFAULT_AID = "C7E0B5BACCA9C4DCBDA8D0D0C8BCC6F8";
    static final String DEFAULT_KEY = "YOUR_PRODUCTION_3DES_KEY";

    private final byte[] aid;
    private final String key;
    private final byte[][] files = new byte[4][];
    private final SecureRandom random = new SecureRandom();

    private boolean appSelected;
    private int ef;
    private byte[] challenge;
    private boolean authenticated;

    SimCpu(Map<String, String> image) {
        super(image, "010506");
        aid = hex(image.containsKey("aid") ? image.get("aid") : DEFAULT_AID);
        key = image.containsKey("key") ? image.get("key") : DEFAULT_KEY;
        for (int n = 1; n <= 3; n++) {
            byte[] data = hex(image.get("file" + n));
            int size = image.containsKey("file" + n + "size")
                    ? Integer.parseInt(image.get("file" + n + "size").trim()) : Math.max(512, data.length);
            files[n] = new byte[size];
            System.arraycopy(data, 0, files[n], 0, Math.min(size, data.length));
        }
    }

    @Override
    public String getType() {
        return "cpu";
    }

    @Override
    public synchronized byte[] zone(int n) {
        return files[n].clone();
    }

    @Override
    protected synchronized void clearSession() {
        appSelected = false;
        ef = 0;
        challenge = null;
        authenticated = false;
    }

    @Override
    public synchronized Response transmit(byte[] apdu) {
        if (apdu.length < 4 || apdu[0] != 0x00) {
            return Response.status(SW_UNKNOWN_INS);
        }
        int ins = u(apdu[1]);
        int p1 = u(apdu[2]);
        int p2 = u(apdu[3]);
        switch (ins) {
            case 0xA4:
                return select(p1, body(apdu));
            case 0x84: {
                challenge = new byte[apdu.length > 4 ? u(apdu[4]) : 8];
                random.nextBytes(challenge);
                return Response.ok(challenge.clone());
            }
            case 0x82:
                return externalAuthenticate(body(apdu));
            case 0xB0: {
                if (ef == 0) {
                    return Response.status(SW_NO_EF);
                }
                int off = (p1 << 8) | p2;
                int len = le(apdu);
                if (off + len > files[ef].length) {
                    return Response.status(SW_WRONG_OFFSET);
                }
                return Response.ok(copy(files[ef], off, len));
            }
            case 0xD6: {
                if (ef == 0) {
                    return Response.status(SW_NO_EF);
                }
                if (!authenticated) {
                    return Response.status(SW_SECURITY);
                }
                byte[] data = body(apdu);
                if (data == null) {
                    return Response.status(SW_WRONG_LENGTH);
                }
                int off = (p1 << 8) | p2;
                if (off + data.length > files[ef].length) {
                    return Response.status(SW_WRONG_OFFSET);
                }
                System.arraycopy(data, 0, files[ef], off, data.length);
                return Response.status(SW_OK);
            }
            default:
                return Response.status(SW_UNKNOWN_INS);
        }
    }

    private Response select(int p1, byte[] data) {
        if (data == null) {
            return Response.status(SW_WRONG_LENGTH);
        }
        if (p1 == 0x04) {
            if (!Arrays.equals(aid, data)) {
                return Response.status(SW_NOT_FOUND);
            }
            appSelected = true;
            ef = 0;
            return Response.status(SW_OK);
        }
        if (p1 == 0x00 && appSelected && data.length == 2 && data[0] == 0 && data[1] >= 1 && data[1] <= 3) {
            ef = data[1];
            return Response.status(SW_OK);
        }
        return Response.status(SW_NOT_FOUND);
    }

    private Response externalAuthenticate(byte[] cryptogram) {
        if (challenge == null) {
            return Response.status(SW_NO_CHALLENGE);
        }
        byte[] block = new byte[8];
        System.arraycopy(challenge, 0, block, 0, Math.min(4, challenge.length));
        challenge = null;
        byte[] expected = encrypt(block, key);
        authenticated = expected != null && cryptogram != null && Arrays.equals(expected, cryptogram);
        return Response.status(authenticated ? SW_OK : SW_AUTH_FAILED);
    }

    /** DESede/ECB/NoPadding; the key is 32 hex (K1K2K1), 48 hex, or 24 raw characters. */
    static byte[] encrypt(byte[] data, String key) {
        try {
            byte[] k;
            if (key.matches("[0-9a-fA-F]{32}")) {
                byte[] k16 = hex(key);
                k = new byte[24];
                System.arraycopy(k16, 0, k, 0, 16);
                System.arraycopy(k16, 0, k, 16, 8);
            } else if (key.matches("[0-9a-fA-F]{48}")) {
                k = hex(key);
            } else {
                k = key.getBytes("ISO-8859-1");
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(k)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }
}
