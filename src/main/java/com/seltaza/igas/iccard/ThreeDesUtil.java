/*
 * Encrypts hex data with triple DES for the CPU card's external authentication and returns the
 * result as hex. Any bad key, bad data or cipher error comes back as null, never as an exception.
 */
package com.seltaza.igas.iccard;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES(DESede/ECB/NoPadding) 加密工具，用于CPU卡外部认证
 */
public class ThreeDesUtil {

    /**
     * 3DES加密
     *
     * @param dataHex 待加密数据（16进制，长度为8字节的整数倍）
     * @param key     密钥：32位16进制（双倍长，按K1K2K1扩展）、48位16进制，或24个字符的原始密钥
     * @return 大写16进制密文，失败返回null
     */
    public static String threeDesEncrypt(String dataHex, String key) {
        try {
            byte[] keyBytes = getKeyBytes(key);
            if (keyBytes == null) {
                return null;
            }
            Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(new DESedeKeySpec(keyBytes)));
            // With NoPadding, data whose length is not a multiple of 8 bytes makes doFinal throw;
            // the catch turns that into null.
            byte[] result = cipher.doFinal(ByteUtil.hexStringToHexBytes(dataHex));
            return HexStrUtils.byte2hex(result);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A key of 32 hex digits is K1K2 (16 bytes). It is copied to 24 bytes as bytes 0-15 followed
     * by bytes 0-7 again, giving K1K2K1. A 48-digit key is used as it is. Any other string is
     * taken as raw bytes in the platform charset and must be exactly 24 bytes long, or the method
     * returns null.
     */
    private static byte[] getKeyBytes(String key) {
        if (key == null) {
            return null;
        }
        if (key.matches("[0-9a-fA-F]{32}")) {
            byte[] k = ByteUtil.hexStringToHexBytes(key);
            byte[] keyBytes = new byte[24];
            System.arraycopy(k, 0, keyBytes, 0, 16);
            System.arraycopy(k, 0, keyBytes, 16, 8);
            return keyBytes;
        }
        if (key.matches("[0-9a-fA-F]{48}")) {
            return ByteUtil.hexStringToHexBytes(key);
        }
        byte[] raw = key.getBytes();
        return raw.length == 24 ? raw : null;
    }
}
