/*
 * Keeps the list of recommended keywords that the search module shares, and serves it through
 * synchronous string messages; the asynchronous handler ignores every message. handleMessageSync
 * picks a branch by message name. One branch returns the current list. Two branches replace it:
 * one only with a non-empty list, the other with whatever the bundle holds, followed by a refresh
 * notification. The last looks up a single item by its ad word. All branches share the one list
 * field, so a lookup sees whichever list was stored last.
 */
package cn.brivovia.search.controller;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.gamemanager.game.recommend.RecommendKeywordInfo;
import cn.brivovia.genericframework.basic.BaseController;
import cn.brivovia.genericframework.basic.ControllerList;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Notification2;

import java.util.ArrayList;

/**
 * 搜索模块中共享的数据
 */
@ControllerList({
        "search_get_recommend_keyword",
        "search_set_recommend_keyword",
        "search_cache_recommend_keyword",
        "search_get_recommend_obj_by_keyword"
})
public class SearchInfoController extends BaseController {

    /**
     * search box hint list
     */
    private ArrayList<RecommendKeywordInfo> recommendKeywords = new ArrayList<>();

    @Override
    public void handleMessage(String msg, Bundle bundle, IResultListener resultListener) {

    }

    @Override
    public Bundle handleMessageSync(String msg, Bundle bundle) {
        // Set, cache and unknown messages get this bundle back empty.
        Bundle outBundle = new Bundle();
        if ("search_get_recommend_keyword".equals(msg)) {
            outBundle.putParcelableArrayList("search_recommend_keyword", recommendKeywords);
        } else if ("search_set_recommend_keyword".equals(msg)) {
            ArrayList<RecommendKeywordInfo> newData = bundle.getParcelableArrayList("search_recommend_keyword");
            // A missing or empty list leaves the stored keywords unchanged.
            if (newData != null && newData.size() > 0) {
                this.recommendKeywords = newData;
            }
        } else if ("search_cache_recommend_keyword".equals(msg)) {
            // Setting the class loader lets the bundle rebuild RecommendKeywordInfo items when
            // unparceling.
            bundle.setClassLoader(RecommendKeywordInfo.class.getClassLoader());
            // Unlike the set branch, this reads a different key and stores the result even when it
            // is null or empty.
            recommendKeywords = bundle.getParcelableArrayList("inputKeywordsData");
            Framework.getInstance().getNavigator().sendNotification(Notification2.create("base_biz_refresh_cate_key_word"));
        } else if ("search_get_recommend_obj_by_keyword".equals(msg)) {
            String keyWord = bundle.getString("search_recommend_keyword_obj_text");
            RecommendKeywordInfo recommendInfo = findRecommendByKeyword(keyWord);
            // recommendInfo is null when the keyword is empty or nothing matches.
            outBundle.putParcelable("search_recommend_keyword_obj", recommendInfo);
        }
        return outBundle;
    }

    // Linear scan that returns the first item whose adWord equals the keyword exactly, case
    // included; a null list also gives null.
    private RecommendKeywordInfo findRecommendByKeyword(String keyword) {
        if (recommendKeywords != null && !TextUtils.isEmpty(keyword)) {
            for (RecommendKeywordInfo changeVal : recommendKeywords) {
                if (keyword.equals(changeVal.adWord)) {
                    return changeVal;
                }
            }
        }
        return null;
    }
}
