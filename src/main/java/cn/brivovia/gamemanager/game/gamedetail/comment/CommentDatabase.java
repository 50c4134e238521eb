/*
 * Stores comments locally so a game's last rating can be restored later. findLatestComment reads
 * the newest row for a game into a CachedComment by column position. saveComment first trims the
 * oldest rows once the table holds 100 or more, then updates the game's existing rows and falls
 * back to an insert when none match. Both methods catch any exception, log it and return null or
 * -1 instead.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;

public class CommentDatabase extends DbAccessor {

    /**
     * The constructor is private; CommentDialogPage gets its instance through
     * InstanceCache.getOrCreate.
     */
    private CommentDatabase() {
        super(DatabaseManager.getHelper(BrivoViaClientApplication.getInstance()));
    }

    public final CachedComment findLatestComment(int gameId) {
        Cursor cursor = null;
        try {
            // gameId is an int, so concatenating it gives a plain number. Sorting by comment_time
            // descending with LIMIT 1 picks the newest row: rows timed 100 and 200 give the 200
            // row.
            String sql = "SELECT * FROM comment WHERE game_id=" + gameId + " ORDER BY comment_time DESC LIMIT 1";
            SQLiteDatabase database = getReadable();
            cursor = database.rawQuery(sql, null);
            if (cursor != null) {
            	if (cursor.moveToFirst()) {
	            	if(!cursor.isAfterLast()) {
	            		CachedComment comment = new CachedComment();
	            		// Columns are read by position, so SELECT * must return id, game_id,
	            		// content, rating and time in that order; a reordered schema would shift
	            		// every field.
	            		comment.commentId = cursor.getInt(0);
	            		comment.gameId = cursor.getInt(1);
	            		comment.content = cursor.getString(2);
	            		comment.rating = cursor.getInt(3);
	            		comment.commentTime = cursor.getLong(4);
	            		return comment;
	            	}
            	}
            }
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Reached when no row matches or when any step threw.
        return null;
    }
    
    public final long saveComment(CachedComment comment) {
    	// 检测数据库数目，达到100条则清除最旧的数据
    	Cursor countCursor = null;
    	SQLiteDatabase countDatabase = getWritable();
    	try {
    		countCursor = countDatabase.rawQuery("SELECT count(*) FROM comment", null);
    		if (countCursor != null) {
    			if (countCursor.moveToFirst()) {
        			if(!countCursor.isAfterLast()) {
        				// A count above 99, that is 100 or more rows, deletes every row sharing
        				// the smallest comment_time before the new comment is written.
        				if (countCursor.getInt(0) > 99) {
        					countDatabase.execSQL("delete from comment where comment_time=(select min(comment_time) from comment)");
        				}
        			}
        		}
    		}
    	} catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (countCursor != null) {
            	countCursor.close();
            }
        }
    	
    	SQLiteDatabase database = getWritable();
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("game_id", comment.gameId);
            contentValues.put("comment", comment.content);
            contentValues.put("rating", comment.rating);
            contentValues.put("comment_time", comment.commentTime);
            // The update comes first, keyed by game_id, and the insert runs only when no row
            // matched. The returned value is therefore either the number of updated rows or the
            // new row id cast to int.
            int update = database.update("comment", contentValues, "game_id=?", new String[] { "" + comment.gameId });
            if (update == 0) {
                update = (int) database.insert("comment", null, contentValues);
            }
            return update;
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            database.close();
        }
        // -1 means the update or insert threw.
        return -1;
    }
}
