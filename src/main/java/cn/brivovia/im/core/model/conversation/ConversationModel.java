/*
 * Holds the conversation list in SQLite, one row per category, peer id and owning account, with
 * those three as the key. Reads return the account's rows newest first with content decoded. Each
 * write runs one UPDATE or DELETE on that key through a helper that logs and swallows errors. No
 * method here inserts rows, so a write for a conversation without a row changes nothing.
 */
package cn.brivovia.im.core.model.conversation;

import android.database.Cursor;

import cn.brivovia.im.core.model.BaseSqlModel;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * The conversation list in the local database (table recent_received_msg): one row per
 * conversation of the logged-in account, with its last message and unread count.
 */
public final class ConversationModel extends BaseSqlModel {

    private static final String TAG = "ConversationModel";

    /**
     * INSTANCE is built when the holder class is first used, so getInstance returns one shared
     * model.
     */
    public static final class ConversationModelHolder {
        private static final ConversationModel INSTANCE = new ConversationModel();

        public static ConversationModel getInstance() {
            return INSTANCE;
        }
    }

    private ConversationModel() {
    }

    @Override
    public void createTables() {
        try {
            // IF NOT EXISTS makes repeated calls harmless. A failure is only logged, so the table
            // may be missing; later reads and writes then log errors instead of throwing.
            execSQL(helper.getWritableDatabase(), "CREATE TABLE IF NOT EXISTS recent_received_msg (msg_category int, sender_id long, receiver_id long, sender_name text, content text, icon_url text, last_update_time long, unread_count int, flags int, msg_index int, msg_flag long, msg_title text, msg_uid long, PRIMARY KEY (msg_category, sender_id, receiver_id))");
        } catch (Exception e) {
            LogProxy.w(TAG, "createTables error", e);
        }
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    /**
     * The content as it is stored: encrypted with the account's uid when the store is encrypted.
     */
    public String encodeContent(String content, long uid) {
        // Example: uid 5 gives Long.toBinaryString "101", so the key is the text "101". Reading
        // the content back needs the same uid and the same messageDataBaseEncry setting.
        return Configuration.messageDataBaseEncry ? cipher.encrypt(content, Long.toBinaryString(uid)) : content;
    }

    private String decodeContent(String content, long uid) {
        return Configuration.messageDataBaseEncry ? cipher.decrypt(content, Long.toBinaryString(uid)) : content;
    }

    /**
     * Runs one statement with bound arguments on the writable database. Failures are logged under
     * the given name rather than thrown, so callers never learn whether a row changed.
     */
    private void update(String sql, Object[] args, String what) {
        try {
            execSQL(helper.getWritableDatabase(), sql, args);
        } catch (Exception e) {
            LogProxy.w(TAG, what + " error", e);
        }
    }

    /**
     * All conversations of the account, newest first.
     */
    public List<ConversationInfo> loadConversations(long myUid) {
        List<ConversationInfo> list = new ArrayList<ConversationInfo>();
        Cursor c = null;
        try {
            // Rows are chosen by receiver_id, the owning account, and sender_id holds the
            // conversation's target. The column indexes in the loop follow this SELECT list.
            c = rawQuery(helper.getReadableDatabase(), "SELECT msg_category, sender_id, sender_name, content, icon_url, last_update_time, unread_count, flags, msg_index, msg_flag, msg_title, msg_uid FROM recent_received_msg WHERE receiver_id=? ORDER BY last_update_time DESC", new String[]{String.valueOf(myUid)});
            while (c.moveToNext()) {
                ConversationInfo info = new ConversationInfo();
                info.setBizType(c.getInt(0));
                info.setTargetId(c.getLong(1));
                info.setMessageNickname(c.getString(2));
                // Decoded with the myUid argument, so the text comes back right only if it equals
                // the Configuration.myUid used when the row was written.
                info.setMessageContent(decodeContent(c.getString(3), myUid));
                info.setIconUrl(c.getString(4));
                info.setTimestamp(c.getLong(5));
                info.setUnreadCount(c.getInt(6));
                info.setFlags(c.getInt(7));
                info.setMessageIndex(c.getInt(8));
                info.setMessageFlag(c.getLong(9));
                info.setMessageTitle(c.getString(10));
                info.setMessageUid(c.getLong(11));
                list.add(info);
            }
        } catch (Exception e) {
            // A failed query or row still returns the rows read so far; the result is never null.
            LogProxy.w(TAG, "loadConversations error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    public void updateRecentMessage(int category, long targetId, String name, String content, long timestamp) {
        // This also moves the conversation's time, which changes its place in the newest-first
        // list. updateRecentMessageSender below leaves the time as it is.
        update("UPDATE recent_received_msg SET sender_name=?, content=?, last_update_time=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{name, encodeContent(content, Configuration.myUid), timestamp, category, targetId, Configuration.myUid}, "updateRecentMessage");
    }

    public void updateRecentMessageSender(int category, long targetId, String name, String content) {
        update("UPDATE recent_received_msg SET sender_name=?, content=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{name, encodeContent(content, Configuration.myUid), category, targetId, Configuration.myUid}, "updateRecentMessageSender");
    }

    public void updateRecentMessageTime(int category, long targetId, long timestamp, long myUid) {
        update("UPDATE recent_received_msg SET last_update_time=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{timestamp, category, targetId, myUid}, "updateRecentMessageTime");
    }

    public void updateRecentMessageFlags(int category, long targetId, int flags, long timestamp, long myUid) {
        // The flags go to msg_flag, not to the flags column that setRecentMessageFlags writes.
        update("UPDATE recent_received_msg SET msg_flag=?, last_update_time=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{flags, timestamp, category, targetId, myUid}, "updateRecentMessageFlags");
    }

    public void deleteRecentMessage(int category, long targetId, long myUid) {
        // Deleting the row drops the conversation from loadConversations, because nothing here
        // recreates it.
        update("DELETE FROM recent_received_msg WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{category, targetId, myUid}, "deleteRecentMessage");
    }

    /**
     * Keeps the conversation but empties its last message and unread count.
     */
    public void clearRecentMessage(int category, long targetId, long myUid) {
        // content is set to an empty string directly, bypassing encodeContent, and msg_index
        // becomes -1.
        update("UPDATE recent_received_msg SET content='', unread_count=0, msg_index=-1 WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{category, targetId, myUid}, "clearRecentMessage");
    }

    public void setRecentMessageFlags(int category, long targetId, long flags) {
        update("UPDATE recent_received_msg SET flags=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{flags, category, targetId, Configuration.myUid}, "setRecentMessageFlags");
    }

    public void updateRecentMessageInfo(int category, long targetId, long flags, String content) {
        // msg_flag and the encoded content change together, and the time is left alone, so the
        // conversation keeps its place in the list.
        update("UPDATE recent_received_msg SET msg_flag=?, content=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                new Object[]{flags, encodeContent(content, Configuration.myUid), category, targetId, Configuration.myUid}, "updateRecentMessageInfo");
    }
}
