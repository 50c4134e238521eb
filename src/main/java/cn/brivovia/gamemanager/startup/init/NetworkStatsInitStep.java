/*
 * Startup step queued by InitManager through AppInitializer; it asks NetStatsUploader to fetch the
 * IP, then initializes FlexParamObserver.
 */
package cn.brivovia.gamemanager.startup.init;

import cn.brivovia.gamemanager.startup.init.flow.InitTask;
import cn.brivovia.library.network.net.statistics.FlexParamObserver;
import cn.brivovia.library.network.net.statistics.NetStatsUploader;

final class NetworkStatsInitStep implements InitTask {

    @Override
    public final void execute() {
        NetStatsUploader.fetchIp();
        FlexParamObserver.init();
    }
}
