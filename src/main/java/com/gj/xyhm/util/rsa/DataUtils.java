/*
 * Converts bytes to and from Base64 without line breaks, and an int to and from four big-endian
 * bytes.
 */
package com.gj.xyhm.util.rsa;

import android.util.Base64;

import java.nio.ByteBuffer;

public class DataUtils {

    public static String base64Encode(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    public static byte[] base64Decode(String str) {
        return Base64.decode(str,Base64.NO_WRAP);
    }

    public static int byte2Int(byte[] res) {
        // Reads the first four bytes; fewer than four throws BufferUnderflowException.
        return ByteBuffer.wrap(res).getInt();
    }

    /**
     * Example: 258 gives {0, 0, 1, 2}.
     */
    public static byte[] int2byte(int res) {
        ByteBuffer b = ByteBuffer.allocate(4);
        b.putInt(res);
        return b.array();
    }
}
