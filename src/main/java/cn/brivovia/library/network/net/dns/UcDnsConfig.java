/*
 * Holds the three DNS endpoint addresses that UcDnsHelper queries in parallel, one per carrier
 * field. The lazily created singleton reads defaults from string resources, registers for
 * flex-parameter change notifications, and then applies any JSON stored in dynamic config under
 * "native_uc_dns". Later notifications that mention that key trigger a reapply. Each field is
 * replaced only by a non-empty value, so a partial JSON keeps the other defaults.
 */
package cn.brivovia.library.network.net.dns;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;

import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 运营商UCDNS配置
 */


public final class UcDnsConfig implements NotificationListener {

    private static UcDnsConfig instance;

    public static UcDnsConfig getInstance() {
        if (instance == null) {
            instance = new UcDnsConfig();
        }
        return instance;
    }

    /**
     * Package-private so UcDnsHelper reads them directly when it launches its request tasks.
     */
    String telecomDns, mobileDns, unicomDns;

    private UcDnsConfig() {
        telecomDns = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_telecom);
        mobileDns = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_mobile);
        unicomDns = BrivoViaClientApplication.getInstance().getString(R.string.uc_dns_china_unicom);
        Framework.getInstance().getNavigator().registerNotification("base_biz_flex_param_changes", UcDnsConfig.this);
        // Runs after the defaults are set, so a config that is missing or does not parse leaves
        // the resource addresses in place.
        applyConfig(DynamicConfigCenter.getInstance().getString("native_uc_dns"));
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void onNotify(Notification2 notification) {
        if ("base_biz_flex_param_changes".equals(notification.id)) {
            String jsonObjString = notification.bundle.getString("jsonObject");
            try {
                JSONObject bizJsonObj = new JSONObject(jsonObjString);
                if (bizJsonObj.has("native_uc_dns")) {
                    // The notification payload only acts as a trigger; the new addresses are read
                    // from the config center, not from the payload.
                    applyConfig(DynamicConfigCenter.getInstance().getString("native_uc_dns"));
                }
            } catch (JSONException e) {
                StatLogger.warn("UCDNSHelper#Flex - onReceiveMessage FLEX_PARAMS_KEY_UC_DNS JSONException:" + e);
            }
        }
    }

    private void applyConfig(String json) {
        // A null or empty config is ignored, leaving all three fields as they were.
        if (json != null && !TextUtils.isEmpty(json)) {
            StatLogger.debug("UCDNSHelper#Flex - " + json, new Object[0]);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // optString returns an empty string for a missing key, and the checks below treat
                // that as absent; for example {"mobile":"x"} changes only mobileDns.
                final String telecom = jsonObject.optString("telecom");
                final String mobile = jsonObject.optString("mobile");
                final String unicom = jsonObject.optString("unicom");
                if(!TextUtils.isEmpty(telecom)) {
                    telecomDns = telecom;
                }
                if(!TextUtils.isEmpty(mobile)) {
                    mobileDns = mobile;
                }
                if(!TextUtils.isEmpty(unicom)) {
                    unicomDns = unicom;
                }
            } catch (Exception e) {
                StatLogger.warn("UCDNSHelper#Flex -  onReceiveMessage FLEX_PARAMS_KEY_UC_DNS JSONException:" + e);

            }
        }
    }
}
