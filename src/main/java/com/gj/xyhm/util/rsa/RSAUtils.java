/*
 * Encrypts a string with an embedded public key under RSA/ECB/PKCS1Padding and returns a single
 * Base64 string. A PKCS#1 block holds only limited plaintext, so the UTF-8 bytes are encrypted in
 * chunks of up to 117 bytes, one doFinal call per chunk. The ciphertext blocks are concatenated in
 * order. Any failure is printed and returns null rather than throwing.
 */
package com.gj.xyhm.util.rsa;

import java.io.ByteArrayOutputStream;

import javax.crypto.Cipher;

public class RSAUtils {

    /**
     * Passed as-is, line breaks included, to RSAEncrypt.getPublicKey.
     */
    private static final String key = "MIICIjANBgkqhkiG9w0BAQEFAAOCAg8AMIICCgKCAgEAn7jswOzNvLpen2c0jhkF\n" +
            "ct+skDonPawmgManYY+CZuK9/hZkK65Ja3H8ExrzBS00n/erbCNyAsh/ltM/N6Xj\n" +
            "u53jn7mCgESKU13QPtAk6HwQN83zDJMz7Pu1PL8oxN0XpIdAHQn3BAe/mp4GMMcY\n" +
            "EJ89+NxREKuACWmVC76q75CBsRRUDrSLo446S33yRZ0bgGYL/0YxarLGIdc/IF+Y\n" +
            "44z+loVLH1j1+JYQKGJlRFcHk+M3jZNF0hLpCZhanFYXAHtzBTQly6dW+anqTcrT\n" +
            "G7diZRo/Zdy5Zmj3PGS3aMQ6UtMjvOyBNZNPL3aASW7jCMJ1XE43xSXcquqrMcNB\n" +
            "HG6qCYtSIanZ32M/IJTgd3Yldi7rdtPAs4L0pWghRYEX8ttZ+u3L/x8K/K/6wLu6\n" +
            "2+D6OjX+KejVOCMMZNEqsNJGIO5nO44jmxPfsxLiudJbV+wUi6zN4pV6FWAJcA9v\n" +
            "cWch9k0ipcR3Hga70RE7ElB5P82lJtHvRObV3x3ERIx62BMel5l/osrETBtj+8W3\n" +
            "0n/T46VN8y8q57/leN9sKztEiX7DYarfAsv2Ay2Sw1tLEH9UJS2ArmOJs4GUIYoL\n" +
            "ARuWN199is9397pEF+tj8nsradN/GNjVhXl8G+3TIU3rytCVgi+IllVxAWDVn2wd\n" +
            "H4Zgs6gSBikvdTWA5TLGDt0CAwEAAQ==";

    public static final String RSA = "RSA";
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";

    /**
     * PKCS#1 v1.5 padding uses 11 bytes of each block, so 117 plaintext bytes fit any key of at
     * least 128 bytes.
     */
    private static final int MAX_ENCRYPT_BLOCK = 117;
    private static final int MAX_DECRYPT_BLOCK = 128;

    /**
     * The padding is randomized, so the same input gives different output on each call.
     */
    public static String encryptByPublicKeyNew(String str) {
        byte[] data = null;
        try {
            data = str.getBytes("UTF-8");
            // 对数据加密
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // 编码前设定编码方式及密钥
            cipher.init(Cipher.ENCRYPT_MODE, RSAEncrypt.getPublicKey(key));

            int inputLen = data.length;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int offSet = 0;
            byte[] cache;
            int i = 0;
            // 对数据分段加密
            while (inputLen - offSet > 0) {
                if (inputLen - offSet > MAX_ENCRYPT_BLOCK) {
                    cache = cipher.doFinal(data, offSet, MAX_ENCRYPT_BLOCK);
                } else {
                    cache = cipher.doFinal(data, offSet, inputLen - offSet);
                }
                out.write(cache, 0, cache.length);
                i++;
                // The offset is recomputed from the chunk count rather than added to.
                offSet = i * MAX_ENCRYPT_BLOCK;
            }
            byte[] outData = out.toByteArray();
            out.close();

            return DataUtils.base64Encode(outData);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
