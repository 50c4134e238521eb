/*
 * A started service that drives push registration and alias binding for the current user id. Each
 * start command records the id as alias and posts a register message to PushStateHandler. The
 * handler reads and changes state, the retry counters and alias directly through this service's
 * fields. Message codes are sent and matched as the MessageCode value minus one, so MSG_REGISTER
 * goes out as what 0.
 */
package cn.brivovia.agoo.adapt;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.util.AppDebugFlags;
import cn.brivovia.library.util.ToastUtil;

/**
 * Keeps the push registration and alias-binding state. Transitions run on PushStateHandler, and
 * commands relayed by BrivoViaIntentService arrive through pushReceiver.
 */
public class AgooPushObserverService extends Service {
    /**
     * Holds the user id to bind as the push alias. onStartCommand sets it, and for .love packages
     * the handler rewrites it before binding.
     */
    String alias;
    Context context;
    /**
     * Created in onCreate. Until then, notifyRegistered, notifyUnregistered and onStartCommand
     * post nothing.
     */
    Handler handler;
    private final BroadcastReceiver pushReceiver = new AgooCommandReceiver(this);
    public byte statusOff = 0;
    public byte statusOn = 1;
    /**
     * Holds the current step of the registration and bind flow, one of the State constants, and
     * starts at STARTING.
     */
    int state = State.STATE_STARTING;
    /**
     * PushStateHandler counts these. When either reaches 5, the flow moves to its failed state,
     * and both are zeroed when a start command finds a failed state.
     */
    int registerRetries = 0;
    int bindRetries = 0;

    /**
     * Holds the what values for PushStateHandler. Each is posted as its value minus one, so
     * MSG_TIMEOUT_BIND, which is 8, goes out as 7.
     */
    static final class MessageCode {
        public static final int MSG_ALIAS_CHECK = 4;
        public static final int MSG_ALIAS_SAVE = 5;
        public static final int MSG_BIND_RETRY = 6;
        public static final int MSG_REGISTER = 1;
        public static final int MSG_REGISTERED = 2;
        public static final int MSG_TIMEOUT_BIND = 8;
        public static final int MSG_TIMEOUT_REGISTER = 7;
        public static final int MSG_UNREGISTER = 3;
        private static final int[] MSG_CODE = {MSG_REGISTER, MSG_REGISTERED, MSG_UNREGISTER, MSG_ALIAS_CHECK, MSG_ALIAS_SAVE, MSG_BIND_RETRY, MSG_TIMEOUT_REGISTER, MSG_TIMEOUT_BIND};

        protected MessageCode() {
        }
    }

    static final class State {
        public static final int STATE_BIND_FAILED = 8;
        public static final int STATE_BINDING = 6;
        public static final int STATE_BOUND = 7;
        public static final int STATE_IDLE = 5;
        public static final int STATE_REGISTERED = 3;
        public static final int STATE_REGISTERING = 2;
        public static final int STATE_REGISTER_FAILED = 4;
        public static final int STATE_STARTING = 1;
        public static final int STATE_UNBINDING = 9;
        private static final int[] STATE_VALUES = {STATE_STARTING, STATE_REGISTERING, STATE_REGISTERED, STATE_REGISTER_FAILED, STATE_IDLE, STATE_BINDING, STATE_BOUND, STATE_BIND_FAILED, STATE_UNBINDING};

        public static int[] values() {
            // Returns a copy, so callers cannot change the stored table.
            return STATE_VALUES.clone();
        }

        protected State() {
        }
    }

    /**
     * Only assigns the state. onStartCommand writes the field directly when it resets a failed
     * state.
     */
    void setState(int value) {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        this.state = value;
    }

    /**
     * Posts MSG_REGISTERED as what 1. Only the REGISTERING state acts on it, moving on to the
     * alias check.
     */
    final void notifyRegistered() {
        AppDebugFlags.reset();
        if (this.handler != null) {
            Handler serviceHandler = this.handler;
            serviceHandler.sendMessage(serviceHandler.obtainMessage(MessageCode.MSG_REGISTERED - 1));
        }
    }

    /**
     * Posts MSG_UNREGISTER as what 2. In REGISTERING this drops back to IDLE and queues another
     * register attempt, which counts against registerRetries.
     */
    final void notifyUnregistered() {
        AppDebugFlags.reset();
        if (this.handler != null) {
            Handler serviceHandler = this.handler;
            serviceHandler.sendMessage(serviceHandler.obtainMessage(MessageCode.MSG_UNREGISTER - 1));
        }
    }

    public void onCreate() {
        String agooKey = ImFeatureFlags.agooKey;
        ImFeatureFlags.isTestEnabled();
        super.onCreate();
        this.context = this;
        // Created on the main thread, so handler messages and start commands run on one thread and
        // state changes cannot interleave.
        this.handler = new PushStateHandler(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("cn.brivovia.agoopush");
        // From API 33 the receiver is registered as not exported; below it, senders must hold the
        // app's own signature permission. Either way only broadcasts from inside the app reach it.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(this.pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(this.pushReceiver, intentFilter,
                    getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        AgooPushObserverService.super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            // The uuid extra is used first. When it is absent or empty, ToastUtil.getUuid is
            // tried, and if that is empty too the command does nothing.
            String uuid = intent.getStringExtra("uuid");
            if (TextUtils.isEmpty(uuid)) {
                uuid = ToastUtil.getUuid();
            }
            if (!TextUtils.isEmpty(uuid)) {
                if (!uuid.equals(this.alias)) {
                    this.alias = uuid;
                }
                AppDebugFlags.reset();
                String agooKey = ImFeatureFlags.agooKey;
                ImFeatureFlags.isTestEnabled();
                // Only the two failed states are reset to STARTING, with fresh retry counts, so a
                // new start command can register again. Any other state is left for the handler.
                if (this.state == State.STATE_BIND_FAILED || this.state == State.STATE_REGISTER_FAILED) {
                    this.state = State.STATE_STARTING;
                    this.registerRetries = 0;
                    this.bindRetries = 0;
                }
                if (this.handler != null) {
                    Handler serviceHandler = this.handler;
                    // From STARTING or BOUND this starts registration, and from IDLE it first
                    // counts a retry. The handler ignores it in any other state.
                    serviceHandler.sendMessage(serviceHandler.obtainMessage(MessageCode.MSG_REGISTER - 1));
                }
            }
        }
        // 1 is START_STICKY, so the system may restart the service with a null intent, which the
        // null check above passes over without action.
        return 1;
    }

    public IBinder onBind(Intent intent) {
        return null;
    }
}
