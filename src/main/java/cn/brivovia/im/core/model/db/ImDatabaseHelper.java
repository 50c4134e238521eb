/*
 * Opens the app's single SQLite database at version 100 through one lazily created instance.
 * onCreate and onUpgrade do nothing, so each model creates its own tables.
 */
package cn.brivovia.im.core.model.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.brivovia.im.push.config.Configuration;

public final class ImDatabaseHelper extends SQLiteOpenHelper {

    /**
     * The name is read when the instance is created, so changing it afterwards has no effect on
     * the open helper.
     */
    public static String databaseName = "ninegameim.db";

    private ImDatabaseHelper(Context context) {
        super(context, databaseName, null, 100);
    }

    /**
     * Gets the single instance.
     *
     * @return the single instance of the helper.
     */
    public static final ImDatabaseHelper getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {

    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The singleton holder class.
     */
    private static final class InstanceHolder {
        /**
         * The instance is created on the first getInstance call, so
         * Configuration.applicationContext must be set by then.
         */
        private static final ImDatabaseHelper instance = new ImDatabaseHelper(
                Configuration.applicationContext);

    }

    @Override
    public final SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public final SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

}
