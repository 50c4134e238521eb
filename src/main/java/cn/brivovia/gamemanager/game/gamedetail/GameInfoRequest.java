/*
 * Fetches one game's detail page in a single combined network request and unpacks the reply into a
 * Bundle of Parcelables. The constructor picks the sub-requests for the game id, and setupRequest
 * sets caching on each outgoing Request. parseResult splits the combined JSON reply by part index
 * into base data, strategy tags, and a detail list built from both.
 */
package cn.brivovia.gamemanager.game.gamedetail;

import android.os.Bundle;

import cn.brivovia.gamemanager.game.base.pojo.GameDetail;
import cn.brivovia.gamemanager.game.gamedetail.model.GameDetailData;
import cn.brivovia.gamemanager.game.gamedetail.model.GameStrategyTagInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.util.CombineRequestUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GameInfoRequest extends CombinedRequestBase {
    /**
     * Set once by the constructor and passed to setForceRequestEnabled for every request set up
     * afterwards.
     */
    private boolean forceRefresh = false;

    public GameInfoRequest(int id, boolean refresh) {
        super(CombineRequestUtil.getGameDetailRequests(id), 1);
        forceRefresh = refresh;
    }

    @Override
    protected final void setupRequest(Request request) {
        super.setupRequest(request);
        request.setDataCacheEnabled(false);
        request.setMemoryCacheEnabled(true);
        request.setForceRequestEnabled(forceRefresh);
        request.setCacheTime(300);
    }

    @Override
    protected final Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        if (!result.checkResult()) {
            throw new DataException("GetGameInfoRequestTask get error:" + result.getStateCode());
        }
        JSONArray tagArray;
        GameDetail gameDetail;
        JSONObject jobject = (JSONObject)result.getData();
        // Parts of the combined reply are keyed by each sub-request's zero-based position as a
        // string, so an Index constant of 3 reads key "2".
        int indexInfo = CombineRequestUtil.Index.gameInfo - 1;
        int indexNewsArticle = CombineRequestUtil.Index.newsArticle - 1;
        int indexImgArticle = CombineRequestUtil.Index.imageArticle - 1;
        gameDetail = GameDetail.parse(jobject, "" + indexInfo, "" + indexNewsArticle, "" + indexImgArticle);

        bundle.putParcelable("bundle_game_base_data", gameDetail);

        // Any failure in here, such as a missing "data" or "list" key, becomes the same
        // DataException and drops the Bundle already holding the base data.
        try {
            tagArray = jobject.getJSONObject("" + (CombineRequestUtil.Index.strategyTag - 1)).getJSONObject("data").getJSONArray("list");
            // Tags are stamped with the game's id and name, so gameDetail must be parsed first.
            ArrayList<GameStrategyTagInfo> arrayWithoutRealMeaningLel = GameStrategyTagInfo.parse(tagArray, gameDetail.game.getGameId(), gameDetail.game.getGameName());
            bundle.putParcelableArrayList("bundle_strategy_tag_data", arrayWithoutRealMeaningLel);
            // Built last because it needs the parsed detail and tags as well as the raw reply.
            ArrayList gameDetailData = GameDetailData.parse(jobject, gameDetail, arrayWithoutRealMeaningLel);
            bundle.putParcelableArrayList("bundle_game_detail_data", gameDetailData);
            return bundle;

        } catch (Exception e) {
            throw new DataException("GameStrategyTagInfo data error");
        }
    }
}
