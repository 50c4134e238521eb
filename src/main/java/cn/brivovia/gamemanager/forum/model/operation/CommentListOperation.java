/*
 * Fetches the comment list for one post. execute reads pid and postPos from the request, posts an
 * encrypted, gzipped JSON body holding only pid, and hands the response text to handleResponse.
 * parseResult turns the returned data's "list" array into Comment objects and echoes pid and
 * postPos back in the Bundle, so a caller can match the comments to the post position that asked
 * for them. Both values travel from execute to parseResult through instance fields, so parseResult
 * only sees correct values after execute has run on the same instance.
 */
package cn.brivovia.gamemanager.forum.model.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.gamemanager.forum.model.pojo.Comment;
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

import org.json.JSONObject;

/**
 * 
 * 评论列表
 */
public final class CommentListOperation extends BaseNetOperation {

    /**
     * Set in execute and read in parseResult; it is also the only value sent to the server.
     */
    private int pid;
    
    /**
     * Never sent to the server; it is only stored and then copied into the result Bundle.
     */
    private int postPos;

    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException {
        Bundle result;
        String url = RequestHelper.buildUrl(request.getRequestPath());
        NetRequest requestNet = new NetRequest(context, url, request);
        requestNet.setEncryptEnabled(true);
        requestNet.setGzipEnabled(true);
        Body body = RequestHelper.getBody(context);

        // If reading the request or building the JSON throws, the error is logged and the request
        // still goes out with whatever the body already holds.
        try {
            this.pid = request.getInt("pid");
            this.postPos = request.getInt("postPos");
            JSONObject json = new JSONObject();
            json.put("pid", pid);
            body.setData(json);
        } catch (Exception e) {
            StatLogger.error(e);
        }

        StatLogger.debug(body.toString());
        requestNet.setPostText(body.toString());
        ConnectionResult response = requestNet.execute();
        StatLogger.debug(response.body);
        result = handleResponse(request, response.body);
        return result;
    }

    @Override
    protected Bundle parseResult(Result result) throws DataException {
        Bundle bundle = new Bundle();
        // A failed result skips parsing, and the second check below then throws DataException. A
        // successful result with null data returns an empty Bundle.
        if (result.checkResult()) {
            final JSONObject data = (JSONObject) result.getData();
            if (data != null) {
                ArrayList<Comment> comments = Comment.parse(data.optJSONArray("list"));
                bundle.putParcelableArrayList("commentList", comments);
                bundle.putInt("pid",this.pid);
                bundle.putInt("postPos",this.postPos);
            }
        }
        if (!result.checkResult()) {
            throw new DataException();
        }else{
        	return bundle;
        }
    }

}
