/*
 * Supplies the host for the public-account business API. A static host starts from a bundled
 * string resource and is replaced at class load by the dynamic-config value under
 * "native_domain_biz_public_account" when that value is non-empty. Each instance registers for
 * flex-parameter change notifications and overwrites the shared host when the changed JSON carries
 * the same key. In debug builds a host saved in preferences takes precedence, with the shared host
 * as the fallback.
 */
package cn.brivovia.library.network.net.dns;

import cn.brivovia.framework.BrivoViaClientApplication;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公众号服务器
 */
public final class PublicAccountServer implements NotificationListener, HostProvider {

    /**
     * Static, so every instance reads it, and a notification delivered to any instance changes it
     * for all of them.
     */
    private static String publicAccountHost = "";

    static {
        publicAccountHost = BrivoViaClientApplication.getInstance().getString(R.string.public_account_server);
        String dynamicHost = DynamicConfigCenter.getInstance().getString("native_domain_biz_public_account");
        // A null or empty dynamic value keeps the resource default.
        if (dynamicHost != null && dynamicHost.length() > 0) {
            publicAccountHost = dynamicHost;
        }
    }

    public PublicAccountServer() {
        // Each new instance registers itself, so the host stays current only while some instance
        // is registered.
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", this);
    }

    @Override
    public final String getHost() {
        return getHost(0);
    }

    @Override
    public final String getDefaultHost() {
        return getHost(0);
    }

    @Override
    public final String getHost(int type) {
        String host ;
        if (StatLogger.isDebug()) {
            // When no preference is stored, the shared host is the fallback.
            host = PrefManager.getInstance().getPrefs().getString("pref_setting_client_public_account_biz_api_host", publicAccountHost);
        } else {
            // Both branches return the same host, so the type argument has no effect here.
            switch (type) {
                case 0:
                    host = publicAccountHost;
                    break;
                default :
                    host = publicAccountHost;
                    break;
            }
        }
        return host;
    }

    @Override
    public final void onNotify(Notification2 message) {
        if ("base_biz_flex_param_changes".equals(message.id)) {
            String jsonObjString = message.bundle.getString("jsonObject");
            try {
                JSONObject bizJsonObj = new JSONObject(jsonObjString);
                // An absent key leaves the host unchanged, while a present key replaces it with
                // whatever string it holds.
                if (bizJsonObj.has("native_domain_biz_public_account")) {
                    publicAccountHost = bizJsonObj.getString("native_domain_biz_public_account");
                }
            } catch (JSONException e) {
                // A payload that does not parse is logged and the host keeps its previous value.
                StatLogger.logException(e);
            }
        }
    }
}
