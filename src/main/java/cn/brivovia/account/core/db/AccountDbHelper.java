/*
 * Creates the five account tables the first time a database file is opened; each instance is tied
 * to one file name and schema version 1.
 */
package cn.brivovia.account.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The account databases: 0 is the main one (kept from older versions), 1 the one the login
 * pages use. Both have the same tables.
 */
final class AccountDbHelper extends SQLiteOpenHelper {

    AccountDbHelper(Context context, String name) {
        // Version 1 with no cursor factory; raising the number makes SQLite call onUpgrade on
        // files made before.
        super(context, name, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // account is the primary key, so there is one row per account; status becomes 'A' for a
        // row inserted without it.
        db.execSQL("create table if not exists ucid_history (account text primary key, password text, p2 text,"
                + " last_login_time integer, is_random_password integer default 0, status text default 'A')");
        db.execSQL("create table if not exists ucid_game (account text, game_id integer, game_name text,"
                + " last_login_time integer)");
        db.execSQL("create table if not exists account_history (account text primary key, ticket text,"
                + " state integer, last_login_time integer)");
        db.execSQL("create table if not exists password_history (account text primary key, password text)");
        db.execSQL("create table if not exists gameuser_history (account text, game_id integer, last_login_time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Running onCreate again only adds tables that are missing, since each statement uses if
        // not exists; a column added to an existing table would not appear.
        onCreate(db);
    }
}
