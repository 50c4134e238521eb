package cn.brivovia.library.network.net.operation;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.service.RequestService;
import cn.brivovia.library.network.net.model.Result;

/**
 * Base of the operations that ModelFactory maps request types to. A subclass sends its request in
 * execute, and hands the answer text to handleResponse, which reads it
 * as a Result, lets the result handlers see it (RequestInterceptController) and calls parseResult.
 */
public abstract class BaseNetOperation implements RequestService.Operation {

    /** Sends the request; a subclass overrides this. */
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        throw new DataException(getClass().getName() + " sends nothing for " + request.getRequestPath());
    }

    /**
     * Reads a Result into the result Bundle. By default a success gives its state code under
     * "code" and a failure is thrown with the state message and code.
     */
    protected Bundle parseResult(Result result) throws ConnectionException, DataException, CustomRequestException {
        if (!result.checkResultWithoutData()) {
            throw new ConnectionException(result.getStateMsg(), result.getStateCode());
        }
        Bundle bundle = new Bundle();
        bundle.putLong("code", result.getStateCode());
        return bundle;
    }

    /**
     * Reads the answer text, lets the result handlers see it, records a failed state on the
     * request and returns what parseResult makes of it. Errors of parseResult pass through
     * unchanged.
     */
    public final Bundle handleResponse(Request request, String response) {
        Result result = new Result(response);
        Bundle bundle = new Bundle();
        bundle.putString("response", response);
        bundle.putParcelable("request", request);
        Framework.getInstance().getNavigator().sendNotification("base_msg_intercept_request", bundle);
        if (!result.checkResult()) {
            request.setErrorCode(result.getStateCode());
            request.setErrorMessage(result.getStateMsg());
        }
        try {
            return parseResult(result);
        } catch (Exception e) {
            throw BaseNetOperation.<RuntimeException>sneaky(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T sneaky(Throwable t) throws T {
        throw (T) t;
    }
}
