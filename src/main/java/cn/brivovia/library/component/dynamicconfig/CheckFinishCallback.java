/*
 * Completion handler for the domain check started by ServerConfigCallback. It applies the
 * parameter list returned by the checker to DynamicConfig. It saves the server check time as the
 * last check time only when the checked set matches all changed values, so otherwise the next
 * loadFromServer still sends the older time.
 */
package cn.brivovia.library.component.dynamicconfig;

import cn.brivovia.library.network.net.dns.DomainParamChecker;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckFinishCallback implements DomainParamChecker.OnCheckFinishListener {

    final ServerConfigCallback outer;
    final JSONObject changedValues;
    final long checkTime;

    CheckFinishCallback(ServerConfigCallback outer, JSONObject changedValues, long checkTime) {
        this.outer = outer;
        this.changedValues = changedValues;
        this.checkTime = checkTime;
    }

    @Override
    public final void onCheckFinish(String CheckedParams, String checkParams) {
        try {
            // A parse failure is swallowed, so nothing is applied and the time is not saved.
            JSONArray jsonArray = new JSONArray(checkParams);
            HashMap<String, String> keyValue = DynamicConfigLoader.toMap(jsonArray);
            outer.loader.config.updateConfigData(keyValue);
            // The first argument is compared as text against changedValues serialised to JSON.
            if (CheckedParams.equals(changedValues.toString())) {
                outer.loader.storage.putLong("prefs_dynamic_config_last_check_time", checkTime);
            }else {
                StatLogger.e("loadServerConfig onCheckFinish, 下发域名存在不可用参数，不保存更新时间");
            }
        } catch (JSONException e) {
            // JSON parse error
        }
    }
}
