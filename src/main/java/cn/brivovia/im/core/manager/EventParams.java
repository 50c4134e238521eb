/*
 * Carries the arguments of one event as key/value pairs on top of MsgParams. Each key is a string
 * constant obtained from getID() when the class loads. Typed setters and getters wrap put and get
 * so that both sides of an event agree on key and type. Setters return this, so calls chain as in
 * EventParams.obtain().setBizType(1).setTargetId(100). Getters that go through toInt or toLong
 * return 0 when a value is absent or of another boxed type. The methods near the end give extra
 * names to the same values and add a few keys of their own.
 */
package cn.brivovia.im.core.manager;

import cn.brivovia.im.core.base.ConversationListener;
import cn.brivovia.im.core.base.ConversationUpdateListener;
import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.base.MessageInterceptor;
import cn.brivovia.im.core.base.MessagePreprocessor;
import cn.brivovia.im.core.base.MessageSendCallback;
import cn.brivovia.im.core.base.Refreshable;
import cn.brivovia.im.core.base.SessionListener;
import cn.brivovia.im.core.dbhandler.DbEventHandler.TaskAction;
import cn.brivovia.im.core.model.draft.MessageDraft;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.push.handler.framework.MsgParams;
import cn.brivovia.im.push.interfaces.HandleResult;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.eventhandler.Params;

import java.util.Comparator;
import java.util.List;

public final class EventParams extends MsgParams {

    /**
     * Private keys can be written only through this class's setters; public ones are also used
     * with put by callers such as IMManager.
     */
    private static final String DRAFT = getID();

    private static final String CONVERSATION = getID();

    private static final String CONVERSATIONS = getID();

    private static final String BIZ_TYPE = getID();

    private static final String TARGET_ID = getID();

    private static final String CONTENT_TYPE = getID();

    private static final String RESERVED = getID();

    private static final String REFER = getID();

    private static final String SUB_KEY = getID();

    private static final String EXTRA = getID();

    private static final String FLAGS = getID();

    private static final String RESULT_CODE = getID();

    private static final String START_INDEX = getID();

    private static final String PAGE_SIZE = getID();

    private static final String CALLBACK = getID();

    /**
     * MESSAGE_TYPES, LIMIT and the other public keys that have a getter but no setter here can
     * only be filled through put.
     */
    public static final String MESSAGE_TYPES = getID();

    public static final String LIMIT = getID();

    public static final String INTERCEPTOR = getID();

    // 消息清空状态监听
    private static final String SESSION_LISTENER = getID();

    // 会话未读数的字段
    private static final String UNREAD_COUNT = getID();

    public static final String CONVERSATION_TYPES = getID();

    public static final String COMPARATOR = getID();

    public static final String CONVERSATION_UPDATE_LISTENER = getID();

    public static final String CONVERSATION_LISTENER = getID();

    // 消息发送结果回调
    public static final String SEND_CALLBACK = getID();

    // 消息发送前的预处理
    public static final String PREPROCESSOR = getID();

    public static final String REFRESHABLE = getID();
    
    public static final String TOTAL_COUNT = getID();

    private static final String ON_SUCCESS_TASK = getID();

    private static final String ON_FAILURE_TASK = getID();

    /**
     * Routes the base class's set through put. put in turn calls super.set, which goes straight to
     * MsgParams, so the two methods never call each other in a loop.
     */
    @Override
    protected final MsgParams set(String key, Object value) {
        return put(key, value);
    }

    /**
     * Same routing as set, typed to return Params.
     */
    protected final Params setParam(String key, Object value) {
        return put(key, value);
    }

    /**
     * Overridden only to return this; the EventParams-typed chainable forms are withHandleResult,
     * withMessageInfo and withMessageList.
     */
    @Override
    public final MsgParams setHandleResult(HandleResult result) {
        super.setHandleResult(result);
        return this;
    }

    @Override
    public final MsgParams setMessageInfo(MessageInfo info) {
        super.setMessageInfo(info);
        return this;
    }

    @Override
    public final MsgParams setMessageList(List list) {
        super.setMessageList(list);
        return this;
    }

    private EventParams() {}

    /**
     * Returns a new instance on every call; nothing is pooled or reused here.
     */
    public static EventParams obtain() {
        return new EventParams();
    }

    /**
     * The one writer behind every setter here. Keys are not checked, so a value put under a key
     * must match the type its getter expects.
     */
    public final EventParams put(String key, Object value) {
        super.set(key, value);
        return this;
    }

    public final EventParams withMessageInfo(MessageInfo information) {
        super.setMessageInfo(information);
        return this;
    }

    public final EventParams withMessageList(List<MessageInfo> list) {
        super.setMessageList(list);
        return this;
    }

