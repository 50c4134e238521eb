/*
 * Base for typed API tasks whose config supplies the Request's cache, path and parameter settings
 * in setupRequest, so config must be set before setup runs. checkAndSetError copies a failing
 * body's state code and message onto the Request and returns the body, or null if copying throws.
 */
package cn.brivovia.library.network.net.api;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestTask;
import cn.brivovia.library.network.net.model.RespBodyEx;
import cn.brivovia.library.network.net.template.RequestTemplates;

public abstract class TypedApiRequest<T extends RespBodyEx> extends RequestTask {

	public RequestConfig config;

	@Override
	protected final void setupRequest(Request http) {
		http.setCacheKey(config.cacheKey);
		http.setRequestPath(config.requestPath);
		http.setMemoryCacheEnabled(config.memoryCacheEnabled);
		http.setDataCacheEnabled(config.dataCacheEnabled);
		http.setForceRequestEnabled(config.forceRequest);
		http.setCacheTime(config.cacheTime);
		http.put("host", config.hostType);
		http.put("api_host", config.apiHostType);
		// Missing data is sent as an empty string rather than left out; page and size are added
		// only when pageInfo is set.
		http.put("data", config.data == null ? "" : config.data.toString());
		if (config.pageInfo != null) {
			http.put("page", config.pageInfo.page);
			http.put("size", config.pageInfo.size);
		}
		http.put("url", config.requestPath);

	}

    static
    RespBodyEx checkAndSetError(Request request, RespBodyEx body) {
		if (!RequestTemplates.isSuccessResult(body) && body.getState() != null) {
			try {
				request.setErrorCode(body.getState().getCode());
				request.setErrorMessage(body.getState().getMsg());
			} catch (Exception e) {
                body = null;
			}
		}
        return body;
	}


}
