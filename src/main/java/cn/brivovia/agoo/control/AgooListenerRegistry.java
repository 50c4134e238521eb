package cn.brivovia.agoo.control;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.brivovia.agoo.adapt.AgooPushObserverService;
import cn.brivovia.gamemanager.notify.PushMsgObserver;
import cn.brivovia.im.biz.notification.IMNotifier;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Process-wide map from message type to its listeners, reached only through InstanceHolder.
 */
public final class AgooListenerRegistry {
    private HashMap<String, ArrayList<AgooMessageListener>> listeners;

    /* synthetic */ AgooListenerRegistry(byte b) {
        this();
    }

    private AgooListenerRegistry() {
        this.listeners = new HashMap<>();
    }

    /**
     * Synchronized, and the only place that registers listeners, so writes to the map never
     * interleave.
     */
    public final synchronized void startServices(Context context) {
        // A failure to start the service is swallowed so that the listeners below are still
        // registered.
        try {
            Intent intent = new Intent(context, AgooPushObserverService.class);
            intent.putExtra("uuid", ToastUtil.getUuid());
            context.startService(intent);
        } catch (Exception e) {
        }
        // IM messages go to the notifier, and OP, US and ST go to the push message observer.
        // Repeat calls add no duplicates.
        String[] strArr = {"IM"};
        InstanceHolder.getInstance().registerListener(strArr, IMNotifier.getInstance());
        String[] strArr2 = {"OP", "US", "ST"};
        InstanceHolder.getInstance().registerListener(strArr2, PushMsgObserver.getInstance());
    }

    /**
     * An empty type or body drops the message, and a type with no listeners is ignored. Listeners
     * run in registration order on the caller's thread.
     */
    public final void dispatchMessage(String type, String body) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(body)) {
            String unused = ImFeatureFlags.agooKey;
            ImFeatureFlags.isTestEnabled();
            ArrayList<AgooMessageListener> arrayList = this.listeners.get(type);
            if (arrayList != null) {
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).onMessage(type, body);
                }
            }
        }
    }

    /**
     * A null listener is ignored, and a listener is added at most once per type.
     */
    private void registerListener(String[] strArr, AgooMessageListener agooMessageListener) {
        if (agooMessageListener != null) {
            for (int i = 0; i < strArr.length; i++) {
                if (this.listeners.containsKey(strArr[i])) {
                    ArrayList<AgooMessageListener> arrayList = this.listeners.get(strArr[i]);
                    if (arrayList != null && !arrayList.contains(agooMessageListener)) {
                        arrayList.add(agooMessageListener);
                    }
                } else {
                    ArrayList<AgooMessageListener> arrayList2 = new ArrayList<>();
                    arrayList2.add(agooMessageListener);
                    this.listeners.put(strArr[i], arrayList2);
                }
            }
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does
     * lazily and only once.
     */
    public static final class InstanceHolder {
        private static final AgooListenerRegistry INSTANCE = new AgooListenerRegistry((byte) 0);

        public static AgooListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
