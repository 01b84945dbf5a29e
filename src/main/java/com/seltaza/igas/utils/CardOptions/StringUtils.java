/*
 * Static conversions for card data: hex text to bytes, an int to four little-endian bytes, and
 * lenient string-to-int parsing that returns 0 instead of throwing.
 */
package com.seltaza.igas.utils.CardOptions;

import android.text.TextUtils;

public class StringUtils {

    public static byte[] hexToBytes(String hexStr) {
        if (hexStr == null || hexStr.trim().equals("")) {
            return new byte[0];
        }

        // Each byte takes two characters, so "1A2B" gives {0x1A, 0x2B}. An odd final character is
        // dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hexStr.length() / 2];
        for (int i = 0; i < hexStr.length() / 2; i++) {
            String subStr = hexStr.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(subStr, 16);
        }
        return bytes;
    }

    public static byte[] intToBytes(int n) {
        byte[] b = new byte[4];
        // Little-endian order: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        b[3] = (byte) (n >> 24 & 0xFF);
        b[2] = (byte) (n >> 16 & 0xFF);
        b[1] = (byte) (n >> 8 & 0xFF);
        b[0] = (byte) (n & 0xFF);
        return b;
    }


    public static int safeValueOf(String str, int radix) {
        int d = 0;
        // Null or empty text skips parsing, and other bad text is caught. Both cases return 0.
        if (!TextUtils.isEmpty(str)) {
            try {
                d = Integer.valueOf(str, radix);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return d;
    }

    public static int safeValueOf(String str) {
        int d = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                d = Integer.valueOf(str, 10);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return d;
    }
}
