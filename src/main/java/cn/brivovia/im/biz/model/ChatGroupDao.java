/*
 * Stores group info rows in the SQLite table chat_group_model, one row per group, looked up by
 * groupId. createTable builds the table and a groupId index, and the other methods open readable
 * or writable handles inherited from DbAccessor. insertGroup writes every field, updateGroup
 * writes only the fields that carry a value, and isGroupCached lets a caller choose between the
 * two. queryGroup reads a row back by column position, so the column order in createTable and the
 * indices in queryGroup must stay in step.
 */
package cn.brivovia.im.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.BaseGroupInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

/**
 * 群聊信息表
 *
 */
public class ChatGroupDao extends DbAccessor {

    /**
     * With ifNotExists false, both CREATE statements fail if the table or index already exists;
     * with true, they do nothing in that case. The trailing numbers in the column comments are the
     * cursor indices that queryGroup reads, with _id at index 0.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_group_model\" "
                + "("
                + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                + "\"groupId\" INTEGER NOT NULL ,"   // 群id 1
                + "\"groupType\" INTEGER NOT NULL ," // 群类型 2
                + "\"groupName\" TEXT NOT NULL ,"    // 群名称 3
                + "\"groupLogoUrl\" TEXT NOT NULL ," // 群头像 4
                + "\"totalMember\" INTEGER,"         // 成员数 5

                + "\"summary\" TEXT,"                // 群描述 6
                + "\"announcement\" TEXT,"           // 群公告 7

                + "\"gameId\" INTEGER NOT NULL ,"    // 游戏id 8
                + "\"gameName\" TEXT NOT NULL ,"     // 游戏名称 9
                + "\"ownerId\" INTEGER NOT NULL ,"   // 群主id 10
                + "\"ownerName\" TEXT NOT NULL ,"    // 群主名称 11

                + "\"memberLimit\" INTEGER,"         // 成员上限 12
                + "\"adminLimit\" INTEGER,"          // 管理员上限 13
                + "\"joinPermission\" INTEGER,"      // 加入认证 14
                + "\"receiveType\" INTEGER,"         // 消息接收方式 15

                + "\"modifyTime\" INTEGER"           // 变更时间 16
                + ");");
        // Indexes groupId because every lookup and update here filters on it. The index is not
        // unique, so the schema itself does not stop two rows from sharing a groupId.
        db.execSQL("CREATE INDEX " + constraint + "index_chat_group_model on chat_group_model (groupId);");
    }

    private ChatGroupDao() {
        // Callers in these files obtain the DAO through InstanceCache.getOrCreate rather than
        // calling this constructor.
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns true only when a row for the group exists and its modifyTime is above zero. A
     * missing row, a zero time or any exception gives false, and only the first matching row is
     * read.
     */
    final boolean isGroupCached(BaseGroupInfo groupInfo) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT modifyTime FROM chat_group_model WHERE groupId=").append(groupInfo.groupId);
            cursor = getReadable().rawQuery(sql.toString(), null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                return 0 < cursor.getLong(0);
            }
        } catch (Exception e) {
            // The failure is logged at debug level and control falls through to the false result
            // below.
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the insert fails or throws. A
     * null value for a NOT NULL text column such as groupName makes the insert fail, which also
     * yields -1.
     */
    public final long insertGroup(BaseGroupInfo groupInfo) {
        long result = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();
            values.put("groupId", groupInfo.groupId);
            values.put("groupType", groupInfo.groupType);
            values.put("groupName", groupInfo.groupName);
            values.put("groupLogoUrl", groupInfo.groupLogoUrl);
            values.put("totalMember", groupInfo.totalMember);

            values.put("summary", groupInfo.summary);

            values.put("gameId", groupInfo.gameId);
            values.put("gameName", groupInfo.gameName);
            values.put("ownerId", groupInfo.ownerId);
            values.put("ownerName", groupInfo.ownerName);

            values.put("memberLimit", groupInfo.memberLimit);
            values.put("adminLimit", groupInfo.adminLimit);
            values.put("joinPermission", groupInfo.joinPermission);
            values.put("announcement", groupInfo.announcement);
            values.put("receiveType", groupInfo.receiveType);

            // A modifyTime of 0 is treated as unset and replaced by the current time in
            // milliseconds, so a freshly inserted row passes isGroupCached's modifyTime > 0 test.
            if (0 != groupInfo.modifyTime) {
                values.put("modifyTime", groupInfo.modifyTime);
            } else {
                values.put("modifyTime", System.currentTimeMillis());
            }

            result = db.insert("chat_group_model", null, values);
        } catch (Exception e) {
            // -1 is returned on failure
            StatLogger.error(e);
        }
        return result;
    }

    /**
     * Performs a partial update. Text fields are written only when non-null (groupName only when
     * non-empty), and groupType, gameId and ownerId only when positive, so an incomplete groupInfo
     * keeps the stored values. totalMember, memberLimit, adminLimit, joinPermission and
     * receiveType are always written, so a 0 in any of them overwrites the stored number. Returns
     * the affected row count, 0 when no row matches, or -1 on an exception.
     */
    public final int updateGroup(BaseGroupInfo groupInfo) {
        int result = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();

            if (groupInfo.groupType > 0) {
                values.put("groupType", groupInfo.groupType);
            }

            if (!TextUtils.isEmpty(groupInfo.groupName)) {
                values.put("groupName", groupInfo.groupName);
            }
            if (groupInfo.groupLogoUrl != null) {
                values.put("groupLogoUrl", groupInfo.groupLogoUrl);
            }
            values.put("totalMember", groupInfo.totalMember);

            if (groupInfo.summary != null) {
                values.put("summary", groupInfo.summary);
            }
            if (groupInfo.gameId > 0) {
                values.put("gameId", groupInfo.gameId);
            }
            if (groupInfo.gameName != null) {
                values.put("gameName", groupInfo.gameName);
            }
            if (groupInfo.ownerId > 0) {
                values.put("ownerId", groupInfo.ownerId);
            }
            if (groupInfo.ownerName != null) {
                values.put("ownerName", groupInfo.ownerName);
            }

            values.put("memberLimit", groupInfo.memberLimit);
            values.put("adminLimit", groupInfo.adminLimit);
            values.put("joinPermission", groupInfo.joinPermission);
            if (groupInfo.announcement != null) {
                values.put("announcement", groupInfo.announcement);
            }
            values.put("receiveType", groupInfo.receiveType);

            // modifyTime is always reset to the current time and groupInfo.modifyTime is ignored,
            // unlike in insertGroup.
            values.put("modifyTime", System.currentTimeMillis());
            // keys and values_arr pair up by position, so the row is matched on groupId only.
            String[] keys = new String[]{"groupId"};
            long[] values_arr = new long[]{groupInfo.groupId};
            result = db.update("chat_group_model", values, buildWhereClause(keys), toStringArgs(values_arr));
        } catch (Exception e) {
            // -1 is returned on failure
            StatLogger.error(e);
        }
        return result;

    }

    /**
     * Returns the first row for groupId, or null when none exists or the read throws. SELECT *
     * yields columns in table order, so index 1 is groupId and index 16 is modifyTime. A column
     * added to the table must go at the end to keep these indices valid.
     */
    public final BaseGroupInfo queryGroup(long groupId) {
        Cursor cursor = null;
        try {
            cursor = getReadable().rawQuery("SELECT * FROM chat_group_model WHERE groupId= ?", new String[]{String.valueOf(groupId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // Text columns 6, 7, 9 and 11 are mapped to null explicitly when they hold SQL
                // NULL; numeric columns are read directly with no null check.
                BaseGroupInfo info = new BaseGroupInfo(
                        cursor.getLong(1),
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        cursor.getInt(5),

                        cursor.isNull(6) ? null : cursor.getString(6),
                        cursor.isNull(7) ? null : cursor.getString(7),

                        cursor.getLong(8),
                        cursor.isNull(9) ? null : cursor.getString(9),
                        cursor.getLong(10),
                        cursor.isNull(11) ? null : cursor.getString(11),

                        cursor.getInt(12),
                        cursor.getInt(13),
                        cursor.getInt(14),

                        cursor.getInt(15),
                        cursor.getLong(16)
                );
                return info;
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

}
