/*
 * Supplies the SNS API host, loaded once from a string resource and, in debug builds only,
 * overridden by a non-empty preference; all three provider methods return that same value and
 * ignore the type argument.
 */
package cn.brivovia.library.network.net.dns;

import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;

import cn.brivovia.gamemanager.startup.init.task.PrefManager;

import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

/**
 * SNS服务器
 */
public final class SnsServerHost implements HostProvider {

    private static String snsHost = "";

    static {
        snsHost = BrivoViaClientApplication.getInstance().getString(R.string.sns_server);
    }

    @Override
    public final String getHost() {
        if (StatLogger.isDebug()) {
            String host = PrefManager.getInstance().getPrefs().getString("pref_setting_client_sns_api_host", snsHost);
            // A missing or empty preference falls back to the resource host, so debug builds never
            // get an empty host.
            if (TextUtils.isEmpty(host)) {
                host = snsHost;
            }
            return host;
        } else {
            return snsHost;
        }
    }

    @Override
    public final String getHost(int type) {
        return getHost();
    }

    @Override
    public final String getDefaultHost() {
        return getHost();
    }
}
