/*
 * Handles the server's reply to the dynamic parameter request. The bundle's "data" string is
 * parsed as JSON holding a params array and a time. Usable key/value pairs are gathered into
 * changedJson, null values are reported as a stat event, and malformed elements are logged and
 * skipped. If any pair remains, a DomainParamChecker checks them and CheckFinishCallback applies
 * the result. If the checker does not start, the whole array is applied at once and the time
 * saved. A failed request is only logged and recorded.
 */
package cn.brivovia.library.component.dynamicconfig;

import android.os.Bundle;

import cn.brivovia.library.network.net.dns.DomainParamChecker;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ServerConfigCallback implements BaseNetRequest.BundleCallback {

    final DynamicConfigLoader loader;

    ServerConfigCallback(DynamicConfigLoader loader) {
        this.loader = loader;
    }

    @Override
    public final void onSuccess(Bundle data) {
        if (data != null) {
            String result = data.getString("data");
            JSONObject resultObject = null;
            try {
                // On a parse failure resultObject stays null; the helpers then return null and 0,
                // so nothing is applied.
                resultObject = new JSONObject(result);
            } catch (JSONException e) {
                DynamicConfigLoader.recordError("error_data_from_server");
            }

            JSONArray paramArrays = DynamicConfigLoader.getParamsArray(resultObject);
            long checkTime = DynamicConfigLoader.parseTime(resultObject);

            if (paramArrays != null) {
                int size = paramArrays.length();
                JSONObject changedJson = new JSONObject();
                for (int i = 0; i < size; i++) {
                    try {
                        JSONObject jsonObject = paramArrays.getJSONObject(i);
                        String key = jsonObject.getString(DynamicConfig.PARAM_KEY);
                        // JSON null becomes Java null so it is reported below instead of stored.
                        String value = jsonObject.get(DynamicConfig.PARAM_VALUE) == JSONObject.NULL ? null : jsonObject.getString(DynamicConfig.PARAM_VALUE);

                        if (key != null) {
                            if (value == null) {
                                WaEventBody waBody = WaEventBody.forAction("act_dnm_cf");
                                waBody.putSanitized("stat_type", "empty_value_data");
                                waBody.putSanitized("error_key", key);
                                WaStats.statEvent("ctBase", waBody);
                            } else {
                                changedJson.put(key, value);
                                String changeValue = "DynamicConfig#value changes! notify value change to user# value:" + value;
                                StatLogger.e(changeValue);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed element skips only that element here, whereas toMap stops at
                        // the first bad one.
                        String jsonError = "DynamicConfig#Json format is wrong# exception:" + e;
                        StatLogger.d(jsonError);
                    }
                }

                // With no usable pair, an empty array included, nothing is applied and the last
                // check time is left as it was.
                if (changedJson.length() > 0) {
                    // The checker receives both the full array and the changed subset.
                    DomainParamChecker checkDns = new DomainParamChecker(new CheckFinishCallback(this, changedJson, checkTime), paramArrays, changedJson);
                    boolean checking = checkDns.startCheck();
                    if (!checking) {
                        // The map is built from the full array, not from changedJson, so toMap's
                        // stop-at-first-bad-element rule applies.
                        HashMap<String, String> keyValue = DynamicConfigLoader.toMap(paramArrays);

                        loader.config.updateConfigData(keyValue);
                        // checkTime is 0 when the reply had no usable time, and 0 is stored then.
                        loader.storage.putLong("prefs_dynamic_config_last_check_time", checkTime);
                    }
                }

            }
        }
    }

    @Override
    public final void onError(long seq, int status, String errorMsg) {
        // Nothing is applied and the saved check time is unchanged.
        StatLogger.e("loadServerConfig onError errorMsg =" + errorMsg);
        DynamicConfigLoader.recordError("load_from_server_fail");
    }
}
