/*
 * Single SQLite helper for the app's local database, opened through LockRetryOpenHelper. The
 * schema is the nine tables in TABLES plus the chat user, chat group, group member and public
 * account tables created by their DAO classes. The table statements use IF NOT EXISTS, so onCreate
 * is also run as the upgrade step and again on each writable open to add any missing table.
 */
package cn.brivovia.library.storage.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.im.biz.model.ChatGroupDao;
import cn.brivovia.im.biz.model.ChatGroupMemberDao;
import cn.brivovia.im.biz.model.ChatUserDao;
import cn.brivovia.im.biz.model.PublicAccountDao;

/**
 * 应用本地数据库：书签、礼包、通知、忽略升级、关注游戏、点评、论坛草稿与浏览记录等表
 */
public final class DatabaseManager extends LockRetryOpenHelper {
    private static final String NAME = "brivovia.db";
    /**
     * Raising this calls onUpgrade, which only reruns onCreate: new tables appear, but a column
     * added to an existing table's statement does not reach databases that already have that
     * table.
     */
    private static final int VERSION = 1;
    private static DatabaseManager instance;

    /**
     * Constraints that shape inserts: bookmarks.url_hash, book_gifts.gift_id,
     * ignore_upgrade.pkg_name and recent_visit_forum.fid are UNIQUE, notifications_tb is keyed by
     * code, and forum_read_memory_tb by the pair (tid, uc_id).
     */
    private static final String[] TABLES = {
            "CREATE TABLE IF NOT EXISTS bookmarks (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, url TEXT,"
                    + " url_hash TEXT UNIQUE, game_id TEXT, game_name TEXT, logo TEXT, status INTEGER DEFAULT 0)",
            "CREATE TABLE IF NOT EXISTS book_gifts (_id INTEGER PRIMARY KEY AUTOINCREMENT, gift_id INTEGER UNIQUE,"
                    + " game_id INTEGER, package_name TEXT, title TEXT, summary TEXT, icon_url TEXT,"
                    + " icon_dest_path TEXT, expired INTEGER DEFAULT 0, get_gift_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS notifications_tb (code INTEGER PRIMARY KEY, type INTEGER, title TEXT,"
                    + " content TEXT, show_time INTEGER, url TEXT, status INTEGER DEFAULT 0, valid_start INTEGER,"
                    + " valid_end INTEGER, show_start TEXT, show_end TEXT)",
            "CREATE TABLE IF NOT EXISTS ignore_upgrade (pkg_name TEXT UNIQUE)",
            "CREATE TABLE IF NOT EXISTS interested_game (_id INTEGER PRIMARY KEY AUTOINCREMENT, game_id INTEGER,"
                    + " package_name TEXT, title TEXT, summary TEXT, icon_url TEXT, icon_dest_path TEXT,"
                    + " uc_id INTEGER, createTime INTEGER)",
            "CREATE TABLE IF NOT EXISTS comment (_id INTEGER PRIMARY KEY AUTOINCREMENT, game_id INTEGER,"
                    + " comment TEXT, rating INTEGER, comment_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS forum_read_memory_tb (tid INTEGER, pid INTEGER, top INTEGER,"
                    + " last_time INTEGER, uc_id INTEGER, has_next_page INTEGER, PRIMARY KEY (tid, uc_id))",
            "CREATE TABLE IF NOT EXISTS recent_visit_forum (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                    + " fid INTEGER UNIQUE, game_id INTEGER, visit_time INTEGER)",
            "CREATE TABLE IF NOT EXISTS draft_list (_id INTEGER PRIMARY KEY AUTOINCREMENT, game_id INTEGER,"
                    + " fid INTEGER, title TEXT, content TEXT, images TEXT, uc_id INTEGER, vote_options TEXT,"
                    + " vote_rule INTEGER, vote_limit INTEGER)"
    };

    private DatabaseManager(Context context) {
        // Prefers the application context, so the long-lived singleton keeps no reference to a
        // shorter-lived context such as an Activity.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, NAME, VERSION);
    }

    /**
     * Only the first caller's context is used; later calls return the same helper whatever context
     * they pass.
     */
    public static synchronized DatabaseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseManager(context);
        }
        return instance;
    }

    /**
     * getHelper and create forward to getInstance and never build a second helper.
     */
    public static DatabaseManager getHelper(Context context) {
        return getInstance(context);
    }

    public static DatabaseManager create(Context context) {
        return getInstance(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String sql : TABLES) {
            db.execSQL(sql);
        }
        ChatUserDao.createTables(db, true);
        ChatGroupDao.createTable(db, true);
        ChatGroupMemberDao.createTable(db, true);
        PublicAccountDao.createTable(db, true);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration runs; existing tables keep their old columns and their data.
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
        // super.onOpen runs first; a read-only database skips onCreate because the statements
        // would need to write.
        if (!db.isReadOnly()) {
            onCreate(db);
        }
    }
}
