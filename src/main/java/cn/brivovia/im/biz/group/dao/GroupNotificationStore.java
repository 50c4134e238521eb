/*
 * Keeps group notifications per account in one SQLite table. Every public method except save is
 * synchronized on the store and reaches the table through getDatabase, which runs the CREATE
 * statement the first time for each store instance. insert skips a notification already kept and
 * then trims the account's rows to the newest MAX; saveNotification updates a row in place or adds
 * it; queryNotifications reads the signed-in account's rows. toValues and fromCursor map the same
 * nineteen columns both ways.
 */
package cn.brivovia.im.biz.group.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.biz.group.pojo.GroupNotification;
import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.storage.db.DatabaseManager;

/**
 * The group notifications (applications, invitations, changes), newest first, kept in the app's
 * database in the table group_notification; the column ucid is the account that received them.
 */
public final class GroupNotificationStore {

    private static final String TABLE = "group_notification";

    /**
     * Per-account cap enforced by insert: the 201st row of an account deletes that account's
     * lowest _id.
     */
    private static final int MAX = 200;

    /**
     * IF NOT EXISTS makes the statement harmless when the table already exists, e.g. when a second
     * store runs it.
     */
    private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE
            + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, applyMsgId INTEGER, type INTEGER, msgType INTEGER,"
            + " msgState INTEGER, status INTEGER, joinStatus INTEGER, groupId INTEGER, groupName TEXT,"
            + " groupType INTEGER, logoType INTEGER, logoUrl TEXT, senderId INTEGER, senderName TEXT,"
            + " operatorId INTEGER, operatorName TEXT, actionUser INTEGER, actionName TEXT, ucid INTEGER,"
            + " createTime TEXT)";

    private final Context context;

    /**
     * Per instance, so each new store runs the CREATE statement once more.
     */
    private boolean created;

    public GroupNotificationStore() {
        this.context = BrivoViaClientApplication.getInstance();
    }

    /** The writable app database, with the table group_notification made. */
    public synchronized SQLiteDatabase getDatabase() {
        SQLiteDatabase db = DatabaseManager.getInstance(context).getWritableDatabase();
        if (!created) {
            db.execSQL(CREATE);
            created = true;
        }
        return db;
    }

    /** Adds a notification the account has not seen yet; false for one already kept. */
    public synchronized boolean insert(long uid, GroupNotification notification) {
        SQLiteDatabase db = getDatabase();
        // A null createTime is compared as "", and IFNULL maps a stored NULL to "" too, so both
        // count as the same notification.
        String[] args = {String.valueOf(uid), String.valueOf(notification.applyMsgId), String.valueOf(notification.type),
                String.valueOf(notification.groupId), notification.createTime != null ? notification.createTime : ""};
        Cursor cursor = db.rawQuery("SELECT _id FROM " + TABLE + " WHERE ucid=? AND applyMsgId=? AND type=? AND groupId=?"
                + " AND IFNULL(createTime, '')=?", args);
        try {
            if (cursor.moveToFirst()) {
                return false;
            }
        } finally {
            cursor.close();
        }
        // The row is filed under the given account, whatever ucid the notification carried.
        notification.ucid = uid;
        db.insert(TABLE, null, toValues(notification));
        // Runs after the insert so the new row counts: with 200 rows kept, adding one deletes the
        // oldest; other accounts' rows are untouched.
        db.execSQL("DELETE FROM " + TABLE + " WHERE ucid=? AND _id NOT IN (SELECT _id FROM " + TABLE
                + " WHERE ucid=? ORDER BY _id DESC LIMIT ?)", new Object[]{uid, uid, MAX});
        return true;
    }

