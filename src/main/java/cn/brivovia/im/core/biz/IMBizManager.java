package cn.brivovia.im.core.biz;

import android.os.Handler;
import android.os.HandlerThread;

import cn.brivovia.im.core.ImComponents;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.eventhandler.AbstractHandler;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes the IM events: message events to the MessageManager, conversation events to the
 * ConversationHandler (both on the "IMBiz" thread) and store events to the registered handlers
 * (the database handler, on its own thread).
 */
public final class IMBizManager extends EventHost {

    public MessageManager messageHandler;

    public ConversationHandler conversationHandler;

    private final CopyOnWriteArrayList<AbstractHandler<EventParams>> eventHandlers =
            new CopyOnWriteArrayList<AbstractHandler<EventParams>>();

    private final Handler handler;

    public IMBizManager(ImComponents components) {
        HandlerThread thread = new HandlerThread("IMBiz");
        thread.start();
        handler = new Handler(thread.getLooper());
        sender = components.messageBroker;
        messageHandler = new MessageManager(components, this);
        conversationHandler = new ConversationHandler(this);
        if (sender != null) {
            sender.setMessageEventListener(messageHandler);
        }
    }

    @Override
    public String getTags() {
        return "IMBizManager";
    }

    public void registerEventHandler(AbstractHandler<EventParams> eventHandler) {
        eventHandlers.add(eventHandler);
    }

    @Override
    public void postEvent(final int event, final EventParams params) {
        for (AbstractHandler<EventParams> h : eventHandlers) {
            if (h.handles(event)) {
                h.post(event, params);
                return;
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!messageHandler.handleTransition(event, params)) {
                    conversationHandler.handleTransition(event, params);
                }
            }
        });
    }

    /**
     * Keeps the unsent text of a chat (a message in state 1792) and shows it on its conversation;
     * a draft without content removes the chat's draft.
     */
    public void saveDraft(final MessageInfo draft) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (draft.getContent() == null || draft.getContent().length() == 0) {
                    messageHandler.removeDraft(draft.getBizType(), draft.getTargetId());
                } else {
                    messageHandler.cacheDraft(draft);
                }
                conversationHandler.setDraft(draft);
            }
        });
    }

    /**
     * Reloads the account's drafts, message tables and conversations (after a login).
     */
    public void reset() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                messageHandler.reset();
                conversationHandler.reset();
            }
        });
    }

    /**
     * Drops the events not yet handled.
     */
    public void notifyStop() {
        handler.removeCallbacksAndMessages(null);
    }
}
