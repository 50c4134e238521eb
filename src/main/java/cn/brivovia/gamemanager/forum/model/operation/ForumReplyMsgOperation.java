package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.ForumMsgCount;
import cn.brivovia.gamemanager.forum.model.pojo.ForumReplayMsg;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection.ConnectionResult;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 版块未读消息 数
 */
public final class ForumReplyMsgOperation extends BaseNetOperation {


    /**
     * Set in execute and read back in parseResult, so the bundle returns the forum id this request
     * was sent for. execute must run before parseResult.
     */
    private int fid;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Bundle result;
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest requestNet = new NetRequest(context, url, request);
        requestNet.setEncryptEnabled(true);
        requestNet.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);
        fid = request.getInt("fid");
        JSONObject json = new JSONObject();
        try {
            // A fid of 0 is left out, so the data object is sent empty.
            if(fid!=0){
                json.put("fid", fid );
            }
            body.setData(json);
        } catch (JSONException e) {
        }
        requestNet.setPostText(body.toString());
        ConnectionResult response = requestNet.execute();
        StatLogger.debug("%s ForumReplyMsgOperation get result %s", "forum", response.body);
        result = handleResponse(request, response.body);
        return result;
    }

    @Override
    protected Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // Only the status is checked here. A response with no "data" object fails at the
        // getJSONObject call below, and the catch then returns an empty bundle.
        if (!result.checkResultWithoutData()) {
            throw new DataException();
        } else {
            try {
                JSONObject resultJson = result.getResult();
                JSONObject data = new JSONObject(resultJson.getJSONObject("data").toString());
                JSONArray replayMsgJsonArr = data.optJSONArray("list");
                ArrayList<ForumReplayMsg> replayMsgList = new ArrayList<ForumReplayMsg>();
                // A missing "list" array gives an empty list, not null.
                if(replayMsgJsonArr!=null){
	                for (int i = 0; i < replayMsgJsonArr.length(); i++) {
	                	replayMsgList.add(ForumReplayMsg.parse(replayMsgJsonArr.getJSONObject(i)));
	                }
                }
                bundle.putParcelableArrayList("list", replayMsgList);
                // The counts come from the same data object that holds the list.
                ForumMsgCount replayMsgCount = ForumMsgCount.parse(data);
                bundle.putParcelable("msgCount", replayMsgCount);
                bundle.putInt("fid", fid);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
        return bundle;
    }

}
