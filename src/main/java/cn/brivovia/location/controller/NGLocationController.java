/*
 * Handles the location messages listed in the annotation. The asynchronous path reads optional
 * settings from the argument Bundle, with defaults for any missing key. It builds a
 * LocationOptions from them and stores it on the shared LocationService singleton. Only the
 * initiative message then starts a request, whose result reaches the caller through a
 * LocationResultForwarder. The synchronous path answers the cache message from LocationService
 * without starting a request.
 */
package cn.brivovia.location.controller;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.location.LocationService;
import cn.brivovia.location.model.LocationOptions;
import cn.brivovia.location.model.NGLocationInfo;

import com.amap.api.location.AMapLocationClientOption;

/**
 * 定位消息
 */
@ControllerList({
        "passivity_fetch_location_msg",
        "fetch_cache_location_msg",
        "initiative_fetch_location_msg"
})
public class NGLocationController extends BaseController {


    @Override
    public void handleMessage(String msgId, Bundle bundleArgs, IResultListener callback) {
        // The mode is fixed to high accuracy; no Bundle key can override it.
        AMapLocationClientOption.AMapLocationMode mode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy;
        String source = "from_unknown";
        boolean hasCheckExpired = true;
        boolean isKillProcess = false;
        boolean isOnceLocation = true;
        boolean isGpsFirst = false;
        boolean isNeedAddress = true;
        boolean isWiFiActiveScan = false;
        long httpTimeOut = 30000L;
        long interval = 2000L;
        // A null Bundle, or a Bundle without a given key, keeps that setting's default above, so
        // callers only pass what they want to change.
        if (bundleArgs != null) {
            if (bundleArgs.containsKey("location_source")) {
                source = bundleArgs.getString("location_source");
            }
            if (bundleArgs.containsKey("has_check_expired")) {
                hasCheckExpired = bundleArgs.getBoolean("has_check_expired");
            }
            if (bundleArgs.containsKey("is_kill_process")) {
                isKillProcess = bundleArgs.getBoolean("is_kill_process");
            }
            // The key is matched exactly as written, including the hyphen, so callers must use
            // this same spelling.
            if (bundleArgs.containsKey("is_once-location")) {
                isOnceLocation = bundleArgs.getBoolean("is_once-location");
            }
            if (bundleArgs.containsKey("is_gps_first")) {
                isGpsFirst = bundleArgs.getBoolean("is_gps_first");
            }
            if (bundleArgs.containsKey("is_need_address")) {
                isNeedAddress = bundleArgs.getBoolean("is_need_address");
            }
            if (bundleArgs.containsKey("is_wifi_active_scan")) {
                isWiFiActiveScan = bundleArgs.getBoolean("is_wifi_active_scan");
            }
            if (bundleArgs.containsKey("http_timeout")) {
                httpTimeOut = bundleArgs.getLong("http_timeout");
            }
            if (bundleArgs.containsKey("interval_time")) {
                interval = bundleArgs.getLong("interval_time");
            }
        }

        LocationOptions.LocationOptionsBuilder builder = new LocationOptions.LocationOptionsBuilder();
        // Fields are assigned directly on builder.options, so the builder must already hold a
        // non-null options object here for these lines to run.
        builder.options.source = source;
        builder = builder.httpTimeout(30000L);
        builder.options.locationMode = mode;
        builder.options.isKillProcess = isKillProcess;
        builder.options.isOnceLocation = isOnceLocation;
        builder.options.isGpsFirst = isGpsFirst;
        builder.options.isNeedAddress = isNeedAddress;
        // This second timeout call comes after the fixed 30000 ms one, so the value from the
        // Bundle is applied last.
        builder = builder.httpTimeout(httpTimeOut);
        builder.options.interval = interval;
        builder.options.isWifiActiveScan = isWiFiActiveScan;

        // Falls back to a fresh default LocationOptions if the builder ends up holding none.
        final LocationOptions options = builder.options != null ? builder.options : new LocationOptions();
        // The options are stored on the singleton before the msgId is checked. Every message,
        // including the passive and cache ones that start no request, therefore replaces the
        // options any later request will use.
        LocationService.getInstance().options = options;
        // The passive message only updates the shared options, and the callback is never invoked
        // for it.
        if ("passivity_fetch_location_msg".equals(msgId)) {//被动获取本地定位信息
        } else if ("initiative_fetch_location_msg".equals(msgId)) {//主动获取定位信息
            // hasCheckExpired defaults to true and is passed through unchanged; the forwarder
            // repackages the result for the caller's listener.
            LocationService.getInstance().requestLocation(hasCheckExpired, new LocationResultForwarder(NGLocationController.this, callback));
        }
    }

    @Override
    public Bundle handleMessageSync(String msgId, Bundle bundleArgs) {
        if ("fetch_cache_location_msg".equals(msgId)) {
            //从缓存中同步获取本地定位信息
            Bundle bundle = new Bundle();
            bundle.putParcelable("location_info", LocationService.getInstance().loadCachedLocation());
            bundle.putBoolean("is_expired", LocationService.getInstance().isCacheExpired());
            return bundle;
        }
        return null;
    }
}
