/*
 * Runs each request's operation on a lazily created fixed thread pool and posts its result or
 * error back to the main thread through one Handler. An operation comes either from the request's
 * type, through the service that ModelFactory returns, or is passed in directly. The in-memory
 * cache of earlier results is checked before any thread work. Cached entries are keyed by Request
 * equality and stamped with elapsedRealtime, and both maps are guarded by the cache map's lock.
 * Every failure the operation raises is turned into an error Bundle, a code, a type and a message
 * before delivery.
 */
package cn.brivovia.library.network.datadroid.requestmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.DataDroidException;
import cn.brivovia.library.network.datadroid.service.RequestService;
import cn.brivovia.library.network.net.factory.ModelFactory;
import cn.brivovia.library.stat.log.StatLogger;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs requests in the background: a Request by its type (the operation comes from
 * ModelFactory), or an operation given with its Request. The listener is called on the main
 * thread with the result Bundle, or with the error: onRequestError(request, errorBundle,
 * errorCode, errorType, message), where errorCode is the server's state code, the HTTP status or a
 * negative local code for a lost connection, and errorType is RequestService.ERROR_TYPE_*.
 * Results of requests with the memory cache on are kept and given again until their cache time
 * (ms, 0 = no limit) runs out, unless the request forces a new answer.
 */
public final class RequestManager {

    /** Gets the result of a request, or its error. */
    public interface RequestListener {
        void onRequestFinished(Request request, Bundle resultData);

        void onRequestError(Request request, Bundle resultData, int errorCode, int errorType, String message);
    }

    /** The same listener under the name most screens use. */
    public interface RequestFinishListener extends RequestListener {
    }

