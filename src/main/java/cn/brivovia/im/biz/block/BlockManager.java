package cn.brivovia.im.biz.block;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.im.biz.common.util.ImPreferences;
import cn.brivovia.im.type.ChatTypes;

/**
 * The no-disturb settings of the signed-in account: each conversation's receive type, kept in
 * the account's preferences. Receive type 2 means the conversation raises no notification.
 */
public final class BlockManager {

    public static final int RECEIVE_TYPE_RECEIVE = 1;
    public static final int RECEIVE_TYPE_BLOCK = 2;

    private static BlockManager instance;

    private final Context context;

    private SharedPreferences prefs;

    public static synchronized BlockManager getInstance(Context context) {
        if (instance == null) {
            instance = new BlockManager(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The settings are kept on the device and always in force. */
    public static boolean isEnabled() {
        return true;
    }

    private BlockManager(Context context) {
        this.context = context;
        reload();
    }

    /** Reads the settings of the account signed in now. */
    public synchronized void reload() {
        prefs = ImPreferences.getNamedAccountPreferences(context, "im_block");
    }

    private static String key(int bizType, long targetId) {
        return bizType + "_" + targetId;
    }

    public synchronized int getReceiveType(int bizType, long targetId) {
        return prefs != null ? prefs.getInt(key(bizType, targetId), RECEIVE_TYPE_RECEIVE) : RECEIVE_TYPE_RECEIVE;
    }

    public synchronized void setReceiveType(int bizType, long targetId, int receiveType) {
        if (prefs != null) {
            prefs.edit().putInt(key(bizType, targetId), receiveType).apply();
        }
    }

    public boolean isBlocked(int bizType, long targetId) {
        return getReceiveType(bizType, targetId) == RECEIVE_TYPE_BLOCK;
    }

    public boolean isBlocked(ChatTypes.ChatType type, long targetId) {
        return isBlocked(type.code, targetId);
    }
}
