/*
 * Submits a game review or a reply to one and reports the server's state code and message. execute
 * picks the body by request path: the reply path sends gameId, comment, rootId and nickName, and
 * every other path sends gameId, score, comment, gameVersion and source as an integer. parseResult
 * never checks the result, so the caller reads stateCode and message from the bundle and decides
 * success itself. The public static strings serve as keys both for reading the Request and for
 * filling the Bundle.
 */
package cn.brivovia.gamemanager.game.gamedetail.comment.request;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ParseException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.BaseNetOperation;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONObject;

public final class CommentSubmitRequest extends BaseNetOperation {
    public static int limit = 2000000;
    public static String comment = "comment";
    public static String gameId = "gameId";
    public static String gameVersion = "gameVersion";
    public static String message = "message";
    public static String nickName = "nickName";
    public static String rootId = "rootId";
    public static String score = "score";
    public static String source = "source";
    public static String stateCode = "stateCode";
    public static String typeNone = "-1";
    public static String typeThree = "3";
    public static String typeTwo = "2";

    @Override
    protected final Bundle parseResult(Result result) throws ParseException {
        try {
            Bundle bundle = new Bundle();
            // Whatever the outcome, the raw state code and message are passed on; only an
            // exception while building the bundle turns into ParseException.
            bundle.putInt(stateCode, result.getStateCode());
            bundle.putString(message, result.getStateMsg());
            return bundle;
        } catch (Exception e) {
            throw new ParseException();
        }
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ParseException {
        NetRequest networkRequest = new NetRequest(context, RequestHelper.buildUrl(context, request.getRequestPath()), request);
        networkRequest.setCacheEnabled(true);
        Body body = RequestHelper.getBody(context);
        JSONObject json = new JSONObject();
        try {
            // Only an exact match on the reply path selects the reply fields; every other path is
            // sent as a review.
            if (request.getRequestPath().equals("/api/user.comment.reply")) {
                json.put(gameId, request.getString(gameId));
                json.put(comment, request.getString(comment));
                json.put(rootId, request.getString(rootId));
                json.put(nickName, request.getString(nickName));
            } else {
                json.put(gameId, request.getString(gameId));
                json.put(score, request.getString(score));
                json.put(comment, request.getString(comment));
                json.put(gameVersion, request.getString(gameVersion));
                // source is read as a string and sent as a number, so "5" becomes 5; a non-numeric
                // value throws NumberFormatException, which the catch below logs, and the body
                // then goes out without this JSON set as its data.
                json.put(source, Integer.parseInt(request.getString(source)));
            }
            body.setData(json);
        } catch (Exception e) {
            // The catch covers any exception, not just JSON errors, so a bad field never stops the
            // request from being sent.
            StatLogger.error(e);
        }
        networkRequest.setBody(body.toString());
        return handleResponse(request, networkRequest.execute().body);
    }
}
