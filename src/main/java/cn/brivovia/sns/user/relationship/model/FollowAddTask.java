/*
 * Asks the server to follow one target user, optionally ignoring the blacklist, and returns a
 * FollowUserResult. execute puts targetUcid and ignoreBlacklist into a JSON body sent through
 * executeByTypeDefault, with both caches disabled. parseResult first lets the LoginAwareRequest
 * parent inspect the result. On success it builds the result from the state code, a message and
 * followStatus, and stores it under key_bundle_result.
 */
package cn.brivovia.sns.user.relationship.model;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.sns.feed.model.topic.LoginAwareRequest;

import org.json.JSONException;
import org.json.JSONObject;

public final class FollowAddTask extends LoginAwareRequest {
    private long ucid;
    private boolean ignoreBlacklist;

    public FollowAddTask(long ucid, boolean ignoreBlacklist) {
        this.ucid = ucid;
        this.ignoreBlacklist = ignoreBlacklist;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/relation.follow.add");
        request.setDataCacheEnabled(false);// 强制不使用缓存
        request.setMemoryCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws cn.brivovia.library.network.datadroid.exception.ConnectionException,
            cn.brivovia.library.network.datadroid.exception.CustomRequestException, cn.brivovia.library.network.datadroid.exception.DataException {
        JSONObject object = new JSONObject();
        try {
            object.put("targetUcid", this.ucid);
            object.put("ignoreBlacklist", this.ignoreBlacklist);
        } catch (JSONException e) {
            // The exception is logged and swallowed, so the request still goes out with the fields
            // put so far.
            StatLogger.logException(e);
        }
        return executeByTypeDefault(context, request, 5, object);
    }

    @Override
    protected final Bundle parseResult(Result result) throws cn.brivovia.library.network.datadroid.exception.RequestException,
            cn.brivovia.library.network.datadroid.exception.ServerException {
        // The parent's return value is ignored, and an exception from it ends parsing before
        // checkResult runs.
        super.parseResult(result);
        if (result.checkResult()) {
            Bundle bundle = new Bundle();
            JSONObject data = (JSONObject) result.getData();
            // followStatus reads as 0 when the field is missing.
            int followStatus = data.optInt("followStatus");
            // msg starts as the data object's own msg field, which optString gives as an empty
            // string when absent. The bundle's msg entry below uses the state message instead.
            String msg = data.optString("msg");
            if (!result.checkResult()) {
                msg = result.getStateMsg();
            }
            FollowUserResult followUserResult = new FollowUserResult(result.getStateCode(), msg, followStatus);
            bundle.putLong("code", result.getStateCode());
            bundle.putString("msg", result.getStateMsg());
            bundle.putParcelable("key_bundle_result", followUserResult);
            return bundle;
        }
        // Failure is thrown as ServerException with the server message and state code.
        throw new cn.brivovia.library.network.datadroid.exception.ServerException(result.getStateMsg(), result.getStateCode());
    }
}
