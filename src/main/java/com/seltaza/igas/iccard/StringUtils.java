/*
 * Converts hex text to bytes and ints to little-endian bytes. It parses integers with a fallback
 * of zero, reads a length whose byte pair is swapped, and XORs hex pairs into a checksum.
 * calValidSum passes its result through integerToHexString, so checksums come back as even-length
 * uppercase hex.
 */
package com.seltaza.igas.iccard;

import android.text.TextUtils;
import android.util.Log;

/***************************************************
 * @Usage 字符串转换工具类
 **************************************************/

public class StringUtils {

    /**
     * Convert hex string to byte[]
     */
    public static byte[] hexToBytes(String hexString) {
        // Null, empty or blank input gives an empty array instead of throwing.
        if (hexString == null || hexString.trim().equals("")) {
            return new byte[0];
        }

        // A trailing odd character is dropped, and a non-hex pair throws NumberFormatException.
        byte[] bytes = new byte[hexString.length() / 2];
        String hexStr;
        for (int i = 0; i < (hexString.length() / 2); i++) {
            hexStr = hexString.substring(i * 2, i * 2 + 2);
            bytes[i] = (byte) Integer.parseInt(hexStr, 16);
        }


        return bytes;
    }

    /**
     * int转byte[]（低字节在前）
     */

    public static byte[] intToBytes(int num) {
        // Least significant byte first, e.g. 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        byte[] bytes = new byte[4];
        bytes[3] = (byte) ((num >> 24) & 0xFF);
        bytes[2] = (byte) ((num >> 16) & 0xFF);
        bytes[1] = (byte) ((num >> 8) & 0xFF);
        bytes[0] = (byte) ((num & 0xFF));
        return bytes;
    }


    /**
     * Integer.valueOf的安全版本
     */
    public static int safeValueOf(String value, int radix) {
        // Empty input, bad digits or a value outside int range all give 0, so a real 0 looks the
        // same as a failure.
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(value, radix);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int safeValueOf(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                return Integer.valueOf(value, 10);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public static int getRespLenght(String version) {
        // Moves the first two characters to the end before parsing, e.g. "0201" becomes "0102" =
        // 258. Input shorter than two characters throws.
        return Integer.parseInt(version.substring(2) + version.substring(0, 2),16);
    }

    /**
     * 计算校验和 全部数据进行异或
     *
     * @param write:预发送的数据
     * @param validSum：初始校验和
     * @return 校验和
     */
    public static String calValidSum(String write, String validSum) {
        Log.e("eeee", "=====calValidSum params:" + write + " ========");
        int int_validSum = Integer.parseInt(validSum, 16);
        int temp;
        for (int i = 0; i < write.length(); i += 2) {
            // When fewer than three characters remain, the rest is taken, so "ABC" XORs 0xAB and
            // then 0xC.
            if (i >= write.length() - 2) {//最后一段取到字符串末尾
                temp = Integer.parseInt(write.substring(i), 16);
            } else {
                temp = Integer.parseInt(write.substring(i, i + 2), 16);
            }
            int_validSum = int_validSum ^ temp;//异或
        }
        // E.g. write "0102" with validSum "00" gives 0x00^0x01^0x02 = 3, returned as "03".
        return integerToHexString(int_validSum);
    }

    /**
     * int转换为 hex Strings
     */
    public static String integerToHexString(int int_validSum) {
        String hexString = Integer.toHexString(int_validSum);
        // An odd digit count gets a leading zero, e.g. 0x3 gives "03" and 0x123 gives "0123".
        if (hexString.length() % 2 != 0) {
            hexString = "0" + hexString;
        }
        return hexString.toUpperCase();
    }
}
