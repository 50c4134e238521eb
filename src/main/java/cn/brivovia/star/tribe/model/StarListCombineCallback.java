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

        // Sections are appended in the fixed order user, guild, blog, admin. A missing section is
        // skipped, so later sections move up one position. Example: with no guild data, blog data
        // lands at index 1.
        StarListCombineData.StarListCombineInfo combineInfo = combineData.data;
        if (combineInfo != null) {
            if (combineInfo.userRankData != null) {
                this.dataModel.getDataList().add(combineInfo.userRankData.data);
            }

            if (combineInfo.guildRankData != null) {
                this.dataModel.getDataList().add(combineInfo.guildRankData.data);
            }

            if (combineInfo.blogActiveData != null) {
                this.dataModel.getDataList().add(combineInfo.blogActiveData.data);
            }

            if (combineInfo.postBarAdminData != null) {
                this.dataModel.getDataList().add(combineInfo.postBarAdminData.data);
            }
        }

    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int errorCode, int responseCode, String errorMsg) {
        this.callback.onRequestError(request, resultData, errorCode, responseCode, errorMsg);
    }
}
