/*
 * Receives the result of the location upload request and only writes debug logs. No state is
 * changed and nothing is retried.
 */
package cn.brivovia.im.biz.location;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 上传位置信息的listener
 *
 */
final class LocationUploadListener implements RequestManager.RequestFinishListener {
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        long code = resultData.getLong("code", 0);
        // Only code 2000000 counts as success. Any other value, including the default 0 when
        // "code" is absent, takes the error log.
        if (code == 2000000) {
            StatLogger.debug("upLocationInfoToServer success");
        } else {
            StatLogger.debug("upLocationInfoToServer success but error");
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle errorData, int httpCode, int errorCode,
                                     String errorMsg) {
        StatLogger.debug("upLocationInfoToServer failer " + errorData.getString("msg"));
    }
}
