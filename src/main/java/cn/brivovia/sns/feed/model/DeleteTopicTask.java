/*
 * Background task that removes topic rows from the local TopicInfo table after a successful delete
 * request, then notifies the repository's listeners. The reply Bundle from DeleteCallback picks
 * the mode. With is_delete_all set, it deletes the rows matching the current account's owner and
 * key columns; otherwise it deletes the one row whose primary key equals topicId, narrowed by
 * clauses WhereUtils builds from the account. An exception in either branch is caught, and the
 * listener notification still runs afterwards.
 */
package cn.brivovia.sns.feed.model;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.sns.base.storage.db.DatabaseHelper;
import cn.brivovia.sns.base.storage.db.DatabaseManager;
import cn.brivovia.sns.base.storage.db.model.OwnerKey;
import cn.brivovia.sns.base.storage.db.model.TableInfo;
import cn.brivovia.sns.base.storage.db.util.WhereUtils;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 删除帖子任务
 */
final class DeleteTopicTask extends PriorityTask {
    /**
     * Reply Bundle from the delete request, read here for topicId and is_delete_all.
     */
    final Bundle args;
    final DeleteCallback owner;

    DeleteTopicTask(DeleteCallback owner, int priority, TaskPriorityLevel sub, Bundle args) {
        super(priority, sub);
        this.owner = owner;
        this.args = args;
    }


    @Override
    public void run() {
        String topicId = args.getString("topicId");
        boolean is_delete_all = args.getBoolean("is_delete_all");
        // Account state is initialized before the ucid is read, so the filter is built from the
        // current account.
        AccountInitTask.getInstance().ensureInitialized();
        long ucid = AccountUtils.getUcid();
        if (is_delete_all) {// 删除所有的
            DatabaseHelper helper = DatabaseManager.getHelper();
            OwnerKey uri = new OwnerKey(String.valueOf(ucid), null);
            try {
                String tableName;
                tableName = helper.getTableInfo(TopicInfo.class).tableName;
                StringBuffer whereBuf = new StringBuffer();
                // The clause depends on which of key and owner are non-empty. Both give an "and"
                // of the two columns, one gives that column alone, and neither leaves the clause
                // empty.
                if (!TextUtils.isEmpty(uri.key) || !TextUtils.isEmpty(uri.owner)) {
                    if (!TextUtils.isEmpty(uri.key) && !TextUtils.isEmpty(uri.owner)) {
                        whereBuf.append(" com_m_common_owner = '")
                                .append(uri.owner)
                                .append("'  and com_m_common_key = '")
                                .append(uri.key)
                                .append("' ");
                    } else if (!TextUtils.isEmpty(uri.key)) {
                        whereBuf.append("com_m_common_key = '")
                                .append(uri.key)
                                .append("' ");
                    } else if (!TextUtils.isEmpty(uri.owner)) {
                        whereBuf.append(" com_m_common_owner = '")
                                .append(uri.owner)
                                .append("' ");
                    }
                }
                String where = whereBuf.toString();
                // An empty clause adds no WHERE, so the DELETE then applies to every row of the
                // table.
                if (!TextUtils.isEmpty(where)) {
                    where = " where " + where;
                }
                final String sql = "DELETE FROM '" + tableName + "' " + where;

                helper.database.execSQL(sql);
            } catch (Exception e) {

            }

        } else {
            DatabaseHelper helper = DatabaseManager.getHelper();
            OwnerKey uri = new OwnerKey(null, String.valueOf(ucid));
            try {
                TableInfo meta = helper.getTableInfo(TopicInfo.class);
                // Example: with primary key column id and a non-empty profile clause, where
                // becomes " id = ?  and " followed by that clause. whereArgs holds topicId
                // followed by the profile arguments, in the same order as their placeholders.
                String where = String.format(" %s = ? ", meta.primaryKey.columnName);
                String profileWhere = WhereUtils.buildWhere(uri);
                if (!TextUtils.isEmpty(profileWhere)) {
                    where = String.format("%s and %s", where, profileWhere);
                }
                List<String> whereArgsList = new ArrayList<String>();
                whereArgsList.add(String.valueOf(topicId));
                String[] profileArgs = WhereUtils.buildWhereArgs(uri);
                // Profile arguments are appended after topicId so they line up with the
                // placeholders that follow the primary-key one.
                if (profileArgs != null && profileArgs.length > 0) {
                    whereArgsList.addAll(Arrays.asList(profileArgs));
                }
                String[] whereArgs;
                final String tableName = meta.tableName;
                whereArgs = whereArgsList.toArray(new String[0]);
                helper.database.delete(tableName, where, whereArgs);
            } catch (Exception e) {

            }
        }

        // Runs after either branch, including after a caught exception, and always passes true to
        // the listeners.
        owner.repository.notifyLikeChanged(true);
    }
}
