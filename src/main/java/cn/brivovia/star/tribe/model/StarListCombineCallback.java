package cn.brivovia.star.tribe.model;

import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.star.tribe.model.pojo.StarListCombineData;

import java.util.ArrayList;

/**
 * 明星主页内容请求回调
 */
public final class StarListCombineCallback implements RequestManager.RequestFinishListener {
    final StarListDataModel dataModel;
    final RequestManager.RequestFinishListener callback;

    public StarListCombineCallback(StarListDataModel model, RequestManager.RequestFinishListener callback) {
        this.dataModel = model;
        this.callback = callback;
    }

    /**
     * The outer callback runs first, before clearData, so it sees the data from the previous load.
     */
    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        this.callback.onRequestFinished(request, resultData);
        this.dataModel.clearData();
        // resultData must hold a StarListCombineData under key_bundle_result.
        StarListCombineData combineData = resultData.getParcelable("key_bundle_result");
        if (this.dataModel.getDataList() == null) {
            this.dataModel.setDataList(new ArrayList<>());
        }

        // Sections are appended in the fixed order user, guild, blog, admin. A missing section
        // keeps its position with null, so each board stays at the index of its view type.
        // Example: with no guild data, blog data still lands at index 2.
        StarListCombineData.StarListCombineInfo combineInfo = combineData.data;
        if (combineInfo != null) {
            this.dataModel.getDataList().add(combineInfo.userRankData != null ? combineInfo.userRankData.data : null);
            this.dataModel.getDataList().add(combineInfo.guildRankData != null ? combineInfo.guildRankData.data : null);
            this.dataModel.getDataList().add(combineInfo.blogActiveData != null ? combineInfo.blogActiveData.data : null);
            this.dataModel.getDataList().add(combineInfo.postBarAdminData != null ? combineInfo.postBarAdminData.data : null);
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {
        this.callback.onRequestError(request, resultData, errorCode, responseCode, errorMsg);
    }
}
