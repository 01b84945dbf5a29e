/*
 * Converts between bytes and hexadecimal text in both directions, and between hex and decoded
 * strings. Byte encoders write two digits per byte, in uppercase, in lowercase, or with a space
 * before each pair. Decoders read the text two characters at a time. Methods that call getBytes or
 * new String without a charset depend on the platform default charset, while getUtf8FromString and
 * hexStringToString use UTF-8. The methods share no state.
 */
package com.seltaza.igas.iccard;

import java.io.UnsupportedEncodingException;

public class HexStrUtils {
    /**
     * 转换二进制字符串成十六进制字符串
     */
    public static String bin2hex(String bin) {
        // A nibble value 0..15 indexes its uppercase digit.
        char[] digital = "0123456789ABCDEF".toCharArray();
        StringBuffer sb = new StringBuffer("");
        // The input is treated as text, not as 0/1 digits: each character's default-charset byte
        // is encoded, e.g. "A" gives 0x41 and the result "41".
        byte[] bs = bin.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // Masking with 0x0f0 drops the sign extension of negative bytes, so the shifted index
            // stays within 0..15.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(digital[bit]);
            bit = bs[i] & 0x0f;
            sb.append(digital[bit]);
        }
        return sb.toString();
    }

    /**
     * 转换十六进制字符串成二进制字符数组
     * @param hex
     * @return 字节数组
     */
    public static byte[] hex2byte(byte[] hex) {
        // Each output byte needs two input characters, so odd-length input is rejected before any
        // parsing.
        if ((hex.length % 2) != 0) {
            throw new IllegalArgumentException("长度不是偶数");
        }
        byte[] b2 = new byte[hex.length / 2];
        for (int i = 0; i < hex.length; i += 2) {
            String item = new String(hex, i, 2);
            // parseInt yields 0..255 and the cast keeps the low eight bits, e.g. "FF" gives 255
            // and then byte -1. A non-hex pair throws NumberFormatException.
            b2[i / 2] = (byte) Integer.parseInt(item, 16);
        }
        return b2;
    }

    /*
     * 字节数组转16进制字串
     */
    public String getStringByBytes(byte[] bytes){
        // Stays null for null or empty input, so callers get null rather than an empty string.
        String str = null;
        if (bytes != null && bytes.length >0) {
            StringBuilder sb = new StringBuilder(bytes.length);
            String sTemp;
            for (byte aByte : bytes) {// 将十六进制的字节转化为十进制的字节并以16进制表示
                sTemp = Integer.toHexString(0xFF & aByte); // 取消byte高位字节的扩充。
                // toHexString drops leading zeros, so values below 0x10 get a zero prepended, e.g.
                // 0x0A gives "a", then "0a", then "0A".
                if (sTemp.length() == 1) {
                    sTemp = "0" + sTemp;
                }
                sb.append(sTemp.toUpperCase());
            }
            str = sb.toString();
        }
        return str;
    }


    /*
     * 字符(0-9A-F)转byte
     */
    private static byte charToByte(char c) {

        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /*
     * 16进制字符串转字节数组
     */
    public static byte[] getBytesByString(String str) {
        byte[] bytes=null;

        if (str!=null){
            // Uppercasing lets charToByte match lowercase digits against its uppercase table.
            String mstr = str.toUpperCase();
            // Integer division drops a trailing odd character, e.g. "ABC" yields the single byte
            // 0xAB.
            int len = mstr.length() / 2;
            char[] chars = mstr.toCharArray();
            bytes = new byte[len];
            for (int j = 0; j < len; j++) {

                int pos = j * 2;

                // The high digit is shifted left four bits and ORed with the low one, e.g. "3F"
                // gives 3<<4 | 15 = 0x3F.
                bytes[j] = (byte) (charToByte(chars[pos]) << 4 | charToByte(chars[pos + 1]));

            }
        }
        return bytes;
    }





    /**
     * Convert byte[] to hex string
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte data : bytes) {
            // For a byte argument, %02X prints the unsigned value, so -1 gives "FF".
            sb.append(String.format("%02X", data));
        }
        return sb.toString();
    }

    public static String bytesToHexString1(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length);
        for (byte data : bytes) {
            // A space precedes every byte, so the result starts with a space, e.g. {0x01, 0xAB}
            // gives " 01 AB".
            sb.append(String.format(" %02X", data));
        }
        return sb.toString();
    }

    /**
     * 字节数组转换为16进制字符串
     */
    public String bytesToHexString1(byte[] b, int pos) {
        if (b == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(b.length);
        // Bytes before pos are skipped. A pos equal to the length gives an empty string.
        for (int i = pos; i < b.length; i++) {
            sb.append(String.format(" %02X", b[i]));
        }
        return sb.toString();
    }

    public static String String_to_HexString0(String str) {
        String tmp = str.toString();
        byte[] abc = new byte[tmp.length()];
        // Encodes the default-charset bytes as contiguous uppercase hex. String_to_HexString
        // differs only in putting a space before each byte.
        return HexStrUtils.bytesToHexString(tmp.getBytes());
    }

    public static String String_to_HexString(String str) {
        String tmp = str.toString();
        byte[] abc = new byte[tmp.length()];
        return HexStrUtils.bytesToHexString1(tmp.getBytes());
    }

    public byte[] String_to_byte(String str) {
        String tmp = str.toString();
        byte[] abc = new byte[tmp.length()];
        return abc;
    }

    public String byte_to_String(byte[] abc) {
        String abc_str = new String(abc); // byte[]->String
        return abc_str;
    }

    public static String byte_to_String(byte[] abc, int pos) {
        if (abc == null) {
            return null;
        } else {
            // Copies the tail from pos before decoding with the default charset. A pos greater
            // than the length gives a negative array size and throws.
            byte[] new_abc = new byte[abc.length - pos];
            for (int i = pos; i < abc.length; i++) {
                new_abc[i - pos] = abc[i];
            }
            String abc_str = new String(new_abc); // byte[]->String
            return abc_str;
        }

    }

    public static String getUtf8FromString(String string_data) {

        StringBuffer sb = new StringBuffer();
        try {
            // Multi-byte characters give several pairs, e.g. 'é' gives "c3a9".
            byte[] bytes = string_data.getBytes("utf-8");

            // Masking with 0xff turns each signed byte into 0..255, so no negative int reaches the
            // format.
            for (byte b : bytes) {
                // Zero padded, so bytes below 0x10 also give two digits.
                sb.append(String.format("%02x", b & 0xff));

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 将UTF-8编码的十六进制字符串转换成中文
     *
     * @param source: 十六进制字符串
     * @return 中文字符串
     */
    public static String hexStringToString(String source) {
        if (source == null || ("").equals(source)) {
            return null;
        }
        // Spaces are removed first, so spaced output such as that of bytesToHexString1 decodes
        // too. A trailing odd character is ignored by the division below.
        source = source.replace(" ", "");
        byte[] bytes = new byte[source.length() / 2];
        int temp;
        for (int i = 0; i < bytes.length; i++) {
            try {
                temp = Integer.parseInt(source.substring(i * 2, i * 2 + 2), 16);
                bytes[i] = (byte) (temp & 0xFF);
            } catch (Exception e) {
                // A bad pair is logged and, as for empty input, no string is returned.
                e.printStackTrace();
                return null;
            }
        }
        try {
            // Malformed UTF-8 sequences are replaced rather than thrown, so decoding does not fail
            // on odd byte values.
            source = new String(bytes, "UTF-8");
            new String();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * 整形数转换成十六位数
     *
     * @param num 整形数
     * @return 十六位数
     */
    public static String int2Hex2String(int num) {
        // Pads to at least two lowercase digits but never truncates, e.g. 10 gives "0a", 300 gives
        // "12c" and -1 gives "ffffffff".
        return String.format("%02x", num);
    }

    /**
     * 二进制数组转换成十六位字符串（一个二进制数字对应两个十六进制字符串）
     */
    public static String byte2hex(byte[] buffer) {
        String h = "";
        for (int i = 0; i < buffer.length; i++) {
            // Same result as getStringByBytes, except that the case is raised once at the end and
            // empty input gives "" instead of null.
            String temp = Integer.toHexString(buffer[i] & 0xFF);
            if (temp.length() == 1) {
                temp = "0" + temp;
            }
            h = h + temp;
        }
        return h.toUpperCase();

    }

}