    public final EventParams withHandleResult(HandleResult result) {
        super.setHandleResult(result);
        return this;
    }

    public final MessageDraft getDraft() {
        return (MessageDraft) get(DRAFT);
    }

    public final EventParams setDraft(MessageDraft draft) {
        return put(DRAFT, draft);
    }

    public final ConversationInfo getConversation() {
        return (ConversationInfo) get(CONVERSATION);
    }

    public final EventParams setConversation(ConversationInfo conversation) {
        return put(CONVERSATION, conversation);
    }

    @SuppressWarnings("unchecked")
    public final List<ConversationInfo> getConversations() {
        return (List<ConversationInfo>) get(CONVERSATIONS);
    }

    public final EventParams setConversations(List<ConversationInfo> conversations) {
        return put(CONVERSATIONS, conversations);
    }

    /**
     * Values are boxed when set, so setBizType(3) stores an Integer and getBizType returns 3; an
     * unset type reads as 0.
     */
    public final int getBizType() {
        return toInt(get(BIZ_TYPE));
    }

    public final EventParams setBizType(int bizType) {
        return put(BIZ_TYPE, bizType);
    }

    /**
     * toLong accepts only a Long. setTargetId(100) stores Long 100 and reads back as 100, while an
     * Integer put under this key with put would read as 0.
     */
    public final long getTargetId() {
        return toLong(get(TARGET_ID));
    }

    public final EventParams setTargetId(long targetId) {
        return put(TARGET_ID, targetId);
    }

    public final int getContentType() {
        return toInt(get(CONTENT_TYPE));
    }

    public final EventParams setContentType(int contentType) {
        return put(CONTENT_TYPE, contentType);
    }

    public final String getRefer() {
        return (String) get(REFER);
    }

    public final EventParams setRefer(String refer) {
        return put(REFER, refer);
    }

    public final String getSubKey() {
        return (String) get(SUB_KEY);
    }

    public final EventParams setSubKey(String subKey) {
        return put(SUB_KEY, subKey);
    }

    public final String getExtra() {
        return (String) get(EXTRA);
    }

    public final long getFlags() {
        return toLong(get(FLAGS));
    }

    /**
     * Takes a long, so an int argument is widened and still stored as a Long that getFlags can
     * read.
     */
    public final EventParams setFlags(long flags) {
        return put(FLAGS, flags);
    }

    public final int getResultCode() {
        return toInt(get(RESULT_CODE));
    }

    public final EventParams setResultCode(int resultCode) {
        return put(RESULT_CODE, resultCode);
    }

    public final int getStartIndex() {
        return toInt(get(START_INDEX));
    }

    public final EventParams setStartIndex(int startIndex) {
        return put(START_INDEX, startIndex);
    }

    public final int getPageSize() {
        return toInt(get(PAGE_SIZE));
    }

    public final EventParams setPageSize(int pageSize) {
        return put(PAGE_SIZE, pageSize);
    }

    public final MessageCallback getCallback() {
        return (MessageCallback) get(CALLBACK);
    }

    public final EventParams setCallback(MessageCallback callback) {
        return put(CALLBACK, callback);
    }

    public final int[] getMessageTypes() {
        return (int[]) get(MESSAGE_TYPES);
    }

    public final int getLimit() {
        return toInt(get(LIMIT));
    }

    public final MessageInterceptor getInterceptor() {
        return (MessageInterceptor) get(INTERCEPTOR);
    }

    public final SessionListener getSessionListener() {
        return (SessionListener) get(SESSION_LISTENER);
    }

    public final EventParams setSessionListener(SessionListener sessionListener) {
        return put(SESSION_LISTENER, sessionListener);
    }

    public final int getUnreadCount() {
        return toInt(get(UNREAD_COUNT));
    }

    public final EventParams setUnreadCount(int unreadCount) {
        return put(UNREAD_COUNT, unreadCount);
    }

    public final int[] getConversationTypes() {
        return (int[]) get(CONVERSATION_TYPES);
    }

    @SuppressWarnings("unchecked")
    public final Comparator<ConversationInfo> getComparator() {
        return (Comparator<ConversationInfo>) get(COMPARATOR);
    }

    public final ConversationUpdateListener getConversationUpdateListener() {
        return (ConversationUpdateListener) get(CONVERSATION_UPDATE_LISTENER);
    }

    public final ConversationListener getConversationListener() {
        return (ConversationListener) get(CONVERSATION_LISTENER);
    }

    public final MessageSendCallback getSendCallback() {
        return (MessageSendCallback) get(SEND_CALLBACK);
    }

    public final MessagePreprocessor getPreprocessor() {
        return (MessagePreprocessor) get(PREPROCESSOR);
    }
    
