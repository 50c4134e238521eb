/*
 * Fetches one forum's message list and message counts. execute sends the forum id stored at
 * construction. parseResult copies the response's data object, turns each entry of its list array
 * into a ForumReplayMsg and the whole data object into a ForumMsgCount, and stores them under list
 * and msgCount. setupRequest turns off both data and memory caching.
 */
package cn.brivovia.gamemanager.forum.model.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ForumMsgListRequest extends BaseNetRequest
{
    private int fid;

    public ForumMsgListRequest(int paramInt)
    {
        this.fid = paramInt;
    }

    @Override
    protected final Bundle parseResult(Result paramResult) throws DataException {
        Bundle localBundle = new Bundle();
        // A failed state check throws DataException and returns no bundle.
        if (!paramResult.checkResultWithoutData()) {
            throw new DataException();
        }
        try {
            JSONObject localJSONObject1 = paramResult.getResult();
            // getJSONObject throws when data is missing. Like any later parse failure, this is
            // only logged, so the bundle can come back empty or holding just the list.
            JSONObject localJSONObject2 = localJSONObject1.getJSONObject("data");
            // The data object is parsed again from its text, so the parsers work on a separate
            // object.
            JSONObject localJSONObject3 = new JSONObject(localJSONObject2.toString());
            JSONArray localJSONArray = localJSONObject3.optJSONArray("list");
            ArrayList localArrayList = new ArrayList();
            // A missing list array still yields an empty list under the list key, not a missing
            // key.
            if (localJSONArray != null)
                for (int i = 0; (i < localJSONArray.length()); i++) {
                    ForumReplayMsg localForumReplayMsg = ForumReplayMsg.parse(localJSONArray.getJSONObject(i));
                    localArrayList.add(localForumReplayMsg);
                }
            localBundle.putParcelableArrayList("list", localArrayList);
            // Counts are parsed from the whole data object, the same one that holds the list
            // array.
            ForumMsgCount localForumMsgCount = ForumMsgCount.parse(localJSONObject3);
            localBundle.putParcelable("msgCount", localForumMsgCount);
        }
        catch (Exception localException) {
            StatLogger.error(localException);
        }
        return localBundle;
    }

    @Override
    protected final void setupRequest(Request paramRequest) {
        paramRequest.setRequestPath("/api/forum.msg.getForumMsgList");
        paramRequest.setDataCacheEnabled(false);
        paramRequest.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context paramContext, Request paramRequest)
            throws ConnectionException, CustomRequestException, DataException
    {
        JSONObject localJSONObject = new JSONObject();
        try {
            localJSONObject.put("fid", this.fid);
        }
        catch (JSONException localJSONException)
        {
            StatLogger.error(localJSONException);
        }
        return executeByTypeDefault(paramContext, paramRequest, 1, localJSONObject);
    }
}