    /**
     * volatile so that the double-checked lazy creation in getInstance publishes a fully built
     * object to other threads.
     */
    private static volatile RequestManager sInstance;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by Request equality (type, path and sorted parameters), so a new Request with the same
     * content finds an earlier result; both maps are read and written only under this map's lock.
     */
    private final HashMap<Request, Bundle> mMemoryCache = new HashMap<Request, Bundle>();
    private final HashMap<Request, Long> mCacheStamps = new HashMap<Request, Long>();
    private ExecutorService mExecutor;

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        if (sInstance == null) {
            synchronized (RequestManager.class) {
                if (sInstance == null) {
                    sInstance = new RequestManager();
                }
            }
        }
        return sInstance;
    }

    private Context context() {
        return BrivoViaClientApplication.getInstance();
    }

    private RequestService service() {
        return ModelFactory.getInstance(context().getApplicationContext());
    }

    /**
     * synchronized so that concurrent first calls create just one pool; its size is fixed from the
     * service at that moment, and a count below 1 becomes 1.
     */
    private synchronized ExecutorService executor() {
        if (mExecutor == null) {
            mExecutor = Executors.newFixedThreadPool(Math.max(1, service().getMaximumNumberOfThreads()));
        }
        return mExecutor;
    }

    /** Runs the request with the operation that its type maps to. */
    public void execute(final Request request, final RequestListener listener) {
        RequestService.Operation operation = service().getOperationForType(request.getRequestType());
        // An unknown type never reaches the pool, but the error is still posted, with code -1 and
        // the data error type.
        if (operation == null) {
            StatLogger.error("RequestManager: no operation for type %d", request.getRequestType());
            Bundle error = new Bundle();
            error.putInt(RequestService.EXTRA_ERROR, RequestService.ERROR_TYPE_DATA);
            deliverError(request, listener, error, -1, RequestService.ERROR_TYPE_DATA, "unknown request type");
            return;
        }
        execute(operation, request, listener);
    }

    /** Runs a task that is its own operation. */
    public void execute(final RequestTask task, final RequestListener listener) {
        execute(task, task.getRequest(), listener);
    }

    /** Runs the given operation for the request. */
    public void execute(final RequestService.Operation operation, final Request request, final RequestListener listener) {
        // The lookup runs on the caller's thread; a forced request skips it, but runNow still
        // stores its answer, so the entry is refreshed.
        if (request.isMemoryCacheEnabled() && !request.isForceRequestEnabled()) {
            Bundle cached = cached(request);
            if (cached != null) {
                // A cache hit is still posted through the Handler, so the listener runs on the
                // main thread just as it does for a fresh answer.
                deliverResult(operation, request, listener, cached);
                return;
            }
        }
        executor().execute(new Runnable() {
            @Override
            public void run() {
                runNow(operation, request, listener);
            }
        });
    }

    private void runNow(RequestService.Operation operation, Request request, RequestListener listener) {
        try {
            Bundle result = operation.execute(context(), request);
            // A null result becomes an empty Bundle so that neither the cache nor the listener
            // ever sees null.
            if (result == null) {
                result = new Bundle();
            }
            // The stamp is taken after the operation finishes, so the cache time counts from when
            // the answer arrived.
            if (request.isMemoryCacheEnabled()) {
                synchronized (mMemoryCache) {
                    mMemoryCache.put(request, result);
                    mCacheStamps.put(request, SystemClock.elapsedRealtime());
                }
            }
            deliverResult(operation, request, listener, result);
        } catch (ConnectionException e) {
            Bundle error = new Bundle();
            error.putInt(RequestService.EXTRA_ERROR, RequestService.ERROR_TYPE_CONNEXION);
            error.putInt(RequestService.EXTRA_CONNECTION_ERROR_STATUS_CODE, e.getStatusCode());
            error.putString(RequestService.EXTRA_RESULT_MSG, e.getMessage());
            deliverError(request, listener, error, e.getStatusCode(), RequestService.ERROR_TYPE_CONNEXION, e.getMessage());
        } catch (CustomRequestException e) {
            // The service decides what the error Bundle holds for a custom error.
            Bundle error = service().onCustomRequestException(e);
            deliverError(request, listener, error, e.getStatusCode(), RequestService.ERROR_TYPE_CUSTOM, e.getMessage());
        } catch (DataDroidException e) {
            Bundle error = new Bundle();
            error.putInt(RequestService.EXTRA_ERROR, RequestService.ERROR_TYPE_DATA);
            error.putString(RequestService.EXTRA_RESULT_MSG, e.getMessage());
            deliverError(request, listener, error, e.getStatusCode(), RequestService.ERROR_TYPE_DATA, e.getMessage());
        } catch (RuntimeException e) {
            StatLogger.error(e);
            Bundle error = new Bundle();
            error.putInt(RequestService.EXTRA_ERROR, RequestService.ERROR_TYPE_DATA);
            deliverError(request, listener, error, -1, RequestService.ERROR_TYPE_DATA, String.valueOf(e.getMessage()));
        }
    }

    private Bundle cached(Request request) {
        synchronized (mMemoryCache) {
            Bundle cached = mMemoryCache.get(request);
            Long stamp = mCacheStamps.get(request);
            // Expiry applies only when the cache time is above 0 and a stamp exists; for example,
            // cache time 5000, stamp 1000 and now 7000 give 6000 > 5000, so the entry is dropped
            // and null sends the request to the pool.
            if (cached != null && request.getCacheTime() > 0 && stamp != null
                    && SystemClock.elapsedRealtime() - stamp > request.getCacheTime()) {
                mMemoryCache.remove(request);
                mCacheStamps.remove(request);
                return null;
            }
            return cached;
        }
    }

    /** Drops the cached result of a request. */
    public void removeCache(Request request) {
        // Takes the same lock as the lookup and the store so that the two maps stay in step.
        synchronized (mMemoryCache) {
            mMemoryCache.remove(request);
            mCacheStamps.remove(request);
        }
    }

    private void deliverResult(final RequestService.Operation operation, final Request request,
                               final RequestListener listener, final Bundle result) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A RequestTask gets onResult before the listener, both on the main thread; a null
                // listener is allowed and then only onResult runs.
                if (operation instanceof RequestTask) {
                    ((RequestTask) operation).onResult(result);
                }
                if (listener != null) {
                    listener.onRequestFinished(request, result);
                }
            }
        });
    }

    private void deliverError(final Request request, final RequestListener listener, final Bundle error,
                              final int errorCode, final int errorType, final String message) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With a null listener the error is dropped without notice.
                if (listener != null) {
                    listener.onRequestError(request, error, errorCode, errorType, message);
                }
            }
        });
    }
}
