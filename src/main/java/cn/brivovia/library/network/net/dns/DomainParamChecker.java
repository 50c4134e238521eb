package cn.brivovia.library.network.net.dns;

import android.os.Handler;
import android.os.Looper;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;

/**
 * Checks the host-valued parameters of a dynamic config update before they are applied: each
 * changed value that is an http(s) url must answer a request. The listener gets, on the main
 * thread, the changed values that passed (JSON text, in the order of the changed values) and the
 * parameter array ({"key","value"} items) without the ones that failed.
 */
public final class DomainParamChecker {

    /** Hears the end of a check. */
    public interface OnCheckFinishListener {
        void onCheckFinish(String checkedParams, String checkParams);
    }

    private final OnCheckFinishListener mListener;
    private final JSONArray mParams;
    private final JSONObject mChanged;

    public DomainParamChecker(OnCheckFinishListener listener, JSONArray params, JSONObject changed) {
        mListener = listener;
        mParams = params;
        mChanged = changed;
    }

    /** Starts the check in the background; false (and no callback) when no value is a url. */
    public boolean startCheck() {
        boolean hasUrl = false;
        for (Iterator<String> it = mChanged.keys(); it.hasNext(); ) {
            hasUrl |= isUrl(mChanged.optString(it.next()));
        }
        if (!hasUrl) {
            return false;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final JSONObject passed = new JSONObject();
                final JSONArray apply = new JSONArray();
                try {
                    for (Iterator<String> it = mChanged.keys(); it.hasNext(); ) {
                        String key = it.next();
                        String value = mChanged.optString(key);
                        if (!isUrl(value) || answers(value)) {
                            passed.put(key, value);
                        }
                    }
                    for (int i = 0; i < mParams.length(); i++) {
                        JSONObject item = mParams.optJSONObject(i);
                        String key = item == null ? null : item.optString("key", null);
                        if (item != null && (key == null || !mChanged.has(key) || passed.has(key))) {
                            apply.put(item);
                        }
                    }
                } catch (JSONException e) {
                    StatLogger.warn(e);
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onCheckFinish(passed.toString(), apply.toString());
                    }
                });
            }
        });
        return true;
    }

    private static boolean isUrl(String value) {
        return value != null && (value.startsWith("http://") || value.startsWith("https://"));
    }

    /** Whether the url's host answers (any HTTP status) within 5 s. */
    private static boolean answers(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getResponseCode();
            return true;
        } catch (Exception e) {
            StatLogger.warn("DomainParamChecker# " + url + " does not answer: " + e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
