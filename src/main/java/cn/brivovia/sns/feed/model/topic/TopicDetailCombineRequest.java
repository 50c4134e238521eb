/*
 * Fetches a topic's detail and one page of its comments in a single combined call. The constructor
 * fills requestInfo with two sub-requests, aliased "get_detail" and "get_comments", and
 * parseResult splits the combined response by those aliases into one bundle. Each part's code and
 * message are stored under the alias followed by "code" or "msg", and isResultOk reads those keys
 * back to tell whether one part succeeded. The parameters match the separate detail and
 * comment-list requests: page size 10, and commentOrderType sent only when it is 1 or 2.
 */
package cn.brivovia.sns.feed.model.topic;

import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.RequestException;
import cn.brivovia.library.network.net.api.CombinedRequestBase;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.sns.feed.model.pojo.TopicComment;
import cn.brivovia.sns.feed.model.pojo.TopicInfo;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TopicDetailCombineRequest extends CombinedRequestBase {
    private final int commentOrderType;

    private final int page;

    private final int pageSize;

    private final int commentSize;

    private final String topicId;

    public TopicDetailCombineRequest(String topicId, int commentOrderType, int page) {
        this.topicId = topicId;
        // Fixed at 0 and sent as "commentSize" in the detail part.
        this.commentSize = 0;
        this.commentOrderType = commentOrderType;
        this.page = page;
        this.pageSize = 10;
        // Runs in the constructor after every field is assigned, because both sub-requests read
        // those fields; calling it earlier would send default zeros and a null topic id.
        onPrepareCombine(this.requestInfo);
    }

    private CombineRequest buildDetailRequest() {
        JSONObject detailParam = new JSONObject();
        try {
            detailParam.put("topicId", this.topicId);
            detailParam.put("commentSize", this.commentSize);
            if (this.commentOrderType == 1 || this.commentOrderType == 2) {
                detailParam.put("commentOrderType", this.commentOrderType);
            }
        } catch (JSONException e) {
        }
        CombineRequest detailRequestInfo = new CombineRequest();
        detailRequestInfo.requestAlias = "get_detail";
        // Sub-request URIs carry no "/api/" prefix, unlike the paths set by the standalone
        // requests.
        detailRequestInfo.requestURI = "topic.basic.getDetail";
        detailRequestInfo.requestParams = detailParam.toString();
        return detailRequestInfo;
    }

    private CombineRequest buildCommentsRequest() {
        JSONObject getListParam = new JSONObject();
        JSONObject pageInfo = new JSONObject();
        try {
            getListParam.put("topicId", this.topicId);
            if (commentOrderType == 1 || commentOrderType == 2) {
                getListParam.put("commentOrderType", this.commentOrderType);
            }
            // Paging goes in the sub-request's separate pageInfo string as "page" and "size", not
            // inside requestParams.
            pageInfo.put("page", this.page);
            pageInfo.put("size", this.pageSize);
        } catch (JSONException e) {
        }
        CombineRequest listRequestInfo = new CombineRequest();
        listRequestInfo.requestAlias = "get_comments";
        listRequestInfo.requestURI = "topic.comment.getList";
        listRequestInfo.requestParams = getListParam.toString();
        listRequestInfo.pageInfo = pageInfo.toString();
        return listRequestInfo;
    }

    @Override
    protected final void onPrepareCombine(CombineRequestInfo combineRequestInfo) {
        // Detail goes in first and comments second; parseResult looks parts up by alias, not by
        // position.
        combineRequestInfo.combineRequestInfos = new ArrayList<CombineRequest>(2);
        combineRequestInfo.combineRequestInfos.add(buildDetailRequest());
        combineRequestInfo.combineRequestInfos.add(buildCommentsRequest());
    }

    @Override
    protected final Bundle parseResult(Result rawRes) throws RequestException {
        if (!rawRes.checkResult()) {
            JSONObject data = (JSONObject) rawRes.getData();
            // On overall failure, the thrown message and code come from the "get_detail" part, not
            // from the combined result.
            Result detail = new Result(data.optJSONObject("get_detail").toString());
            throw new RequestException(detail.getStateMsg(), detail.getStateCode());
        }
        JSONObject combineData = (JSONObject) rawRes.getData();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isCombine", true);
        // Each part is wrapped in its own Result, so its data, page and state can be read like a
        // standalone response.
        Result detailResult = new Result(combineData.optJSONObject("get_detail").toString());
        JSONObject detailData = (JSONObject) detailResult.getData();
        bundle.putParcelable("topicInfo", TopicInfo.parseJson(detailData.optJSONObject("detail")));
        // The same key is written again from the comments part below, so the comments part's value
        // is the one left in the bundle.
        bundle.putInt("commentOrderType", detailData.optInt("commentOrderType", 0));
        bundle.putInt("get_detailcode", detailResult.getStateCode());
        bundle.putString("get_detailmsg", detailResult.getStateMsg());
        Result commentsResult = new Result(combineData.optJSONObject("get_comments").toString());
        JSONObject commentsData = (JSONObject) commentsResult.getData();
        bundle.putParcelableArrayList("key_bundle_result", TopicComment.parseJsonArr(commentsData.optJSONArray("list")));
        bundle.putParcelable("key_page_info", PageInfo.parse(commentsResult.getPage()));
        bundle.putInt("commentOrderType", commentsData.optInt("commentOrderType", 0));
        bundle.putInt("get_commentscode", commentsResult.getStateCode());
        bundle.putString("get_commentsmsg", commentsResult.getStateMsg());
        // The overall "code" and "msg" are kept alongside the per-part entries.
        bundle.putLong("code", rawRes.getStateCode());
        bundle.putString("msg", rawRes.getStateMsg());
        return bundle;
    }

    /**
     * Reads the int stored under key + "code", so key must be an alias such as "get_detail". Codes
     * 200 and 2000000 count as success; a null bundle, an empty key or a missing entry (read as 0)
     * gives false. Example: "get_commentscode" = 2000000 returns true.
     */
    public static boolean isResultOk(Bundle resultData, String key) {
        if (resultData != null && !TextUtils.isEmpty(key)) {
            switch (resultData.getInt(key + "code")) {
                case 200:
                case 2000000:
                    return true;
            }
        }
        return false;
    }
}
