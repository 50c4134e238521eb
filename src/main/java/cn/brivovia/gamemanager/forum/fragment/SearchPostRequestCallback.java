/*
 * Receives post search responses. On success it parses page info and the threadlist, which may be
 * a single object or an array, and appends the parsed results to resultList. On error it treats a
 * rate-limit code range apart from other failures. Every handled path ends with onLoadComplete.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.os.Bundle;
import android.view.View;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.uilib.adapter.ngstateview.NGStateView;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * {@link RequestManager.RequestFinishListener} for {@link SearchPostFragment}
 */
final class SearchPostRequestCallback implements RequestManager.RequestFinishListener {
    final SearchPostFragment fragment;

    SearchPostRequestCallback(SearchPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onRequestFinished(Request request, Bundle resultData) {
        String jsonStr = resultData.getString("data");

        JSONArray jarray = null;
        try {
            // 页码信息
            fragment.pageInfo = PageInfo.parse(new JSONObject(resultData.getString("page")));

            JSONObject jobj = new JSONObject(jsonStr);
            Object object = jobj.get("threadlist");
            // A threadlist of any other type adds nothing, but the adapter is still notified
            // below.
            if (object != null && object instanceof JSONObject) {
                JSONObject json = (JSONObject) object;
                fragment.resultList.addAll(fragment.parseThreadObject(json));
            } else if (object != null && object instanceof JSONArray) {
                jarray = (JSONArray) object;
                fragment.resultList.addAll(fragment.parseThreadArray(jarray));
            }
        } catch (JSONException e) {
            StatLogger.logException(e);
        }

        // This step also runs after a JSON failure, so loading ends even when parsing did not
        // succeed.
        fragment.resultAdapter.notifyDataSetChanged();
        fragment.onLoadComplete();
    }

    @Override
    public final void onRequestError(Request request, Bundle resultData,
                                     int errorCode, int innerCode, String desc) {
        // Codes 5001001 to 5001999 mean searching too often. The page returns to content and shows
        // results if the result layout is visible; otherwise it shows the empty view after a
        // search, or the history before one.
        if (errorCode >= 5001001 && errorCode <= 5001999) {
            ToastUtil.showToast("搜索太频繁啦");

            fragment.stateView.applyState(NGStateView.ViewState.CONTENT);
            if (fragment.resultLayout.getVisibility() == View.GONE) {
                if (fragment.searched) {
                    fragment.showEmpty();
                } else {
                    fragment.showHistory();
                }
            } else {
                fragment.showResult();
            }
            fragment.onLoadComplete();
            return;
        }
        //获取数据失败
        ToastUtil.showToast("获取数据失败");
        fragment.onLoadComplete();
    }
}
