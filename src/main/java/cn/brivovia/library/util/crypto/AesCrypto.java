/*
 * Encrypts and decrypts byte arrays with AES in CBC mode with PKCS5 padding, using a fixed IV and
 * a key the caller passes, usually defaultKey; the Base64 methods wrap encrypt and decrypt for
 * text transport. Both directions apply one rule to the key: an empty key returns the input
 * unchanged, and a 16-character key runs the cipher. Any other key, a null key, or any failure
 * inside the cipher yields null.
 */
package cn.brivovia.library.util.crypto;

import android.util.Base64;

import cn.brivovia.library.util.NativeUtil;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES 加解密. The key and iv come from the native library; without them (an empty key) data is
 * passed through unencrypted, so what this class writes it can read back.
 */
public final class AesCrypto {

    /**
     * Both values are read once, at class load, from the native library by index; every encrypt
     * and decrypt call then reads iv.
     */
    public static final String defaultKey = new String(NativeUtil.AbTlEZWNvZGUAry(0));

    public static final String iv = new String(NativeUtil.AbTlEZWNvZGUAry(1));

    public static String encryptToBase64(byte[] data, String key) {
        byte[] result = encrypt(data, key);
        String s = null;
        if (result != null) {
            // Base64.DEFAULT breaks long output into lines and ends it with a newline; a null
            // result from encrypt gives a null string.
            s = Base64.encodeToString(result, Base64.DEFAULT);
        }
        return s;
    }

    /**
     * 加密.
     *
     * @param data 待加密的数据.
     * @param key  密钥.
     */
    public static byte[] encrypt(byte[] data, String key) {
        byte[] result = null;
        if (key != null && key.length() == 0) {
            result = data;
        } else if (key != null && key.length() == 16) {
            try {
                byte[] raw = key.getBytes();
                SecretKeySpec keyspec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");// "算法/模式/补码方式"
                // iv.getBytes() must give 16 bytes, the AES block size, or init throws and the
                // method returns null.
                IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
                cipher.init(Cipher.ENCRYPT_MODE, keyspec, ips);
                result = cipher.doFinal(data);
            } catch (Exception e) {
            }
        }

        return result;
    }

    public static byte[] decryptFromBase64(String base64, String key) {
        byte[] data = Base64.decode(base64, Base64.DEFAULT);
        if (data != null) {
            return decrypt(data, key);
        } else {
            return null;
        }
    }

    /**
     * 解密
     *
     * @param data 待解密的数据.
     * @param key  密钥.
     */
    public static byte[] decrypt(byte[] data, String key) {
        byte[] result = null;
        if (key != null && key.length() == 0) {
            result = data;
        } else if (key != null && key.length() == 16) {
            try {
                byte[] raw = key.getBytes();
                SecretKeySpec keyspec = new SecretKeySpec(raw, "AES");
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                IvParameterSpec ips = new IvParameterSpec(iv.getBytes());
                cipher.init(Cipher.DECRYPT_MODE, keyspec, ips);
                result = cipher.doFinal(data);
            } catch (Exception e) {
            }
        }
        return result;
    }
}
