/*
 * Base for requests that pack several sub-requests into one POST to "/combine". setupRequest puts
 * the CombineRequestInfo from requestInfo into the Request. execute reads it back, turns each
 * CombineRequest into a message with RequestHelper.buildMessage and collects these in a JSON array
 * as the body's data. In "serial" mode it also adds a combine-mode option. The reply goes through
 * handleResponse to the subclass's parseResult, and groupId picks the URL group passed to
 * buildUrl.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.widget.CombineRequest;
import cn.brivovia.library.network.net.widget.CombineRequestInfo;
import cn.brivovia.library.stat.log.StatLogger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聚合请求,里面会放多个请求. 子类请override 方法 a(Request) 和 parseResult
 *
 */
public abstract class CombinedRequestBase extends BaseNetRequest
{

    /**
     * The initial 1 is replaced by 5 in the no-argument constructor; only the two-argument
     * constructor lets the caller choose the group.
     */
    protected int groupId = 1;

    public CombineRequestInfo requestInfo;

    public CombinedRequestBase()
    {
        // The list starts empty, and sending it fails with DataException until sub-requests are added.
        requestInfo = new CombineRequestInfo();
        groupId = 5;
    }

    /**
     * 解析返回数据,子类override
     * @param response1
     * @return
     * @throws cn.brivovia.library.network.datadroid.exception.ConnectionException
     * @throws cn.brivovia.library.network.datadroid.exception.DataException
     */
    @Override
    protected abstract Bundle parseResult(Result response1) throws ConnectionException, DataException, CustomRequestException;

    /**
     * Empty by default; a subclass fills requestInfo here (its constructor calls it).
     */
    protected void onPrepareCombine(CombineRequestInfo requestInfo)
    {

    }

    /**
     * Takes the caller's info and group id as given, without the default group of 5.
     */
    public CombinedRequestBase(CombineRequestInfo requestInfo, int groupId)
    {
        this.requestInfo = requestInfo;
        this.groupId = groupId;
    }

    @Override
    protected void setupRequest(Request request)
    {
        // execute reads the info from the Request under "server_request_info", not from the field,
        // so it must be stored here.
        request.setRequestPath("/combine");
        request.put("server_request_info", requestInfo);
    }

    /**
     * 根据request 参数的组装生成request body并发送
     *
     * @param context
     * @param request
     * @return
     * @throws CustomRequestException
     * @throws DataException
     * @throws ConnectionException
     */
    @Override
    public final Bundle execute(Context context, Request request) throws ConnectionException,
            DataException, CustomRequestException
    {
        // 构建请求url
        String url = RequestHelper.buildUrl(context, groupId,
                request.getRequestPath());
        // 构建请求对象
        NetRequest requestUtil = new NetRequest(
                context, url, request);
        requestUtil.setGzipEnabled(true);
        requestUtil.setEncryptEnabled(true);
        // 构建请求body
        Body body = RequestHelper.getBody(context);
        // A null body from RequestHelper.getBody stops the request with DataException before any
        // JSON is built.
        if (body == null)
        {
            throw new DataException("build request body error.");
        }

        JSONArray data = new JSONArray();

        if (request.contains("server_request_info"))
        {

            // This local variable shadows the requestInfo field; execute works only with what the
            // Request holds.
            CombineRequestInfo requestInfo = (CombineRequestInfo) request
                    .getParcelable("server_request_info");
            // A missing info, a null list or an empty list all throw DataException before any network call.
            if (requestInfo != null && requestInfo.combineRequestInfos != null
                    && requestInfo.combineRequestInfos.size() != 0)
            {
                try
                {
                    JSONObject subObject = null;
                    JSONObject subPageObject = null;
                    for (int i = 0; i < requestInfo.combineRequestInfos.size(); i++)
                    {
                        CombineRequest combineRequest = requestInfo.combineRequestInfos
                                .get(i);
                        // Empty requestParams or pageInfo strings reach buildMessage as null;
                        // non-empty text that is not valid JSON throws JSONException, which
                        // becomes DataException below.
                        subObject = !TextUtils
                                .isEmpty(combineRequest.requestParams) ? new JSONObject(
                                combineRequest.requestParams) : null;
                        subPageObject = !TextUtils
                                .isEmpty(combineRequest.pageInfo) ? new JSONObject(
                                String.valueOf(combineRequest.pageInfo)) : null;
                        JSONObject dataobject = RequestHelper
                                .buildMessage(combineRequest.requestAlias,
                                        combineRequest.requestURI, subObject,
                                        subPageObject);
						// Messages are appended in list order, so each one's position in data
						// matches its index in combineRequestInfos.
						data.put(dataobject);
                    }
                    body.setData(data);
                    // Only the exact string "serial" adds the mode option; any other mode sends no
                    // option.
                    if (requestInfo.combineMode
                            .equals("serial"))
                    {
                        body.setOption(CombineRequestInfo
                                .getCombineModeObject(requestInfo.combineMode));
                    }
                }
                catch (JSONException e)
                {
                    StatLogger.error(e);
                    throw new DataException(
                            "build combine request list error:"
                                    + e.getMessage());
                }
            }
            else
            {
                throw new DataException(
                        "param server_request_info is null or serverRequestInfos is null or serverRequestInfos's size is 0.");
            }
        }
        else
        {
            throw new DataException(
                    "request does not contains params server_request_info.");
        }

        requestUtil.setPostBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse responseCast = requestUtil.execute();
        // The whole combined reply goes through handleResponse, so the subclass's parseResult sees
        // every sub-result together.
        return handleResponse(request, responseCast.body);
    }
}
