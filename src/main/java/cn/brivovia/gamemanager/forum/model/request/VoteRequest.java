/*
 * Submits a vote on a thread's poll and returns the updated vote detail. execute sends the thread
 * id and the chosen option ids as a JSON body. After a passing state check, parseResult stores the
 * server state, the returned tid and a parsed VoteDetail in the bundle.
 */
package cn.brivovia.gamemanager.forum.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.VoteDetail;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.model.ResultState;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class VoteRequest extends BaseNetRequest
{
    private int tid;
    /**
     * Sent unchanged as a single string under the key optionids; the format of the id list is left
     * to the caller.
     */
    private String optionIds;

    public VoteRequest(int paramInt, String paramString)
    {
        this.tid = paramInt;
        this.optionIds = paramString;
    }

    @Override
    protected final void setupRequest(Request paramRequest) {
        paramRequest.setRequestPath("/api/forum.client.vote");
        paramRequest.setDataCacheEnabled(false);
        paramRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, CustomRequestException, DataException
    {
        JSONObject localJSONObject = new JSONObject();
        try
        {
            localJSONObject.put("tid", this.tid);
            localJSONObject.put("optionids", this.optionIds);
        } catch (JSONException localJSONException) {
            StatLogger.error(localJSONException);
        }
        return executeByTypeDefault(paramContext, paramRequest, 1, localJSONObject);
    }

    @Override
    protected final Bundle parseResult(Result paramResult) throws CustomRequestException {
        // A failed state check throws CustomRequestException with the server message and code, so no partial bundle
        // is returned.
        if (!paramResult.checkResult()) {
            throw new CustomRequestException(paramResult.getStateMsg(), paramResult.getStateCode());
        }
        // The server code and message are kept under bundle_state_info even on success, so the
        // caller can still read them.
        ResultState localResultState = new ResultState();
        localResultState.code = paramResult.getStateCode();
        localResultState.msg = paramResult.getStateMsg();
        Bundle localBundle = new Bundle();
        localBundle.putParcelable("bundle_state_info", localResultState);
        JSONObject localJSONObject1 = paramResult.getResult();
        JSONObject localJSONObject2 = ToastUtil.optJSONObject(localJSONObject1, "data");
        // tid comes from the response data, not from the field sent in execute; optInt gives 0
        // when the key is absent.
        localBundle.putInt("tid", localJSONObject2.optInt("tid"));
        // When voteDetail is absent, optJSONObject gives null, and that null is what
        // VoteDetail.parse receives.
        JSONObject localJSONObject3 = localJSONObject2.optJSONObject("voteDetail");
        VoteDetail localVoteDetail = VoteDetail.parse(localJSONObject3);
        localBundle.putParcelable("vote_detail", localVoteDetail);
        return localBundle;
    }
}
