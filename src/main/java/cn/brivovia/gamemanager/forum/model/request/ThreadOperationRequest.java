/*
 * Builds moderator actions on a thread: stick, digest, close, or forbidding a user. The type
 * passed to the constructors picks the API path, and the constructors fill a shared JSON parameter
 * object step by step through chaining. setupRequest applies the path with caching disabled,
 * execute sends the parameters, and parseResult reports whether the data's result equals 1.
 */
package cn.brivovia.gamemanager.forum.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThreadOperationRequest extends BaseNetRequest
{
    private String path = "";
    private JSONObject params = new JSONObject();
    /**
     * Selects the path: 0 is stick, 1 digest, 2 close and 3 forbid user; any other value leaves
     * path as the empty string.
     */
    private int type = 0;

    /**
     * Always passes type 3, so it targets forbidUser. forbidDays is sent as expire, uid as ucid
     * and tagUid as dstUcid, and fid and deleteAll are added on top.
     */
    public ThreadOperationRequest(int tid, int uid, int fid, int action, int forbidDays, int tagUid, int deleteAll) {
        this(tid, uid, action, forbidDays, 3);
        try {
            this.params.put("fid", fid);
            this.params.put("dstUcid", tagUid);
            this.params.put("deleteAll", deleteAll);
        }
        catch (JSONException localJSONException)
        {
        }
    }
    /**
     * Adds expire to the parameters built by the four-argument constructor.
     */
    public ThreadOperationRequest(int tid, int ucid, int action, int expire, int type) {
        this(tid, ucid, action, type);
        try {
            this.params.put("expire", expire);
        }
        catch (JSONException localJSONException)
        {
        }
    }
    public ThreadOperationRequest(int tid, int ucid,  int action, int type) {
        try {
            this.params.put("tid", tid);
            this.params.put("ucid", ucid);
            // action is sent under the key cancel.
            this.params.put("cancel", action);
        }
        catch (JSONException localJSONException)
        {
        }
        this.type = type;
        switch (this.type) {
            case 0:
                this.path = "/api/forum.client.stickThread";
                break;
            case 1:
                this.path = "/api/forum.client.digestThread";
                break;
            case 2:
                this.path = "/api/forum.client.closeThread";
                break;
            case 3:
                this.path = "/api/forum.client.forbidUser";
        }
    }

    @Override
    protected final Bundle parseResult(Result paramResult)
    {
        Bundle localBundle = new Bundle();
        // Without a passing state check or parsable data, the bundle has no result key.
        if (paramResult.checkResult()) {
            try {
                JSONObject localJSONObject = new JSONObject(paramResult.getData().toString());
                localBundle.putBoolean("result", localJSONObject.optInt("result") == 1);
            } catch (JSONException localJSONException) {
            }
        }
        return localBundle;
    }
    @Override
    protected final void setupRequest(Request paramRequest) {
        paramRequest.setRequestPath(this.path);
        paramRequest.setDataCacheEnabled(false);
        paramRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, CustomRequestException, DataException
    {
        return executeByTypeDefault(paramContext, paramRequest, 1, this.params);
    }
}
