/*
 * Sends one POST request described by a TaskParams and turns the reply into a Bundle holding one
 * parsed object. setupRequest copies the params into the Request's fields and key/value slots.
 * execute then reads only those slots back, builds the URL and a gzip-and-encrypted body, and
 * passes the reply to handleResponse, which leads to parseResult. The Request is the only carrier
 * between the two steps, so any value execute needs must be put there in setupRequest first.
 */
package cn.brivovia.sns.base.loader;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.network.NetworkConnection;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.api.BaseNetRequest;
import cn.brivovia.library.util.base.Checks;

import com.alibaba.fastjson.JSON;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiRequestTask extends BaseNetRequest {

	TaskParams params;

	public ApiRequestTask(TaskParams params) {
		Checks.checkNotNull(params);
		this.params = params;
	}

	private TaskParams getParams() {
		Checks.checkNotNull(params);
		return params;
	}

	@Override
	protected final void setupRequest(Request request) {
		// The uri is stored both as the request path and under "url"; execute builds the URL from
		// the request path.
		request.setRequestPath(getParams().uri);
		request.setMemoryCacheEnabled(getParams().memoryCacheEnabled);
		request.setDataCacheEnabled(getParams().dataCacheEnabled);
		request.setForceRequestEnabled(getParams().forceRequestEnabled);
		request.setCacheTime(getParams().cacheTime);
		request.put("host", getParams().host);
		request.put("api_host", getParams().apiHost);
		// Null params become an empty string, so execute skips setting body data; otherwise the
		// JSON text is parsed again in execute.
		request.put("data", getParams().params == null ? "" : getParams().params.toString());
		// Page and size are stored only when pageParams is set; execute treats a page of 0 or less
		// as no paging.
		if (getParams().pageParams != null) {
			request.put("page", getParams().pageParams.page);
			request.put("size", getParams().pageParams.size);
		}
		request.put("url", getParams().uri);
	}

	@Override
    public final Bundle execute(Context context, Request request)
			throws ConnectionException, CustomRequestException, DataException {
		int host = request.getInt("host");
		int apiHost = request.getInt("api_host");
		apiHost = apiHost == 0 ? 0 : request.getInt("api_host");
		// A host of 0 falls back to 5, while an apiHost of 0 stays 0.
		host = host == 0 ? 5 : host;
		String url = RequestHelper.buildUrl(host, request.getRequestPath(), apiHost);
		NetRequest netRequest = new NetRequest(context, url, request);
		netRequest.setGzipEnabled(true);
		netRequest.setEncryptEnabled(true);
		netRequest.setMethod(NetworkConnection.Method.POST);
		try {
			Body body = RequestHelper.getBody(context);
			String data = request.getString("data");
			// If no body is returned, no body is set on the request. A data string that is not
			// valid JSON throws JSONException, which skips the rest of this block, so setBody is
			// not called.
			if (body != null) {
				if (!TextUtils.isEmpty(data)) {
					body.setData(new JSONObject(data));
				}
				if (request.getInt("page") > 0)
					body.setPage(request.getInt("page"), request.getInt("size"), "");
				netRequest.setBody(body.toString());
			}
		} catch (JSONException localJSONException) {
		}
		return handleResponse(request, netRequest.execute().body);
	}

	@Override
    protected final Bundle parseResult(Result result) {
		// A failed result state is rethrown as a ConnectionException carrying the server message
		// and code.
		if (!result.checkResult()) {
			throw sneakyThrow(new ConnectionException(result.getStateMsg(), result.getStateCode()));
		}
		JSONObject data = (JSONObject) result.getData();
		// The data object is serialized and parsed again by fastjson into resultClass; that class
		// must implement Parcelable or the cast below throws ClassCastException.
		Object parsed = JSON.parseObject(data.toString(), getParams().resultClass);
		Bundle bundle = new Bundle();
		bundle.putParcelable("key_bundle_result", (Parcelable) parsed);
		bundle.putLong("code", result.getStateCode());
		return bundle;
    }

	// Rethrows a checked exception without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is erased, so the cast does nothing at runtime and the checked exception propagates
		// unchanged; the RuntimeException return type only lets callers write throw
		// sneakyThrow(...).
		throw (T) thrown;
	}
}
