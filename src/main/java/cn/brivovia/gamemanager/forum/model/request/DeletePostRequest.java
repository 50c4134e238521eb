/*
 * Builds a moderator delete call for either a whole thread or a single reply. The constructor
 * chosen decides both the JSON parameters and the API path. setupRequest applies that path with
 * caching off, execute sends the parameters, and parseResult reports whether the server data has
 * result equal to 1.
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

public final class DeletePostRequest extends BaseNetRequest
{
    /**
     * Both constructors replace this empty default before setupRequest reads it.
     */
    private String path = "";
    private JSONObject params = new JSONObject();

    public DeletePostRequest(int ucid, int tid, int fid) {
        try {
            this.params.put("ucid", ucid);
            this.params.put("tid", tid);
            this.params.put("fid", fid);
        } catch (JSONException localJSONException) {
        }
        this.path = "/api/forum.client.deleteThreadByGm";
    }
    /**
     * Chains to the thread constructor for the ids, then adds pid and overwrites the thread path
     * with the reply path, so this order of steps decides which endpoint is called.
     */
    public DeletePostRequest(int i, int tid, int fid, int pid) {
        this(i, tid, fid);
        try {
            this.params.put("pid", pid);
        } catch (JSONException localJSONException) {
        }
        this.path = "/api/forum.client.deleteReplyByGm";
    }

    @Override
    protected final Bundle parseResult(Result paramResult) {
        Bundle localBundle = new Bundle();
        // When the state check fails or the data cannot be parsed, the bundle has no result key,
        // and Bundle.getBoolean on it gives false.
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
