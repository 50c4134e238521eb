package cn.brivovia.search.mvp.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler of the main thread that hands messages to a callback held weakly, so a pending message
 * does not keep a page alive; a collected callback drops the message.
 */
public abstract class BaseHandler extends Handler {

    public BaseHandler(Handler.Callback callback) {
        super(Looper.getMainLooper());
    }

    /** The callback that gets the messages. */
    public abstract WeakReference<Handler.Callback> getCallbackRef();

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = getCallbackRef().get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }
}
