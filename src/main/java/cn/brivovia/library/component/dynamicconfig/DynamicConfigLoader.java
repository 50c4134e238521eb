/*
 * Loads dynamic parameters and hands them to DynamicConfig: an encrypted JSON array from assets
 * through loadFromAssets, and the server through loadFromServer, whose reply goes to
 * ServerConfigCallback. The server request carries the last check time saved in preferences. The
 * static helpers turn reply JSON into a key-value map and a timestamp. Failures are recorded as
 * stat entries under one stat key rather than thrown.
 */
package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.account.login2.AccountUtils;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.im.biz.common.util.DateFormatter;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.crypto.AesCrypto;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 动态参数获取器<br>
 * 从assets、本地存储及服务器加载动态参数<br>
 */
public class DynamicConfigLoader {

    private static final String TAG = DynamicConfigLoader.class.getSimpleName();

    private static final String CONNECTOR = File.separator;

    /** 默认动态参数配置文件 */
    private static final String DEFAULT_CONFIG_FILE = "dynamic_config" + CONNECTOR + "default_dynamic_config.json";

    /** 内置参数的更新时间 */
    static final String LAST_CHECK_TIME_FILE = "dynamic_config" + CONNECTOR + "last_check_time";

    /**
     * load config and operate data
     */
    DynamicConfig config;

    /** 保存更新时间的存储 */
    PrefManager.Prefs storage;

    /**
     * @param dynamicConfig operation interface
     */
    public DynamicConfigLoader(DynamicConfig dynamicConfig) {
        this.config = dynamicConfig;
        // Preferences that hold prefs_dynamic_config_last_check_time, shared with the callbacks
        // and save tasks.
        storage = PrefManager.getInstance().getPrefs();
    }

    /**
     * 从assets文件夹里读取内置参数
     */
    final void loadFromAssets() {
        StatLogger.e("DynamicConfigCenter# loadFromAssets");

        InputStream inputStream = null;
        try {
            inputStream = AccountUtils.openAsset(DEFAULT_CONFIG_FILE);
            // The whole asset is read into a buffer sized by available(), decrypted with the
            // default key, and parsed as an array of key/value objects.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            String str = new String(AesCrypto.decrypt(buffer, AesCrypto.defaultKey));
            JSONArray paramArrays = new JSONArray(str);

            HashMap<String, String> keyValue = toMap(paramArrays);

            // setLocalConfig is the last step, so on any earlier failure nothing is applied.
            config.setLocalConfig(keyValue);
        } catch (Exception e) {
            // A missing asset, a decryption error or bad JSON all end here as one stat code.
            recordError("load_from_assets_fail");
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    /**
     * 从服务器获取动态参数
     */
    public final void loadFromServer() {
        // 0 when nothing has been saved, and it is formatted like any other time.
        long lastCheckTime = storage.getLong("prefs_dynamic_config_last_check_time", 0L);
        String timeString = DateFormatter.getSecondFormat().format(Long.valueOf(lastCheckTime));

        DynamicConfigRequest request = new DynamicConfigRequest(timeString);
        // Asynchronous; the reply or error reaches ServerConfigCallback.
        request.execute(new ServerConfigCallback(this));
    }

    /**
     * 从json中解析出参数
     */
    static JSONArray getParamsArray(JSONObject data) {
        JSONArray paramArrays = null;
        try {
            // optJSONArray gives null for a missing or non-array field; a null data object is
            // caught and also gives null.
            paramArrays = data.optJSONArray(DynamicConfig.PARAM_PARAMS);
        } catch (Exception e) {
            // ignore
        }
        return paramArrays;
    }

    /**
     * 从json中解析出服务器的时间
     */
    static long parseTime(JSONObject data) {
        long checkTime = 0;
        try {
            String time = data.getString(DynamicConfig.PARAM_TIME);
            // Uses the same second-precision format as the request; missing or unparsable time, or
            // null data, yields 0.
            checkTime = DateFormatter.getSecondFormat().parse(time).getTime();
        } catch (Exception e) {
            // ignore
        }
        return checkTime;
    }

    /**
     * 将json数组参数转换成map格式，便于使用。
     * 这里注意解析错误会直接返回已解析的参数，不作容错处理。
     */
    static HashMap<String, String> toMap(JSONArray paramArrays) {
        // Null only for null input; an empty array gives an empty map. Parsing stops at the first
        // bad element and keeps the earlier pairs. A pair whose value is null is skipped.
        HashMap<String, String> keyValue = null;
        if (paramArrays != null) {
            int size = paramArrays.length();
            keyValue = new HashMap<String, String>(size);
            for (int i = 0; i < size; i++) {
                try {
                    JSONObject jsonObject = paramArrays.getJSONObject(i);
                    String key = jsonObject.getString(DynamicConfig.PARAM_KEY);
                    if (jsonObject.get(DynamicConfig.PARAM_VALUE) == JSONObject.NULL) {
                        continue;
                    }
                    String value = jsonObject.getString(DynamicConfig.PARAM_VALUE);
                    keyValue.put(key, value);
                } catch (Exception e) {
                    // ignore
                    break;
                }
            }
        }
        return keyValue;
    }

    static void recordError(String stat) {
        StringBuffer sb = new StringBuffer();
        // The stat value is ", st=" plus the code, e.g. ", st=load_from_assets_fail", under the
        // key dnm_cfg.
        sb.append(", st=").append(stat);
        StatAggregator.getInstance().addStat("dnm_cfg", sb.toString());
    }
}
