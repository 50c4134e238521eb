package cn.brivovia.library.network.datadroid.service;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.library.network.datadroid.exception.CustomRequestException;
import cn.brivovia.library.network.datadroid.exception.ConnectionException;
import cn.brivovia.library.network.datadroid.exception.DataException;
import cn.brivovia.library.network.datadroid.requestmanager.Request;

/**
 * Maps a request type to the operation that runs it (ModelFactory fills the map) and says how
 * many requests run at once and how a custom error becomes the error Bundle. RequestManager runs
 * the operations on its threads.
 */
public abstract class RequestService {

    /** Error Bundle keys. */
    public static final String EXTRA_ERROR = "cn.brivovia.library.network.datadroid.extra.error";
    public static final String EXTRA_CONNECTION_ERROR_STATUS_CODE = "cn.brivovia.library.network.datadroid.extra.connectionErrorStatusCode";
    public static final String EXTRA_RESULT_MSG = "cn.brivovia.library.network.datadroid.extra.ResultMsg";

    public static final int ERROR_TYPE_CONNEXION = 1;
    public static final int ERROR_TYPE_DATA = 2;
    public static final int ERROR_TYPE_CUSTOM = 3;

    /** Work of one request type: sends it and turns the answer into the result Bundle. */
    public interface Operation {
        Bundle execute(Context context, Request request) throws ConnectionException, DataException, CustomRequestException;
    }

    protected final Context mContext;

    protected RequestService(Context context) {
        mContext = context;
    }

    public final Context getContext() {
        return mContext;
    }

    /** The operation for a request type, or null for an unknown type. */
    public abstract Operation getOperationForType(int requestType);

    /** How many requests may run at once. */
    public abstract int getMaximumNumberOfThreads();

    /** The error Bundle for a custom error. */
    public abstract Bundle onCustomRequestException(CustomRequestException exception);
}
