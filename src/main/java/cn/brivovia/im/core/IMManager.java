/*
 * Gives the rest of the app one shared entry point to the messaging core. The private constructor
 * wires the parts together in a fixed order. It builds a MessageContext and MessageBroker from
 * Configuration.applicationContext, then an ImComponents holding both, an IMBizManager over those
 * components, a SessionManager over both, and last an ImStateMachine over the session manager,
 * which is started at once. Most public methods do no work themselves: they pack their arguments
 * into a fresh EventParams and pass it to bizManager.postEvent under a numeric code.
 * generateConversation, clearAll's draft removal, listener registration and the broker calls act
 * directly instead.
 */
package cn.brivovia.im.core;

import android.os.Bundle;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.base.MessageInterceptor;
import cn.brivovia.im.core.base.MessagePreprocessor;
import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.core.base.Refreshable;
import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.im.core.biz.ConversationHandler;
import cn.brivovia.im.core.biz.IMBizManager;
import cn.brivovia.im.core.biz.MessageManager;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.core.manager.ImStateMachine;
import cn.brivovia.im.core.manager.SessionManager;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.MessageBroker;
import cn.brivovia.im.push.MessageContext;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.CommonDataListener;
import cn.brivovia.im.push.interfaces.GlobalStateListener;
import cn.brivovia.im.push.interfaces.MessageListener;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * 入口管理单元。
 */
public final class IMManager {

    /**
     * setComponents merges into this object rather than replacing it once it has been assigned.
     */
    public ImComponents components;

    public ImStateMachine stateMachine;

    public SessionManager sessionManager;

    /**
     * Receives the coded events posted by the API methods below.
     */
    public IMBizManager bizManager;

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialized, which the JVM
     * does once and thread-safely on the first getInstance call. Configuration.applicationContext
     * must already be set by then, because the constructor passes it to Builder.create, which
     * calls getApplicationContext() on it.
     */
    public static final class InstanceHolder {
        private static final IMManager INSTANCE = new IMManager();

        public static IMManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Order matters here. SessionManager registers a database handler on bizManager and sets a
     * stat callback on components.messageBroker, so both must exist first. ImStateMachine reads
     * sessionManager.components, so it comes last. The broker and context are written straight
     * into builder.components because Builder only fills in the context. setComponents then finds
     * no existing components and adopts these as they are. Since statSink is still null at this
     * point, StatReporter.reporter is set to null until a later setComponents call supplies a
     * sink.
     */
    private IMManager() {
        final MessageContext messageContext = MessageContext.Builder.create(
                Configuration.applicationContext).build();
        final MessageBroker messageBroker = new MessageBroker(messageContext);

        ImComponents.Builder builder = ImComponents.Builder.create(Configuration.applicationContext);
        builder.components.messageContext = messageContext;
        builder.components.messageBroker = messageBroker;
        ImComponents components = builder.components;
        setComponents(components);

        bizManager = new IMBizManager(components);

        sessionManager = new SessionManager(components, bizManager);

        stateMachine = new ImStateMachine(sessionManager);
        // The constructor of ImStateMachine already named InitState as the initial state;
        // setActive(false) then passes false to the base class's setDebug.
        stateMachine.start();
        stateMachine.setActive(false);
    }

    /**
     * Before anything is assigned, the argument is adopted as it is, so the first call needs a
     * non-null object. After that, each non-null field of the argument overwrites the matching
     * field here, and null fields keep the old value. For example, with broker A held and an
     * argument carrying only stat sink S, the result keeps A and gains S. On every path, even when
     * the argument is null, StatReporter.reporter is reset to the merged statSink.
     */
    public final void setComponents(ImComponents components) {
        if (this.components != null) {
            // 合并：只覆盖新对象中非空的组件
            if (components != null) {
                if (components.context != null) {
                    this.components.context = components.context;
                }

                if (components.messageContext != null) {
                    this.components.messageContext = components.messageContext;
                }

                if (components.messageBroker != null) {
                    this.components.messageBroker = components.messageBroker;
                }

                if (components.identifiableItem != null) {
                    this.components.identifiableItem = components.identifiableItem;
                }

                if (components.networkListener != null) {
                    this.components.networkListener = components.networkListener;
                }

                if (components.statSink != null) {
                    this.components.statSink = components.statSink;
                }
            }
        } else {
            this.components = components;
        }

        StatReporter.reporter = this.components.statSink;
    }

