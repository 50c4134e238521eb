/*
 * Central handler for conversation messages and drafts. handleTransition sends numbered events to
 * loading, deletion, clearing, draft loading, sending and receiving logic, and each step reports
 * its outcome by posting more numbered events through the EventHost. Drafts live in an in-memory
 * list that reset() reloads for the current uid and that findDraft, cacheDraft and removeDraft
 * share. A message in state 1792 is routed into that list instead of into the conversation.
 * Outgoing messages are tracked in viewModels with a soft reference to their send callback, so the
 * success or failure handler can find them, set state 512 or 768 and notify the listeners
 * registered per business type.
 */
package cn.brivovia.im.core.biz;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.SparseIntArray;

import cn.brivovia.im.core.ImComponents;
import cn.brivovia.im.core.base.ImNetworkListener;
import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.base.MessageInterceptor;
import cn.brivovia.im.core.base.MessagePreprocessor;
import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.core.base.Refreshable;
import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.core.viewmodel.MessageViewModels;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.draft.DraftModel;
import cn.brivovia.im.core.model.draft.MessageDraft;
import cn.brivovia.im.core.model.message.MessageModel;
import cn.brivovia.im.core.model.message.Counter;
import cn.brivovia.im.core.util.AccountPreferences;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.HandleResult;
import cn.brivovia.im.push.interfaces.MessageEventListener;
import cn.brivovia.im.push.interfaces.MessageListener;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.log.LogProxy;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 消息管理器
 */
public final class MessageManager extends AbstractTransitionHandler implements MessageEventListener {

    /**
     * 监听者列表。按类型分类，利于快速通知
     * K: 业务类型
     * V: 监听者列表
     */
    public ConcurrentHashMap<Integer, HashSet<MessageListener>> listeners;

    /**
     * Target of every postTransition call; its sender does the actual send in send().
     */
    private final EventHost host;

    /**
     * Log tag read from the host once at construction and used by every debug log here.
     */
    private final String tags;

    /**
     * Package-private so LoadDraftAction can check whether a loaded message is still tracked here.
     */
    MessageViewModels viewModels;

    /**
     * In-memory drafts, replaced wholesale by reset(); cacheDraft updates an existing entry for a
     * business type and target instead of adding a second one.
     */
    private ArrayList<MessageDraft> drafts;

    /**
     * Supplies the optional network listener that shouldAccept consults.
     */
    private ImComponents components;

    /**
     * The host must be non-null, because its tags are read here.
     */
    public MessageManager(ImComponents components, EventHost host) {
        super();
        this.drafts = new ArrayList<MessageDraft>();
        this.listeners = new ConcurrentHashMap<Integer, HashSet<MessageListener>>(4);
        this.components = components;
        this.host = host;
        this.tags = host.getTags();
        this.viewModels = new MessageViewModels();
    }

    /**
     * Forwards an event number and its parameters to the host; with no host the event is dropped
     * silently.
     */
    @Override
    protected final void postTransition(int transition, EventParams params) {
        final EventHost host = this.host;
        if (host != null) {
            host.postEvent(transition, params);
        }
    }

