/*
 * Stores and queries the games a user follows in the local interested_game SQLite table, on top of
 * the shared DbAccessor. Four read methods apply the same row-to-InterestedGame mapping under
 * different WHERE clauses and return the highest _id first. When summary is empty, they substitute
 * a localized placeholder. Write methods insert one row or a batch in a transaction, update by
 * game id, and delete by user plus one or many game ids, or delete everything. Most methods catch
 * and log failures, then return a neutral value (an empty list, 0, -1 or false) instead of
 * throwing.
 */
package cn.brivovia.gamemanager.game.mygame;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.follow.model.InterestedGame;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

import java.util.ArrayList;
import java.util.HashMap;

import jiuyou.lt.R;

/**
 * 已关注游戏的dao类
 */
public class InterestedGameDao extends DbAccessor {

    /**
     * Private, so only code inside this class can create instances; it opens the accessor over the
     * application-wide DatabaseManager.
     */
    private InterestedGameDao() {
        super(DatabaseManager.getInstance(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 获取已关注游戏列表
     *
     */
    public final ArrayList<InterestedGame> getAllInterestedGames() {
        Cursor cursor = null;
        ArrayList<InterestedGame> list = new ArrayList<InterestedGame>();
        try {
            // Reads every row regardless of user, sorted so the highest _id comes first.
            cursor = getReadable().query("interested_game", null, null, null, null, null, "_id DESC");
            // moveToFirst returns false on an empty table, so the empty list is returned;
            // otherwise the loop advances with moveToNext until isAfterLast.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String gameName = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String logoUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int ucId = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    // A null or empty summary is replaced by the localized
                    // interested_game_no_summary text, so callers never get a blank summary from
                    // this method.
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, gameName, summary, logoUrl, iconDestPath, ucId, createTime);
                    list.add(game);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            // Errors are only logged; any rows added before the failure stay in the list, and it
            // is still returned.
            StatLogger.logException(e);
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据用户uid获取已关注游戏列表
     */
    public final ArrayList<InterestedGame> getGamesByUcId(String ucId) {
        Cursor cursor = null;
        ArrayList<InterestedGame> list = new ArrayList<InterestedGame>();
        try {
            String selection = "uc_id=?";
            // The user id is bound as a query argument instead of being concatenated into the SQL,
            // so it needs no escaping.
            String[] selectionArgs = new String[]{String.valueOf(ucId)};
            cursor = getReadable().query("interested_game", null, selection, selectionArgs, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String gameName = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String logoUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    // Named ucId2 because ucId is already the String parameter; it holds the
                    // stored value for this row.
                    int ucId2 = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, gameName, summary, logoUrl, iconDestPath, ucId2, createTime);
                    list.add(game);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据用户uid和游戏id获取已关注游戏列表
     */
    public final ArrayList<InterestedGame> getGamesByUcIdAndGameId(String ucId, String gameId) {
        Cursor cursor = null;
        ArrayList<InterestedGame> list = new ArrayList<InterestedGame>();
        try {
            // Both conditions must match. Nothing in the insert methods prevents duplicate rows,
            // so every matching row is returned.
            String selection = "uc_id=? and game_id=?";
            String[] selectionArgs = new String[]{ucId, gameId};
            cursor = getReadable().query("interested_game", null, selection, selectionArgs, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId2 = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String gameName = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String logoUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int ucId2 = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId2, packageName, gameName, summary, logoUrl, iconDestPath, ucId2, createTime);
                    list.add(game);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 获取指定用户id之外的已关注游戏列表
     */
    public final ArrayList<InterestedGame> getGamesExcludingUcId(String ucId) {
        Cursor cursor = null;
        ArrayList<InterestedGame> list = new ArrayList<InterestedGame>();
        try {
            // uc_id<>? keeps the rows of every other user; under SQL rules, a row whose uc_id is
            // NULL matches neither this nor uc_id=?.
            String selection = "uc_id<>?";
            String[] selectionArgs = new String[]{String.valueOf(ucId)};
            cursor = getReadable().query("interested_game", null, selection, selectionArgs, null, null, "_id DESC");
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("_id"));
                    int gameId = cursor.getInt(cursor.getColumnIndex("game_id"));
                    String packageName = cursor.getString(cursor.getColumnIndex("package_name"));
                    String gameName = cursor.getString(cursor.getColumnIndex("title"));
                    String summary = cursor.getString(cursor.getColumnIndex("summary"));
                    String logoUrl = cursor.getString(cursor.getColumnIndex("icon_url"));
                    String iconDestPath = cursor.getString(cursor.getColumnIndex("icon_dest_path"));
                    int ucId2 = cursor.getInt(cursor.getColumnIndex("uc_id"));
                    long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
                    if (TextUtils.isEmpty(summary)) {
                        summary = BrivoViaClientApplication.getInstance().getString(R.string.interested_game_no_summary);
                    }
                    InterestedGame game = new InterestedGame(id, gameId, packageName, gameName, summary, logoUrl, iconDestPath, ucId2, createTime);
                    list.add(game);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return list;
    }

    /**
     * 根据游戏Id 和 用户Id删除对应记录
     */
    public final int deleteByUcIdAndGameId(String ucId, String gameId) {
        int count = 0;
        try {
            String whereClause = "uc_id=? and game_id=?";
            String[] whereArgs = new String[]{ucId, gameId};
            // delete returns the number of removed rows; 0 means nothing matched, and 0 is also
            // what comes back after an exception is logged.
            count = getWritable().delete("interested_game", whereClause, whereArgs);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return count;
    }

    /**
     * 根据uc_id和game_id删除数据
     *
     */
    public final int deleteByUcIdAndGameIds(String ucId, String[] gameIds) {
        try {
            SQLiteDatabase db = getWritable();

            String whereClause = "";
            // Slot 0 holds the user id for uc_id=?, and slots 1..n hold the game ids in the same
            // order as the placeholders.
            String[] whereArgs = new String[1 + gameIds.length];
            whereArgs[0] = ucId;

            StringBuilder sb = new StringBuilder();
            // Example: gameIds {"5","9"} gives whereArgs [ucId, "5", "9"] and placeholders "?,?,",
            // which is trimmed below to "?,?".
            for (int i = 0; i < gameIds.length; i++) {
                whereArgs[i + 1] = gameIds[i];
                sb.append('?').append(',');
            }

            String tmpClause = sb.toString();
            // Drops the trailing comma so the IN list reads (?,?) rather than (?,?,).
            if (tmpClause.endsWith(",")) {
                tmpClause = tmpClause.substring(0, tmpClause.length() - 1);
            }

            whereClause = "uc_id=? and game_id in (" + tmpClause + ")";
            return db.delete("interested_game", whereClause, whereArgs);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        // -1 marks a failure, distinct from 0, which means no row matched.
        return -1;
    }

    /**
     * 判断某个游戏是否已关注
     */
    public final boolean isInterested(int gameId, int ucId) {
        Cursor cursor = null;

        SQLiteDatabase db = getReadable();
        try {
            // Both ids are ints, so the concatenated values are plain numbers; only _id is
            // selected because the method just counts matches.
            String statement = "select _id from interested_game where game_id=" + String.valueOf(gameId) + " and uc_id=" + String.valueOf(ucId);
            cursor = db.rawQuery(statement, null);
            if (cursor == null) {
                return false;
            }

            // Any match, whether one row or several, counts as interested.
            int count = cursor.getCount();
            if (count > 0) {
                return true;
            }
            return false;
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached only after an exception has been logged.
        return false;
    }

    /**
     * 根据一组游戏id，返回当前关注列表上包含有的游戏
     *
     */
    public final HashMap<Integer, Boolean> findInterestedGameIds(int[] gameIds) {
        Cursor cursor = null;
        HashMap<Integer, Boolean> map = new HashMap<Integer, Boolean>();
        // An empty array returns at once, which also keeps the comma trimming below from running
        // with no comma to find.
        if (gameIds.length == 0) {
            return map;
        }
        SQLiteDatabase db = getReadable();

        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // Example: {3, 7} builds "(3,7,"; the last comma is deleted and ")" is appended, giving
        // "(3,7)".
        for (int i = 0; i < gameIds.length; i++) {
            sb.append(gameIds[i] + ",");
        }
        sb.delete(sb.lastIndexOf(","), sb.length());
        sb.append(")");

        try {
            // The filter is on game_id only, so a game followed by any user is reported.
            cursor = db.rawQuery("SELECT game_id FROM interested_game WHERE game_id IN " + sb.toString(), null);
            while (cursor.moveToNext()) {
                int id = cursor.getInt(0);
                // Only found ids become keys, each mapped to true; an id absent from the map was
                // not found, and duplicate rows just overwrite the same key.
                map.put(id, true);
            }
        } catch (Exception e) {
            StatLogger.logException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return map;
    }

    /**
     * 保存单条关注游戏信息
     *
     * @param interestedGame InterestedGame object
     */
    public final long insertGame(InterestedGame interestedGame) {
        long id = -1;
        try {
            SQLiteDatabase db = getWritable();
            ContentValues cv = new ContentValues();
            cv.put("game_id", interestedGame.gameId);
            cv.put("package_name", interestedGame.packageName);
            cv.put("title", interestedGame.gameName);
            cv.put("summary", interestedGame.summary);
            cv.put("icon_url", interestedGame.logourl);
            cv.put("icon_dest_path", interestedGame.iconDestPath);
            cv.put("uc_id", interestedGame.ucId);
            cv.put("createTime", interestedGame.createTime);
            // The object's own id is not written, so the database assigns _id; insert returns the
            // new row id, or -1 when SQLite rejects the row.
            id = db.insert("interested_game", null, cv);
        } catch (Exception e) {
            StatLogger.logException(e);
        }
        return id;
    }

    public final boolean insertGames(ArrayList<InterestedGame> datas) {
        SQLiteDatabase db = getWritable();
        SQLiteStatement stat = null;
        try {
            // Compiled once and re-bound for each game, so the SQL is not parsed again per row.
            stat = db.compileStatement("insert into interested_game(game_id, package_name, title, summary, icon_url, icon_dest_path, uc_id, createTime) values(?, ?, ?, ?, ?, ?, ?, ?)");
            // All rows go into one transaction, so either every game is committed or, after an
            // exception, none are.
            db.beginTransaction();
            for (InterestedGame game : datas) {
                stat.bindLong(1, game.gameId);
                stat.bindString(2, game.packageName);
                stat.bindString(3, game.gameName);
                stat.bindString(4, game.summary);
                stat.bindString(5, game.logourl);
                // DatabaseUtils.bindObjectToProgram binds SQL NULL when iconDestPath is null.
                DatabaseUtils.bindObjectToProgram(stat, 6, game.iconDestPath);
                stat.bindLong(7, game.ucId);
                stat.bindLong(8, game.createTime);
                stat.executeInsert();
            }
            db.setTransactionSuccessful();
            // endTransaction commits here only because setTransactionSuccessful was called just
            // before.
            db.endTransaction();
            return true;
        } catch (Exception e) {
            StatLogger.logError(e);
            try {
                // Ending the transaction without marking it successful rolls back every row
                // inserted in this call; a failure while ending it is logged too.
                db.endTransaction();
            } catch (Exception e1) {
                StatLogger.logError(e1);
            }
        } finally {
            if (stat != null) {
                // The statement is released on both success and failure.
                stat.close();
            }
        }
        return false;
    }

    /**
     * update interested game with game id
     */
    public final int updateByGameId(ContentValues values, int gameId) {
        int count = 0;
        try {
            // Matches by game_id alone, so the values reach that game's rows for every user; the
            // result is the count of changed rows, or 0 after the exception is logged.
            String whereClause = "game_id=?";
            String[] whereArgs = new String[]{String.valueOf(gameId)};
            SQLiteDatabase db = getReadable();
            count = db.update("interested_game", values, whereClause, whereArgs);
        } catch (Exception e) {
            StatLogger.logDebug("Interest#update interested game with game id error# exception:" + e);
        }
        return count;
    }

    /**
     * 删除数据表中所有关注游戏
     *
     */
    public final int deleteAll() {
        try {
            // A null where clause removes every row; the result is the number deleted, or 0 on
            // failure.
            return getWritable().delete("interested_game", null, null);
        } catch (Exception e) {
            StatLogger.logError(e);
            return 0;
        }
    }
}