    // ---------------------------------------
    // API
    // ---------------------------------------

    public final void startMachine(Bundle bundle) {
        // Code 0 is the start request; InitState reacts to it by moving to the preparing state.
        stateMachine.post(0, bundle);
    }

    public final void stopMachine(Bundle bundle) {
        // Code 4 is the stop request.
        stateMachine.post(4, bundle);
    }

    public final void setGlobalStateListener(GlobalStateListener listener) {
        // Goes straight to the broker, not through bizManager's events.
        components.messageBroker.setGlobalStateListener(listener);
    }

    public final void interceptMessage(MessageInfo messageInfo, MessageInterceptor interceptor) {
        // Unlike sendMessage and updateMessage, which post the caller's own object, this posts
        // messageInfo.clone(); messageInfo must be non-null.
        bizManager.postEvent(4,
                EventParams.obtain().put(EventParams.INTERCEPTOR, interceptor).withMessageInfo(messageInfo.clone()));
    }

    public final void addConversationListener(int bizType, long targetId, ConversationListener conversationListener) {
        if (bizManager != null) {
            // Code 7 carries the listener together with the biz type and target id of the
            // conversation; nothing is posted when bizManager is null.
            bizManager.postEvent(7,
                    EventParams.obtain().setBizType(bizType)
                            .setTargetId(targetId)
                            .put(EventParams.CONVERSATION_LISTENER, conversationListener));
        }
    }

    /**
     * 更新会话的flags
     * @param info 需要修改的会话参数
     */
    public final void updateConversationFlags(ConversationInfo info) {
        if (bizManager != null) {
            // Only the type, id and flags are taken from info; no other field of info is sent with
            // code 18.
            bizManager.postEvent(18,
                    EventParams.obtain().setBizType(info.getBizType())
                            .setTargetId(info.getTargetId()).setFlags(info.getFlags()));
        }
    }

    /**
     * Removes the conversation from the list and the store; its messages stay.
     */
    public final void removeConversation(int bizType, long targetId) {
        if (bizManager != null) {
            // Code 19, the same event clearAll posts after the clear-messages event.
            bizManager.postEvent(19,
                    EventParams.obtain().setBizType(bizType).setTargetId(targetId));
        }
    }

    public final void removeConversation(ConversationInfo conversation) {
        removeConversation(conversation.getBizType(), conversation.getTargetId());
    }

    public final void findConversation(int bizType, long targetId) {
        // Returns nothing itself; the lookup happens wherever code 15 is handled.
        bizManager.postEvent(15,
                EventParams.obtain().setBizType(bizType).setTargetId(targetId));
    }

    public final long getLoginUid() {
        // Read from the broker, not from Configuration.myUid, which sendMessage uses for its
        // sender check.
        return components.messageBroker.getLoginUid();
    }

    /**
     * 设置会话的未读数
     */
    public final void setUnreadCount(int bizType, long targetId, int total) {
        // Code 16 with total as the new unread count.
        bizManager.postEvent(16,
                EventParams.obtain().setBizType(bizType).setTargetId(targetId).setUnreadCount(total));
    }

