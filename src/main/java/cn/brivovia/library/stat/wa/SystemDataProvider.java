/*
 * Answers the wa library's requests for header and body field values by key. App facts that do not
 * change are looked up once: version, build, channel, template version, app name and app flag.
 * They are cached in the shared WaStatState and looked up again only while the cached value is
 * empty. Network type, timestamp and ucid are read fresh on every call. The two init methods put
 * field names into the given maps, each with the value 1.
 */
package cn.brivovia.library.stat.wa;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.AccountInitTask;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.AppUtils;

import com.wa.base.wa.WaEntry;

import java.util.Date;
import java.util.HashMap;

import jiuyou.lt.R;

final class SystemDataProvider extends WaEntry.WaSystemDataProvider {
    final WaStatState state;

    SystemDataProvider(WaStatState waStatState) {
        this.state = waStatState;
    }

    /**
     * getData here returns null for imei, api, model, imsi, brand, mac, fr and did. It answers
     * only ver, build, channel, tplVer, appName and appFlag from this list.
     */
    public final void initHeadOperationsStrategy(HashMap<String, Integer> map) {
        map.put("imei", 1);
        map.put("api", 1);
        map.put("model", 1);
        map.put("imsi", 1);
        map.put("brand", 1);
        map.put("mac", 1);
        map.put("fr", 1);
        map.put("did", 1);
        map.put("ver", 1);
        map.put("build", 1);
        map.put("channel", 1);
        map.put("tplVer", 1);
        map.put("appName", 1);
        map.put("appFlag", 1);
    }

    /**
     * getData produces all three body fields anew on each call.
     */
    public final void initBodyOperationsStrategy(HashMap<String, Integer> map) {
        map.put("tm", 1);
        map.put("ucid", 1);
        map.put("net", 1);
    }

    @Override // com.wa.base.wa.WaEntry.WaSystemDataProvider
    public final String getData(String key) {
        // Keys not matched below return null.
        String value = null;
        Context instance = BrivoViaClientApplication.getInstance();
        if ("ver".equals(key)) {
            // The field is refetched while it is null or empty. A lookup that yields an empty
            // string is therefore retried on the next call.
            if (TextUtils.isEmpty(this.state.versionName)) {
                this.state.versionName = AppUtils.getVersionName(instance);
            }
            value = this.state.versionName;
        } else if ("build".equals(key)) {
            if (TextUtils.isEmpty(this.state.buildNumber)) {
                this.state.buildNumber = instance.getString(R.string.build);
            }
            value = this.state.buildNumber;
        } else if ("channel".equals(key)) {
            if (TextUtils.isEmpty(this.state.channelId)) {
                this.state.channelId = AppUtils.getChannelId(instance);
            }
            value = this.state.channelId;
        } else if ("tplVer".equals(key)) {
            if (TextUtils.isEmpty(this.state.templateVersion)) {
                this.state.templateVersion = AppUtils.getTemplateVersion(instance);
            }
            value = this.state.templateVersion;
        } else if ("net".equals(key)) {
            // The application context is fetched again here rather than using instance, though
            // both come from the same call.
            value = NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType;
        } else if ("tm".equals(key)) {
            // The current time is formatted with the dateFormat held in WaStatState, the same
            // formatter WaLogListener uses.
            value = this.state.dateFormat.format(new Date(System.currentTimeMillis()));
        } else if ("ucid".equals(key)) {
            AccountInitTask.getInstance().getAccount();
            value = String.valueOf(AccountUtils.getUcid());
        } else if ("appName".equals(key)) {
            if (TextUtils.isEmpty(this.state.appName)) {
                this.state.appName = instance.getString(R.string.server_app_name);
            }
            value = this.state.appName;
        } else if ("appFlag".equals(key)) {
            if (TextUtils.isEmpty(this.state.appFlag)) {
                this.state.appFlag = instance.getString(R.string.server_app_flag);
            }
            value = this.state.appFlag;
        }
        return value;
    }
}
