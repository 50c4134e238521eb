/*
 * Asks the framework for the current location through a message, marked as coming from IM, and
 * hands the answer to the caller's callback. It then records a success or failure statistic with
 * the elapsed time. On success it also uploads the coordinates to the server as an
 * "update_location" action. A second method reads the framework's cached location synchronously.
 */
package cn.brivovia.im.biz.location;

import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.location.LocationCallback;
import cn.brivovia.location.model.NGLocationInfo;

/**
 * 获取地理位置的help类，并且统计信息
 *
 */
public final class IMLocationHelper {

    /**
     * 主动获取地址信息
     *
     * @param callback 地址获取结果回调
     */
    public static void fetchLocation(final LocationCallback callback) {
        // Taken before the message is sent, so the elapsed time covers the whole round trip up to
        // the answer.
        final long startLocationTime = System.currentTimeMillis();
        Bundle data = new Bundle();
        // 来源IM
        data.putString("location_source", "from_im");
        Framework.getInstance().getNavigator().sendMessageForResult("initiative_fetch_location_msg",
                data, new IResultListener() {
                    @Override
                    public final void onResult(Bundle result) {
                        NGLocationInfo ngLocationInfo = result.getParcelable("location_info");
                        // The caller is told first and may receive null. Statistics and the upload
                        // run only after the callback returns.
                        callback.onLocationResult(ngLocationInfo);
                        // 耗时
                        final long elapsedTime = System.currentTimeMillis() - startLocationTime;
                        //统计埋点
                        if (null != ngLocationInfo && null != ngLocationInfo.mStatus && ngLocationInfo.mStatus.statusCode == 0) {
                            // The region extra is province followed by city name with no
                            // separator, and the elapsed milliseconds go as text.
                            StatAggregator.getInstance().addStatWithExtras("areasuccess", "im_gdhq",
                                    ngLocationInfo.province + ngLocationInfo.cityName, String.valueOf(elapsedTime));
                            if (null != ngLocationInfo) {
                                double longitude = ngLocationInfo.longitude;
                                double latitude = ngLocationInfo.latitude;
                                // 上传定位到服务器
                                Bundle params = new Bundle();
                                // Latitude and longitude are nested in their own Bundle under
                                // "params". The "action" and "params" entries match the keys
                                // ActionRequestHandler reads when it builds the JSON body.
                                params.putDouble("lat", latitude);
                                params.putDouble("lng", longitude);
                                NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
                                Request request = new Request(40029);
                                request.setRequestPath("/api/client.action.add");
                                // Both caches are turned off for this request.
                                request.setMemoryCacheEnabled(false);
                                request.setDataCacheEnabled(false);
                                request.put("action", "update_location");
                                request.put("params", params);
                                // The upload result only reaches LocationUploadListener, which
                                // logs it; the caller's callback has already run.
                                networkDispatcher.sendRequest(request, new LocationUploadListener());
                            }
                        } else {
                            // -1 marks an answer with no location info or no status; otherwise the
                            // provider's own status code is recorded.
                            int gdStatusCode = (ngLocationInfo != null && ngLocationInfo.mStatus != null) ? ngLocationInfo.mStatus.statusCode : -1;
                            StatAggregator.getInstance().addStatWithExtras("areafail", "im_gdhq",
                                    String.valueOf(gdStatusCode), String.valueOf(elapsedTime));
                            StatLogger.debug("updateAmap failed");
                        }
                    }
                });
    }

    /**
     * 获取定位缓存的地址信息
     */
    public static Bundle getCachedLocation() {
        Bundle bundle = Framework.getInstance().getNavigator().sendMessageSync("fetch_cache_location_msg", (Bundle) null);
        // Callers never get null: an empty answer becomes Bundle.EMPTY.
        return bundle == null ? Bundle.EMPTY : bundle;
    }
}
