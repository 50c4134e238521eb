/*
 * Sits between the long connection and the message layer. Each outgoing message gets a sequence
 * number and waits in a pending map until a sendResult, a fifteen-second timeout, a write failure
 * or a disconnect removes it; whichever removes it first reports it, once. Incoming packets arrive
 * on the connection's thread. Listener and stat callbacks run on the main looper through handler,
 * except onStartLogin and onNetworkRestore, which run on the caller's thread. A received message
 * is acknowledged only when the message layer finishes it through AckResult.
 */
package cn.brivovia.im.push;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.interfaces.GlobalStateListener;
import cn.brivovia.im.push.interfaces.HandleResult;
import cn.brivovia.im.push.interfaces.MessageEventListener;
import cn.brivovia.im.push.interfaces.MessageStatCallback;
import cn.brivovia.im.push.model.message.CommonDataInfo;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.im.push.util.network.NetworkState;

/**
 * The IM client: sends messages over the long connection, matches the server's send results to
 * them (or fails them after a timeout), hands received messages to the message layer and
 * acknowledges them once stored, and dispatches the server's common-data pushes by type.
 * <p>
 * Packets (one JSON object a line): to the server "login" {uid, token}, "send" {seq, msg} and
 * "ack" {serverId}; from the server "login" {code}, "sendResult" {seq, code, serverId, timestamp,
 * msg}, "msg" {msg} and "common" {type, data}. A message is {bizType, messageType, targetId, uid,
 * contentType, content, nickname, title, timestamp, serverId}.
 */
public final class MessageBroker {

    private static final String TAG = "MessageBroker";

    private static final long SEND_TIMEOUT = 15000L;

    /** State given to the GlobalStateListener when the connection logs in. */
    public static final int STATE_CONNECTED = 1;

    /** State given to the GlobalStateListener when the connection drops. */
    public static final int STATE_DISCONNECTED = 2;

    public final LongConnection connection;

    private final MessageContext messageContext;

    /**
     * The listener callbacks and the send timeouts run here, on the main looper, off the
     * connection thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The first seq is 1. Each seq is a key in the pending map and comes back in the server's
     * sendResult.
     */
    private final AtomicInteger nextSeq = new AtomicInteger();

    /**
     * Guarded by its own lock, because the caller, the connection thread and the main looper all
     * touch it.
     */
    private final Map<Integer, MessageInfo> pending = new HashMap<Integer, MessageInfo>();

    /**
     * The common-data listeners for each packet type, guarded by synchronizing on the map itself.
     */
    private final Map<String, HashSet<CommonDataListener>> commonDataListeners =
            new HashMap<String, HashSet<CommonDataListener>>();

    private GlobalStateListener globalStateListener;

    private MessageStatCallback statCallback;

    private MessageEventListener messageEventListener;

    public MessageBroker(MessageContext messageContext) {
        this.messageContext = messageContext;
        this.connection = new LongConnection(this);
    }

    public static Configuration.Editor config() {
        return Configuration.edit();
    }

    public static boolean isConfigReady() {
        return Configuration.isReady();
    }

    public MessageContext getMessageContext() {
        return messageContext;
    }

    public long getLoginUid() {
        return Configuration.myUid;
    }

    public void setGlobalStateListener(GlobalStateListener listener) {
        globalStateListener = listener;
    }

    public void setStatCallback(MessageStatCallback callback) {
        statCallback = callback;
    }

    public void setMessageEventListener(MessageEventListener listener) {
        messageEventListener = listener;
    }

    public void registerCommonDataListener(String[] types, CommonDataListener listener) {
        if (types == null || listener == null) {
            return;
        }
        synchronized (commonDataListeners) {
            for (String type : types) {
                HashSet<CommonDataListener> set = commonDataListeners.get(type);
                if (set == null) {
                    set = new HashSet<CommonDataListener>(2);
                    commonDataListeners.put(type, set);
                }
                // Because this is a HashSet, registering the same listener twice for one type
                // stores it once, and one unregister removes it.
                set.add(listener);
            }
        }
    }

    public void unregisterCommonDataListener(String[] types, CommonDataListener listener) {
        if (types == null || listener == null) {
            return;
        }
        synchronized (commonDataListeners) {
            for (String type : types) {
                HashSet<CommonDataListener> set = commonDataListeners.get(type);
                if (set != null) {
                    // Emptied sets stay in the map, and dispatch then calls nobody for that type.
                    set.remove(listener);
                }
            }
        }
    }

