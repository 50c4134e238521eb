package cn.brivovia.gamemanager.game.gift.request;

import android.provider.Settings;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;

import java.security.MessageDigest;

/**
 * Signs the time stamp of a gift request (the "wsgHash" and "wsgWua" options of GetGiftOperation):
 * hash is the SHA-256 of the value, wua the SHA-256 of the device's Android id and the value.
 */
final class RequestSigner {

    private RequestSigner() {
    }

    /** Hex SHA-256 of value, or "" when no digest is available. */
    static String hash(String value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            StatLogger.error(e);
            return "";
        }
    }

    /** The value signed together with this device's Android id. */
    static String wua(String value) {
        String androidId = Settings.Secure.getString(BrivoViaClientApplication.getInstance().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        return hash((androidId == null ? "" : androidId) + ":" + value);
    }
}
