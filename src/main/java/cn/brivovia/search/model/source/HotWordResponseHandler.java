/*
 * Converts a PopularQueries reply into a plain list of hot-word strings for the callback, dropping
 * null entries and empty words. A missing result object is reported as onSuccess(null), not as a
 * failure, so callbacks must accept null. Errors pass the code and message to onFailure and drop
 * the detail code.
 */
package cn.brivovia.search.model.source;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.guild.biz.common.callback.ResultCallback;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.search.model.pojo.HotWord;
import cn.brivovia.search.model.pojo.PopularQueries;

import java.util.LinkedList;
import java.util.List;

/**
 * 热门搜索词请求的回调，取出非空的热词
 */
final class HotWordResponseHandler implements RequestManager.RequestFinishListener {

    final HotWordModel model;
    final ResultCallback callback;

    HotWordResponseHandler(HotWordModel model, ResultCallback callback) {
        this.model = model;
        this.callback = callback;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {

        PopularQueries popularQueries = resultData.getParcelable("key_bundle_result");
        if (popularQueries != null) {
            List<String> stringList = new LinkedList<>();
            // Server order is kept; e.g. entries [null, "", "abc"] yield ["abc"].
            for (HotWord hotWord : popularQueries.list) {
                if (hotWord != null && !TextUtils.isEmpty(hotWord.hotword)) {
                    stringList.add(hotWord.hotword);
                }
            }
            callback.onSuccess(stringList);
        } else {
            callback.onSuccess(null);
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData, int code, int detailCode, String errorMsg) {
        callback.onFailure(code, errorMsg);
    }
}
