/*
 * Gathers app-wide helpers behind static methods: toasts, soft keyboard, screen metrics, JSON
 * access, strings and ids, number and time formatting, dates, storage, app and launch state,
 * signature checks and the image browser. Many public methods are aliases that forward to one
 * implementing method, so behaviour changes belong in that method. State shared across calls lives
 * in static fields: the toast on screen, the last click time, a request id counter, the install
 * uuid, the page id and the pending pull-up flag. Where no Context is passed, or null is passed,
 * the application instance from app() is used.
 */
package cn.brivovia.library.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import org.apache.http.HttpEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.game.gameinfo.model.InstalledGamesManager;
import cn.brivovia.gamemanager.game.packagemanager.InstalledGameInfo;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.adapter.slidingmenu.GalleryFragment;
import cn.brivovia.library.uilib.adapter.toast.AnimationsToastInfo;
import cn.brivovia.library.uilib.adapter.toast.CustomToast;

/**
 * 通用工具：提示、键盘、屏幕、JSON、时间、存储空间等
 */
public final class ToastUtil {
    /**
     * Display times in milliseconds passed to CustomToast.makeText: SHORT for the default toasts,
     * LONG for showLongToast.
     */
    private static final int SHORT = 2000;
    private static final int LONG = 3500;
    /**
     * Shared by generateId, nextRequestId and newRequestId; seeded with the current time modulo
     * 100000 so ids differ between runs, e.g. a clock ending in 12345 makes the first id 12346.
     */
    private static final AtomicLong requestId = new AtomicLong(System.currentTimeMillis() % 100000L);
    private static final Random rand = new Random();
    /**
     * The toast now on screen; read and written only inside runnables posted to the UI thread, so
     * showToast and cancelToast do not race on it.
     */
    private static CustomToast current;
    /**
     * Time of the previous isFastClick call, guarded by the class lock.
     */
    private static long lastClickTime;
    /**
     * Cached by getUuid after the first read from preferences.
     */
    private static String uuid;
    /**
     * Set by the first getPageId call and kept until the process ends.
     */
    private static String pageId;

    private ToastUtil() {
    }

    /**
     * The application instance, used wherever a method takes no Context or is given null.
     */
    static Context app() {
        return BrivoViaClientApplication.getInstance();
    }

    // ---------------- 提示 ----------------

