package cn.brivovia.im.core.model;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The encoding of message contents in the local store when Configuration.messageDataBaseEncry is
 * on: the UTF-8 bytes XORed with the key's bytes, in Base64.
 */
public final class ContentCipher {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    public String encrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(xor(content.getBytes(UTF8), key), Base64.NO_WRAP);
    }

    public String decrypt(String content, String key) {
        if (content == null) {
            return null;
        }
        try {
            return new String(xor(Base64.decode(content, Base64.NO_WRAP), key), UTF8);
        } catch (IllegalArgumentException e) {
            return content;
        }
    }

    private static byte[] xor(byte[] data, String key) {
        byte[] k = key != null && key.length() > 0 ? key.getBytes(UTF8) : new byte[]{0};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return data;
    }
}
