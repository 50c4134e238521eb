package cn.brivovia.library.network.net.statistics;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.statistics.pojo.ExportIPPojoFull;

final class IpFetchListener implements RequestManager.RequestFinishListener {

    @Override
    public final void onRequestError(Request request, Bundle errorBundle,
            int errorType,
            int errorCode, String msg) {
        // ignore error response
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        // The result is read from the bundle key "key_bundle_result"; a missing entry gives null
        // and nothing changes.
        ExportIPPojoFull ipResponse = bundle.getParcelable("key_bundle_result");
        if (null != ipResponse && null != ipResponse.getExportIPPojoData()) {
            NetStatsUploader.ipAddress = ipResponse.getExportIPPojoData().getIp();
        }
    }

}