    public final Refreshable getRefreshable() {
        return (Refreshable) get(REFRESHABLE);
    }
    
    /**
     * Unlike the toInt getters, this unboxes the stored value directly, so an Integer must have
     * been put under TOTAL_COUNT.
     */
    public final int getTotalCount() {
        return (Integer) get(TOTAL_COUNT);
    }

    /**
     * Success and failure actions sit under separate keys, so one event can carry both.
     */
    public final TaskAction getOnSuccessTask() {
        return (TaskAction) get(ON_SUCCESS_TASK);
    }

    public final EventParams setOnSuccessTask(TaskAction onSuccessTask) {
        return put(ON_SUCCESS_TASK, onSuccessTask);
    }

    public final TaskAction getOnFailureTask() {
        return (TaskAction) get(ON_FAILURE_TASK);
    }

    public final EventParams setOnFailureTask(TaskAction onFailureTask) {
        return put(ON_FAILURE_TASK, onFailureTask);
    }

    // The handlers read and write some values under these second names.

    private static final String MESSAGE_INDEX = getID();
    private static final String STATE = getID();
    private static final String SENDER_NAME = getID();
    private static final String CONTENT = getID();
    private static final String TIMESTAMP = getID();
    private static final String TASK_ACTION = getID();
    private static final String OBSERVER_ACTION = getID();

    /**
     * Each with… alias forwards to a setter above and writes the same key, so withBizType(2) and
     * setBizType(2) are interchangeable.
     */
    public final EventParams withBizType(int bizType) {
        return setBizType(bizType);
    }

    /**
     * Reads the biz type key; there is no separate category value.
     */
    public final int getCategory() {
        return getBizType();
    }

    public final EventParams withTargetId(long targetId) {
        return setTargetId(targetId);
    }

    public final EventParams withSessionListener(SessionListener sessionListener) {
        return setSessionListener(sessionListener);
    }

    public final EventParams withMessage(MessageInfo message) {
        return withMessageInfo(message);
    }

    public final EventParams withMessages(List<MessageInfo> messages) {
        return withMessageList(messages);
    }

    public final EventParams withResult(HandleResult result) {
        return withHandleResult(result);
    }

    public final EventParams withDraft(MessageDraft draft) {
        return setDraft(draft);
    }

    public final ConversationInfo getConversationInfo() {
        return getConversation();
    }

    /**
     * Reads START_INDEX, the value setStartIndex writes.
     */
    public final int getFromIndex() {
        return getStartIndex();
    }

    /**
     * Reads PAGE_SIZE, the value setPageSize writes.
     */
    public final int getCount() {
        return getPageSize();
    }

    public final MessageInterceptor getMessageInterceptor() {
        return getInterceptor();
    }

    /**
     * Returns the array under MESSAGE_TYPES, not anything stored by withIndex, which uses
     * MESSAGE_INDEX.
     */
    public final int[] getIndexes() {
        return getMessageTypes();
    }

    public final EventParams withIndex(int index) {
        return put(MESSAGE_INDEX, index);
    }

    public final int getMessageIndex() {
        return toInt(get(MESSAGE_INDEX));
    }

    public final EventParams withState(int state) {
        return put(STATE, state);
    }

    public final int getState() {
        return toInt(get(STATE));
    }

    /**
     * SENDER_NAME, CONTENT and TIMESTAMP have getters but no setter in this class, so they are
     * filled only through put.
     */
    public final String getSenderName() {
        return (String) get(SENDER_NAME);
    }

    public final String getContent() {
        return (String) get(CONTENT);
    }

    public final long getTimestamp() {
        return toLong(get(TIMESTAMP));
    }

    /**
     * TASK_ACTION and OBSERVER_ACTION are kept apart from the success and failure task keys above.
     */
    public final EventParams withQuery(TaskAction query) {
        return put(TASK_ACTION, query);
    }

    public final TaskAction getTaskAction() {
        return (TaskAction) get(TASK_ACTION);
    }

    public final EventParams withOnResult(TaskAction onResult) {
        return put(OBSERVER_ACTION, onResult);
    }

    public final TaskAction getObserverAction() {
        return (TaskAction) get(OBSERVER_ACTION);
    }

    /**
     * Returns 0 for null or for any non-Integer such as a Long, instead of failing, so a missing
     * value and an explicit 0 look the same.
     */
    private static int toInt(Object obj) {
        return obj instanceof Integer ? (Integer) obj : 0;
    }

    /**
     * Same rule for Long: an Integer 5 put under a key read this way comes back as 0, not 5.
     */
    private static long toLong(Object obj) {
        return obj instanceof Long ? (Long) obj : 0;
    }
}
