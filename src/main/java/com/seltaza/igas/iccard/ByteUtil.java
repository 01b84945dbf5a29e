/*
 * Turns a hex string into bytes, two digits per byte; ThreeDesUtil uses it for keys and data.
 */
package com.seltaza.igas.iccard;

/**
 * 字节工具类
 */
public class ByteUtil {

    /**
     * 16进制字符串转字节数组，如 "A1B2" 转为 {0xA1, 0xB2}；大小写均可，为空时返回空数组
     */
    public static byte[] hexStringToHexBytes(String hex) {
        if (hex == null || hex.length() == 0) {
            return new byte[0];
        }
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair of characters is parsed in base 16, so "A1" gives 0xA1, and any character
            // outside 0-9, a-f or A-F throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }
}
