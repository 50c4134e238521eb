/*
 * Interprets the authentication-check response as a posted task: it caches any returned security
 * token, then calls exactly one method of the parent task's callback.
 */
package cn.brivovia.account.phonebind;

import android.text.TextUtils;

import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.library.storage.cache.KVCacheManager;
import cn.brivovia.library.task.PriorityTask;

import org.json.JSONObject;

final class AuthResultTask extends PriorityTask {
    final ApiResult result;
    final CheckAuthTask parent;
    AuthResultTask(CheckAuthTask parent, String taskName, int priority, ApiResult result) {
        super(taskName, priority);
        this.parent = parent;
        this.result = result;
    }


    @Override
    public void run() {

        JSONObject data = (JSONObject) result.data;
        if (data != null) {
            String securityToken = data.optString("securityToken");
            // An empty token leaves the previously cached value in place, so later bind requests
            // keep using the old one.
            if (!TextUtils.isEmpty(securityToken)) {
                KVCacheManager.getInstance().putKVString("securityToken", securityToken);
            }

            // optInt yields 0 when the field is missing, so only an explicit value of 1 leads to
            // the onAuthNeeded path.
            int needAuthenticate = data.optInt("needAuthenticate");
            if (needAuthenticate != 1) {
                parent. callback.onNoAuthNeeded();
                return;
            }
        }

        /**
         * result.data 为空时也弹框进行身份认证
         */
        parent. callback.onAuthNeeded();
    }
}
