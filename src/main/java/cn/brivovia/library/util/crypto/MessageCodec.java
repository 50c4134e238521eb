/*
 * Runs the M9 encode and decode of MessageDigest with the shared public signKey, holding the class
 * lock so calls through this class never overlap.
 */
package cn.brivovia.library.util.crypto;

import cn.uc.security.MessageDigest;

public final class MessageCodec {

    public static int[] signKey = new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    /**
     * @param bytes 待编码的原始字节数据
     */
    public static synchronized byte[] encode(byte[] bytes) {
        byte[] encodedBytes;
        encodedBytes = MessageDigest.m9Encode(5, bytes, signKey);
        return encodedBytes;
    }

    public static synchronized byte[] decode(byte[] encodedBytes) {
        byte[] result = null;

        if (MessageDigest.m9Decode(encodedBytes, signKey) == 0) {
            // On success the payload lies between an 8-byte head and a 2-byte tail: a 30-byte
            // input yields its bytes 8 to 27, which is 20 bytes.
            result = new byte[encodedBytes.length - 10];

            System.arraycopy(encodedBytes, 8, result, 0, result.length);
        }

        return result;
    }
}