    /**
     * Rebuilds per-account state for Configuration.myUid. It reloads the drafts, then reads the
     * split-table index rows for that uid into model.tables. For each business type it stores the
     * peak index of that type's last table in model.tableIndexes. A failed query is logged and
     * keeps whatever rows were read before the failure.
     */
    @Override
    public final void reset() {
        drafts = DraftModel.InstanceHolder.getInstance().loadDrafts(Configuration.myUid);

        // 读取消息分表索引
        MessageModel model = MessageModel.InstanceHolder.getInstance();
        long myUid = Configuration.myUid;
        // A fresh Vector replaces the old list before the query, so a failure still leaves no
        // tables from the previous account.
        model.tables = new Vector<Counter>();
        Cursor cursor = null;
        try {
            cursor = model.rawQuery(model.helper.getReadableDatabase(),
                    "SELECT table_name ,biz_type FROM all_message_table_idx WHERE login_uid =? ",
                    new String[]{String.valueOf(myUid)});
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    String tableName = cursor.getString(0);
                    int bizType = cursor.getInt(1);
                    // The cursor advances before the name is parsed, so the continue on a parse
                    // failure still moves on to the next row instead of repeating this one.
                    cursor.moveToNext();
                    if (!TextUtils.isEmpty(tableName)) {
                        int tableNumber;
                        try {
                            // The text after the 18-character prefix all_message_table_ is the
                            // table number: all_message_table_3 gives 3. A name whose tail is not
                            // numeric is skipped.
                            tableNumber = Integer.parseInt(tableName.substring(tableName.indexOf("all_message_table_")
                                    + 18));
                        } catch (Exception e) {
                            continue;
                        }
                        Counter tableIndex = new Counter(myUid);
                        tableIndex.label = tableName;
                        // Counter fields are reused: total holds the business type, count the
                        // table number, label the table name and peak the highest stored index.
                        tableIndex.total = bizType;
                        tableIndex.count = tableNumber;
                        tableIndex.raisePeak(model.queryMaxIndex(tableName));
                        // 每张分表可容纳的索引上限
                        tableIndex.state = (model.getTableNames(bizType).size() + 1) * 30000 - 1;
                        model.tables.add(tableIndex);
                    }
                }
            }
        } catch (Throwable e) {
            LogProxy.w("MessageModel", "queryMessageIndexTableNameList error", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // 记录每个业务类型最后一张分表的索引
        model.tableIndexes = new SparseIntArray(2);
        // Used as a set: each type is put under itself as key, which collapses duplicates, and
        // SparseIntArray returns keys in sorted order.
        SparseIntArray bizTypes = new SparseIntArray();
        for (Counter tableIndex : model.tables) {
            int bizType = tableIndex.total;
            bizTypes.put(bizType, bizType);
        }
        for (int i = 0; i < bizTypes.size(); i++) {
            int bizType = bizTypes.keyAt(i);
            ArrayList<Counter> tables = model.getTables(bizType);
            if (tables.size() > 0) {
                // Only the last table returned for a type counts; its peak becomes that type's
                // current index.
                Counter last = tables.get(tables.size() - 1);
                model.tableIndexes.put(bizType, last.peak);
            }
        }
    }

    /**
     * Lists the event numbers that the handleTransition switch handles; any other number falls to
     * the default branch and returns false.
     */
    public static int[] getHandledTypes() {
        return new int[]{2, 3, 4, 5, 6, 42, 1, 43};
    }

    /**
     * Returns true when the event was handled, and false for an unknown number or for a delete
     * event that carries no message.
     */
    @Override
    protected final boolean handleTransition(int transition, EventParams params) {
        boolean handled = true;

        switch (transition) {
            case 2: { // 加载会话消息
                final int bizType = params.getBizType();
                final long targetId = params.getTargetId();
                final int fromIndex = params.getFromIndex();
                final int count = params.getCount();
                final MessageCallback callback = params.getCallback();

                // 检查是否有草稿
                MessageInfo draft;
                // A stored draft becomes a synthetic message with index -1 and state 1792, so it
                // can appear in the list next to stored messages.
                MessageDraft tempDraft = findDraft(bizType, targetId);
                if (tempDraft != null) {
                    draft = new MessageInfo();
                    draft.setIndex(-1);
                    draft.setBizType(bizType);
                    draft.setTargetId(targetId);
                    draft.setMessageState(1792);
                    draft.setContentType(tempDraft.contentType);
                    draft.setContent(tempDraft.content);
                } else {
                    draft = null;
                }
                if (draft != null) {
                    LogProxy.dargs(tags, "load draft message: %s", draft);
                }

                // 读取消息
                int flushed = draft != null ? count - 1 : count;
                // Event 41 carries both the database query and the action that receives its
                // result, so the lookup and its handling are passed on together.
                postTransition(41,
                        EventParams.obtain()
                                .withQuery(new QueryMessageListAction(this, bizType, targetId, fromIndex, flushed))
                                .withOnResult(new LoadDraftAction(this, draft, callback, bizType, targetId, fromIndex, count)));
                break;
            }
            case 3: { // 按内容类型加载会话消息
                final int bizType = params.getBizType();
                final long targetId = params.getTargetId();
                final int contentType = params.getContentType();
                final int fromIndex = params.getFromIndex();
                final int count = params.getCount();
                final MessageCallback callback = params.getCallback();

                // Same pairing as the plain load but with no draft handling; the result reaches
                // the callback unchanged.
                postTransition(41,
                        EventParams.obtain()
                                .withQuery(new QueryMessageByContentTypeAction(this, bizType, targetId, contentType, fromIndex, count))
                                .withOnResult(new NotifyMessageListAction(this, callback, bizType, targetId, fromIndex, count)));
                break;
            }
            case 4: { // 删除指定消息
                final MessageInterceptor interceptor = params.getMessageInterceptor();
                MessageInfo message = params.getMessageInfo();
                // Without a message there is nothing to delete, so the event is reported as
                // unhandled.
                if (message == null) {
                    handled = false;
                    break;
                }
                // An index of -1 means the whole conversation is being cleared, not a single
                // message.
                int millis = message.getIndex();
                int type = message.getBizType();
                long targetId = message.getTargetId();

                MessageModel model = MessageModel.InstanceHolder.getInstance();

                // 发送删除完成的消息，更新会话最新消息
                final List<MessageInfo> list = model.queryMessageList(type, targetId, -1, 2);

                if (millis == -1) { // 清空消息，则直接更新session
                    // With no stored messages left, event 12 is posted with no listener. Otherwise
                    // the last message in the list is posted as the new latest message through
                    // event 11.
                    if (list == null || list.size() == 0) {
                        postTransition(12,
                                EventParams.obtain()
                                        .withBizType(type)
                                        .withTargetId(targetId)
                                        .withSessionListener(null));
                    } else {
                        postTransition(11,
                                EventParams.obtain().withMessage(list.get(list.size() - 1).clone()));
                    }
                } else {
                    if (list != null) {
                        // If one message is left and it is the deleted one, the session is
                        // cleared. If two are left and the second is the deleted one, the first
                        // becomes the latest. All other cases leave the session unchanged.
                        if (list.size() == 1) {
                            if (list.get(0).getIndex() == millis) {
                                postTransition(12,
                                        EventParams.obtain()
                                                .withBizType(type)
                                                .withTargetId(targetId)
                                                .withSessionListener(null));
                            }
                        } else if (list.size() == 2) {
                            if (list.get(1).getIndex() == millis) {
                                postTransition(11,
                                        EventParams.obtain().withMessage(list.get(0).clone()));
                            }
                        }
                    }
                }

                // Clearing a conversation also drops its draft; a single delete instead posts
                // event 35 with the deleted index.
                if (millis == -1) {
                    removeDraft(type, targetId);
                } else {
                    postTransition(35,
                            EventParams.obtain()
                                    .withBizType(type)
                                    .withTargetId(targetId)
                                    .withIndex(millis));
                }

                LogProxy.iargs(tags,
                        "Finish delete specified message info: loginId=%d, type=%d, targetId=%d, index=%d",
                        Configuration.myUid, type, targetId, millis);

                // The interceptor is told only after every follow-up event for this delete has
                // been posted.
                if (interceptor != null) {
                    interceptor.onFinished();
                }
                break;
            }
            case 5: { // 清空会话历史
                final int bizType = params.getBizType();
                final long targetId = params.getTargetId();
                final SessionListener callback = params.getSessionListener();

                // The draft is removed before the clear events go out; only event 12 carries the
                // caller's listener.
                removeDraft(bizType, targetId);

                postTransition(31,
                        EventParams.obtain()
                                .withBizType(bizType)
                                .withTargetId(targetId));
                postTransition(12,
                        EventParams.obtain()
                                .withBizType(bizType)
                                .withTargetId(targetId)
                                .withSessionListener(callback));
                break;
            }
            case 6: { // 加载草稿
                List<ConversationInfo> conversations = params.getConversations();
                for (ConversationInfo conversation : conversations) {
                    int bizType = conversation.getBizType();
                    long targetId = conversation.getTargetId();

                    // load draft
                    MessageInfo draft = null;
                    // Keys join business type and target: business type 1 and target 1001 give
                    // draft_content_1_1001 and draft_contentType_1_1001.
                    String contentKey = String.format("draft_content_%1$d_%2$d", Integer.valueOf(bizType),
                            Long.valueOf(targetId));
                    String contentTypeKey = String.format("draft_contentType_%1$d_%2$d", Integer.valueOf(bizType),
                            Long.valueOf(targetId));
                    SharedPreferences preferences = AccountPreferences.getAccountPreferences();
                    if (preferences != null) {
                        // A missing content type reads as -1, which means no draft was saved for
                        // this conversation; the content defaults to an empty string.
                        int contentType = preferences.getInt(contentTypeKey, -1);
                        if (contentType >= 0) {
                            String content = preferences.getString(contentKey, "");
                            draft = new MessageInfo();
                            draft.setIndex(-1);
                            draft.setBizType(bizType);
                            draft.setTargetId(targetId);
                            draft.setMessageState(1792);
                            draft.setContentType(contentType);
                            draft.setContent(content);
                        }
                    }

                    // cacheDraft ignores a null draft, so conversations without a saved draft
                    // change nothing here.
                    cacheDraft(draft);
                }
                // Preference entries for every listed conversation are removed only after all
                // drafts are cached, so a later load finds none of them in preferences.
                clearDraftPreferences(conversations);
                break;
            }
            case 42: { // 发送消息
                final MessageInfo message = params.getMessageInfo();
                final MessageSendCallback callback = params.getSendCallback();
                if (message != null) {
                    message.setOwner(true);
                    // Draft messages keep state 1792; every other outgoing message is set to 256
                    // before it is tracked.
                    if (message.getMessageState() != 1792) {
                        message.setMessageState(256);
                    }
                    // Tracking under the main key lets the success and failure handlers find the
                    // message later. The callback is held only through a SoftReference, so it can
                    // be garbage collected if nothing else holds it.
                    viewModels.putMessage(message.getMainKey(), message, 0);
                    viewModels.references.put(message.getMainKey(), new SoftReference<MessageSendCallback>(callback));

                    MessagePreprocessor preprocessor = params.getPreprocessor();
                    if (preprocessor != null) {
                        // For non-draft messages, the conversation update (22) and the session
                        // update (8) are posted before preprocessing. The message therefore
                        // appears while the preprocessor decides, and SendPreprocessCallback then
                        // sends or rejects it.
                        if (message.getMessageState() != 1792) {
                            // 将消息加入到会话中
                            // 从草稿箱中进行加入的操作，保留草稿
                            postTransition(22, EventParams.obtain().withMessage(message));
                            postTransition(8,
                                    EventParams.obtain().withMessage(message.clone()));
                        }
                        preprocessor.preprocessMessage(message, new SendPreprocessCallback(this, message));
                    } else {
                        // Without a preprocessor the message is sent straight away.
                        send(message);
                    }
                }
                break;
            }
            case 1: { // 收到新消息
                MessageInfo message = params.getMessageInfo();
                if (message != null) {
                    // 通知消息管理器
                    onReceiveNewMessage(message, null);

                    Refreshable refresh = params.getRefreshable();
                    if (refresh != null) {
                        // Flushed only when a message was present, after that message has been
                        // processed.
                        refresh.flush();
                    }
                }
                break;
            }
            case 43: { // 发送失败
                MessageInfo message = params.getMessageInfo();
                // This event always uses error code 1001 and an empty but non-null extra, which
                // passes the null check in onMessageSendFail.
                onMessageSendFail(message, 1001, "");
                break;
            }
            default: {
                handled = false;
                break;
            }
        }

        return handled;
    }


    // /////////////////////////////////////////////////////////////////////////
    // Draft
    // /////////////////////////////////////////////////////////////////////////

    private MessageDraft findDraft(int bizType, long targetId) {
        // Returns the first draft that matches both the business type and the target, using a
        // linear scan. Null entries are skipped, and null is returned when nothing matches.
        if (drafts != null && drafts.size() > 0) {
            for (MessageDraft draft : drafts) {
                if (draft != null) {
                    if (draft.bizType == bizType && draft.targetId == targetId) {
                        return draft;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Stores a draft message in memory. An existing draft for the same business type and target
     * gets the new content and content type; otherwise a new MessageDraft is added. In both cases
     * event 38 is posted with the stored draft, and a null argument does nothing.
     */
    final void cacheDraft(MessageInfo draft) {
        if (draft != null) {
            if (drafts == null) {
                drafts = new ArrayList<MessageDraft>();
            }

            MessageDraft tempDraft = findDraft(draft.getBizType(), draft.getTargetId());
            if (tempDraft == null) {
                tempDraft = new MessageDraft(draft);
                drafts.add(tempDraft);
            } else {
                tempDraft.content = draft.getContent();
                tempDraft.contentType = draft.getContentType();
            }

            if (tempDraft != null) {
                postTransition(38,
                        EventParams.obtain().withDraft(tempDraft));
            }
        }
    }

    /**
     * Removes the draft for the pair if one exists, and posts event 39 only in that case.
     */
    public final void removeDraft(int bizType, long targetId) {
        if (drafts != null && drafts.size() > 0) {
            MessageDraft draft = findDraft(bizType, targetId);
            if (draft != null) {
                drafts.remove(draft);
                postTransition(39,
                        EventParams.obtain()
                                .withBizType(bizType)
                                .withTargetId(targetId));
            }
        }
    }

    /**
     * 清除本地保存的草稿
     */
    private static void clearDraftPreferences(List<ConversationInfo> conversations) {
        for (ConversationInfo conversation : conversations) {
            int bizType = conversation.getBizType();
            long targetId = conversation.getTargetId();
            String contentKey = String.format("draft_content_%1$d_%2$d", Integer.valueOf(bizType),
                    Long.valueOf(targetId));
            String contentTypeKey = String.format("draft_contentType_%1$d_%2$d", Integer.valueOf(bizType),
                    Long.valueOf(targetId));
            SharedPreferences preferences = AccountPreferences.getAccountPreferences();
            if (preferences != null) {
                // commit writes synchronously, so the keys are gone before the loop moves on.
                preferences.edit().remove(contentKey).remove(contentTypeKey).commit();
            }
        }
    }

    /**
     * 发送消息的实体
     */
    public final void send(MessageInfo message) {
        // Drafts are cached instead of being added to the conversation. In both cases the message
        // goes to the host's sender when one is set, and event 8 receives a clone.
        if (message.getMessageState() == 1792) {
            cacheDraft(message);
        } else {
            postTransition(22, EventParams.obtain().withMessage(message));
        }

        // 发送消息
        EventHost host = this.host;
        if (host.sender != null) {
            host.sender.sendMessage(message);
        }
        postTransition(8,
                EventParams.obtain().withMessage(message.clone()));
    }

    // /////////////////////////////////////////////////////////////////////////
    // Status
    // /////////////////////////////////////////////////////////////////////////

    private boolean shouldAccept(MessageInfo message) {
        // Without a network listener every message is accepted.
        ImNetworkListener networkListener = components.networkListener;
        return networkListener != null ? networkListener.accept(message) : true;
    }

    /**
     * 规整实体数据
     */
    private static void normalizeTarget(MessageInfo message) {
        // 接收到数据之后，规整数据
        // 将非群聊消息的targetId设置成为uid
        int type = message.getMessageType();
        // Group types come from Configuration.groupMessageTypes. Any other type has its targetId
        // replaced by getUid(), so a non-group message with uid 42 ends up with targetId 42.
        boolean group = false;
        for (int groupType : Configuration.groupMessageTypes) {
            if (groupType == type) {
                group = true;
                break;
            }
        }
        if (!group) {
            message.setTargetId(message.getUid());
        }
    }

    /**
     * 收到新消息的时候的处理。
     */
    public final void onReceiveNewMessage(MessageInfo message, HandleResult result) {
        // Messages rejected by shouldAccept are dropped with no events. Accepted drafts are only
        // cached. Other messages are normalized, reported, added to viewModels and posted as event
        // 22 with the caller's result. Listeners and event 8 are notified in both cases.
        if (shouldAccept(message)) {
            if (message.getMessageState() == 1792) {
                cacheDraft(message);
            } else {
                normalizeTarget(message);
                StatReporter.reportRevealMessage(
                        message.getBizType(),
                        message.getUid(),
                        message.getContentType(),
                        message.getServerID());
                viewModels.addMessage(message);
                postTransition(22,
                        EventParams.obtain()
                                .withMessage(message.clone())
                                .withResult(result));
            }
            notifyNewMessage(message, true);
            postTransition(8,
                    EventParams.obtain().withMessage(message.clone()));
        }
    }

    public final void onReceiverNewMessageList(List<MessageInfo> messages, HandleResult result) {
        // Runs the same steps per message as onReceiveNewMessage, except that event 22 is not
        // posted per message. Accepted messages are collected and posted once as events 34 and 10,
        // even when none were accepted.
        ArrayList<MessageInfo> messagesAccepted = new ArrayList<MessageInfo>(messages.size());
        for (int i = 0, size = messages.size(); i < size; i++) {
            MessageInfo message = messages.get(i);
            if (shouldAccept(message)) {
                if (message.getMessageState() == 1792) {
                    cacheDraft(message);
                } else {
                    normalizeTarget(message);
                    StatReporter.reportRevealMessage(
                            message.getBizType(),
                            message.getUid(),
                            message.getContentType(),
                            message.getServerID());
                    viewModels.addMessage(message);
                }
                // 由于是批量消息，此处不提交状态，等待全体分发
                notifyNewMessage(message, true);
                messagesAccepted.add(message);
            }
        }
        postTransition(34,
                EventParams.obtain()
                        .withMessages(messagesAccepted)
                        .withResult(result));
        postTransition(10,
                EventParams.obtain().withMessages(messagesAccepted));
    }

    /**
     * 消息发送失败。
     */
    public final void onMessageSendFail(MessageInfo message, int errorCode, String extra) {
        // Handles only messages still tracked in viewModels. The tracked copy gets state 768 and
        // is released. Then listeners, events 23 and 9, and finally the saved send callback are
        // notified in that order.
        if (extra != null && message != null) {
            MessageInfo cache = viewModels.getMessage(message);
            if (cache != null) {
                MessageSendCallback callback = viewModels.getCachedSession(cache);
                viewModels.release(cache);

                int state = 768;
                cache.setMessageState(state);
                notifyNewMessage(cache, false);
                postTransition(23, EventParams.obtain()
                        .withMessage(cache.clone()));
                postTransition(9, EventParams.obtain()
                        .withBizType(cache.getBizType())
                        .withTargetId(cache.getTargetId())
                        .withState(state)
                        .withIndex(cache.getIndex()));

                if (callback != null) {
                    callback.onMessageSendFailed(cache, errorCode, extra);
                }
            }
        }
    }

    /**
     * 消息发送成功
     *
     * @param message 消息体
     */
    public final void onMessageSendSucceed(MessageInfo message) {
        // Mirrors onMessageSendFail with state 512. It also calls onMessageStatusChanged on each
        // listener of the message's business type before event 9 and the send callback.
        if (message != null) {
            MessageInfo cache = viewModels.getMessage(message);
            if (cache != null) {
                MessageSendCallback callback = viewModels.getCachedSession(cache);

                cache.setMessageState(512);
                viewModels.release(cache);
                // 发送消息更改状态更新消息
                notifyNewMessage(cache, false);
                postTransition(23, EventParams.obtain().withMessage(cache.clone()));

                HashSet<MessageListener> listenerSet = listeners.get(cache.getBizType());
                if (listenerSet != null) {
                    for (MessageListener listener : listenerSet) {
                        listener.onMessageStatusChanged(cache);
                    }
                }
                LogProxy.dargs(tags, "notifyMessageStatusChanged: %s", cache);

                postTransition(9, EventParams.obtain()
                        .withBizType(cache.getBizType())
                        .withTargetId(cache.getTargetId())
                        .withState(512)
                        .withIndex(cache.getIndex()));
                if (callback != null) {
                    callback.onMessageSendSuccess(cache);
                }
            }
        }

    }

    // ------------------------------------------------------------------------
    // Listeners
    // ------------------------------------------------------------------------

    /**
     * 通知新消息
     */
    private void notifyNewMessage(MessageInfo message, boolean revecer) {
        // Received messages are reported as reveMsgShown, with the msg_show counter as dur, or -1
        // when no reporter is set. The from field is the targetId, which normalizeTarget has set
        // to the uid for non-group types.
        if (revecer) {
            long rdur = StatReporter.reporter != null ? StatReporter.reporter.getCounter("msg_show") : -1L;
            int type = message.getBizType();
            long uid = message.getTargetId();
            int contentType = message.getContentType();
            String mainkey = message.getContent();
            Map<String, String> kv = new HashMap<String, String>();
            kv.put("biz_type", String.valueOf(type));
            kv.put("con_type", String.valueOf(contentType));
            kv.put("dur", String.valueOf(rdur));
            kv.put("from", String.valueOf(uid));
            StatReporter.report("reveMsgShown", kv);
        } else {
            // Status updates for resent messages stop here and never reach listeners.
            if (message.isResent()) {
                return;
            }
        }
        // Only listeners registered under the message's business type are told.
        HashSet<MessageListener> listenerSet = listeners.get(message.getBizType());
        if (listenerSet != null) {
            for (MessageListener listener : listenerSet) {
                listener.onNewMessage(message);
            }
        }
        LogProxy.dargs(tags, "notifyNewMessage: %s", message);
    }
}
