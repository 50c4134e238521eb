package cn.brivovia.account.core.util.crypto;

import android.content.Context;
import android.util.Base64;

import cn.brivovia.account.config.SystemConfigCtrl;
import cn.brivovia.account.context.AccountContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Cipher of passwords sent to the account server: AES with the key derived from the securityKey
 * that the server's system config gives (the MD5 of its text), in Base64. The server holds the
 * same key; code 133 means the key changed and is fetched again.
 */
public final class PasswordCipher {
    private static SecretKeySpec key;

    private PasswordCipher() {
    }

    private static android.content.SharedPreferences prefs() {
        return AccountContext.applicationContext.getSharedPreferences("account_config", Context.MODE_PRIVATE);
    }

    /** Stores the server's key; init() takes it into use. */
    public static void setKey(String securityKey) {
        prefs().edit().putString("security_key", securityKey).apply();
    }

    /** Builds the cipher key from the stored securityKey. */
    public static synchronized void init() {
        String securityKey = prefs().getString("security_key", "");
        if (securityKey.isEmpty()) {
            key = null;
            return;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(securityKey.getBytes(StandardCharsets.UTF_8));
            key = new SecretKeySpec(digest, "AES");
        } catch (Exception e) {
            key = null;
        }
    }

    /** Forgets the key: passwords cannot be sent until the server gives one. */
    public static synchronized void reset() {
        prefs().edit().remove("security_key").apply();
        key = null;
    }

    public static synchronized boolean isReady() {
        return key != null;
    }

    /** Asks the server for its system config again; true when a key came. */
    public static boolean refreshPublicKey() {
        SystemConfigCtrl.requestSystemConfig();
        return isReady();
    }

    /** Without a key the stored one is taken, else the server is asked for its key first. */
    public static String encrypt(String plain) throws Exception {
        if (!isReady()) {
            init();
        }
        if (!isReady()) {
            refreshPublicKey();
        }
        return encryptWithKey(plain);
    }

    private static synchronized String encryptWithKey(String plain) throws Exception {
        if (key == null) {
            throw new IllegalStateException("no key");
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return Base64.encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** The plain text of an encrypt() result; "" when it cannot be read with the key. */
    public static synchronized String decrypt(String encrypted) {
        if (key == null || encrypted == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
