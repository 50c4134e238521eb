/*
 * Fetches a list in one POST and parses the reply's "list" array into an ArrayList of resultClass
 * items. Unlike ApiRequestTask, execute reads host and params straight from the TaskParams rather
 * than from the Request, and both caches are off. Before sending, putMaxPageFlag writes the cursor
 * flag into the shared params object, so later requests with the same TaskParams carry that key
 * too.
 */
package cn.brivovia.sns.base.loader;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.base.Checks;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ListRequestTask extends BaseNetRequest {

	TaskParams params;

	public ListRequestTask(TaskParams params) {
		Checks.checkNotNull(params);
		this.params = params;
	}

	private TaskParams getParams() {
		Checks.checkNotNull(params);
		return params;
	}

	@Override
	protected final void setupRequest(Request request) {
		request.setRequestPath(getParams().uri);
		request.setMemoryCacheEnabled(false);
		request.setDataCacheEnabled(false);
		// generic_url and bundle_data are only stored in the Request; this class's execute does
		// not read them back.
		request.put("generic_url", getParams().uri);
		request.put("bundle_data", String.valueOf(getParams().params));
	}

	@Override
	public final Bundle execute(Context context, Request request)
			throws ConnectionException, CustomRequestException, DataException {
		int host = getParams().host;
		// A host of 0 falls back to 5, the same as in the other tasks.
		String url = RequestHelper.buildUrl(host == 0 ? 5 : getParams().host,
				request.getRequestPath());
		NetRequest netRequest = new NetRequest(context, url, request);
		netRequest.setGzipEnabled(true);
		netRequest.setEncryptEnabled(true);
		try {
			Body body = RequestHelper.getBody(context);
			// putMaxPageFlag adds maxPageFlag from pageCursor to params in place and returns the
			// same TaskParams.
			body.setData(getParams().putMaxPageFlag().params);
			netRequest.setBody(body.toString());
		} catch (JSONException localJSONException) {
		}
		return handleResponse(request, netRequest.execute().body);
	}

	@Override
	protected final Bundle parseResult(Result result) {
		if (!result.checkResult()) {
			throw sneakyThrow(new ConnectionException(result.getStateMsg(), result.getStateCode()));
		}
		JSONObject object = (JSONObject) result.getData();
		// The data object must contain a "list" array; if it is missing, optJSONArray returns null
		// and toString throws.
		List<?> list = JSON.parseArray(object.optJSONArray("list").toString(), getParams().resultClass);
		Bundle bundle = new Bundle();
		// The raw cast requires the parsed list to be an ArrayList whose items are Parcelable.
		bundle.putParcelableArrayList("key_bundle_result", (ArrayList) list);
		bundle.putLong("code", result.getStateCode());
		return bundle;
	}

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
