package cn.brivovia.library.network.net.config;

import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.library.network.net.dns.HostProvider;

import jiuyou.lt.R;

/**
 * The IM servers: the IM business API hosts (host group 3 of DnsConfig), and the IM and DS long
 * connections (host and port). A value the test page saved wins over the one in the resources.
 */
public final class ImServerConfig implements HostProvider {

    @Override
    public String getHost() {
        return getHost(0);
    }

    @Override
    public String getHost(int index) {
        String saved = PrefManager.getInstance().getPrefs().getString("pref_setting_client_im_biz_api_host", null);
        return !TextUtils.isEmpty(saved) ? saved : hostAt(index);
    }

    @Override
    public String getDefaultHost() {
        return hostAt(0);
    }

    private static String hostAt(int index) {
        String[] hosts = context().getResources().getStringArray(R.array.im_biz_host_list_values);
        return hosts[index >= 0 && index < hosts.length ? index : 0];
    }

    /** The host of the IM long connection. */
    public static String getImChatHost() {
        String saved = PrefManager.getInstance().getPrefs().getString("pref_setting_client_im_chat_api_host", null);
        return !TextUtils.isEmpty(saved) ? saved : context().getString(R.string.im_server_host);
    }

    /** The port of the IM long connection. */
    public static int getImPort() {
        return PrefManager.getInstance().getPrefs().getInt("pref_setting_client_im_port_api_host",
                Integer.parseInt(context().getString(R.string.im_server_port)));
    }

    /** The host of the DS long connection (by default the IM one). */
    public static String getDsHost() {
        String saved = PrefManager.getInstance().getPrefs().getString("pref_setting_client_ds_api_host", null);
        return !TextUtils.isEmpty(saved) ? saved : getImChatHost();
    }

    /** The port of the DS long connection (by default the IM one). */
    public static int getDsPort() {
        return PrefManager.getInstance().getPrefs().getInt("pref_setting_client_ds_port_api_host", getImPort());
    }

    private static Context context() {
        return BrivoViaClientApplication.getInstance();
    }
}
