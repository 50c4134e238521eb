/*
 * Fetches one page of a topic's comments, ten per page, and returns them as TopicComment items
 * with the page info. Unlike the other topic requests, it builds the HTTP call itself. It takes
 * the URL from version 5 and the request path, turns on gzip and encryption, and uses a
 * RequestHelper body that carries the JSON data and page settings. It then passes the response
 * body to handleResponse.
 */
package cn.brivovia.sns.feed.model.topic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.datadroid.exception.ServerException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.sns.feed.model.pojo.TopicComment;

import org.json.JSONException;
import org.json.JSONObject;

public final class TopicCommentListRequest extends BaseNetRequest {

    private String topicId;
    private int commentOrderType;
    private int page;
    private int pageSize;

    public TopicCommentListRequest(String topicId, int commentOrderType, int page) {
        this.topicId = topicId;
        this.commentOrderType = commentOrderType;
        this.page = page;
        // The page size is fixed at 10; only the page number comes from the caller.
        this.pageSize = 10;
    }

    @Override
    protected final void setupRequest(Request request) {
        request.setRequestPath("/api/topic.comment.getList");
        request.setMemoryCacheEnabled(false);
        request.setDataCacheEnabled(false);
    }

    @Override
    public final Bundle execute(Context context, Request request) throws RequestException, ServerException, DataException {
        int version = 5;
        // The endpoint URL is built from version 5 and the path stored on the request.
        String baseUrl = RequestHelper.buildUrl(version, request.getRequestPath());
        NetRequest httpRequest = new NetRequest(context, baseUrl, request);
        httpRequest.setGzipEnabled(true);
        httpRequest.setEncryptEnabled(true);

        JSONObject params = new JSONObject();
        try {
            params.put("topicId", this.topicId);
            // Only order types 1 and 2 are sent; any other value leaves the field out of the body.
            if (this.commentOrderType == 1 || this.commentOrderType == 2) {
                params.put("commentOrderType", this.commentOrderType);
            }

            Body body = RequestHelper.getBody(context);
            body.setData(params);
            // Paging goes in the body's page settings, not inside the JSON data.
            body.setPage(this.page, this.pageSize, "");
            // If a put throws before this line, setBody is skipped and the request executes
            // without this body.
            httpRequest.setBody(body.toString());
        } catch (JSONException e) {
        }

        return handleResponse(request, httpRequest.execute().body);
    }

    @Override
    protected final Bundle parseResult(Result result) throws RequestException {
        // A failed state becomes a RequestException, so the bundle below is built only for
        // successful responses.
        if (!result.checkResult()) {
            throw new RequestException(result.getStateMsg(), result.getStateCode());
        }
        Bundle params = new Bundle();
        JSONObject data = (JSONObject) result.getData();
        params.putParcelableArrayList("key_bundle_result", TopicComment.parseJsonArr(data.optJSONArray("list")));
        params.putParcelable("key_page_info", PageInfo.parse(result.getPage()));
        params.putLong("code", result.getStateCode());
        // Defaults to 0 when the response omits "commentOrderType", which is neither of the two
        // values the request can send.
        params.putInt("commentOrderType", data.optInt("commentOrderType", 0));
        params.putLong("code", result.getStateCode());
        params.putString("msg", result.getStateMsg());
        return params;
    }
}
