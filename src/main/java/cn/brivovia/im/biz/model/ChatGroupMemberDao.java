/*
 * Persists group member rows in chat_group_member_model, one row per pair of member ucid and group
 * id. createTable builds the current schema, and upgradeTable adds the remark column to databases
 * created before version 27. MemberUpdateTask calls isMemberCached to choose between insertMember,
 * which writes every field, and updateMember, which writes only the fields that carry a value.
 * queryMember reads a row back by column position, which ties it to the column order declared in
 * createTable.
 */
package cn.brivovia.im.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.GroupMemberInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

/**
 * 群成员表 
 * */
public class ChatGroupMemberDao extends DbAccessor {

    /**
     * The numbers in the column comments match the cursor indices in queryMember, with _id at 0;
     * join_time through guild_member_level_origin_name sit at indices 7 to 12. modifyTime is
     * declared TEXT but holds the millisecond value written by insertMember and updateMember.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"chat_group_member_model\" "
                        + "("
                        + "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,"
                        + "\"ucid\" INTEGER NOT NULL ,"             //会员id 1
                        + "\"group_id\" INTEGER NOT NULL ,"    //群id 2
                        + "\"group_nickname\" TEXT ,"        //会员群昵称 3
                        + "\"member_level\" INTEGER ,"        //会员等级 4
                        + "\"member_level_name\" TEXT ,"      //会员等级名称 5
                        + "\"role_type\" INTEGER ,"           //成员类型 6
                        + "\"join_time\" TEXT ,"      //成员加入时间
                        + "\"province\" TEXT ,"      //省份
                        + "\"city\" TEXT ,"      //城市
                        + "\"guild_member_level\" INTEGER ,"      //公会群等级
                        + "\"guild_level_name\" TEXT ,"      //公会群等级名称
                        + "\"guild_member_level_origin_name\" TEXT ,"      //公会群等级原始称号
                        + "\"modifyTime\" TEXT ,"      //变更时间 13
                        + "\"remark\" TEXT"      //备注 14
                        + ");"
        );
        // A composite, non-unique index on (ucid, group_id) serves the pair lookups used by the
        // query, check and update methods.
        db.execSQL("CREATE INDEX " + constraint + "index_chat_group_member_model on chat_group_member_model (ucid,group_id);");
    }

    /**
     * Only databases older than version 27 get the ALTER. An exception, such as SQLite rejecting a
     * duplicate column, is logged and not rethrown, so the upgrade continues. createTable already
     * includes remark, so fresh tables skip this need.
     */
    public static void upgradeTable(SQLiteDatabase db, int oldVersion) {
        if (oldVersion < 27) {
            try {
                db.execSQL("ALTER TABLE chat_group_member_model ADD COLUMN remark text");
            } catch (Exception e) {
                StatLogger.logException(e);
            }
        }
    }

