/*
 * Reads and deletes rows of the ignore_upgrade table, keyed by pkg_name, through the shared
 * database manager. Errors are logged, not thrown.
 */
package cn.brivovia.gamemanager.game.gameinfo.model;

import android.database.Cursor;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;
import java.util.List;

public class IgnoreUpgradeDao extends DbAccessor {
    /**
     * The constructor is private, so instances come only from within this class.
     */
    private IgnoreUpgradeDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 取消忽略更新
     *
     * @param pkgName 包名
     * @return 删除的行数，出错时返回 -1
     */
    public final int removeIgnoredUpgrade(String pkgName) {
        try {
            // String.valueOf turns a null name into the text "null" instead of binding null.
            return getWritable().delete("ignore_upgrade", "pkg_name=?", new String[]{String.valueOf(pkgName)});
        } catch (Exception e) {
            StatLogger.warn(e);
            return -1;
        }
    }

    public final List<String> getIgnoredUpgradeList() {
        Cursor cursor = null;
        List<String> list = new ArrayList<String>();
        try {
            // Newest rows come first by descending rowid. On error the list keeps whatever was
            // read before it, possibly nothing, and the cursor is still closed.
            cursor = getReadable().rawQuery("SELECT pkg_name FROM ignore_upgrade ORDER BY rowid DESC", null);
            if (cursor.moveToFirst()) {
                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    list.add(cursor.getString(0));
                }

            }
        } catch (Exception exception) {
            StatLogger.warn(exception);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }
}
