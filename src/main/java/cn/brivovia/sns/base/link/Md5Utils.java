/*
 * Hashes a string with MD5 and returns lowercase hex. If the MD5 algorithm is unavailable, it
 * returns the decimal String.hashCode instead.
 */
package cn.brivovia.sns.base.link;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具类
 */
public final class Md5Utils {

    /**
     * 将字符串md5加密
     *
     * @param s 原字符串
     * @return 加密后的字符串
     */
    public static String md5(String s) {
        String hash;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // Bytes use the platform default charset, so the hash of non-ASCII text can depend on
            // it.
            digest.update(s.getBytes());

            byte[] messageDigest = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF makes the byte unsigned; a one-digit result such as "a" for
                // 0x0A is padded to "0a", giving 32 characters for 16 bytes.
                String hex = Integer.toHexString(0xFF & messageDigest[i]);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }

            hash = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // In this case the result is a decimal number, possibly negative, not 32 hex
            // characters.
            int i = s.hashCode();
            hash = String.valueOf(i);
        }

        return hash;
    }
}
