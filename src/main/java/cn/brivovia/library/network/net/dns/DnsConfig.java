package cn.brivovia.library.network.net.dns;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.net.config.ImServerConfig;

import jiuyou.lt.R;

/**
 * The API host groups RequestHelper builds urls from. Each group reads its hosts from a res array
 * (all point at the stand-in server on 127.0.0.1); the test page's host switch saves a host under
 * the group's preference key, which then wins. Group 2 is the guild hosts, 3 the IM business
 * hosts (ImServerConfig), 5 the sns hosts, 7 the account hosts, every other group the api hosts.
 */
public final class DnsConfig {

    private DnsConfig() {
    }

    public static HostProvider getHostGroup(int group) {
        switch (group) {
            case 2:
                return new GroupHost(R.array.guild_api_host_list_values, "pref_setting_client_guild_api_host");
            case 3:
                return new ImServerConfig();
            case 7:
                return new GroupHost(R.array.account_host_list_values, "pref_setting_client_account_api_host");
            case 5:
                return new GroupHost(R.array.sns_api_host_list_values, "pref_setting_client_sns_api_host");
            default:
                return new GroupHost(R.array.api_host_list_values, "pref_setting_client_api_host");
        }
    }

    private static final class GroupHost implements HostProvider {
        private final int mArrayId;
        private final String mPrefKey;

        GroupHost(int arrayId, String prefKey) {
            mArrayId = arrayId;
            mPrefKey = prefKey;
        }

        @Override
        public String getHost() {
            return getHost(0);
        }

        @Override
        public String getHost(int index) {
            String saved = PrefManager.getInstance().getPrefs().getString(mPrefKey, null);
            if (!TextUtils.isEmpty(saved)) {
                return saved;
            }
            Context context = BrivoViaClientApplication.getInstance();
            String[] hosts = context.getResources().getStringArray(mArrayId);
            return hosts[index >= 0 && index < hosts.length ? index : 0];
        }

        @Override
        public String getDefaultHost() {
            Context context = BrivoViaClientApplication.getInstance();
            return context.getResources().getStringArray(mArrayId)[0];
        }
    }
}