    private ChatGroupMemberDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * Returns true only when a row for this ucid and group exists and its modifyTime, read as a
     * long, is above zero. A missing row or any exception gives false.
     */
    final boolean isMemberCached(GroupMemberInfo memberInfo) {
        Cursor cursor = null;
        try {
            StringBuilder sql = new StringBuilder();
            sql.append("SELECT modifyTime FROM chat_group_member_model WHERE ucid=").append(memberInfo.ucid)
                    .append(" AND group_id=").append(memberInfo.groupId);
            cursor = getReadable().rawQuery(sql.toString(), null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                return 0 < cursor.getLong(0);
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Writes every field, stamps modifyTime with the current time, and returns the row id, or -1
     * when the insert fails or throws. Nothing here checks for an existing row; MemberUpdateTask
     * calls isMemberCached before choosing this method.
     */
    public final long insertMember(GroupMemberInfo memberInfo) {
        long result = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();
            values.put("ucid", memberInfo.ucid);
            values.put("group_id", memberInfo.groupId);
            values.put("group_nickname", memberInfo.groupNickname);
            values.put("member_level", memberInfo.memberLevel);
            values.put("member_level_name", memberInfo.levelName);
            values.put("join_time", memberInfo.joinTime);
            values.put("role_type", memberInfo.roleType);
            values.put("province", memberInfo.province);
            values.put("city", memberInfo.city);
            values.put("guild_member_level", memberInfo.guildMemberLevel);
            values.put("guild_level_name", memberInfo.guildLevelName);
            values.put("guild_member_level_origin_name", memberInfo.guildMemberLevelOriginName);
            values.put("modifyTime", System.currentTimeMillis());
            values.put("remark", memberInfo.remark);

            result = db.insert("chat_group_member_model", null, values);
        } catch (Exception e) {
            // -1 is returned on failure
            StatLogger.error(e);
        }
        return result;
    }

    /**
     * Performs a partial update matched on both ucid and group_id. Text fields are written only
     * when non-null, while member_level, role_type and guild_member_level are always written, so a
     * 0 in any of them replaces the stored value. modifyTime is always reset to now. Returns the
     * affected row count, or -1 on an exception.
     */
    public final int updateMember(GroupMemberInfo memberInfo) {
        int result = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();

            if (memberInfo.groupNickname != null) {
                values.put("group_nickname", memberInfo.groupNickname);
            }
            values.put("member_level", memberInfo.memberLevel);
            if (memberInfo.levelName != null) {
                values.put("member_level_name", memberInfo.levelName);
            }
            if (memberInfo.joinTime != null) {
                values.put("join_time", memberInfo.joinTime);
            }
            values.put("role_type", memberInfo.roleType);
            if (memberInfo.province != null) {
                values.put("province", memberInfo.province);
            }
            if (memberInfo.city != null) {
                values.put("city", memberInfo.city);
            }
            values.put("guild_member_level", memberInfo.guildMemberLevel);
            if (memberInfo.guildLevelName != null) {
                values.put("guild_level_name", memberInfo.guildLevelName);
            }
            if (memberInfo.guildMemberLevelOriginName != null) {
                values.put("guild_member_level_origin_name", memberInfo.guildMemberLevelOriginName);
            }
            if (memberInfo.remark != null) {
                values.put("remark", memberInfo.remark);
            }
            values.put("modifyTime", System.currentTimeMillis());
            String[] keys = new String[]{"ucid", "group_id"};
            long[] values_arr = new long[]{memberInfo.ucid, memberInfo.groupId};
            result = db.update("chat_group_member_model", values, buildWhereClause(keys), toStringArgs(values_arr));
        } catch (Exception e) {
            // -1 is returned on failure
            StatLogger.error(e);
        }
        return result;
    }

    /**
     * Returns the first row for the pair, or null when none exists or the read throws. Indices 1
     * to 12 and 14 are passed in constructor order; index 13, modifyTime, is not passed to the
     * constructor.
     */
    public final GroupMemberInfo queryMember(long ucid, long groupId) {
        Cursor cursor = null;
        try {
            cursor = getReadable().rawQuery("SELECT * FROM chat_group_member_model WHERE ucid= ? AND group_id= ?", new String[]{String.valueOf(ucid), String.valueOf(groupId)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                GroupMemberInfo info = new GroupMemberInfo(
                        cursor.getLong(1),
                        cursor.getLong(2),

                        cursor.isNull(3) ? null : cursor.getString(3),
                        cursor.getInt(4),
                        cursor.isNull(5) ? null : cursor.getString(5),
                        cursor.getInt(6),
                        cursor.isNull(7) ? null : cursor.getString(7),
                        cursor.isNull(8) ? null : cursor.getString(8),
                        cursor.isNull(9) ? null : cursor.getString(9),
                        cursor.getInt(10),
                        cursor.isNull(11) ? null : cursor.getString(11),
                        cursor.isNull(12) ? null : cursor.getString(12),
                        cursor.isNull(14) ? null : cursor.getString(14)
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
