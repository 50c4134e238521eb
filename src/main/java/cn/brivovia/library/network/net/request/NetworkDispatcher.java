/*
 * Forwards every call to the RequestManager singleton, which runs the Request or RequestTask and
 * reports to the listener. Each of the eight public methods ends in one of the two sendRequest
 * overloads, which pass the argument and listener on unchanged.
 */
package cn.brivovia.library.network.net.request;

import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.datadroid.requestmanager.RequestTask;

/**
 * The screens' entry to the network: hands a Request (run by its type) or a task that is its own
 * operation to RequestManager. The four method names do the same.
 */
public class NetworkDispatcher {

    private static final NetworkDispatcher INSTANCE = new NetworkDispatcher();

    /**
     * Protected rather than private, so a subclass can exist; getInstance still returns only the
     * INSTANCE created when the class loads.
     */
    protected NetworkDispatcher() {
    }

    public static NetworkDispatcher getInstance() {
        return INSTANCE;
    }

    public void sendRequest(Request request, RequestManager.RequestListener listener) {
        RequestManager.getInstance().execute(request, listener);
    }

    public void sendRequest(RequestTask task, RequestManager.RequestListener listener) {
        RequestManager.getInstance().execute(task, listener);
    }

    /**
     * execute, send and dispatch only call the matching sendRequest, so a change to how requests
     * go out belongs in sendRequest.
     */
    public void execute(Request request, RequestManager.RequestListener listener) {
        sendRequest(request, listener);
    }

    public void execute(RequestTask task, RequestManager.RequestListener listener) {
        sendRequest(task, listener);
    }

    public void send(Request request, RequestManager.RequestListener listener) {
        sendRequest(request, listener);
    }

    public void send(RequestTask task, RequestManager.RequestListener listener) {
        sendRequest(task, listener);
    }

    public void dispatch(Request request, RequestManager.RequestListener listener) {
        sendRequest(request, listener);
    }

    public void dispatch(RequestTask task, RequestManager.RequestListener listener) {
        sendRequest(task, listener);
    }
}