    public final void clearAll(int bizType, long targetId) {
        // The draft is removed directly on the caller's thread, before any event is posted. Then
        // code 5, the clearMessages event, goes out with a null session listener, followed by code
        // 19, the removeConversation event. Nothing at all happens when bizManager is null.
        if (bizManager != null) {
            if (bizManager.messageHandler != null) {
                bizManager.messageHandler.removeDraft(bizType, targetId);
            }

            bizManager.postEvent(5,
                    EventParams.obtain().setBizType(bizType).setTargetId(targetId)
                            .setSessionListener(null));

            bizManager.postEvent(19,
                    EventParams.obtain().setBizType(bizType).setTargetId(targetId));
        }
    }

    public final void clearAll(ConversationInfo conversation) {
        clearAll(conversation.getBizType(), conversation.getTargetId());
    }

    /**
     * 获取一个会话，如果不存在会自动创建。
     * 创建出来的会话时间戳为当前时间。
     * @param flags 新会话的flags
     */
    public final ConversationInfo generateConversation(int bizType, long targetId, int flags) {
        // Works synchronously through conversationHandler and returns null when that handler is
        // missing. A fresh ConversationInfo is built with the current time. If the handler already
        // has a conversation for this type and id, that existing object absorbs the fresh one
        // through merge and is saved and returned; otherwise the fresh one is. For example,
        // bizType 1, targetId 100, flags 2 with nothing stored saves and returns a new info
        // carrying those three values and the time read here.
        long timestamp = System.currentTimeMillis();
        ConversationInfo info = null;
        if (bizManager.conversationHandler != null) {
            ConversationHandler conversationHandler = bizManager.conversationHandler;
            LogProxy.iargs(conversationHandler.tag, "Generate conversation: type=%d, id=%d, flags=%d, time=%d",
                    new Object[]{bizType, targetId, flags, timestamp});

            ConversationInfo generated = new ConversationInfo();
            generated.setBizType(bizType);
            generated.setTargetId(targetId);
            generated.setFlags(flags);
            generated.setTimestamp(timestamp);

            info = conversationHandler.findConversation(bizType, targetId);
            if (info != null) {
                info.merge(generated);
            } else {
                info = generated;
            }
            // Saved on both paths, so a conversation that was only found is written back with the
            // merged values.
            conversationHandler.saveConversation(info, false);
        }

        return info;
    }

    /**
     * 发送消息
     * @param messageInfo 消息体
     * @param callback 发送结果回调
     * @param preprocessor 消息预处理
     * @param refer 引流入口标识
     */
    public final void sendMessage(final MessageInfo messageInfo,
                                  MessageSendCallback callback,
                                  MessagePreprocessor preprocessor,
                                  String refer) {

        // 对sendMessage接口做引流入口识别
        if (messageInfo != null) {
            // The stat event is reported before the uid check and regardless of how the send turns
            // out. refer is put in as given, including null, which HashMap accepts.
            int bizType = messageInfo.getBizType();
            long targetId = messageInfo.getTargetId();
            int contentType = messageInfo.getContentType();

            Map<String, String> eventProperties = new HashMap<String, String>();
            eventProperties.put("biz_type", String.valueOf(bizType));
            eventProperties.put("con_type", String.valueOf(contentType));
            eventProperties.put("to_id", String.valueOf(targetId));
            eventProperties.put("refer", refer);
            StatReporter.report("sendMsg", eventProperties);
        }

        if (messageInfo != null) {
            // The caller's object is changed in place: a message with uid 5 when
            // Configuration.myUid is 7 is posted with uid 7.
            if (messageInfo.getUid() != Configuration.myUid) {
                LogProxy.wargs("IMBizManager",
                        "The sender id(%1$d) is not my uid(%2$d). This id will be fixed automatically",
                        new Object[]{messageInfo.getUid(), Configuration.myUid});
                messageInfo.setUid(Configuration.myUid);
            }

            // Code 42 carries the caller's own object, not a clone, plus the callback and the
            // preprocessor.
            bizManager.postEvent(42,
                    EventParams.obtain().put(EventParams.SEND_CALLBACK, callback)
                            .put(EventParams.PREPROCESSOR, preprocessor)
                            .withMessageInfo(messageInfo));
        } else {
            // With a null message nothing is posted, so the callback is not invoked from here.
            LogProxy.w("IMBizManager", "Argument 'messageInfo' is null!");
        }
    }

