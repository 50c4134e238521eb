package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.service.RequestService;

/**
 * A request that is its own operation: setupRequest fills in the Request (path, caching,
 * parameters), execute(Context, Request) sends it and parses the answer,
 * and execute(listener) runs it through RequestManager, which calls onResult with each result
 * before the listener gets it.
 */
public abstract class RequestTask implements RequestService.Operation {

    private Request mRequest;

    /** Fills in the request. */
    protected abstract void setupRequest(Request request);

    /** Called with each result before the listener gets it. */
    public void onResult(Bundle bundle) {
    }

    /** Sends the request and gives the result Bundle; a task overrides this. */
    @Override
    public Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException {
        throw new DataException(getClass().getName() + " sends nothing for " + request.getRequestPath());
    }

    /** The request of this task, built and filled in on first use. */
    public final Request getRequest() {
        if (mRequest == null) {
            mRequest = new Request(getClass().getName().hashCode());
            setupRequest(mRequest);
        }
        return mRequest;
    }

    /** Runs this task in the background; the listener is called on the main thread. */
    public final void execute(RequestManager.RequestListener listener) {
        RequestManager.getInstance().execute(this, listener);
    }
}
