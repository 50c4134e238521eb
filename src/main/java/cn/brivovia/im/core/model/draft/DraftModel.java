/*
 * Stores message drafts per user in the message_draft table, keyed by category, target id and uid.
 * Its one instance is built on first access through InstanceHolder, and the base constructor runs
 * createTables at that point. deleteDraft writes through execSQL and loadDrafts reads through
 * rawQuery. Each turns any failure into a log entry and a false or empty result.
 */
package cn.brivovia.im.core.model.draft;

import android.database.Cursor;

import cn.brivovia.im.core.model.BaseSqlModel;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.ArrayList;

/**
 * The draft model.
 */
public final class DraftModel extends BaseSqlModel {

    /**
     * Make sure private constructor.
     */
    private DraftModel() {

    }

    @Override
    public final void createTables() {
        // A failure here is only logged, so construction still succeeds when the table cannot be
        // created.
        try {
            execSQL(helper.getWritableDatabase(), "CREATE TABLE IF NOT EXISTS message_draft"
                    + '(' + "msg_category int, target_id long, uid long, content_type int, content text"
                    + ", primary key (msg_category, target_id, uid)" + ')', (Object[]) null);
        } catch (Exception e) {
            LogProxy.w(LOG_TAG, "create message_draft table error:" + e.toString());
        }
    }

    @Override
    public final String getLogTag() {
        return LOG_TAG;
    }


    /**
     * The LOG TAG of the draft model.
     */
    private static final String LOG_TAG = "DraftModel";


    /**删除一条草稿
     *
     * @param bizType 业务大类
     * @param targetId id
     * @param uid user id
     * @return true删除成功，false删除失败。
     */
    public final boolean deleteDraft(int bizType, long targetId, long uid) {
        // Catching Exception also covers the RetryException and TimeoutException that execSQL
        // throws without declaring them, so a timeout returns false.
        try {
            execSQL(helper.getWritableDatabase(), "DELETE FROM message_draft "
                    + "WHERE msg_category=? AND target_id=? AND uid=?", new Object[]{bizType, targetId, uid});
            return true;
        } catch (Exception e) {
            LogProxy.w(LOG_TAG, "deleteDraft error", e);
            return false;
        }
    }

    /**
     * 载入草稿列表
     *
     * @param uid user id
     * @return 草稿列表
     */
    public final ArrayList<MessageDraft> loadDrafts(long uid) {
        Cursor cursor = null;
        ArrayList<MessageDraft> list = new ArrayList<MessageDraft>();
        try {
            // uid is a long joined into the SQL text, so no bind arguments are passed.
            cursor = rawQuery(helper.getReadableDatabase()
                    , "SELECT msg_category, target_id , content_type, content FROM message_draft WHERE uid= " + uid
                    , null);
            // An empty result skips the loop and returns an empty list. An error also returns the
            // list, holding any rows read before it.
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    final MessageDraft drafModel = new MessageDraft();
                    drafModel.bizType = cursor.getInt(0);
                    drafModel.targetId = cursor.getLong(1);
                    drafModel.contentType = cursor.getInt(2);
                    drafModel.content = cursor.getString(3);
                    list.add(drafModel);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            LogProxy.w(LOG_TAG, "loadDraftList error", e);
        } finally {
            // Closing here covers both the normal path and an exception thrown partway through
            // reading rows.
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * The singleton holder class.
     */
    public static final class InstanceHolder {

        /**
         * The single instance of the singleton.
         */
        private static final DraftModel instance = new DraftModel();

        /**
         * Gets the single instance.
         *
         * @return the single instance
         */
        public static DraftModel getInstance() {
            return instance;
        }
    }
}
