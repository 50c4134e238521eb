/*
 * Keeps app-side values for WA statistics and gives them to the WaEntry hooks: each getter builds
 * a new provider, listener or tester that holds a reference to this object, so all three read the
 * same fields.
 */
package cn.brivovia.library.stat.wa;

import com.wa.base.wa.WaEntry;

import java.text.SimpleDateFormat;

/**
 * WA统计的应用侧状态：缓存版本、渠道等取值，并提供数据来源、日志监听和调试钩子
 */
public final class WaStatState {
    /** 统计调用的流水号 */
    public static int sequence = 0;
    String versionName;
    String buildNumber;
    String channelId;
    String templateVersion;
    String appName;
    String appFlag;
    final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public WaStatState() {
    }

    public WaEntry.WaSystemDataProvider getSystemDataProvider() {
        return new SystemDataProvider(this);
    }

    public WaEntry.WaListenerInterface getListener() {
        return new WaLogListener(this);
    }

    public WaEntry.IWaTester getTester() {
        return new LogFileTester(this);
    }
}