    public final void saveMessage(MessageInfo messageInfo) {
        // Posts a clone under code 28; messageInfo must be non-null.
        bizManager.postEvent(28,
                EventParams.obtain().withMessageInfo(messageInfo.clone()));
    }

    /**
     * 加载消息
     * @param idx 起始索引
     * @param pageSize 每页条数
     * @param callback 加载消息结果回调
     */
    public final void loadMessages(int bizType, long targetId,
                                   int idx, int pageSize,
                                   MessageCallback callback) {

        LogProxy.iargs("IMBizManager", "Start load messages: type=%d, id=%d, idx=%d, pageSize=%d",
                new Object[]{bizType, targetId, idx, pageSize});
        // Code 2; idx and pageSize are passed on without any range check here.
        bizManager.postEvent(2,
                EventParams.obtain().setBizType(bizType).setTargetId(targetId)
                        .setStartIndex(idx).setPageSize(pageSize).setCallback(callback));
    }

    public final void clearMessages(int bizType, long targetId,
                                    SessionListener sessionListener) {

        LogProxy.iargs("IMBizManager", "Start clear messages: type=%d, id=%d",
                new Object[]{bizType, targetId});
        // Code 5, the same event clearAll posts, but here with the caller's session listener.
        bizManager.postEvent(5,
                EventParams.obtain().setBizType(bizType).setTargetId(targetId)
                        .setSessionListener(sessionListener));
    }

    public final void updateMessage(MessageInfo message, Refreshable refreshable) {
        if (message != null) {
            // Code 1 carries the caller's own message object and the refreshable; flush() is then
            // called on the caller's thread as soon as postEvent returns.
            bizManager.postEvent(1,
                    EventParams.obtain().put(EventParams.REFRESHABLE, refreshable).withMessageInfo(message));
            if (refreshable != null) {
                refreshable.flush();
            }
        } else {
            LogProxy.w("IMManager", "Argument 'messageInfo' is null!");
        }
    }

    public final void registerMessageListener(int[] types, MessageListener messageListener) {
        // Edits the message manager's listener map directly on the caller's thread instead of
        // posting an event. Each type gets its own HashSet, created with capacity 2 on first use,
        // so adding the same listener twice has no effect. A null listener or an empty types array
        // changes nothing. For types {1, 3} and listener L, the sets for 1 and 3 both end up
        // holding L.
        if (bizManager.messageHandler != null) {
            MessageManager messageManager = bizManager.messageHandler;
            if (messageListener != null && types.length > 0) {
                for (int type : types) {
                    HashSet<MessageListener> listeners = messageManager.listeners.get(type);
                    if (listeners == null) {
                        listeners = new HashSet<MessageListener>(2);
                        messageManager.listeners.put(type, listeners);
                    }
                    listeners.add(messageListener);
                }
            }
        }
    }

    public final void unregisterMessageListener(int[] types, MessageListener messageListener) {
        // Removes the listener from each listed type's set; types with no set are skipped, and
        // emptied sets stay in the map.
        if (bizManager.messageHandler != null) {
            MessageManager messageManager = bizManager.messageHandler;
            if (messageListener != null && types.length > 0) {
                for (int type : types) {
                    HashSet<MessageListener> listeners = messageManager.listeners.get(type);
                    if (listeners != null) {
                        listeners.remove(messageListener);
                    }
                }
            }
        }
    }

    public final void registerCommonDataListener(String[] constName, CommonDataListener listener) {
        components.messageBroker.registerCommonDataListener(constName, listener);
    }

    public final void unregisterCommonDataListener(String[] constName, CommonDataListener listener) {
        components.messageBroker.unregisterCommonDataListener(constName, listener);
    }
}