    /** Replaces the kept notification with the same id (its state changed), or adds it. */
    public synchronized void saveNotification(GroupNotification notification) {
        SQLiteDatabase db = getDatabase();
        // A ucid of 0 or less is replaced by the signed-in account before matching, so the update
        // targets that account's rows.
        if (notification.ucid <= 0) {
            notification.ucid = AccountUtils.getUcid();
        }
        // Unlike insert, the match ignores type and createTime; every matching row gets all
        // columns replaced.
        int rows = db.update(TABLE, toValues(notification), "ucid=? AND applyMsgId=? AND groupId=?",
                new String[]{String.valueOf(notification.ucid), String.valueOf(notification.applyMsgId),
                        String.valueOf(notification.groupId)});
        // Adding here does not trim, so this path can leave an account above MAX until the next
        // insert.
        if (rows == 0) {
            db.insert(TABLE, null, toValues(notification));
        }
    }

    public void save(GroupNotification notification) {
        saveNotification(notification);
    }

    /** The signed-in account's notifications of the group, or all of them for a group id of 0 or less. */
    public synchronized List<GroupNotification> queryNotifications(long groupId) {
        List<GroupNotification> result = new ArrayList<GroupNotification>();
        String ucid = String.valueOf(AccountUtils.getUcid());
        // A group id of 0 or less drops the group filter.
        Cursor cursor = groupId <= 0
                ? getDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE ucid=? ORDER BY _id DESC", new String[]{ucid})
                : getDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE ucid=? AND groupId=? ORDER BY _id DESC",
                        new String[]{ucid, String.valueOf(groupId)});
        try {
            while (cursor.moveToNext()) {
                result.add(fromCursor(cursor));
            }
        } finally {
            cursor.close();
        }
        return result;
    }

    /**
     * _id is never put, so SQLite assigns it on insert and an update leaves it unchanged.
     */
    static ContentValues toValues(GroupNotification n) {
        ContentValues values = new ContentValues();
        values.put("applyMsgId", n.applyMsgId);
        values.put("type", n.type);
        values.put("msgType", n.msgType);
        values.put("msgState", n.msgState);
        values.put("status", n.status);
        values.put("joinStatus", n.joinStatus);
        values.put("groupId", n.groupId);
        values.put("groupName", n.groupName);
        values.put("groupType", n.groupType);
        values.put("logoType", n.logoType);
        values.put("logoUrl", n.logoUrl);
        values.put("senderId", n.senderId);
        values.put("senderName", n.senderName);
        values.put("operatorId", n.operatorId);
        values.put("operatorName", n.operatorName);
        values.put("actionUser", n.actionUser);
        values.put("actionName", n.actionName);
        values.put("ucid", n.ucid);
        values.put("createTime", n.createTime);
        return values;
    }

    /**
     * Needs a cursor with all columns, as SELECT * gives; a NULL number column reads back as 0.
     */
    static GroupNotification fromCursor(Cursor c) {
        GroupNotification n = new GroupNotification();
        n.applyMsgId = c.getLong(c.getColumnIndex("applyMsgId"));
        n.type = c.getInt(c.getColumnIndex("type"));
        n.msgType = c.getInt(c.getColumnIndex("msgType"));
        n.msgState = c.getInt(c.getColumnIndex("msgState"));
        n.status = c.getInt(c.getColumnIndex("status"));
        n.joinStatus = c.getInt(c.getColumnIndex("joinStatus"));
        n.groupId = c.getLong(c.getColumnIndex("groupId"));
        n.groupName = c.getString(c.getColumnIndex("groupName"));
        n.groupType = c.getInt(c.getColumnIndex("groupType"));
        n.logoType = c.getInt(c.getColumnIndex("logoType"));
        n.logoUrl = c.getString(c.getColumnIndex("logoUrl"));
        n.senderId = c.getLong(c.getColumnIndex("senderId"));
        n.senderName = c.getString(c.getColumnIndex("senderName"));
        n.operatorId = c.getLong(c.getColumnIndex("operatorId"));
        n.operatorName = c.getString(c.getColumnIndex("operatorName"));
        n.actionUser = c.getLong(c.getColumnIndex("actionUser"));
        n.actionName = c.getString(c.getColumnIndex("actionName"));
        n.ucid = c.getLong(c.getColumnIndex("ucid"));
        n.createTime = c.getString(c.getColumnIndex("createTime"));
        return n;
    }
}
