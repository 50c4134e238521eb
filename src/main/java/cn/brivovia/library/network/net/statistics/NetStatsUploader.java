/*
 * Collects NetLinkRecord entries in one shared static list and uploads them as a single statistics
 * request. An upload happens when the list reaches uploadCount, or when the timer task fires while
 * gathering is enabled. refreshConfig loads the settings from the dynamic config center, gates
 * gathering on the current network type and updates networkLevel. fetchIp separately asks the
 * server for the client IP, which IpFetchListener stores in ipAddress.
 */
package cn.brivovia.library.network.net.statistics;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.component.dynamicconfig.DynamicConfigCenter;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.library.network.net.model.RespBodyEx;
import cn.brivovia.library.network.net.statistics.pojo.ExportIPPojoFull;

import java.util.ArrayList;
import java.util.List;

public final class NetStatsUploader {

    public static String ipAddress = "0.0.0.0";
    /**
     * These defaults apply until refreshConfig runs: gathering off, a 300 second interval and a
     * batch of 30.
     */
    public static int uploadIntervalSecond = 300;
    public static boolean gatherEnabled = false;
    public static int uploadCount = 30;

    private static List<NetLinkRecord> pendingRecords = new ArrayList<NetLinkRecord>();
    /**
     * Set by isGatherAllowed: 1 for WiFi, and 2, 3 or 4 for 2G, 3G or 4G. It stays at its last
     * value when the config type is 0 or the network is none of these.
     */
    public static int networkLevel = 9;

    public static void refreshConfig() {
        uploadCount = DynamicConfigCenter.getInstance().getInt("network_gather_upload_count");
        gatherEnabled = DynamicConfigCenter.getInstance().getBoolean("switch_enable_network_gather")
                && isGatherAllowed();
        uploadIntervalSecond = DynamicConfigCenter.getInstance().getInt("network_gather_upload_second");
    }

    public static boolean isGatherAllowed() {
        boolean result = true;
        // 0 allows every network; a higher type requires a faster connection
        int type = DynamicConfigCenter.getInstance().getInt("network_gather_connectivity_type");
        // Example: type 3 gives false with level 3 on 3G, and true with level 4 on 4G. WiFi passes
        // for any type up to 4. Any other network, including none, gives false.
        if (type != 0) {
            boolean allowed = false;
            NetworkType t = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
            switch(t) {
                case NET_2G_WAP:
                case NET_2G:
                    if (type > 1) {
                        result = false;
                    }
                    networkLevel = 2;
                    return result;
                case NET_3G:
                    if (type > 2) {
                        result = false;
                    }
                    networkLevel = 3;
                    return result;
                case NET_4G:
                    if (type > 3) {
                        result = false;
                    }
                    networkLevel = 4;
                    return result;
                case WIFI:
                    if (type <= 4) {
                        allowed = true;
                    }
                    networkLevel = 1;
                    break;
                default:
                    break;
            }
            result = allowed;
        }
        return result;
    }

    /**
     * Adds the record even when gathering is off, and always returns true. Once the list holds
     * uploadCount records it uploads them, so an uploadCount of 0 or 1 uploads on every add.
     */
    public static boolean addRecord(NetLinkRecord record) {
        synchronized (pendingRecords) {
            pendingRecords.add(record);
        }
        if (pendingRecords.size() >= uploadCount) {
            uploadPending();
        }
        return true;
    }

    /**
     * 获取IP地址
     */
    public static void fetchIp() {

        RequestConfig config = new RequestConfig.Builder()
                .setRequestPath("/api/client.upload.getIp")
                .setHostType(1)
                .setResponseClass(ExportIPPojoFull.class)
                .build();

        CombineOperation<ExportIPPojoFull> op = new CombineOperation<ExportIPPojoFull>();
        op.config = config;
        op.execute(new IpFetchListener());
    }

    public static void uploadPending() {
        // The list is cleared in finally, so records are dropped whether the request was sent or
        // an exception occurred. No listener is passed, and nothing here resends a batch that
        // failed.
        synchronized (pendingRecords) {
            try {
                if (0 == pendingRecords.size()) {
                    return;
                }
                int len = pendingRecords.size();
                String[] statistics = new String[len];
                for (int i = 0; i < len; i++) {
                    statistics[i] = pendingRecords.get(i).toString();
                }
                RequestConfig.Builder builder = new RequestConfig.Builder()
                        .setRequestPath("/api/client.upload.netLinkData")
                        .setHostType(1)
                        .setResponseClass(RespBodyEx.class);
                // Each record's toString line becomes one array element under the "statistics"
                // extra.
                builder.config.extras.put("statistics", statistics);
                CombineOperation<RespBodyEx> op = new CombineOperation<RespBodyEx>();
                op.config = builder.build();
                op.execute((RequestManager.RequestFinishListener) null);
            } catch (Exception e) {
                // do nothing
            } finally {
                pendingRecords.clear();
            }
        }
    }

}
