/*
 * Keeps chat messages in SQLite, split across numbered tables per business type, where the n-th
 * table of a bizType (counting from 0) covers message indexes n*30000 to n*30000+29999. The
 * in-memory tables list of Counter entries maps each bizType to its table names in creation order.
 * createTable extends that list, records the table in all_message_table_idx and creates the table.
 * Inserts always target the newest table of a bizType and open new ones when an index passes that
 * table's upper bound. Updates and soft deletes find a table by index / 30000, and queries walk
 * the tables from newest to oldest. Content may be encrypted with the inherited cipher, keyed by
 * the target id, and results are reported through StatReporter.
 */
package cn.brivovia.im.core.model.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseIntArray;

import cn.brivovia.im.core.model.BaseSqlModel;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * 处理消息相关数据库模型 分表操作
 */
public final class MessageModel extends BaseSqlModel {

    /**
     * Holder-class singleton: INSTANCE is built when this nested class is first initialized, and
     * JVM class initialization runs once, so every caller shares one MessageModel and its tables
     * list.
     */
    public static final class InstanceHolder {
        private static final MessageModel INSTANCE = new MessageModel();

        public static MessageModel getInstance() {
            return INSTANCE;
        }
    }

    @Override
    public final void createTables() {
        // Creates only the index table that records each message table. The message tables
        // themselves are created lazily by createTable. Errors are logged, not thrown, so callers
        // cannot tell whether this step succeeded.
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // One row per message table. createTable numbers a new table by counting these rows,
            // so the table must exist before the first createTable call or the count falls back to
            // 0.
            String sql = "CREATE TABLE IF NOT EXISTS all_message_table_idx(table_index integer primary key autoincrement,biz_type int, login_uid long,table_name string)";
            execSQL(db, sql, (Object[]) null);
        } catch (Exception e) {
            LogProxy.w("MessageModel", "createMessageIndexTable error", e);
        }
    }

    private MessageModel() {
        // The list starts empty. createTable appends an entry for each table it opens, and every
        // lookup in this class reads from this list, not from all_message_table_idx.
        this.tables = new Vector<Counter>();
    }

    @Override
    public final String getLogTag() {
        return "MessageModel";
    }

    /**
     * 根据业务类型id，和index，获取索引表名
     *
     * @param bizType 业务类型
     * @param index   消息index
     * @return 表名
     */
    private String getTableName(int bizType, int index) {
        // The position within this bizType's list comes from integer division. For example, index
        // 65000 gives 65000 / 30000 = 2, the third table. Java division truncates toward zero, so
        // indexes from -29999 to -1 also give 0 and map to the first table. Null means no table
        // exists yet for that band.
        List<String> tableNames = getTableNames(bizType);
        int tableIndex = index / 30000;
        return tableIndex >= 0 && tableIndex < tableNames.size() ? tableNames.get(tableIndex) : null;
    }

    /**
     * 新增一个索引表表项
     *
     * @param bizType   业务类型id
     * @param loginUid  登录用户id
     * @param tableName 表名
     * @return 是否成功
     */
    private boolean addIndexItem(int bizType, long loginUid, String tableName) {
        // Returns false when the insert throws. createTable ignores this result, so the in-memory
        // entry and the message table can exist without an index row.
        boolean result = true;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "INSERT INTO all_message_table_idx (biz_type, login_uid, table_name) VALUES (?, ?, ?)";
            execSQL(db, sql, new Object[]{bizType, loginUid, tableName});
        } catch (Exception e) {
            result = false;
            LogProxy.w("MessageModel", "addMessageIndexTableItem error", e);
        }
        return result;
    }

    /**
     * 查询表的总数量
     *
     * @param tableName 表名
     * @return 总数量
     */
    private int queryTableCount(String tableName) {
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Used only to count rows of all_message_table_idx. Returns 0 when the query fails or
            // yields no row.
            String sql = "SELECT count(*) FROM " + tableName;
            c = rawQuery(db, sql, null);
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.w("MessageModel", "queryMessageListTableCount error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * 查询表内数据的最大ID
     *
     * @param tableName 表名
     * @return 最大的msg_index
     */
    public final int queryMaxIndex(String tableName) {
        Cursor c = null;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // Returns 0 when the query throws or returns no row. The error is logged under the
            // same text that queryTableCount uses.
            String sql = "SELECT max(msg_index) FROM " + tableName;
            c = rawQuery(db, sql, null);
            if (c.moveToFirst()) {
                return c.getInt(0);
            }
        } catch (Exception e) {
            LogProxy.w("MessageModel", "queryMessageListTableCount error", e);
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return 0;
    }

    /**
     * 查找message对应bizType的所有表名
     *
     * @return 表名列表，下标0为最先的tableindex
     */
    public final ArrayList<String> getTableNames(int bizType) {
        // Keeps the order of the tables list, so position 0 is the oldest table of the bizType,
        // the order getTableName relies on. Null entries and entries of other bizTypes are
        // skipped. Counter.total holds the bizType here.
        ArrayList<String> list = new ArrayList<String>();
        for (Counter table : tables) {
            if (table != null && table.total == bizType) {
                list.add(table.label);
            }
        }
        return list;
    }

    /**
     * Each Counter describes one message table: total is its bizType, count is its global number,
     * label is its name, and state is the highest message index it accepts.
     */
    public Vector<Counter> tables;

    public SparseIntArray tableIndexes;

    /**
     * 创建新的表
     *
     * @param bizType  业务类型ID
     * @param loginUid 登录用户ID
     * @return 新表
     */
    private Counter createTable(int bizType, long loginUid) {
        // Table numbers are global across all bizTypes, while index bands are per bizType. For
        // example, if the index table already has 3 rows, the new table is all_message_table_3
        // even when it is only the second table of its bizType.
        int tableIndex = queryTableCount("all_message_table_idx");
        Counter table = new Counter(loginUid);
        table.total = bizType;
        table.count = tableIndex;
        table.label = "all_message_table_" + tableIndex;
        // Upper bound of the new table's band. With one table of this bizType already listed,
        // state = (1 + 1) * 30000 - 1 = 59999, so this table accepts indexes up to 59999.
        table.state = (getTableNames(bizType).size() + 1) * 30000 - 1;
        table.raisePeak(0);
        // The entry is added to memory before the index row is written and before the CREATE runs.
        // If the CREATE fails, the entry stays and later inserts into it fail.
        tables.add(table);
        addIndexItem(bizType, loginUid, table.label);
        String newTableName = table.label;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            // The primary key (msg_index, target_id) allows the same index for different targets
            // and makes a second row with the same pair conflict.
            String sql = "CREATE TABLE IF NOT EXISTS "
                    + newTableName + "(msg_index int, target_id long, uid long, is_owner int, msg_state int, content_type int, timestamp long, nickname text, title text, content text, status int, custom_flags int, primary key (msg_index, target_id))";
            execSQL(db, sql);
        } catch (Exception e) {
            LogProxy.w("MessageModel", "createMessageInfoTable error", e);
        }
        return table;
    }

    /**
     * 增加一条消息
     *
     * @param messageInfo 消息
     * @param loginUid    登录用户ID
     * @return 是否成功
     */
    public final boolean insertMessage(MessageInfo messageInfo, long loginUid) {
        int bizType = messageInfo.getBizType();
        ArrayList<Counter> tables = getTables(bizType);
        // Only the newest table of the bizType is written to. While the index exceeds its upper
        // bound (state), new tables are opened, so the row lands in the slot of its index. Indexes
        // below an older table's range are still written into the newest table.
        Counter table = tables.size() > 0 ? tables.get(tables.size() - 1) : null;
        // Each pass opens one table and raises the bound by 30000. For example, with no tables and
        // index 65000, three tables are created, with bounds 29999, 59999 and 89999, and the row
        // goes into the third.
        while (table == null || messageInfo.getIndex() > table.state) {
            // 表满，重新创建新表
            table = createTable(bizType, loginUid);
        }

        boolean result = false;
        if (table != null) {
            String tableName = table.label;
            try {
                SQLiteDatabase db = helper.getWritableDatabase();
                // INSERT OR REPLACE overwrites an existing row with the same (msg_index,
                // target_id). Re-saving a message therefore replaces it and also resets status to
                // 1.
                String sql = "INSERT OR REPLACE INTO "
                        + tableName
                        + "(msg_index, target_id, uid, is_owner,msg_state, content_type,timestamp, nickname, title, content, status, custom_flags) VALUES (?, ?, ? , ? , ?, ?, ?, ?, ?, ?, ?, ?)";
                try {
                    String content = messageInfo.getContent();
                    if (Configuration.messageDataBaseEncry) {
                        // The encryption key is the binary string of the target id. The query
                        // methods build the same key to decrypt, so both sides must keep this
                        // derivation.
                        content = cipher.encrypt(content, Long.toBinaryString(messageInfo.getTargetId()));
                    }
                    // The status column is written as 1, the value every query filters on.
                    // deleteMessage and deleteMessageList set it to 2 to hide rows.
                    execSQL(
                            db,
                            sql,
                            new Object[]{
                                    messageInfo.getIndex(),
                                    messageInfo.getTargetId(),
                                    messageInfo.getUid(),
                                    messageInfo.isOwner() ? 1 : 0,
                                    messageInfo.getMessageState(),
                                    messageInfo.getContentType(),
                                    messageInfo.getTimestamp(),
                                    messageInfo.getNickname(),
                                    messageInfo.getTitle(),
                                    content,
                                    1, messageInfo.getCustomFlags()});
                    result = true;
                } catch (Exception e) {
                    result = false;
                    LogProxy.w("MessageModel", "addSpecificMessageInfo error", e);
                }
            } catch (Exception e) {
                LogProxy.w("MessageModel", "addSpecificMessageInfo error", e);
            }
        }
        if (result) {
            // Only a successful write moves the table's peak, and it passes the stored index.
            // Failures leave the Counter untouched and are reported by server id.
            table.raisePeak(messageInfo.getIndex());
            messageInfo.getContent();
            StatReporter.reportSaveDataSuccess(messageInfo.getServerID());

        } else {
            StatReporter.reportSaveDataFail(messageInfo.getServerID());
        }

        return result;
    }

    /**
     * 根据消息ID更新消息属性
     *
     * @param targetId     消息接收者
     * @param messageIndex 消息index
     * @param flags        混合消息属性
     * @param mark         为0时不更新
     * @return 是否成功
     */
    public final boolean updateMessageFlags(int bizType, long targetId, int messageIndex, long flags, long mark) {
        // Only whether mark is zero is checked here. Any non-zero mark updates all three columns
        // from flags.
        if (mark == 0L) {
            // 没有更新项
            return false;
        }

        String tableName = getTableName(bizType, messageIndex);
        if (tableName == null) {
            return false;
        }

        boolean result = false;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "UPDATE "
                    + tableName
                    + " SET is_owner=?,msg_state=?, content_type=? WHERE msg_index =? AND target_id =?";
            // flags packs three columns: bit 0x1000 becomes is_owner, bits 0xf00 become msg_state
            // (kept unshifted), and bits 0xff become content_type. For example, flags 0x1403
            // stores is_owner 1, msg_state 0x400 and content_type 3. Unlike the list version,
            // which copies getMessageState() as it is, this stores the masked value.
            execSQL(
                    db,
                    sql,
                    new Object[]{
                            (flags & 0x1000L) > 0L ? 1 : 0,
                            flags & 0xf00L,
                            flags & 0xffL,
                            messageIndex,
                            targetId});
            result = true;
        } catch (Exception e) {
            LogProxy.w("MessageModel", "updateSpecificMessageFlags error", e);
        }
        return result;
    }

    /**
     * 批量更新消息列表属性
     *
     * @param messageList 消息列表
     * @return 是否成功
     */
    public final boolean updateMessageListFlags(List<MessageInfo> messageList) {
        boolean result = false;
        List<Pair<String, MessageInfo>> list = new ArrayList<Pair<String, MessageInfo>>();
        // Table names are resolved before the transaction opens. A message whose index falls
        // outside this bizType's tables is dropped silently. If none resolve, the method returns
        // false without touching the database.
        for (MessageInfo info : messageList) {
            String tableName = getTableName(info.getBizType(), info.getIndex());
            if (tableName != null) {
                list.add(new Pair<String, MessageInfo>(tableName, info));
            }
        }
        if (list.size() > 0) {
            SQLiteDatabase db = null;
            try {
                db = helper.getWritableDatabase();
                if (db != null) {
                    // All updates share one transaction, so they are written together or not at
                    // all.
                    db.beginTransaction();
                    for (Pair<String, MessageInfo> pair : list) {
                        String sql = "UPDATE "
                                + pair.first
                                + " SET is_owner=?,msg_state=?, content_type=? WHERE msg_index =? AND target_id =?";
                        db.execSQL(sql, new Object[]{
                                pair.second.isOwner() ? 1 : 0,
                                pair.second.getMessageState(),
                                pair.second.getContentType(),
                                pair.second.getIndex(),
                                pair.second.getTargetId()
                        });
                    }
                    // Reached only if every UPDATE succeeded. Any exception skips this, and the
                    // transaction is rolled back in endTransaction.
                    db.setTransactionSuccessful();
                    result = true;
                }
            } catch (Exception e) {
                LogProxy.w("MessageModel", "updateMessageListFlags error", e);
            } finally {
                if (db != null) {
                    try {
                        // Ends the transaction in every case. Without the success mark set above,
                        // Android rolls back all updates of the batch.
                        db.endTransaction();
                    } catch (Exception e) {
                        LogProxy.w("MessageModel", "updateMessageListFlags endTransaction error", e);
                    }
                }
            }
        }
        return result;
    }

    /**
     * 根据消息ID删除消息（标记为已删除）
     *
     * @param targetId     消息接收者ID
     * @param messageIndex 消息编号
     * @return 是否成功
     */
    public final boolean deleteMessage(int bizType, int messageIndex, long targetId) {
        String tableName = getTableName(bizType, messageIndex);
        if (tableName == null) {
            return false;
        }

        boolean result = false;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "UPDATE " + tableName + " SET status=? WHERE msg_index=? AND target_id =?";
            // Soft delete: status 2 keeps the row, and the query methods, which select only status
            // 1, no longer return it.
            execSQL(db, sql, new Object[]{2, messageIndex, targetId});
            result = true;
        } catch (Exception e) {
            LogProxy.w("MessageModel", "deleteMessageInfo error", e);
        }
        return result;
    }

    /**
     * 删除单个目标的消息列表
     *
     * @param targetId 接受消息的目标ID
     * @return 是否成功
     */
    public final boolean deleteMessageList(int bizType, long targetId) {
        List<String> tableNames = getTableNames(bizType);
        boolean result = false;
        try {

            // Runs one UPDATE per table of the bizType. The first failure stops the loop and
            // returns false, while tables already updated stay changed. With no tables, the loop
            // does nothing and the result is true.
            for (int i = 0; i < tableNames.size(); i++) {
                String tableName = tableNames.get(i);
                SQLiteDatabase db = helper.getWritableDatabase();
                String sql = "UPDATE " + tableName + " SET status=? WHERE target_id=?";
                execSQL(db, sql, new Object[]{2, targetId});
            }
            result = true;
        } catch (Exception e) {
            LogProxy.w("MessageModel", "deleteMessageInfoList error", e);
        }
        return result;
    }

    /**
     * 更新自定义消息属性
     *
     * @param targetId     消息接收者ID
     * @param messageIndex 消息编号
     * @param customFlags  自定义属性
     * @return 是否成功
     */
    public final boolean updateCustomFlags(int bizType, long targetId, int messageIndex, long customFlags) {
        String tableName = getTableName(bizType, messageIndex);
        if (tableName == null) {
            return false;
        }

        boolean result = false;
        try {
            SQLiteDatabase db = helper.getWritableDatabase();
            String sql = "UPDATE " + tableName + " SET custom_flags=? WHERE msg_index =? AND target_id =?";
            execSQL(db, sql, new Object[]{customFlags, messageIndex, targetId});
            result = true;
        } catch (Exception e) {
            LogProxy.w("MessageModel", "updateSpecificMessageCustomFlags error", e);
        }
        return result;
    }

    /**
     * 根据业务ID，获取消息索引的所有表项（分类索引表里的数据源）
     *
     * @param bizType 业务类型ID
     * @return 表项列表
     */
    public final ArrayList<Counter> getTables(int bizType) {
        // Returns the Counter entries of the bizType in list order, so the last element is the
        // newest table. insertMessage and insertMessages treat it as the write target.
        ArrayList<Counter> ret = new ArrayList<Counter>();
        for (Counter table : tables) {
            if (table != null && table.total == bizType) {
                ret.add(table);
            }
        }
        return ret;
    }

    /**
     * 根据消息ID查询消息
     *
     * @param targetId     消息接收者ID
     * @param messageIndex 消息ID 根据此ID查询前指定数目的MessageInfo -1表示查询从最后一条开始
     * @param count        查询几条消息
     * @return 消息列表
     */
    public final List<MessageInfo> queryMessageList(int bizType, long targetId, int messageIndex, int count) {
        List<String> tableNames = getTableNames(bizType);
        // The return values mean different things: null when the bizType has no table at all, an
        // empty list when the database cannot be opened or nothing matches.
        if (tableNames.size() == 0) {
            StatReporter.reportLoadMessageFail(bizType, targetId, 101, null, 0);
            LogProxy.w("MessageModel", "Load message info list fail for no table");
            return null;
        }

        List<MessageInfo> list = new ArrayList<MessageInfo>();

        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            LogProxy.w("MessageModel", "queryMessageInfoList error", e);
            StatReporter.reportLoadMessageFail(bizType, targetId, 103, e, 0);
            return list;
        }

        Cursor cursor = null;
        int totalCount = 0;
        String[] params;
        // Walks from the newest table to the oldest and stops once count rows are collected. For
        // example, with count 20, if the newest table yields 12 matching rows, the next older
        // table supplies the remaining 8. A count of 0 or less returns an empty list.
        for (int tableIndex = tableNames.size() - 1;
             tableIndex >= 0 && totalCount < count;
             tableIndex--) {
            String currentTableName = tableNames.get(tableIndex);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            try {
                // -1 means no upper bound. Any other value includes that index itself, because of
                // <=.
                if (messageIndex != -1) {
                    String sql = "SELECT msg_index, uid, is_owner,msg_state, content_type,timestamp, target_id, nickname, title, content,custom_flags FROM "
                            + currentTableName
                            + " WHERE target_id =? AND msg_index <=? AND status=? ORDER BY msg_index DESC";
                    params = new String[]{String.valueOf(targetId), String.valueOf(messageIndex), "1"};
                    cursor = rawQuery(db, sql, params);
                } else {
                    // 从最新消息加载
                    String sql = "SELECT msg_index, uid, is_owner,msg_state, content_type, timestamp, target_id, nickname, title, content,custom_flags FROM "
                            + currentTableName + " WHERE target_id =? AND status=? ORDER BY msg_index DESC";
                    params = new String[]{String.valueOf(targetId), "1"};
                    cursor = rawQuery(db, sql, params);
                }
                if (cursor.moveToFirst()) {
                    // The cursor is ordered by msg_index descending, so reading stops at the first
                    // count rows of each table, the newest ones.
                    while (!cursor.isAfterLast() && totalCount < count) {
                        try {
                            MessageInfo info = new MessageInfo();
                            info.setIndex(cursor.getInt(0));
                            info.setUid(cursor.getLong(1));
                            if (cursor.getInt(2) > 0) {
                                info.setOwner(true);
                            } else {
                                info.setOwner(false);
                            }
                            info.setMessageState(cursor.getInt(3));
                            info.setContentType(cursor.getInt(4));
                            info.setTimestamp(cursor.getLong(5));
                            info.setTargetId(cursor.getLong(6));
                            info.setBizType(bizType);
                            String nickName = cursor.getString(7);
                            // insertMessages writes a null nickname as the text null through
                            // String.valueOf, so that text is turned back into a real null here.
                            if (nickName == null || nickName.equalsIgnoreCase("null")) {
                                nickName = null;
                            }
                            info.setNickname(nickName);
                            info.setTitle(cursor.getString(8));
                            if (Configuration.messageDataBaseEncry) {
                                info.setContent(cipher.decrypt(cursor.getString(9), Long.toBinaryString(info.getTargetId())));
                            } else {
                                info.setContent(cursor.getString(9));
                            }
                            info.setCustomFlags(cursor.getInt(10));
                            // Rows come newest first, and inserting at position 0 reverses them.
                            // The list ends in ascending msg_index order, with older tables' rows
                            // placed before newer ones.
                            list.add(0, info);
                            cursor.moveToNext();
                            totalCount++;
                        } catch (Exception e) {
                            // A row that fails to convert, for example on decryption, is reported
                            // with code 105 and skipped. It does not count toward count, so the
                            // next row can take its place.
                            StatReporter.reportLoadMessageFail(bizType, targetId, 105, e, list.size());
                            cursor.moveToNext();
                        }
                    }
                }
                // Reporting runs once per table read. Without encryption, code 104 is sent through
                // reportLoadMessageFail with the running list size. With encryption, a loadMsgSucc
                // event carrying error_code 0 is sent instead.
                if (!Configuration.messageDataBaseEncry) {
                    StatReporter.reportLoadMessageFail(bizType, targetId, 104, null, list.size());
                } else {
                    Map<String,String> ext = new HashMap<String, String>();
                    ext.put("biz_type", String.valueOf(bizType));
                    ext.put("to_id", String.valueOf(targetId));
                    ext.put("error_code", "0");
                    StatReporter.report("loadMsgSucc", ext);
                }
            } catch (Exception e) {
                // A failed query of one table is reported with code 102. The walk still continues
                // with the next older table.
                StatReporter.reportLoadMessageFail(bizType, targetId, 102, e, list.size());
                LogProxy.w("MessageModel", "queryMessageInfoList error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        return list;
    }

    /**
     * 根据消息的内容类型分页查询消息，只返回不超过某个数量的消息
     *
     * @param targetId     消息接收者ID
     * @param contentType  内容类型
     * @param messageIndex 消息ID 根据此ID查询前指定数目的MessageInfo -1表示查询从最后一条开始
     * @param count        查询几条消息
     * @return 消息列表
     */
    public final List<MessageInfo> queryMessageListByContentType(int bizType, long targetId, int contentType,
                                                                 int messageIndex, int count) {
        // Returns null when the bizType has no table and an empty list when the database cannot be
        // opened. Unlike queryMessageList, neither case is reported to StatReporter.
        List<String> tableNames = getTableNames(bizType);
        if (tableNames.size() == 0) {
            return null;
        }
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            LogProxy.w("MessageModel", "queryMessageInfoListByContentType error", e);
            return list;
        }

        Cursor cursor = null;
        int totalCount = 0;
        // Same newest-to-oldest walk as queryMessageList, bounded by count, with content_type
        // added to the filter. Row conversion failures are reported with code 105 and skipped, and
        // table-level errors are only logged.
        for (int tableIndex = tableNames.size() - 1;
             tableIndex >= 0 && totalCount < count;
             tableIndex--) {
            String currentTableName = tableNames.get(tableIndex);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            try {
                // -1 loads from the newest matching message. Any other value includes that index
                // itself.
                if (messageIndex != -1) {
                    String sql = "SELECT msg_index, uid, is_owner,msg_state, content_type,timestamp, target_id, nickname, title, content, custom_flags FROM "
                            + currentTableName
                            + " WHERE target_id =? AND content_type=? AND msg_index <=? AND status=? ORDER BY msg_index DESC";
                    String[] params = new String[]{String.valueOf(targetId), String.valueOf(contentType),
                            String.valueOf(messageIndex), "1"};
                    cursor = rawQuery(db, sql, params);
                } else {
                    // 从最新消息加载
                    String sql = "SELECT msg_index, uid, is_owner,msg_state, content_type, timestamp, target_id, nickname, title, content,custom_flags FROM "
                            + currentTableName
                            + " WHERE target_id =? AND content_type=? AND status=? ORDER BY msg_index DESC";
                    String[] params = new String[]{String.valueOf(targetId), String.valueOf(contentType),
                            "1"};
                    cursor = rawQuery(db, sql, params);
                }

                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast() && totalCount < count) {
                        try {
                            MessageInfo info = new MessageInfo();
                            info.setIndex(cursor.getInt(0));
                            info.setUid(cursor.getLong(1));
                            if (cursor.getInt(2) > 0) {
                                info.setOwner(true);
                            } else {
                                info.setOwner(false);
                            }
                            info.setMessageState(cursor.getInt(3));
                            info.setContentType(cursor.getInt(4));
                            info.setTimestamp(cursor.getLong(5));
                            info.setTargetId(cursor.getLong(6));
                            info.setBizType(bizType);
                            String nickName = cursor.getString(7);
                            if (nickName == null || nickName.equalsIgnoreCase("null")) {
                                nickName = null;
                            }
                            info.setNickname(nickName);
                            info.setTitle(cursor.getString(8));
                            if (Configuration.messageDataBaseEncry) {
                                info.setContent(cipher.decrypt(cursor.getString(9), Long.toBinaryString(info.getTargetId())));
                            } else {
                                info.setContent(cursor.getString(9));
                            }
                            info.setCustomFlags(cursor.getInt(10));
                            // Inserting at the front leaves the result in ascending msg_index
                            // order, as in queryMessageList.
                            list.add(0, info);
                            cursor.moveToNext();
                            totalCount++;
                        } catch (Exception e) {
                            StatReporter.reportLoadMessageFail(bizType, targetId, 105, e, list.size());
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {

                LogProxy.w("MessageModel", "queryMessageInfoListByContentType error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 查询某个目标最新的连续未读消息列表
     *
     * @param ignoreTypes 忽略的内容类型
     * @param targetId    消息接收者ID
     * @param count       每张表最多查询的条数，不大于0表示不限制
     * @return 消息列表
     */
    public final List<MessageInfo> queryLatestUnreadMessageList(int bizType, int[] ignoreTypes, long targetId, int count) {
        // Returns null when the bizType has no table and an empty list when the database cannot be
        // opened.
        List<String> tableNames = getTableNames(bizType);
        if (tableNames.size() == 0) {
            return null;
        }
        List<MessageInfo> list = new ArrayList<MessageInfo>();
        SQLiteDatabase db = null;
        try {
            db = helper.getReadableDatabase();
        } catch (Exception e) {
            LogProxy.w("MessageModel", "queryLatestUnreadMessageInfoList error", e);
            return list;
        }

        Cursor cursor = null;
        boolean loadFinished = false;
        // The walk over tables continues only until a non-unread message is met. count limits rows
        // per table, not the total.
        for (int tableIndex = tableNames.size() - 1;
             tableIndex >= 0 && !loadFinished;
             tableIndex--) {
            String currentTableName = tableNames.get(tableIndex);
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
            try {
                String sql = "SELECT msg_index, uid, is_owner,msg_state, content_type, timestamp, target_id, nickname, title, content,custom_flags FROM "
                        + currentTableName
                        + " WHERE target_id =? AND status=? ORDER BY msg_index DESC";
                // The LIMIT applies to raw rows, including ignored types. With count 5 and 5
                // unread rows in the newest table, the next older table is still read. A count of
                // 0 or less reads every row.
                if (count > 0) {
                    sql += " LIMIT " + count;
                }
                String[] params = new String[]{
                        String.valueOf(targetId),
                        "1"};
                cursor = rawQuery(db, sql, params);
                if (cursor.moveToFirst()) {
                    while (!cursor.isAfterLast()) {
                        try {
                            boolean ignored = false;
                            // Rows whose content_type appears in ignoreTypes are skipped. They
                            // neither end the unread run nor enter the result. A null array
                            // ignores nothing.
                            if (ignoreTypes != null) {
                                for (int type : ignoreTypes) {
                                    if (cursor.getInt(4) == type) {
                                        ignored = true;
                                        break;
                                    }
                                }
                            }
                            if (ignored) {
                                cursor.moveToNext();
                                continue;
                            }

                            // 遇到第一条非未读状态的消息即停止
                            if ((cursor.getInt(3) & 0xf00) != 1024) {
                                // This also ends the outer loop, so older tables are not read once
                                // the run is broken. For example, rows with states 0x400, 0x400,
                                // 0x200, 0x400 yield only the first two.
                                loadFinished = true;
                                break;
                            }
                            MessageInfo info = new MessageInfo();
                            info.setIndex(cursor.getInt(0));
                            info.setUid(cursor.getLong(1));
                            if (cursor.getInt(2) > 0) {
                                info.setOwner(true);
                            } else {
                                info.setOwner(false);
                            }
                            info.setMessageState(cursor.getInt(3));
                            info.setContentType(cursor.getInt(4));
                            info.setTimestamp(cursor.getLong(5));
                            info.setTargetId(cursor.getLong(6));
                            info.setBizType(bizType);
                            String nickName = cursor.getString(7);
                            if (nickName == null || nickName.equalsIgnoreCase("null")) {
                                nickName = null;
                            }
                            info.setNickname(nickName);
                            info.setTitle(cursor.getString(8));
                            if (Configuration.messageDataBaseEncry) {
                                info.setContent(cipher.decrypt(cursor.getString(9), Long.toBinaryString(info.getTargetId())));
                            } else {
                                info.setContent(cursor.getString(9));
                            }
                            info.setCustomFlags(cursor.getInt(10));
                            // Inserting at the front gives ascending msg_index order across the
                            // collected run.
                            list.add(0, info);
                            cursor.moveToNext();
                        } catch (Exception e) {
                            // A row that fails to convert is reported with code 105 and skipped,
                            // and it does not end the unread run.
                            StatReporter.reportLoadMessageFail(bizType, targetId, 105, e, list.size());
                            cursor.moveToNext();
                        }
                    }
                }
            } catch (Exception e) {
                LogProxy.w("MessageModel", "queryLatestUnreadMessageInfoList error", e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return list;
    }

    /**
     * 批量消息入库
     *
     * @param messageInfoList 插入的消息列表
     * @param loginUserId     登录用户ID
     * @return 成功入库的消息列表
     */
    public final ArrayList<MessageInfo> insertMessages(ArrayList<MessageInfo> messageInfoList, long loginUserId) {
        // Null input or an empty list returns null. Otherwise the result is a list, possibly
        // empty, of the messages whose statement ran.
        ArrayList<MessageInfo> messageSucList = null;
        if (messageInfoList != null && messageInfoList.size() != 0) {
            System.currentTimeMillis();
            // Groups messages by bizType and keeps their input order within each group. Null
            // entries are dropped here and are never reported.
            SparseArray<ArrayList<MessageInfo>> bizMsgList = new SparseArray<ArrayList<MessageInfo>>();
            for (MessageInfo messageInfo : messageInfoList) {
                if (messageInfo != null) {
                    int bizType = messageInfo.getBizType();
                    ArrayList<MessageInfo> list = bizMsgList.get(bizType);
                    if (list == null) {
                        list = new ArrayList<MessageInfo>();
                        bizMsgList.put(bizType, list);
                    }
                    list.add(messageInfo);
                }
            }

            messageSucList = new ArrayList<MessageInfo>();
            // SparseArray iterates keys in ascending order. The result list therefore holds groups
            // by ascending bizType, not in input order.
            for (int i = 0; i < bizMsgList.size(); i++) {
                ArrayList<MessageInfo> msgList = bizMsgList.valueAt(i);
                if (msgList != null && msgList.size() > 0) {
                    int bizType = bizMsgList.keyAt(i);
                    // 批量插入
                    ArrayList<Counter> tables = getTables(bizType);
                    // Writing starts at the newest table of the bizType. A table is created only
                    // if none exists yet.
                    Counter table = tables.size() > 0 ? tables.get(tables.size() - 1) : null;
                    if (table == null) {
                        table = createTable(bizType, loginUserId);
                    }

                    boolean next = true;
                    int index = 0;
                    int tableSuccPeak = 0;
                    // Each pass builds one multi-row INSERT for a single table. A pass ends when
                    // the group is exhausted, when 500 rows are queued, or when a message needs a
                    // new table. The next pass resumes at the same position.
                    while (next) {
                        // 重新清空
                        ArrayList<MessageInfo> tempSucList = new ArrayList<MessageInfo>();
                        tableSuccPeak = 0;
                        // The table captured at the start of the pass is the one the statement
                        // names. table may be replaced during the pass, so the peak must go to
                        // this one.
                        Counter segmentTable = table;
                        StringBuilder builder = new StringBuilder();
                        for (; index < msgList.size(); index++) {
                            MessageInfo messageInfo = msgList.get(index);
                            if (messageInfo != null) {
                                // The break happens before index++ runs, so the message that
                                // crossed the bound starts the next pass against the new table.
                                // Each pass opens at most one table. An index two bands ahead
                                // therefore takes two passes, each creating a table.
                                if (messageInfo.getIndex() > table.state) {
                                    // 表满，重新创建新表
                                    table = createTable(bizType, loginUserId);
                                    break;
                                }
                                // SQLite takes at most 500 terms in one compound SELECT, so a full
                                // statement ends the pass and the next pass resumes here.
                                if (tempSucList.size() >= 500) {
                                    break;
                                }
                                int segmentStart = builder.length();
                                // The first row of a pass writes the INSERT ... SELECT header.
                                // Later rows are joined with UNION SELECT, so the whole segment is
                                // one statement.
                                if (builder.length() == 0) {
                                    String tableName = table.label;
                                    builder.append("INSERT INTO ");
                                    builder.append(tableName);
                                    builder.append("(msg_index, target_id, uid, is_owner,msg_state, content_type,timestamp, nickname, title, content, status, custom_flags) ");
                                    builder.append("SELECT ");
                                } else {
                                    // UNION, not UNION ALL, merges fully identical rows, so an
                                    // exact duplicate message in one segment is stored once.
                                    builder.append(" UNION SELECT ");
                                }
                                // Text values are inlined as SQL literals with single quotes
                                // doubled. A null nickname or null content becomes the text null,
                                // and a null title becomes SQL NULL. Numeric fields are appended
                                // as they are.
                                try {
                                    String content = messageInfo.getContent();
                                    if (Configuration.messageDataBaseEncry) {
                                        content = cipher.encrypt(content, Long.toBinaryString(messageInfo.getTargetId()));
                                    }
                                    // 文本字段中的单引号需转义
                                    builder.append(messageInfo.getIndex())
                                            .append(",").append(messageInfo.getTargetId())
                                            .append(",").append(messageInfo.getUid())
                                            .append(",").append(messageInfo.isOwner() ? 1 : 0)
                                            .append(",").append(messageInfo.getMessageState())
                                            .append(",").append(messageInfo.getContentType())
                                            .append(",").append(messageInfo.getTimestamp())
                                            .append(",'").append(String.valueOf(messageInfo.getNickname()).replace("'", "''"))
                                            .append("',").append(messageInfo.getTitle() == null ? "NULL" : "'" + messageInfo.getTitle().replace("'", "''") + "'")
                                            .append(",'").append(String.valueOf(content).replace("'", "''"))
                                            .append("',").append(1)
                                            .append(",").append(messageInfo.getCustomFlags());
                                    tempSucList.add(messageInfo);
                                    // tableSuccPeak tracks the highest index queued in this pass.
                                    // It is passed to raisePeak only if the statement runs.
                                    tableSuccPeak = Math.max(tableSuccPeak, messageInfo.getIndex());
                                } catch (Exception e) {
                                    LogProxy.w("MessageModel", "addSpecificMessageInfo error", e);
                                    // Truncating to segmentStart removes this message's partial
                                    // SELECT, including its UNION joiner. If it was the first row,
                                    // the builder is empty again and the next row rewrites the
                                    // header.
                                    builder.setLength(segmentStart);
                                    StatReporter.reportSaveDataFail(messageInfo.getServerID());
                                }
                            }
                        }
                        // Stops the passes once every message of the group has been consumed.
                        // Otherwise another pass runs for the remaining messages.
                        if (index >= msgList.size()) {
                            next = false;
                        }
                        if (builder.length() > 0) {
                            try {
                                SQLiteDatabase db = helper.getWritableDatabase();
                                // This is a plain INSERT. A (msg_index, target_id) pair already
                                // stored makes the whole statement fail, so every message of the
                                // segment is reported as failed, even those not yet stored.
                                execSQL(db, builder.toString());
                                messageSucList.addAll(tempSucList);
                                // 更新游标
                                segmentTable.raisePeak(tableSuccPeak);
                            } catch (Exception e) {
                                // On failure, a save failure is reported for every message of the
                                // failed segment.
                                for (MessageInfo messageInfo : tempSucList) {
                                    StatReporter.reportSaveDataFail(messageInfo.getServerID());
                                }
                            }
                        }
                    }
                }
            }
            System.currentTimeMillis();
            // Success is reported only after every bizType group has been processed, once per
            // message whose segment ran.
            for (MessageInfo info : messageSucList) {
                info.getContent();
                StatReporter.reportSaveDataSuccess(info.getServerID());
            }
        }
        // The messages in this list share identity with the input list; nothing is copied.
        // Messages whose text could not be built, or whose segment failed, are missing from it.
        return messageSucList;
    }
}
