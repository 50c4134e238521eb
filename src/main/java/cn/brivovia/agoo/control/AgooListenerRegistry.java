/*
 * Keeps a single registry that maps a message type to the listeners registered for it.
 * startServices launches the push service with a uuid extra, then registers IMNotifier for "IM"
 * and PushMsgObserver for "OP", "US" and "ST". dispatchMessage hands a type and body to each
 * listener stored for that type, in registration order. registerListener is private and is only
 * reached from startServices, so those are the only types that are ever wired.
 */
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

public final class AgooListenerRegistry {
    /**
     * Each list holds a listener at most once, because registerListener checks contains before
     * adding.
     */
    private HashMap<String, ArrayList<AgooMessageListener>> listeners;

    /* synthetic */ AgooListenerRegistry(byte b) {
        // The byte argument is ignored. This constructor only lets InstanceHolder reach the
        // private one.
        this();
    }

    private AgooListenerRegistry() {
        this.listeners = new HashMap<>();
    }

    /**
     * The method is synchronized, so concurrent callers register in turn; calling it again adds no
     * duplicates, though it starts the service again.
     */
    public final synchronized void startServices(Context context) {
        // A failure to start the service is swallowed, so the listeners below are still
        // registered.
        try {
            Intent intent = new Intent(context, AgooPushObserverService.class);
            intent.putExtra("uuid", ToastUtil.getUuid());
            context.startService(intent);
        } catch (Exception e) {
        }
        String[] imTypes = {"IM"};
        InstanceHolder.getInstance().registerListener(imTypes, IMNotifier.getInstance());
        String[] pushTypes = {"OP", "US", "ST"};
        InstanceHolder.getInstance().registerListener(pushTypes, PushMsgObserver.getInstance());
    }

    /**
     * Both values must be non-empty. A type with no registered list is dropped, and dispatch is
     * not synchronized against registration.
     */
    public final void dispatchMessage(String type, String body) {
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(body)) {
            String unused = ImFeatureFlags.agooKey;
            ImFeatureFlags.isTestEnabled();
            ArrayList<AgooMessageListener> typeListeners = this.listeners.get(type);
            if (typeListeners != null) {
                for (int i = 0; i < typeListeners.size(); i++) {
                    typeListeners.get(i).onMessage(type, body);
                }
            }
        }
    }

    private void registerListener(String[] types, AgooMessageListener agooMessageListener) {
        if (agooMessageListener != null) {
            // When the same listener is passed for several types, it is added once to each type's
            // list.
            for (int i = 0; i < types.length; i++) {
                if (this.listeners.containsKey(types[i])) {
                    ArrayList<AgooMessageListener> typeListeners = this.listeners.get(types[i]);
                    if (typeListeners != null && !typeListeners.contains(agooMessageListener)) {
                        typeListeners.add(agooMessageListener);
                    }
                } else {
                    ArrayList<AgooMessageListener> typeListeners = new ArrayList<>();
                    typeListeners.add(agooMessageListener);
                    this.listeners.put(types[i], typeListeners);
                }
            }
        }
    }

    public static final class InstanceHolder {
        private static final AgooListenerRegistry INSTANCE = new AgooListenerRegistry((byte) 0);

        public static AgooListenerRegistry getInstance() {
            return INSTANCE;
        }
    }
}
