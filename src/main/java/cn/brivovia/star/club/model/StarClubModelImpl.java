/*
 * Builds RequestConfig objects and runs them through CombineOperation for the star club screens.
 * One request batches three club sub-requests into the "/combine" path with data and memory
 * caching on. The other fetches the logged-in user's club info with both caches off.
 */
package cn.brivovia.star.club.model;

import cn.brivovia.account.AccountUtils;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.api.CombineOperation;
import cn.brivovia.library.network.net.api.RequestConfig;
import cn.brivovia.star.club.model.pojo.StarClubCombineInfoEx;
import cn.brivovia.star.club.model.pojo.UserClubInfoEx;

import java.util.HashMap;

public final class StarClubModelImpl extends StarClubModel {

    @Override
    public final void loadCombineData(boolean forceRequest, RequestManager.RequestFinishListener listener) {
        final CombineOperation operation = new CombineOperation();
        final HashMap<String, Object> reqParam = new HashMap<String, Object>();
        // The three items share one empty parameter map. Each item ID equals a field name in
        // StarClubCombineInfoEx.Data, so each sub-result has a field to land in.
        RequestConfig.Builder builder = new RequestConfig.Builder().addItem("starmng.club.getTopBanner", StarClubCombineInfoEx.ID_TOP_BANNER_DATA, reqParam)
                .addItem("starmng.club.getTopArticle", StarClubCombineInfoEx.ID_TOP_ARTICLE_DATA, reqParam)
                .addItem("starmng.club.getTopBroadcasting", StarClubCombineInfoEx.ID_TOP_BROADCASTING_DATA, reqParam)
                .setRequestPath("/combine")
                .setDataCacheEnabled(true)
                .setMemoryCacheEnabled(true);
        // Set straight on the builder's config between chained calls, so it is part of the config
        // that build() produces below.
        builder.config.cacheTime = 86400;
        builder = builder.setResponseClass(StarClubCombineInfoEx.class)
                .setHostType(5);
        operation.config = builder.build();
        operation.execute(listener);

        // With forceRequest, the same operation runs a second time with forceRequest set on the
        // same builder. The listener is then handed to two executions: the first with caching
        // enabled and the second forced.
        if (forceRequest) {
            builder.config.forceRequest = true;
            operation.config = builder.build();
            operation.execute(listener);
        }
    }

    @Override
    public final void loadUserClubInfo(RequestManager.RequestFinishListener listener) {
        CombineOperation operation = new CombineOperation();
        // targetUcids is the current account's ucid turned into a string by concatenation, so it
        // carries exactly one id.
        RequestConfig.Builder builder = new RequestConfig.Builder()
                .putStringParam("targetUcids", "" + AccountUtils.getUcid())
                .setRequestPath("/api/profile.user.starClubInfo")
                .setDataCacheEnabled(false)
                .setMemoryCacheEnabled(false)
                .setResponseClass(UserClubInfoEx.class)
                .setHostType(5);
        operation.config = builder.build();
        operation.execute(listener);
    }
}
