/*
 * Feeds a stream through MD5 in 8 KB reads and hex-encodes the digest; any exception gives an
 * empty string.
 */
package cn.brivovia.account.login.util.crypto;

import java.io.InputStream;
import java.security.MessageDigest;

/**
 * MD5 of a stream, as hex; "" when it cannot be read.
 */
public final class FileHasher {
    private FileHasher() {
    }

    public static String hash(InputStream in) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            // The stream is left open here, so closing it stays with the caller.
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            return cn.brivovia.account.core.util.codec.ByteCodec.toHex(md.digest());
        } catch (Exception e) {
            return "";
        }
    }
}
