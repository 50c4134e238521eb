/*
 * Reads, replaces and deletes a saved post draft in the draft_list table, keyed by forum id and
 * user id. saveDraft first deletes the row for that pair and then inserts, so queryDraft reads one
 * row per pair. Vote options go into one column as a JSON array of strings: buildVoteOptionsJson
 * builds it on save, and queryDraft parses it back into SendVoteOption objects. Each method opens
 * its own database handle and closes it in finally, logs any exception, and returns null or -1 on
 * failure.
 */
package cn.brivovia.gamemanager.forum.model.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.forum.model.pojo.SaveDraft;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteInfo;
import cn.brivovia.gamemanager.forum.model.pojo.SendVoteOption;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.db.DatabaseManager;
import cn.brivovia.library.storage.db.DbAccessor;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * 作用：草稿箱数据库操作类
 */
public class DraftDb extends DbAccessor {

    /**
     * The only constructor is private and wires the accessor to the database helper of the
     * application instance.
     */
    private DraftDb() {
        super(DatabaseManager.getHelper(BrivoViaClientApplication.getInstance()));
    }

    /**
     * 查询图文草稿内容
     */
    public final SaveDraft queryDraft(int fid, int ucId) {
        SaveDraft draft = null;
        Cursor cursor = null;

        // The handle is taken before the try, so an exception here reaches the caller, while the
        // finally block still closes a handle that was obtained.
        SQLiteDatabase db = getReadable();
        try {
            StringBuilder sp = ToastUtil.obtainStringBuilder();
            // Both ids are appended as integers, for example fid=12 and ucId=3 give "SELECT * FROM
            // draft_list WHERE fid=12 AND uc_id=3".
            sp.append("SELECT * FROM draft_list")
                    .append(" WHERE fid=")
                    .append(fid) // 表示当前板块
                    .append(" AND")
                    .append(" uc_id=")
                    .append(ucId); // 标识当前用户

            cursor = db.rawQuery(sp.toString(), null);
            // Only the first matching row is read; an empty result leaves draft null.
            if (cursor != null && cursor.moveToFirst() && !cursor.isAfterLast()) {
                draft = new SaveDraft();
                // SELECT * makes these indexes depend on the table's column order: id, game id,
                // fid, title, content, images, user id, then the three vote columns.
                draft.id = cursor.getInt(0);
                draft.gameId = cursor.getInt(1);
                draft.fid = cursor.getInt(2);
                draft.title = cursor.getString(3);
                draft.content = cursor.getString(4);
                draft.images = cursor.getString(5);
                draft.ucid = cursor.getInt(6);

                /** 投票相关数据 **/
                String voteOption = cursor.getString(7);
                ArrayList<SendVoteOption> voteOptions = new ArrayList<>();

                // 当json非空时, 取出文本
                if (!TextUtils.isEmpty(voteOption)) {
                    // A parse error jumps to the catch, and the draft already created is returned
                    // with sendVoteInfo left unset.
                    JSONArray jsonArray = new JSONArray(voteOption);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        voteOptions.add(new SendVoteOption(jsonArray.getString(i)));
                    }
                }

                // When the vote columns were never written, getInt on a NULL column gives 0, so
                // rule and limit default to 0.
                int rule = cursor.getInt(8);
                int limit = cursor.getInt(9);

                // 设置字段保存
                draft.sendVoteInfo = new SendVoteInfo(voteOptions, rule, limit);
                /** 投票相关数据 **/

            }
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            db.close();
        }
        return draft;
    }


    /**
     * Precondition: sendVoteInfo must be non-null, and saveDraft checks this before calling. The
     * method returns null when there are no options, so callers can skip the vote columns.
     */
    public static JSONArray buildVoteOptionsJson(SaveDraft action) {
        JSONArray jsonArray = null;
        if (action.sendVoteInfo.voteOptions != null && action.sendVoteInfo.voteOptions.size() > 0) {
            jsonArray = new JSONArray();
            try {
                for (int i = 0; i < action.sendVoteInfo.voteOptions.size(); i++) {
                    // Options are written by index in list order, so queryDraft rebuilds them in
                    // the same order.
                    jsonArray.put(i, action.sendVoteInfo.voteOptions.get(i).voteContent);
                }
            } catch (Exception e) {
                // If a put fails, the array filled so far is still returned.
                StatLogger.logWarning(e);
            }
        }
        return jsonArray;
    }

    /**
     * 删除草稿
     *
     * @param fid    版块id
     * @param uc_uid 当前用户id
     * @return 返回删除记录的条数, 出错时为-1
     */
    public final int deleteDraft(int fid, int uc_uid) {
        // The result stays -1 when opening the database or the delete throws.
        int result = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritable();
            // Removes every row that matches both ids; the return value is the number of rows
            // deleted.
            result = db.delete("draft_list", "fid=" + fid + " AND uc_id=" + uc_uid, null);
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

    /**
     * 保存草稿：替换当前用户在该版块的草稿，返回新记录的id，出错时为-1
     */
    public final long saveDraft(SaveDraft draft) {
        long result = -1;
        SQLiteDatabase db = null;
        try {
            db = getWritable();
            // Deleting before the insert keeps a single draft per forum and user. If a later step
            // throws, the earlier draft stays deleted.
            db.delete("draft_list", "fid=? AND uc_id=?", new String[]{String.valueOf(draft.fid), String.valueOf(draft.ucid)});
            android.content.ContentValues values = new android.content.ContentValues();
            values.put("game_id", draft.gameId);
            values.put("fid", draft.fid);
            values.put("title", draft.title);
            values.put("content", draft.content);
            values.put("images", draft.images);
            values.put("uc_id", draft.ucid);
            // With no vote options the three vote columns are left out of the insert.
            if (draft.sendVoteInfo != null && buildVoteOptionsJson(draft) != null) {
                values.put("vote_options", buildVoteOptionsJson(draft).toString());
                // voteMulti is stored as vote_rule and voteDays as vote_limit. queryDraft passes
                // them back as rule and limit to the SendVoteInfo constructor.
                values.put("vote_rule", draft.sendVoteInfo.voteMulti);
                values.put("vote_limit", draft.sendVoteInfo.voteDays);
            }
            // Returns the new row id, or -1 if SQLite rejects the insert.
            result = db.insert("draft_list", null, values);
        } catch (Exception e) {
            StatLogger.logError(e);
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return result;
    }

}