    /** 在主线程显示提示，可带图标（0为无图标） */
    public static void showToast(final CharSequence text, final int iconRes, final int duration) {
        // Null or empty text is dropped before anything is posted.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Posted to the UI thread, so it can be called from any thread.
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The previous toast is cancelled first, so a new message replaces the old one at
                // once instead of queueing behind it.
                if (current != null) {
                    current.cancel();
                }
                current = CustomToast.makeText(app(), text, duration);
                // Icon resource 0 means no icon.
                if (iconRes != 0) {
                    current.setIcon(iconRes);
                }
                current.show();
            }
        });
    }

    public static void showToast(CharSequence text) {
        showToast(text, 0, SHORT);
    }

    public static void showToast(int resId) {
        showToastRes(resId);
    }

    public static void showToast(CharSequence text, int iconRes) {
        showToast(text, iconRes, SHORT);
    }

    /** 按错误码显示提示，码附在文字后 */
    public static void showToast(int code, String text) {
        // An empty text falls back to the code alone: (404, "") shows "404", while (404, "Busy")
        // shows just "Busy".
        showToast(TextUtils.isEmpty(text) ? String.valueOf(code) : text);
    }

    public static void show(CharSequence text) {
        showToast(text);
    }

    public static void show(int resId) {
        showToastRes(resId);
    }

    public static void showText(CharSequence text) {
        showToast(text);
    }

    public static void showTextToast(CharSequence text) {
        showToast(text);
    }

    public static void showToastText(CharSequence text) {
        showToast(text);
    }

    public static void showToastMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessage(CharSequence text) {
        showToast(text);
    }

    public static void showMessageToast(CharSequence text) {
        showToast(text);
    }

    public static void showLongToast(CharSequence text) {
        showToast(text, 0, LONG);
    }

    public static void showToastRes(int resId) {
        // Resolved through the application context; an unknown id throws
        // Resources.NotFoundException on the calling thread.
        showToast(app().getString(resId));
    }

    public static void showTextRes(int resId) {
        showToastRes(resId);
    }

    public static void showToastById(int resId) {
        showToastRes(resId);
    }

    public static void showToastWithIcon(CharSequence text, int iconRes) {
        showToast(text, iconRes, SHORT);
    }

    public static void showIconToast(CharSequence text, int iconRes) {
        showToast(text, iconRes, SHORT);
    }

    public static void showWithIcon(CharSequence text, int iconRes) {
        showToast(text, iconRes, SHORT);
    }

    public static void showError(int code, String text) {
        showToast(code, text);
    }

    public static void showErrorToast(int code, String text) {
        showToast(code, text);
    }

    public static void showAnimationsToast(final Context context, final AnimationsToastInfo info) {
        if (context == null || info == null) {
            return;
        }
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These toasts are not stored in current, so cancelToast and a later showToast
                // leave them showing.
                CustomToast.makeToast(context, info).show();
            }
        });
    }

    public static void showAnimationToast(Context context, AnimationsToastInfo info) {
        showAnimationsToast(context, info);
    }

    public static void cancelToast() {
        TaskExecutor.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clearing current after cancelling lets the next showToast skip a second cancel.
                if (current != null) {
                    current.cancel();
                    current = null;
                }
            }
        });
    }

    public static void cancelToast(Context context) {
        cancelToast();
    }

    public static void dismiss() {
        cancelToast();
    }

    // ---------------- 键盘 ----------------

    private static InputMethodManager imm(Context context) {
        // A null context falls back to the application context.
        return (InputMethodManager) (context == null ? app() : context).getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void hideKeyboard(Context context, IBinder token) {
        InputMethodManager imm = imm(context);
        // The token must come from a view attached to a window; with a null token nothing is
        // hidden.
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    public static void hideSoftInput(Context context, IBinder token) {
        hideKeyboard(context, token);
    }

    public static void hideSoftKeyboard(Context context, IBinder token) {
        hideKeyboard(context, token);
    }

    public static void showKeyboard(Context context, View view) {
        InputMethodManager imm = imm(context);
        if (imm != null && view != null) {
            // Focus is requested first, since the input method is shown for the focused view.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showKeyboard(Context context) {
        toggleSoftInput(context);
    }

    public static void showSoftInput(Context context, View view) {
        showKeyboard(context, view);
    }

    public static void showSoftInput(Context context) {
        toggleSoftInput(context);
    }

    public static void toggleSoftInput(Context context) {
        InputMethodManager imm = imm(context);
        if (imm != null) {
            // toggleSoftInput changes the keyboard's current state rather than only showing it;
            // the Context overloads of showKeyboard and showSoftInput also come here.
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }

    public static void toggleKeyboard(Context context) {
        toggleSoftInput(context);
    }

    // ---------------- 屏幕 ----------------

    private static DisplayMetrics metrics(Context context) {
        // Metrics of the given context's resources, which follow the current orientation.
        return (context == null ? app() : context).getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getDensity(Context context) {
        return metrics(context).density;
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to nearest: 3dp at density 1.5 is 4.5,
        // plus 0.5 gives 5 pixels.
        return (int) (dp * getDensity(context) + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    // ---------------- JSON ----------------

    /** 解析JSON对象，空串或格式错误时返回空对象 */
    public static JSONObject parseJson(String json) {
        // Never returns null: null, empty or malformed input gives a new empty object, and
        // malformed input is also logged.
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONObject(json);
            } catch (JSONException e) {
                StatLogger.warn(e);
            }
        }
        return new JSONObject();
    }

    public static JSONObject parseJsonObject(String json) {
        return parseJson(json);
    }

    public static JSONObject parseJSONObject(String json) {
        return parseJson(json);
    }

    public static JSONObject toJSONObject(String json) {
        return parseJson(json);
    }

    public static JSONObject toJsonObject(String json) {
        return parseJson(json);
    }

    public static JSONObject parseObject(String json) {
        return parseJson(json);
    }

    public static JSONObject parse(String json) {
        return parseJson(json);
    }

    /** 解析JSON数组，空串或格式错误时返回空数组 */
    public static JSONArray parseJsonArray(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return new JSONArray(json);
            } catch (JSONException e) {
                StatLogger.warn(e);
            }
        }
        return new JSONArray();
    }

    public static JSONArray toJsonArray(String json) {
        return parseJsonArray(json);
    }

    public static JSONArray parseList(String json) {
        return parseJsonArray(json);
    }

    public static String getString(JSONObject json, String key, String def) {
        // A null object or a missing key gives def; a present value that is not a string comes
        // back in its text form.
        return json == null ? def : json.optString(key, def);
    }

    public static String getString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String optString(JSONObject json, String key) {
        return getString(json, key, "");
    }

    public static String optString(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static String getStringOrDefault(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static String optStringOrDefault(JSONObject json, String key, String def) {
        return getString(json, key, def);
    }

    public static String getParam(JSONObject json, String key) {
        // Defaults to null, unlike getString(json, key) whose default is "", so callers can tell a
        // missing key from an empty value.
        return getString(json, key, null);
    }

    public static String getParamValue(JSONObject json, String key) {
        return getString(json, key, null);
    }

    public static int getInt(JSONObject json, String key, int def) {
        // optInt also converts numeric strings; other values give def.
        return json == null ? def : json.optInt(key, def);
    }

    public static int optInt(JSONObject json, String key, int def) {
        return getInt(json, key, def);
    }

    public static long getLong(JSONObject json, String key) {
        // Missing or non-numeric values give 0, the same as a stored zero.
        return json == null ? 0L : json.optLong(key);
    }

    public static boolean getBoolean(JSONObject json, String key) {
        // A boolean true or the string "true" in any case gives true; a null object or missing key
        // gives false.
        return json != null && json.optBoolean(key);
    }

    public static boolean optBoolean(JSONObject json, String key) {
        return getBoolean(json, key);
    }

    public static boolean optBoolean(JSONObject json, String key, boolean def) {
        return json == null ? def : json.optBoolean(key, def);
    }

    public static Object getObject(JSONObject json, String key) {
        return json == null ? null : json.opt(key);
    }

    public static Object optValue(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static Object opt(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static Object optObject(JSONObject json, String key) {
        return getObject(json, key);
    }

    public static JSONObject getJsonObject(JSONObject json, String key) {
        // Null when the object is null, the key is missing or the value is not an object.
        return json == null ? null : json.optJSONObject(key);
    }

    public static JSONObject getJsonObject(JSONArray array, int index) {
        // Null as well for an index outside the array.
        return array == null ? null : array.optJSONObject(index);
    }

    public static JSONObject optJsonObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject optJsonObject(JSONArray array, int index) {
        return getJsonObject(array, index);
    }

    public static JSONObject optJSONObject(JSONObject json, String key) {
        return getJsonObject(json, key);
    }

    public static JSONObject optJSONObject(JSONArray array, int index) {
        return getJsonObject(array, index);
    }

    public static JSONObject getJSONObject(JSONArray array, int index) {
        return getJsonObject(array, index);
    }

    public static JSONObject getObjectAt(JSONArray array, int index) {
        return getJsonObject(array, index);
    }

    public static JSONArray getJsonArray(JSONObject json, String key) {
        // Null when the object is null or the value is missing or not an array.
        return json == null ? null : json.optJSONArray(key);
    }

    public static JSONArray getArray(JSONObject json, String key) {
        return getJsonArray(json, key);
    }

    public static JSONArray optJSONArray(JSONObject json, String key) {
        return getJsonArray(json, key);
    }

    public static JSONArray getJSONArray(JSONObject json, String key) {
        return getJsonArray(json, key);
    }

    /** 写入键值，失败只记日志 */
    public static void put(JSONObject json, String key, Object value) {
        // A null object or key is ignored without logging.
        if (json == null || key == null) {
            return;
        }
        try {
            // JSONObject.put rejects non-finite doubles such as NaN; that JSONException is only
            // logged and nothing is written.
            json.put(key, value);
        } catch (JSONException e) {
            StatLogger.warn(e);
        }
    }

    public static void putJson(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putJsonValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putValue(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putSafely(JSONObject json, String key, Object value) {
        put(json, key, value);
    }

    public static void putArray(JSONObject json, String key, JSONArray value) {
        put(json, key, value);
    }

    public static void putString(JSONObject json, String key, String value) {
        put(json, key, value);
    }

    public static void putLong(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    public static void putLongParam(JSONObject json, String key, long value) {
        put(json, key, value);
    }

    public static void putInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putJsonInt(JSONObject json, String key, int value) {
        put(json, key, value);
    }

    public static void putBoolean(JSONObject json, String key, boolean value) {
        put(json, key, value);
    }

    /** 数组指定位置写入，失败只记日志 */
    public static void putAt(JSONArray array, int index, Object value) {
        try {
            // A JSONException here, e.g. for a non-finite number, is only logged.
            array.put(index, value);
        } catch (JSONException e) {
            StatLogger.warn(e);
        }
    }

    /** 图集参数：{"index":i,"imageUrl":"[...]"} */
    public static JSONObject toGalleryJson(String[] urls, int index) {
        JSONObject json = new JSONObject();
        put(json, "index", index);
        // imageUrl holds the URL array as JSON text rather than a nested array, so readers must
        // parse it a second time; urls a and b with index 1 give index 1 and imageUrl as the
        // string ["a","b"].
        put(json, "imageUrl", new JSONArray(Arrays.asList(urls)).toString());
        return json;
    }

    // ---------------- 字符串与编号 ----------------

    public static StringBuilder obtainStringBuilder() {
        // Each of these four returns a new builder; nothing is pooled, so callers have nothing to
        // release.
        return new StringBuilder();
    }

    public static StringBuilder newStringBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder getStringBuilder() {
        return new StringBuilder();
    }

    public static StringBuilder obtainBuilder() {
        return new StringBuilder();
    }

    /** 读流用的缓冲区 */
    public static byte[] getBuffer() {
        // A new 4096-byte array on every call, so buffers are never shared between callers.
        return new byte[4096];
    }

    /** SQL字符串中的单引号转义 */
    public static String escape(String s) {
        // Doubles each single quote for an SQL string literal: it's becomes it''s; null becomes
        // "".
        return s == null ? "" : s.replace("'", "''");
    }

    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            // Form encoding: spaces become '+' and non-ASCII characters become %XX escapes of
            // their UTF-8 bytes; UTF-8 is always supported, the catch only handles the checked
            // exception.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }

    /** 去掉不能放进URL参数的字符 */
    public static String sanitize(String s) {
        // Each character outside letters, digits, '.', '_' and '-' becomes one '_': "a b/c"
        // becomes "a_b_c".
        return s == null ? "" : s.replaceAll("[^A-Za-z0-9._-]", "_");
    }

    /** 去掉换行等控制字符 */
    public static String sanitizeText(String s) {
        // A run of carriage returns, newlines and tabs becomes one space: "a\r\n\tb" becomes "a
        // b".
        return s == null ? "" : s.replaceAll("[\\r\\n\\t]+", " ");
    }

    /** 字符串的MD5十六进制串 */
    public static String computeHash(String s) {
        if (s == null) {
            return "";
        }
        try {
            // The 16-byte MD5 of the UTF-8 bytes, written as 32 lower-case hex digits;
            // ImageCompressUtil names its output files with it.
            byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // If MD5 or UTF-8 cannot be had, the decimal String.hashCode is used instead, a
            // shorter key that may be negative.
            return String.valueOf(s.hashCode());
        }
    }

    public static String keyFor(String path) {
        return computeHash(path);
    }

    public static long generateId() {
        // AtomicLong keeps ids unique and increasing within a process across threads; all three id
        // methods draw from this one counter.
        return requestId.incrementAndGet();
    }

    public static long nextRequestId() {
        return requestId.incrementAndGet();
    }

    public static long newRequestId() {
        return requestId.incrementAndGet();
    }

    /** 本机安装标识，首次生成后存于偏好 */
    public static synchronized String getUuid() {
        // Synchronized so two threads cannot both create and store different uuids on first use.
        if (uuid == null) {
            android.content.SharedPreferences sp = app().getSharedPreferences("ng_uuid", Context.MODE_PRIVATE);
            uuid = sp.getString("uuid", null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // apply writes in the background; the in-memory copy already answers later calls.
                sp.edit().putString("uuid", uuid).apply();
            }
        }
        return uuid;
    }

    public static String getClientId() {
        return getUuid();
    }

    /** 本次启动的页面会话标识 */
    public static synchronized String getPageId() {
        if (pageId == null) {
            // Hex of the time of the first call, e.g. 255 ms gives "ff"; later calls return the
            // same value until the process ends.
            pageId = Long.toHexString(System.currentTimeMillis());
        }
        return pageId;
    }

    public static Integer random(Integer bound) {
        // A null or non-positive bound gives 0; otherwise a value from 0 to bound minus 1.
        return Integer.valueOf(bound == null || bound.intValue() <= 0 ? 0 : rand.nextInt(bound.intValue()));
    }

    public static int randomInt(int bound) {
        return bound <= 0 ? 0 : rand.nextInt(bound);
    }

    // ---------------- 格式化 ----------------

    public static String formatSize(long bytes) {
        // Below 1024 bytes the count is shown whole; larger units have two decimals, each 1024 of
        // the one below: 1536 gives "1.50KB", 1048576 gives "1.00MB".
        if (bytes < 1024) {
            return bytes + "B";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        if (bytes < 1024L * 1024) {
            return df.format(bytes / 1024.0) + "KB";
        }
        if (bytes < 1024L * 1024 * 1024) {
            return df.format(bytes / 1048576.0) + "MB";
        }
        return df.format(bytes / 1073741824.0) + "GB";
    }

    public static String formatFileSize(long bytes) {
        return formatSize(bytes);
    }

    public static String formatByteSize(long bytes) {
        return formatSize(bytes);
    }

    public static String formatSpeed(long bytesPerSecond) {
        // Same text as formatSize, with no per-second suffix.
        return formatSize(bytesPerSecond);
    }

    public static double toMegabytes(long bytes) {
        return bytes / 1048576.0;
    }

    /** 已下载占比，0到100 */
    public static double computeProgress(long done, long total) {
        // A total of zero or less gives 0 instead of dividing by zero; done is not capped, so 512
        // of 2048 gives 25.0 and 3000 of 2048 gives more than 100.
        return total <= 0 ? 0 : done * 100.0 / total;
    }

    public static double calculateProgress(long done, long total) {
        return computeProgress(done, total);
    }

    public static String formatProgress(double percent) {
        // The cast truncates, so 99.9 shows "99%", not "100%".
        return (int) percent + "%";
    }

    public static String formatPercent(double percent) {
        // One decimal place: 12.34 shows "12.3%".
        return new DecimalFormat("0.0").format(percent) + "%";
    }

    public static String formatProgressText(double percent) {
        return formatPercent(percent);
    }

    /** 万以上按"x.x万"显示 */
    public static String formatCount(long count) {
        // From 10000 up the count is shown in units of 万 with at most one decimal: 15000 gives
        // "1.5万", 20000 gives "2万"; 9999 stays "9999".
        if (count >= 10000) {
            return new DecimalFormat("0.#").format(count / 10000.0) + "万";
        }
        return String.valueOf(count);
    }

    public static String formatNumber(long count) {
        return formatCount(count);
    }

    /** 时刻，HH:mm */
    public static String formatTime(long timeMs) {
        // Clock time in the default time zone; an int argument picks the duration overload below
        // instead, so a timestamp must be passed as a long.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(timeMs));
    }

    /** 时长（毫秒），mm:ss */
    public static String formatTime(int durationMs) {
        // Chosen over formatTime(long) whenever the argument is an int, so the value is read as a
        // duration in milliseconds.
        return formatDuration(durationMs);
    }

    /** 时长（毫秒），超过一小时为H:mm:ss */
    public static String formatDuration(long durationMs) {
        // Negative durations count as 0; fractions of a second are dropped.
        long s = Math.max(0, durationMs / 1000);
        if (s >= 3600) {
            // 3725000 ms is 3725 s and shows "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        // Under an hour: 65000 ms is 65 s and shows "01:05".
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    public static String formatSeconds(double seconds) {
        // At most one decimal: 2.5 gives "2.5秒", 3.0 gives "3秒".
        return new DecimalFormat("0.#").format(seconds) + "秒";
    }

    /** 剩余秒数显示为x小时x分x秒 */
    public static String formatRemainingTime(long seconds) {
        // From one hour up the seconds are dropped: 125 gives "2分5秒", 3725 gives "1小时2分".
        if (seconds < 60) {
            return seconds + "秒";
        }
        if (seconds < 3600) {
            return seconds / 60 + "分" + seconds % 60 + "秒";
        }
        return seconds / 3600 + "小时" + seconds / 60 % 60 + "分";
    }

    /** 剩余毫秒显示为x天x小时 */
    public static String formatRemainTime(long ms) {
        // Negative values count as 0. From 24 hours the minutes are dropped: 90000000 ms is 25 h
        // and gives "1天1小时"; 5400000 ms gives "1小时30分".
        long h = Math.max(0, ms) / 3600000L;
        if (h >= 24) {
            return h / 24 + "天" + h % 24 + "小时";
        }
        return h + "小时" + Math.max(0, ms) / 60000L % 60 + "分";
    }

    public static String formatDate(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(timeMs));
    }

    // ---------------- 日期 ----------------

    private static Calendar cal(long t) {
        // Uses the default time zone and locale, so the date parts below are local.
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        return c;
    }

    public static boolean isSameYear(long a, long b) {
        return cal(a).get(Calendar.YEAR) == cal(b).get(Calendar.YEAR);
    }

    public static boolean isSameMonth(long a, long b) {
        // The year is checked first because MONTH alone repeats every year.
        return isSameYear(a, b) && cal(a).get(Calendar.MONTH) == cal(b).get(Calendar.MONTH);
    }

    public static boolean isSameDay(long a, long b) {
        // DAY_OF_YEAR repeats every year, so the year must match as well.
        return isSameYear(a, b) && cal(a).get(Calendar.DAY_OF_YEAR) == cal(b).get(Calendar.DAY_OF_YEAR);
    }

    /** a在b之前的30天内 */
    public static boolean isWithinMonth(long a, long b) {
        // True only when a is not after b and less than 30 days (2592000000 ms) earlier; swapping
        // the arguments changes the answer.
        return b - a >= 0 && b - a < 30L * 24 * 3600 * 1000;
    }

    public static boolean isToday(long t) {
        return isSameDay(t, System.currentTimeMillis());
    }

    /** 距t已超过一天 */
    public static boolean isExpired(long t) {
        // More than 86400000 ms since t; a time in the future never counts as expired.
        return System.currentTimeMillis() - t > 24L * 3600 * 1000;
    }

    /** t在最近7天内 */
    public static boolean isTimeValid(long t) {
        long d = System.currentTimeMillis() - t;
        // A time in the future is not valid; the window is 604800000 ms.
        return d >= 0 && d < 7L * 24 * 3600 * 1000;
    }

    public static int getYear(long t) {
        return cal(t).get(Calendar.YEAR);
    }

    public static int getMonth(long t) {
        // Calendar.MONTH counts from 0, so 1 is added to give 1 to 12.
        return cal(t).get(Calendar.MONTH) + 1;
    }

    public static int getDayOfMonth(long t) {
        return cal(t).get(Calendar.DAY_OF_MONTH);
    }

    /** 今天、昨天，否则为月-日 */
    public static String getDayLabel(long t) {
        long now = System.currentTimeMillis();
        if (isSameDay(t, now)) {
            return "今天";
        }
        // Yesterday is the local calendar day that held the moment 24 hours ago.
        if (isSameDay(t, now - 24L * 3600 * 1000)) {
            return "昨天";
        }
        return new SimpleDateFormat("MM-dd", Locale.getDefault()).format(new Date(t));
    }

    /** 秒级时间戳转为毫秒 */
    public static long toMillis(long t) {
        // Values below 100000000000 are taken as seconds and multiplied by 1000, e.g. 1500000000
        // becomes 1500000000000; larger values are taken as milliseconds already.
        return t < 100000000000L ? t * 1000 : t;
    }

    public static long parseTime(long t) {
        return toMillis(t);
    }

    /** "yyyy-MM-dd HH:mm:ss"、"yyyy-MM-dd"或数字时间戳转为毫秒，无法解析为0 */
    public static long parseTime(String s) {
        if (TextUtils.isEmpty(s)) {
            return 0L;
        }
        // Only plain digits are treated as a timestamp; a sign or spaces fall through to the date
        // patterns.
        if (s.matches("\\d+")) {
            return toMillis(Long.parseLong(s));
        }
        // Longest pattern first: DateFormat.parse reads only a leading match, so "yyyy-MM-dd"
        // tried first would accept a full date-time and drop its time of day.
        String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
        for (String p : patterns) {
            try {
                // Parsed in the default time zone.
                return new SimpleDateFormat(p, Locale.getDefault()).parse(s).getTime();
            } catch (ParseException e) {
                // 试下一种格式
            }
        }
        return 0L;
    }

    public static long parseTimestamp(String s) {
        return parseTime(s);
    }

    /** 生日（yyyy-MM-dd或时间戳）算出周岁 */
    public static int calculateAge(String birthday) {
        long t = parseTime(birthday);
        // An unparsable birthday gives age 0, the same as a newborn.
        if (t == 0L) {
            return 0;
        }
        Calendar b = cal(t);
        Calendar n = Calendar.getInstance();
        int age = n.get(Calendar.YEAR) - b.get(Calendar.YEAR);
        // The year difference is reduced by one while this year's birthday has not yet come; a
        // birthday in the future is clamped to 0 below.
        if (n.get(Calendar.MONTH) < b.get(Calendar.MONTH)
                || n.get(Calendar.MONTH) == b.get(Calendar.MONTH)
                && n.get(Calendar.DAY_OF_MONTH) < b.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return Math.max(0, age);
    }

    public static int getAge(String birthday) {
        return calculateAge(birthday);
    }

    /** 500毫秒内的重复点击 */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        // lastClickTime is updated on every call, fast or not, so a steady run of taps each under
        // 500 ms apart keeps reporting fast clicks.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    // ---------------- 存储 ----------------

    public static boolean isSdCardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean hasSdCard() {
        return isSdCardAvailable();
    }

    public static long getAvailableSpace(String path) {
        try {
            StatFs fs = new StatFs(path);
            // StatFs throws IllegalArgumentException for a path it cannot read; that case reports
            // 0 bytes.
            return fs.getAvailableBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static long getFreeSpace(String path) {
        return getAvailableSpace(path);
    }

    public static long getAvailableSize(String path) {
        return getAvailableSpace(path);
    }

    public static long getTotalSpace(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (RuntimeException e) {
            return 0L;
        }
    }

    public static long getStorageSize(String path) {
        return getTotalSpace(path);
    }

    public static boolean hasEnoughSpace(String dir, long size) {
        // Strictly more than size must be free; an unreadable dir reports 0 and so never has
        // enough.
        return getAvailableSpace(dir) > size;
    }

    /** 数据目录剩余空间不少于mb兆 */
    public static boolean isStorageAvailable(long mb) {
        // mb is turned into bytes: 100 means at least 104857600 bytes free in the internal files
        // folder.
        return getAvailableSpace(app().getFilesDir().getAbsolutePath()) >= mb * 1048576L;
    }

    public static void closeQuietly(Closeable c) {
        // Null is ignored and IOException is swallowed; other exceptions from close still
        // propagate.
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // 忽略
            }
        }
    }

    public static void close(Closeable c) {
        closeQuietly(c);
    }

    public static void consumeQuietly(HttpEntity entity) {
        if (entity != null) {
            try {
                // consumeContent reads out and releases the entity's content so its connection can
                // be reused; a failure is ignored.
                entity.consumeContent();
            } catch (IOException e) {
                // 忽略
            }
        }
    }

    public static boolean deleteFile(String path) {
        // Unlike FileUtil.deleteFile, this deletes a folder together with everything in it.
        return path != null && deleteFile(new File(path), true);
    }

    /** 删除文件，recursive为true时连同目录内容 */
    public static boolean deleteFile(File file, boolean recursive) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children go first because File.delete fails on a non-empty directory; a child that
        // cannot be deleted makes the final delete fail, and the result reports only that final
        // delete.
        if (recursive && file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child, true);
                }
            }
        }
        return file.delete();
    }

    public static boolean copyFile(String from, String to) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(from);
            // Overwrites the target; its folder must already exist, otherwise opening fails and
            // false is returned.
            out = new FileOutputStream(to);
            byte[] buf = getBuffer();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            StatLogger.warn(e);
            return false;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /** 读出流中的文本整数（如版本号文件），首尾空白不计 */
    public static int readInt(InputStream in) throws IOException {
        // Reads the stream to its end but leaves closing it to the caller; " 42\n" gives 42, and
        // text that is not an int becomes an IOException carrying the NumberFormatException.
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[256];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        try {
            return Integer.parseInt(out.toString("UTF-8").trim());
        } catch (NumberFormatException e) {
            throw new IOException("not a number", e);
        }
    }

    // ---------------- 系统与应用 ----------------

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 200 running services are examined, and the class name must match exactly,
        // package included.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(200);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo info : services) {
                if (info.service != null && info.service.getClassName().equals(className)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isAppForeground(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // The first process whose name equals the package decides; a package with no
                // running process is reported as not in the foreground.
                if (info.processName.equals(packageName)) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    private static NetworkInfo activeNetwork() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /** 网络类型为wifi（AppUtils.getNetworkType的取值） */
    public static boolean isWifiNetwork(String type) {
        return "wifi".equalsIgnoreCase(type);
    }

    public static String getLocalIp(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wm == null || wm.getConnectionInfo() == null ? 0 : wm.getConnectionInfo().getIpAddress();
        return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
    }

    /** 机型与系统版本 */
    public static String getDeviceInfo(Context context) {
        // Fields separated by backticks: model, SDK level, then width x height in pixels.
        return android.os.Build.MODEL + "`" + android.os.Build.VERSION.SDK_INT + "`" + getScreenWidth(context)
                + "x" + getScreenHeight(context);
    }

    public static String getChannel() {
        return AppUtils.getChannelId(app());
    }

    public static String getChannelId(Context context) {
        return AppUtils.getChannelId(context);
    }

    public static boolean isQuickDownloadOn() {
        return !TextUtils.isEmpty(AppUtils.getQuickDownloadPackage());
    }

    /** 拉起时启动意图带有的数据：链接，或要打开的页面（"request"，通知与页面跳转都带着它） */
    public static boolean hasPullUpData(Intent intent) {
        return intent != null && (intent.getData() != null || intent.hasExtra("pullUpData") || intent.hasExtra("request"));
    }

    /** 非桌面图标启动 */
    public static boolean isExternalLaunch(Intent intent) {
        // Taps on the launcher icon carry CATEGORY_LAUNCHER, so an intent without it that carries
        // pull-up data counts as a launch from outside.
        return intent != null && !intent.hasCategory(Intent.CATEGORY_LAUNCHER) && hasPullUpData(intent);
    }

    /** 启动意图要求显示闪屏 */
    public static boolean needsSplash(Intent intent) {
        return intent != null && intent.getBooleanExtra("forceSplash", false);
    }

    /**
     * Pull-up flag for the current run, set only by initLaunchState and read through
     * hasPendingPullUp, both under the class lock.
     */
    private static boolean pendingPullUp;

    public static synchronized boolean hasPendingPullUp() {
        return pendingPullUp;
    }

    /** 每次冷启动重置拉起状态 */
    public static synchronized void initLaunchState() {
        // Pending whenever AppUtils holds a non-empty pull-up string at the moment of the call.
        pendingPullUp = !TextUtils.isEmpty(AppUtils.getPullUpString());
    }

    /** 夜间（23点到8点）不弹提醒 */
    public static boolean isAlertSuppressed() {
        int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // Local hours 23 and 0 through 7 are suppressed; from 8 o'clock alerts show again.
        return h >= 23 || h < 8;
    }

    /** 打开应用首页的意图 */
    public static PendingIntent getContentIntent() {
        Context c = app();
        Intent intent = c.getPackageManager().getLaunchIntentForPackage(c.getPackageName());
        if (intent == null) {
            intent = new Intent();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call share one PendingIntent whose
        // extras are replaced; FLAG_IMMUTABLE keeps receivers from changing the intent. With no
        // launch intent an empty Intent is used.
        return PendingIntent.getActivity(c, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public static PendingIntent getContentPendingIntent() {
        return getContentIntent();
    }

    /** 关闭当前页并重新打开应用首页 */
    public static void restartApp(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            // CLEAR_TOP closes activities above an existing home activity; NEW_TASK lets it start
            // in a fresh task when none is running.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        // The current activity is finished even when no launch intent was found.
        activity.finish();
    }

    /** 已安装游戏 */
    public static final class InstalledGame {
        public final InstalledGameInfo game;

        InstalledGame(InstalledGameInfo game) {
            this.game = game;
        }
    }

    public static List<InstalledGame> getInstalledGames() {
        List<InstalledGame> list = new ArrayList<InstalledGame>();
        // A snapshot of the manager's map values at this moment; later installs or removals do not
        // change the returned list.
        for (InstalledGameInfo info : InstalledGamesManager.getInstance().getInstalledGameListMap().values()) {
            list.add(new InstalledGame(info));
        }
        return list;
    }

    private static Signature[] signatures(PackageInfo info) {
        return info == null ? null : info.signatures;
    }

    /**
     * 比较已安装包与新安装包的签名：0一致，-1不一致，-2新包无法读取
     */
    public static int checkSignMatch(String packageName, String installedPath, String apkPath) {
        PackageManager pm = app().getPackageManager();
        // The new apk is read first; if it cannot be parsed, -2 is returned without looking at the
        // installed copy.
        PackageInfo apk = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
        if (apk == null) {
            return -2;
        }
        // The installed copy is read from installedPath first, then from the installed package by
        // name.
        PackageInfo installed = pm.getPackageArchiveInfo(installedPath, PackageManager.GET_SIGNATURES);
        if (installed == null) {
            try {
                installed = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            } catch (PackageManager.NameNotFoundException e) {
                // A package that is not installed counts as a match (0), so a first install goes
                // ahead.
                return 0;
            }
        }
        // Arrays.equals compares the signatures in order, and two null arrays count as equal.
        return Arrays.equals(signatures(installed), signatures(apk)) ? 0 : -1;
    }

    /** 签名一致时发起安装，返回checkSignMatch的结果 */
    public static int checkAndInstall(String packageName, String installedPath, String apkPath) {
        int result = checkSignMatch(packageName, installedPath, apkPath);
        if (result == 0) {
            // The task runs at once on the calling thread rather than in a queue, so the install
            // intent is sent before this method returns.
            new InstallGameTask(cn.brivovia.library.task.TaskPriority.BACKGROUND, apkPath, app()).run();
        }
        return result;
    }

    // ---------------- 图片浏览 ----------------

    /** 打开大图浏览 */
    public static void openImageBrowser(String[] urls, int index) {
        // Null or empty lists and negative indexes open nothing; an index past the end is not
        // checked here.
        if (urls == null || urls.length == 0 || index < 0) {
            return;
        }
        Bundle bundle = new Bundle();
        // The URLs are copied into an ArrayList because a Bundle holds string lists only as
        // ArrayList.
        bundle.putStringArrayList("args_url_list", new ArrayList<String>(Arrays.asList(urls)));
        bundle.putInt("args_index", index);
        // Opens GalleryFragment through the framework navigator with the list under args_url_list
        // and the start index under args_index.
        Framework.getInstance().getNavigator().startFragment(GalleryFragment.class.getName(), bundle);
    }

    public static void viewImages(String[] urls, int index) {
        openImageBrowser(urls, index);
    }

    public static void showImagePreview(String[] urls, int index) {
        openImageBrowser(urls, index);
    }

    public static void openPictures(String[] urls, int index) {
        openImageBrowser(urls, index);
    }

    public static void browseImages(String[] urls, int index) {
        openImageBrowser(urls, index);
    }
}
