/*
 * Base for network request tasks that post a JSON body to a built URL and turn the reply into a
 * Bundle. Subclasses implement parseResult, and their execute code goes through executeByType,
 * executeByTypeDefault or executeWithPage. Each of these builds a NetRequest, fills the common
 * body from RequestHelper, sends it and passes the reply text to handleResponse. handleResponse
 * broadcasts the raw reply, copies a failing state onto the Request, then calls parseResult. The
 * requestWith...Callback methods start the task with an adapter that maps the result bundle onto a
 * typed callback, and deliverResult hands cache-observing results to CacheUpdateTask on the main
 * thread.
 */
package cn.brivovia.library.network.net.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestTask;
import cn.brivovia.library.network.net.model.Body;
import cn.brivovia.library.network.net.model.RequestPage;
import cn.brivovia.library.network.net.model.Result;
import cn.brivovia.library.network.net.operation.RequestHelper;
import cn.brivovia.library.network.net.request.NetRequest;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基础类
 */
public abstract class BaseNetRequest extends RequestTask {

    /**
     * @param request         请求对象
     * @param response        服务器返回的数据
     * @return
     * @throws CustomRequestException
     * @throws DataException
     */
    public final Bundle handleResponse(Request request, String response) {
        // 将response装成Result
        Result netResultModel = new Result(response);
        // The raw reply and the Request go out under "response" and "request" in the
        // "base_msg_intercept_request" notification before the result is checked, so receivers see
        // failed replies too.
        Bundle bundle = new Bundle();
        bundle.putString("response",response);
        bundle.putParcelable("request",request);

        Framework.getInstance().getNavigator().sendNotification("base_msg_intercept_request",bundle);

        if (!netResultModel.checkResult()) {// Result获得的返回码不为成功返回码则记录错误信息
            // If setting the error fields throws, the exception is only logged and parsing still
            // goes ahead.
            try {
                request.setErrorCode(netResultModel.getStateCode());
                request.setErrorMessage(netResultModel.getStateMsg());
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }

        // Called for failed results too, so each parseResult must check the result itself. Its
        // errors pass through unchanged.
        try {
            return parseResult(netResultModel);
        } catch (Exception e) {
            // handleResponse declares no checked exceptions; throw rethrow(e) satisfies the
            // compiler while the real ConnectionException, DataException or CustomRequestException
            // type still reaches the caller's catch blocks.
            throw rethrow(e);
        }
    }

    /**
     * 解析返回数据,子类override
     *
     * @param response1
     * @return
     * @throws ConnectionException
     * @throws DataException
     */
    protected abstract Bundle parseResult(Result response1) throws ConnectionException, DataException, CustomRequestException;

	/**
	 * <p>
     * 根据request 参数的组装生成request body并发送
     * <p>
     *
     * @param context
     * @param request
     * @return Bundle
     * @throws CustomRequestException
     * @throws DataException
     * @throws ConnectionException
     */
    protected final Bundle executeByType(Context context, Request request,
                                         int requestHost, int groupId, JSONObject params) {
        // 构建请求url
        String url = RequestHelper.buildUrl(requestHost,
                request.getRequestPath(), groupId);
        // 构建请求对象
        NetRequest requestUtil = new NetRequest(context, url,
                request);
        // Gzip and encryption are both switched on here, as in executeInternal.
        requestUtil.setGzipEnabled(true);
        requestUtil.setEncryptEnabled(true);
        // 构建请求body
        Body body = RequestHelper.getBody(context);
        // With null params the common body is sent without data; if setData throws, the JSON error
        // is only logged and the request still goes out.
        if (params != null) {
            try {
                body.setData(params);
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }

        StatLogger.debug(body.toString());
        requestUtil.setPostBody(body.toString());
		cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse responseCast = requestUtil.execute();
        StatLogger.debug(responseCast.body);
        return handleResponse(request, responseCast.body);
    }

    protected final Bundle executeByTypeDefault(Context context, Request request,
			int requestHost, JSONObject params) {
		// Passes groupId 0, so the URL is built from requestHost, the request path and group 0.
		return executeByType(context, request, requestHost, 0, params);
	}
    

	/**
	 * On success the bundle holds only "code". On failure ConnectionException carries the state message and code.
	 */
	public static Bundle parseCodeBundle(Result netResultModel) {
		try {
			Bundle resultBundle = new Bundle();
			if (netResultModel.checkResult()) {
				// Stored as a long because the callback adapters read it back with
				// getLong("code").
				resultBundle.putLong("code", netResultModel.getStateCode());
			} else {
				throw new ConnectionException(netResultModel.getStateMsg(),
						netResultModel.getStateCode());
			}
			return resultBundle;
		} catch (Throwable t) {
			// rethrow never returns. It lets the checked ConnectionException leave this method without being
			// declared or wrapped.
			throw rethrow(t);
		}
	}

    /**
     * <p>
     * 根据request 参数的组装生成request body并发送
     * </p>
     *
     * @param context
     * @param request
     * @return
     * @throws CustomRequestException
     * @throws DataException
     * @throws ConnectionException
     */
    private Bundle executeInternal(Context context, Request request,
                                   JSONObject jsonObject, RequestPage page) {

        // 构建请求url
        String url = RequestHelper.buildUrl(1, request.getRequestPath());
        // 构建请求对象
        NetRequest requestUtil = new NetRequest(context, url, request);
        // The URL above comes from the two-argument buildUrl with host 1, unlike executeByType,
        // where host and group come from the caller.
        requestUtil.setGzipEnabled(true);
        requestUtil.setEncryptEnabled(true);
        // 构建请求body
        Body body = RequestHelper.getBody(context);
        if (jsonObject != null) {
            try {
                body.setData(jsonObject);
            } catch (JSONException e) {
                StatLogger.error(e);
            }
        }

        if (page != null) {
            try {
                body.setPage(page.toJSONObject());
            } catch (JSONException e) {

            }
        }
        StatLogger.debug(body.toString());
        requestUtil.setPostBody(body.toString());

        cn.brivovia.library.network.datadroid.network.NetworkConnection.NetResponse responseCast = requestUtil.execute();
        StatLogger.debug(responseCast.body);
        return handleResponse(request, responseCast.body);
    }


    /**
     * Forwards to executeInternal, so paged requests here always use host 1.
     */
    public final Bundle executeWithPage(Context context, Request request, JSONObject jsonObject, RequestPage page) {
        return executeInternal(context, request, jsonObject, page);
    }

    /**
     *
     * @param force
     * @return 强制请求服务器端的数据
     */
    public final BaseNetRequest setForceRequest(boolean force) {
        // Sets the flag on this task's Request and returns this, so it can be chained before a
        // requestWith... call.
        getRequest().setForceRequestEnabled(force);
        return this;
    }


    @Override
    public void onResult(Bundle bundle) {

    }


    /**
     * Hands a parsed result to the observer cache when it observes cached data (postToMainThread);
     * other results reach the caller through the listener alone.
     */
    protected final void deliverResult(Parcelable result) {
        // Results that are not CacheObserver instances cause no action.
        if (result instanceof cn.brivovia.library.network.datadroid.cache.ObserverCache.CacheObserver) {
            postToMainThread((cn.brivovia.library.network.datadroid.cache.ObserverCache.CacheObserver) result);
        }
    }

    final public void postToMainThread(cn.brivovia.library.network.datadroid.cache.ObserverCache.CacheObserver observer){
        // A Handler on the main looper is made per call, so CacheUpdateTask runs on the main
        // thread, which its checkMainThread calls require.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new CacheUpdateTask(this,observer));
    }

    /**
     *用Callback的方式来处理
     * @param callback
     */
    final public void requestWithObjectCallback(ObjectCallback callback) {
        // The adapter becomes the listener for this run and reads "code" and "key_bundle_result"
        // from the result bundle, so parseResult must put them there for onSuccess to fire.
        this.execute(new ObjectCallbackAdapter(this, callback));
    }

    final public void requestWithListCallback(ListCallback callback) {
        this.execute(new ListCallbackAdapter(this, callback));
    }

    /**
     * The bundle adapter passes the whole bundle to onSuccess, so only "code" is needed, not
     * "key_bundle_result".
     */
    final public void requestWithBundleCallback(BundleCallback callback) {
        this.execute(new BundleCallbackAdapter(this, callback));
    }

    public static interface ObjectCallback<T extends Parcelable>{
        void onSuccess(T t);
        void onError(long code, int reason, String msg);
    }

    public static interface ListCallback<T extends Parcelable>{
        void onSuccess(ArrayList<T> t);
        void onError(long code, int reason, String msg);
    }

    public static interface BundleCallback{
        void onSuccess(Bundle bundle);
        void onError(long code, int reason, String msg);
    }

    /**
     * T is inferred as RuntimeException at each call site, so the unchecked cast lets any
     * Throwable be thrown without a throws clause; the return type exists only so callers can
     * write throw rethrow(e).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable exception)
            throws T {
        throw (T) exception;
    }

}
