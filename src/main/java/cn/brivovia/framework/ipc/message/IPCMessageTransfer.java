package cn.brivovia.framework.ipc.message;

import android.os.Bundle;

import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.library.task.TaskExecutor;

/**
 * Sends a navigator message to the other process, where a controller handles it on the main
 * thread. The message id travels in the bundle under KEY_ID.
 */
public class IPCMessageTransfer implements BusinessRequest {
    public static final String KEY_ID = "ipc_message_id";

    /** False when the other process could not be reached. */
    public static boolean sendMessage(String id, Bundle data) {
        Bundle bundle = data != null ? new Bundle(data) : new Bundle();
        bundle.putString(KEY_ID, id);
        return IpcDispatcher.getInstance().isAvailable()
                && IpcDispatcher.getInstance().send(IPCMessageTransfer.class, null, bundle);
    }

    @Override
    public Bundle handleBusiness(final Bundle bundle, ResponseCallback callback) {
        final String id = bundle.getString(KEY_ID);
        if (id != null) {
            // the pipe runs this on its worker thread: controllers take the message on the main thread
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Framework.getInstance().getNavigator().sendMessage(id, bundle);
                }
            });
        }
        return null;
    }
}
