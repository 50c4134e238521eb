/*
 * Stores chat users in the SQLite table chat_user_model using the DbAccessor helpers. createTables
 * must have run before the other methods so that the table and its ucid index exist.
 * UserUpdateTask drives writes by calling isCached and then either update or insert, while
 * ChatUserModel reads through queryByUcid. The query and write methods catch their own exceptions
 * and report failure only through their return values.
 */
package cn.brivovia.im.biz.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.friend.model.pojo.BaseUserInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

public class ChatUserDao extends DbAccessor {

    /**
     * 创建聊天用户数据表
     *
     * @param db     数据库对象
     * @param ifNotExists true表示表已存在时不再创建
     */
    public static void createTables(SQLiteDatabase db, boolean ifNotExists) {
        // Names the table only for the index statement; the CREATE TABLE text repeats the name
        // literally, so both must change together.
        final String usersGroup = "chat_user_model";
        // With ifNotExists true, both statements skip an existing schema, giving e.g. CREATE INDEX
        // IF NOT EXISTS index_chat_user_model on chat_user_model (ucid);.
        final String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        StringBuilder sb;
        // 创建表
        sb = new StringBuilder();
        sb.append("CREATE TABLE ").append(constraint);
        // Column positions here are the indexes queryByUcid reads, 1 for ucid through 6 for
        // receive_type, so reordering columns breaks that method.
        sb.append("\"chat_user_model\" (")/*
        1*/.append("\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ,")// 主键
        /*2*/.append("\"ucid\" INTEGER NOT NULL ,")
        /*3*/.append("\"name\" TEXT NOT NULL ,")
        /*4*/.append("\"logo_url\" TEXT ,")
        /*5*/.append("\"gender\" INTEGER DEFAULT 2,")
        /*6*/.append("\"age\" INTEGER ,")
        /*7*/.append("\"receive_type\" INTEGER ,")
        /*8*/.append("\"modify_time\" TEXT")
                .append(");");
        db.execSQL(sb.toString());
        db.execSQL("CREATE INDEX " + constraint + "index_" + usersGroup + " on " + usersGroup + " (ucid);");
    }

    private ChatUserDao() {
        super(DatabaseManager.create(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 判断缓存中是否含有某条记录信息。
     *
     * @param userInfo 会员记录数据
     * @return true 表示已经缓存了该会员的信息
     */
    final boolean isCached(BaseUserInfo userInfo) {
        // True only when a row exists and its modify_time reads as a positive long, which insert
        // and update always write. Any exception yields false, which sends UserUpdateTask down the
        // insert path.
        boolean exists = false;
        Cursor cursor = null;
        try {
            StringBuilder sb = new StringBuilder();
            sb.append("SELECT modify_time FROM chat_user_model WHERE ucid=").append(userInfo.ucid);
            cursor = getReadable().rawQuery(sb.toString(), null);
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                long time = cursor.getLong(0);
                if (time > 0) {
                    exists = true;
                }
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return exists;
    }

    /**
     * 根据会员基本信息插入 {@link ChatUserModel}
     *
     * @param userInfo 会员记录数据
     */
    public final long insert(BaseUserInfo userInfo) {
        // Stays -1 if anything throws, the same value SQLiteDatabase.insert returns on its own
        // failure; otherwise it is the new _id.
        long result = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues values = new ContentValues();
            values.put("ucid", userInfo.ucid);
            values.put("name", userInfo.name);
            values.put("logo_url", userInfo.logoUrl);
            values.put("gender", userInfo.gender);
            values.put("age", userInfo.age);
            values.put("receive_type", userInfo.receiveType);
            values.put("modify_time", System.currentTimeMillis());
            result = db.insert("chat_user_model", null, values);
        } catch (Exception ignore) {
        }
        return result;
    }

    /**
     * 根据会员信息更新 {@link ChatUserModel}
     */
    public final int update(BaseUserInfo userInfo) {
        // -1 signals an exception; 0 means no row has this ucid.
        int affectedCount = -1;
        try {
            SQLiteDatabase db = getWritable();
            String whereClause = buildWhereClause(new String[]{"ucid"});
            String[] whereArgs = toStringArgs(new long[]{userInfo.ucid});
            ContentValues values = new ContentValues();
            // Blank fields keep the stored data: name is written only when non-empty, logo_url
            // when non-null and age only when positive, while gender and receive_type are always
            // written. E.g. name "", age 0 and a non-null logoUrl update only logo_url, gender,
            // receive_type and modify_time.
            if (!TextUtils.isEmpty(userInfo.name)) {
                values.put("name", userInfo.name);
            }
            if (userInfo.logoUrl != null) {
                values.put("logo_url", userInfo.logoUrl);
            }
            values.put("gender", userInfo.gender);
            if(userInfo.age > 0) {
                values.put("age", userInfo.age);
            }
            values.put("receive_type", userInfo.receiveType);
            values.put("modify_time", System.currentTimeMillis());
            affectedCount = db.update("chat_user_model", values, whereClause, whereArgs);
        } catch (Exception ignore) {
        }
        return affectedCount;
    }

    /**
     * 通过会员ucid 查询 BaseUserInfo
     *
     * @param ucid 查询的会员ucid
     * @return BaseUserInfo
     */
    public final BaseUserInfo queryByUcid(long ucid) {
        BaseUserInfo result = null;
        Cursor cursor = null;

        try {
            cursor = getReadable().rawQuery("SELECT * FROM chat_user_model WHERE ucid= ?", new String[]{String.valueOf(ucid)});
            if (cursor.moveToFirst() && !cursor.isAfterLast()) {
                // Column 0, _id, is skipped, and a NULL logo_url is passed as null; a missing row
                // or an exception leaves the result null.
                result = new BaseUserInfo(cursor.getLong(1),
                        cursor.getString(2),
                        cursor.isNull(3) ? null : cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getInt(5),
                        cursor.getInt(6));
            }
        } catch (Exception e) {
            LogProxy.d("queryStrangeInfo", "queryStrangeInfo error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }
}