    /**
     * Sends a message; the result comes to the MessageEventListener as a send success or failure.
     */
    public void sendMessage(final MessageInfo message) {
        final int seq = nextSeq.incrementAndGet();
        // The message goes into pending before the write, so a sendResult that arrives at once on
        // the connection thread still finds it.
        synchronized (pending) {
            pending.put(seq, message);
        }
        JSONObject packet = new JSONObject();
        packet.put("cmd", "send");
        packet.put("seq", seq);
        packet.put("msg", toJson(message));
        // When logged out, or when the write fails, the message fails at once with code 1002 and
        // no timeout is scheduled.
        if (!connection.isLoggedIn() || !connection.write(packet)) {
            failPending(seq, 1, 1002, "not connected");
            return;
        }
        // This timeout is not cancelled on success. Example: seq 3 is answered after 2 s and
        // removed then, so at 15 s removePending(3) returns null and nothing happens. A real
        // timeout calls onSendMessageTimeout on the stat callback, not onSendMessageFail.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageInfo timedOut = removePending(seq);
                if (timedOut != null) {
                    if (statCallback != null) {
                        statCallback.onSendMessageTimeout(timedOut);
                    }
                    if (messageEventListener != null) {
                        messageEventListener.onMessageSendFail(timedOut, 401, "client send time out");
                    }
                }
            }
        }, SEND_TIMEOUT);
    }

    private MessageInfo removePending(int seq) {
        synchronized (pending) {
            return pending.remove(seq);
        }
    }

    /**
     * Removing first means each seq fails at most once, and a seq already answered or timed out is
     * ignored. The stat callback gets msg unchanged, while the listener gets an empty string in
     * place of null.
     */
    private void failPending(int seq, final int type, final int code, final String msg) {
        final MessageInfo message = removePending(seq);
        if (message == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (statCallback != null) {
                    statCallback.onSendMessageFail(message, type, code, msg);
                }
                if (messageEventListener != null) {
                    messageEventListener.onMessageSendFail(message, code, msg != null ? msg : "");
                }
            }
        });
    }

    /**
     * Called on the connection thread before each login packet; it is not posted to the main
     * looper.
     */
    void onStartLogin() {
        if (statCallback != null) {
            statCallback.onStartLogin();
        }
    }

    void onDisconnected() {
        final List<Integer> seqs;
        synchronized (pending) {
            // The keys are copied under the lock because failPending removes entries. Each pending
            // send then fails with 1003, and the disconnect state is posted even if nothing was
            // pending.
            seqs = new ArrayList<Integer>(pending.keySet());
        }
        for (Integer seq : seqs) {
            failPending(seq, 1, 1003, "connection lost");
        }
        notifyState(STATE_DISCONNECTED, 0, null);
    }

    /**
     * Called by the network receiver: a restored network is reported to the stat callback.
     */
    public void onNetworkChanged(NetworkState state) {
        // Unavailable networks are not reported, and the call runs on the caller's thread.
        if (state != NetworkState.UNAVAILABLE && statCallback != null) {
            statCallback.onNetworkRestore(state);
        }
    }

    private void notifyState(final int state, final int code, final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (globalStateListener != null) {
                    globalStateListener.onStateChanged(state, code, msg);
                }
            }
        });
    }

    /**
     * Handles one packet from the server; called on the connection's thread.
     */
    void onPacket(JSONObject packet) {
        String cmd = packet.getString("cmd");
        if ("login".equals(cmd)) {
            // The connection has already set loggedIn before this runs. A non-zero code is
            // reported as STATE_DISCONNECTED with the server's code and msg.
            int code = packet.getIntValue("code");
            notifyState(code == 0 ? STATE_CONNECTED : STATE_DISCONNECTED, code, packet.getString("msg"));
        } else if ("sendResult".equals(cmd)) {
            int seq = packet.getIntValue("seq");
            int code = packet.getIntValue("code");
            if (code != 0) {
                // A refusal from the server takes the same path as a local failure, carrying the
                // server's code.
                failPending(seq, 1, code, packet.getString("msg"));
                return;
            }
            final MessageInfo message = removePending(seq);
            if (message != null) {
                // The MessageInfo the caller passed in is updated in place. It gets the server id,
                // and its timestamp changes only when the packet carries one.
                message.setServerID(packet.getLongValue("serverId"));
                if (packet.containsKey("timestamp")) {
                    message.setTimestamp(packet.getLongValue("timestamp"));
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (statCallback != null) {
                            statCallback.onResponseMessage(message);
                            statCallback.onSendMessageSuccess(message);
                        }
                        if (messageEventListener != null) {
                            messageEventListener.onMessageSendSucceed(message);
                        }
                    }
                });
            }
        } else if ("msg".equals(cmd)) {
            // Parsed on the connection thread. The listener gets a new AckResult, so the server is
            // acked only after the message layer finishes the message.
            final MessageInfo message = fromJson(packet.getJSONObject("msg"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (statCallback != null) {
                        statCallback.onReceiveMessage(message);
                    }
                    if (messageEventListener != null) {
                        messageEventListener.onReceiveNewMessage(message, new AckResult());
                    }
                }
            });
        } else if ("common".equals(cmd)) {
            final CommonDataInfo info = new CommonDataInfo(packet.getString("type"), packet.getString("data"));
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchCommonData(info);
                }
            });
        } else {
            LogProxy.w(TAG, "unknown packet: " + cmd);
        }
    }

    private void dispatchCommonData(CommonDataInfo info) {
        List<CommonDataListener> listeners;
        synchronized (commonDataListeners) {
            HashSet<CommonDataListener> set = commonDataListeners.get(info.getType());
            if (set == null) {
                return;
            }
            // The set is copied under the lock and the listeners are called outside it, so a
            // listener may register or unregister from inside its callback.
            listeners = new ArrayList<CommonDataListener>(set);
        }
        for (CommonDataListener listener : listeners) {
            listener.onReceiveCommonData(info);
        }
    }

    /**
     * Acknowledges a received message to the server once the store has kept it.
     */
    final class AckResult implements HandleResult {
        @Override
        public void finish(Object handled) {
            // Anything other than a MessageInfo, null included, sends no ack. A failed ack write
            // is not retried.
            if (handled instanceof MessageInfo) {
                JSONObject ack = new JSONObject();
                ack.put("cmd", "ack");
                ack.put("serverId", ((MessageInfo) handled).getServerID());
                connection.write(ack);
            }
        }
    }

    /**
     * serverId is left out here; the server returns it in sendResult.
     */
    static JSONObject toJson(MessageInfo m) {
        JSONObject o = new JSONObject();
        o.put("bizType", m.getBizType());
        o.put("messageType", m.getMessageType());
        o.put("targetId", m.getTargetId());
        o.put("uid", m.getUid());
        o.put("contentType", m.getContentType());
        o.put("content", m.getContent());
        o.put("nickname", m.getNickname());
        o.put("title", m.getTitle());
        o.put("timestamp", m.getTimestamp());
        return o;
    }

    static MessageInfo fromJson(JSONObject o) {
        MessageInfo m = new MessageInfo();
        m.setBizType(o.getIntValue("bizType"));
        m.setMessageType(o.getIntValue("messageType"));
        m.setTargetId(o.getLongValue("targetId"));
        m.setUid(o.getLongValue("uid"));
        m.setContentType(o.getIntValue("contentType"));
        m.setContent(o.getString("content"));
        m.setNickname(o.getString("nickname"));
        m.setTitle(o.getString("title"));
        m.setTimestamp(o.getLongValue("timestamp"));
        // fastjson's getIntValue and getLongValue give 0 for missing fields, and getString gives
        // null.
        m.setServerID(o.getLongValue("serverId"));
        // Ownership comes from comparing the sender uid with the logged-in account, not from a
        // packet field.
        m.setOwner(m.getUid() == Configuration.myUid);
        // Messages built here always start in state 512.
        m.setMessageState(512);
        return m;
    }

    /**
     * Closes the long connection and fails what is still being sent.
     */
    public void close() {
        // LongConnection.close clears loggedIn before closing the socket, so its read loop does
        // not report this drop. The onDisconnected call here fails the pending sends and posts
        // STATE_DISCONNECTED instead.
        connection.close();
        onDisconnected();
    }
}
