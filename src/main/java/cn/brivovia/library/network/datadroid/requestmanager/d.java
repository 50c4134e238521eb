package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.b.a_2;
import cn.brivovia.library.network.datadroid.b.b_2;
import cn.brivovia.library.network.datadroid.b.c_2;
import cn.brivovia.library.network.datadroid.service.RequestService;

/**
 * A request that is its own operation: a(Request) fills in the Request (path, caching,
 * parameters), a(Context, Request) sends it and parses the answer, and a(listener) runs it through
 * RequestManager, which calls a(Bundle) with each result before the listener gets it.
 */
public abstract class d implements RequestService.Operation {

    private Request mRequest;

    /** Fills in the request. */
    protected abstract void a(Request request);

    /** Sends the request and gives the result Bundle. */
    public abstract Bundle a(Context context, Request request) throws a_2, b_2, c_2;

    /** Called with each result before the listener gets it. */
    public void a(Bundle bundle) {
    }

    @Override
    public Bundle execute(Context context, Request request) throws a_2, b_2, c_2 {
        return a(context, request);
    }

    /** The request of this task, built and filled in on first use. */
    public final Request b() {
        if (mRequest == null) {
            mRequest = new Request(getClass().getName().hashCode());
            a(mRequest);
        }
        return mRequest;
    }

    /** Runs this task in the background; the listener is called on the main thread. */
    public final void a(RequestManager.RequestListener listener) {
        RequestManager.getInstance().execute(this, listener);
    }
}
