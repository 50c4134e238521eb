/*
 * Computes MD5 digests of a string or of a file's bytes and returns them as 32 lowercase hex
 * characters. Both paths get a fresh MessageDigest from md5() and format the result with toHex;
 * hashFile answers null on a read failure.
 */
package cn.brivovia.genericframework.util.hash;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要，十六进制小写
 */
public final class HashUtil {

    public static String hash(String text) {
        MessageDigest md = md5();
        // getBytes() uses the platform default charset, so the digest depends on that encoding for
        // non-ASCII text.
        return toHex(md.digest(text.getBytes()));
    }

    /**
     * Returns null when the file cannot be read.
     */
    public static String hashFile(String path) {
        MessageDigest md = md5();
        InputStream in = null;
        try {
            in = new FileInputStream(path);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            return toHex(md.digest());
        } catch (IOException e) {
            return null;
        } finally {
            cn.brivovia.genericframework.util.IoUtils.closeQuietly(in);
        }
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to be thrown.
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff turns a signed byte such as -1 into 255, giving "ff"; %02x pads
            // small values, so 10 becomes "0a".
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
