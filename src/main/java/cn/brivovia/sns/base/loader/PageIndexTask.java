/*
 * Requests one page of a list by page number and size and returns the parsed items plus the
 * server's page info. setupRequest sets only the path and turns caching off. execute reads host,
 * params and pageParams straight from the TaskParams, so pageParams must be set before it runs, as
 * NextPageLoader.createPageTask does. parseResult puts the list under key_bundle_result and a
 * PageInfo under key_page_info, which PageTaskCallback takes out again.
 */
package cn.brivovia.sns.base.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.model.pojo.PageInfo;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.base.Checks;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PageIndexTask extends BaseNetRequest {

	TaskParams params;

	public PageIndexTask(TaskParams params) {
		Checks.checkNotNull(params);
		this.params = params;
	}

	public TaskParams getParams() {
		Checks.checkNotNull(params);
		return params;
	}

	@Override
	public void setupRequest(Request request) {
		request.setRequestPath(getParams().uri);
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		request.put("generic_url", getParams().uri);
	}

	@Override
	public Bundle execute(Context context, Request request)
			throws ConnectionException, CustomRequestException, DataException {
		// A host of 0 falls back to 5.
		String url = RequestHelper.buildUrl(getParams().host == 0 ? 5 : getParams().host,
				request.getRequestPath());
		NetRequest netRequest = new NetRequest(context, url, request);
		netRequest.setGzipEnabled(true);
		netRequest.setEncryptEnabled(true);
		try {
			Body body = RequestHelper.getBody(context);
			body.setData(getParams().params);
			// A null pageParams throws NullPointerException here, which the JSONException handler
			// does not catch.
			StatLogger.debug("PageIndexTask execute, page:" + getParams().pageParams.page + " , size:"
					+ getParams().pageParams.size, new Object[0]);
			// Page and size go into the body, with an empty third argument.
			body.setPage(getParams().pageParams.page, getParams().pageParams.size, "");
			netRequest.setBody(body.toString());
		} catch (JSONException localJSONException) {
		}
		return handleResponse(request, netRequest.execute().body);
	}

	@Override
	public Bundle parseResult(Result result) {
		if (!result.checkResult()) {
			throw sneakyThrow(new ConnectionException(result.getStateMsg(), result.getStateCode()));
		}
		JSONObject object = (JSONObject) result.getData();
		// The data object must contain a "list" array, or toString on the null from optJSONArray
		// throws.
		List<?> list = JSON.parseArray(object.optJSONArray("list").toString(), getParams().resultClass);
		// result.getPage() must be non-null; fastjson maps it to PageInfo, which must be
		// Parcelable for the cast below.
		PageInfo pageInfo = JSON.parseObject(result.getPage().toString(), PageInfo.class);
		Bundle bundle = new Bundle();
		bundle.putParcelableArrayList("key_bundle_result", (ArrayList) list);
		bundle.putParcelable("key_page_info", (Parcelable) pageInfo);
		bundle.putLong("code", result.getStateCode());
		return bundle;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
