/*
 * Gives each logged-in account its own SharedPreferences file, and falls back to a do-nothing
 * implementation when nobody is logged in. Both getters first call the account init task, then
 * read the account id, and treat an id of zero or less as logged out. The fallback,
 * EmptyPreferences, answers every read with the caller's default and hands out NoOpEditor, so
 * writes made while logged out are dropped without any error.
 */
package cn.brivovia.im.biz.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ImPreferences {
    /**
     * 当前账号的独立 SharedPreference
     *
     * @param ctx 要取得 SharedPreference 的 context
     * @return 未登录返回EmptyPreferences，已登录返回指定账号的SharedPreference，文件名：brivovia_im_账号ID
     */
    public static SharedPreferences getAccountPreferences(Context ctx) {
        AccountInitTask.getInstance().getAccount();
        long ucAccount = AccountUtils.getUcid();
        // Each logged-out call returns a new EmptyPreferences, so callers should not compare
        // instances. Listeners registered on it are never called.
        if (ucAccount <= 0) {
            StatLogger.log("Cannot get account relative preference without login on IM Service");
            return new EmptyPreferences();
        }

        // MODE_MULTI_PROCESS makes Android re-check the file on each get, so writes from another
        // process become visible. Account 12345 gives the file "brivovia_im_12345".
        return ctx.getSharedPreferences("brivovia_im_" + ucAccount, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Same login rule as getAccountPreferences; name goes between prefix and id, e.g. name "chat"
     * with account 12345 gives "brivovia_im_chat_12345".
     */
    public static SharedPreferences getNamedAccountPreferences(Context ctx, String name) {
        AccountInitTask.getInstance().getAccount();
        long ucAccount = AccountUtils.getUcid();
        if (ucAccount <= 0) {
            StatLogger.log("Cannot get account relative preference without login on IM Service");
            return new EmptyPreferences();
        }

        // The name is joined as given, so a null name with account 12345 gives
        // "brivovia_im_null_12345".
        return ctx.getSharedPreferences("brivovia_im_" + name + "_" + ucAccount, Context.MODE_MULTI_PROCESS);
    }

    /**
     * Every put, remove and clear returns the same editor, so chained calls still work while
     * nothing is recorded.
     */
    public static final class NoOpEditor implements SharedPreferences.Editor {

        @Override
        public final SharedPreferences.Editor putString(String key, String value) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor putStringSet(String key, Set<String> values) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor putInt(String key, int value) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor putLong(String key, long value) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor putFloat(String key, float value) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor putBoolean(String key, boolean value) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor remove(String key) {
            return this;
        }

        @Override
        public final SharedPreferences.Editor clear() {
            return this;
        }

        /**
         * Reports success so that callers checking the result carry on as if the write had been
         * stored.
         */
        @Override
        public final boolean commit() {
            return true;
        }

        @Override
        public final void apply() {
        }
    }

    public static final class EmptyPreferences implements SharedPreferences {

        /**
         * Every getAll call returns this same empty map, and its wildcard value type lets callers
         * put only null into it.
         */
        private Map<String, ?> emptyMap = new HashMap<String, Object>(1);

        @Override
        public final Map<String, ?> getAll() {
            return emptyMap;
        }

        @Override
        public final String getString(String key, String defValue) {
            return defValue;
        }

        @Override
        public final Set<String> getStringSet(String key, Set<String> defValues) {
            return defValues;
        }

        @Override
        public final int getInt(String key, int defValue) {
            return defValue;
        }

        @Override
        public final long getLong(String key, long defValue) {
            return defValue;
        }

        @Override
        public final float getFloat(String key, float defValue) {
            return defValue;
        }

        @Override
        public final boolean getBoolean(String key, boolean defValue) {
            return defValue;
        }

        /**
         * Returns false to match the getters, which never find a stored value.
         */
        @Override
        public final boolean contains(String key) {
            return false;
        }

        @Override
        public final SharedPreferences.Editor edit() {
            return new NoOpEditor();
        }

        /**
         * Nothing here ever changes, so there are no events to deliver and the listener is not
         * kept.
         */
        @Override
        public final void registerOnSharedPreferenceChangeListener(
                SharedPreferences.OnSharedPreferenceChangeListener listener) {
        }

        @Override
        public final void unregisterOnSharedPreferenceChangeListener(
                SharedPreferences.OnSharedPreferenceChangeListener listener) {
        }
    }

}
