/*
 * Requests the single-game page data with both the data cache and the memory cache enabled. A
 * successful result becomes a Bundle that holds the parsed SingleGameData list under
 * "bundle_single_game_data".
 */
package cn.brivovia.gamemanager.home.main.singlegame.request;

import android.os.Bundle;

import cn.brivovia.gamemanager.home.usercenter.model.pojo.SingleGameData;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.util.RequestEnv;

import org.json.JSONObject;

public final class SingleGameInfoRequest extends CombinedRequestBase {
    private boolean forceRequest = false;

    /**
     * The flag is stored here and applied to the request's force setting in setupRequest.
     */
    public SingleGameInfoRequest(boolean forceRequest) {
        super(RequestEnv.current(), 1);
        this.forceRequest = forceRequest;
    }

    @Override // cn.brivovia.library.network.net.api.CombinedRequestBase
    protected final void setupRequest(Request request) {
        // The base setup runs first, so the cache settings below are applied after it.
        super.setupRequest(request);
        request.setDataCacheEnabled(true);
        request.setMemoryCacheEnabled(true);
        request.setForceRequestEnabled(forceRequest);
        request.setCacheTime(300);
    }

    @Override // cn.brivovia.library.network.net.api.CombinedRequestBase
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.DataException {
        Bundle bundle = new Bundle();
        // A result that fails checkResult throws DataException with its state code, so a failed request
        // never yields an empty bundle.
        if (result.checkResult()) {
            // The result data is cast to JSONObject, parsed into a list, and stored in the bundle
            // as parcelables.
            bundle.putParcelableArrayList("bundle_single_game_data", SingleGameData.parse((JSONObject) result.getData()));
            return bundle;
        }
        throw new cn.brivovia.library.network.datadroid.exception.DataException("GetGameInfoRequestTask get error:"
                + result.getStateCode());
    }
}
