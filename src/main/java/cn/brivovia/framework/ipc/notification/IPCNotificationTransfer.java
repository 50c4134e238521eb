package cn.brivovia.framework.ipc.notification;

import android.os.Bundle;
import android.os.Parcelable;

import cn.brivovia.framework.ipc.BusinessRequest;
import cn.brivovia.framework.ipc.IpcDispatcher;
import cn.brivovia.framework.ipc.ResponseCallback;
import cn.brivovia.genericframework.basic.Framework;

/**
 * Sends a notification to the other process, where it is posted through the navigator. The id
 * travels in the bundle under KEY_ID.
 */
public class IPCNotificationTransfer implements BusinessRequest {
    public static final String KEY_ID = "ipc_notification_id";

    /** A bundle that already carries the notification id. */
    public static Bundle buildBundle(String id) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ID, id);
        return bundle;
    }

    /** Sends a bundle made by buildBundle. */
    public static boolean sendNotification(Bundle bundle) {
        return IpcDispatcher.getInstance().send(IPCNotificationTransfer.class, null, bundle);
    }

    public static boolean sendNotification(String id) {
        return sendNotification(buildBundle(id));
    }

    public static boolean sendNotification(String id, Bundle data) {
        Bundle bundle = data != null ? new Bundle(data) : new Bundle();
        bundle.putString(KEY_ID, id);
        return sendNotification(bundle);
    }

    public static boolean sendNotification(String id, String key, Parcelable value) {
        Bundle bundle = buildBundle(id);
        bundle.putParcelable(key, value);
        return sendNotification(bundle);
    }

    public static boolean sendNotification(String id, String key, String value) {
        Bundle bundle = buildBundle(id);
        bundle.putString(key, value);
        return sendNotification(bundle);
    }

    public static boolean sendNotification(String id, String key, int value) {
        Bundle bundle = buildBundle(id);
        bundle.putInt(key, value);
        return sendNotification(bundle);
    }

    /** Runs in the receiving process: posts the notification there. */
    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        String id = bundle.getString(KEY_ID);
        if (id != null) {
            Framework.getInstance().getNavigator().sendNotification(id, bundle);
        }
        return null;
    }
}
