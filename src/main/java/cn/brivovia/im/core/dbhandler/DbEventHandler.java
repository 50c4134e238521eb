/*
 * Applies database events with codes 20 to 41 to the conversation, message and draft stores, and
 * hands results back to callers on the UI thread. handleEvent casts each Params to EventParams and
 * reads the current user id from Configuration.myUid. It then either binds SQL directly through a
 * model's execSQL, where failures are logged and dropped, or calls a model method. Event 40
 * queries unread messages and delivers them through LoadResultNotifier. Event 41 wraps a
 * TaskAction in an ObservableTask, runs it through TaskRunner and notifies a ResultObserver on the
 * UI thread through NotifyObserversRunnable.
 */
package cn.brivovia.im.core.dbhandler;

import android.database.sqlite.SQLiteDatabase;

import cn.brivovia.im.core.base.MessageCallback;
import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.core.model.conversation.ConversationInfo;
import cn.brivovia.im.core.model.conversation.ConversationModel;
import cn.brivovia.im.core.model.draft.DraftModel;
import cn.brivovia.im.core.model.draft.MessageDraft;
import cn.brivovia.im.core.model.message.MessageModel;
import cn.brivovia.im.push.MessageContext;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.interfaces.HandleResult;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.eventhandler.AbstractHandler;
import cn.brivovia.im.push.util.eventhandler.Params;
import cn.brivovia.im.push.util.log.LogProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public final class DbEventHandler extends AbstractHandler<EventParams> {

    /**
     * Used by updateUnreadMessageCallList, and by TaskRunner through package access, to post work
     * with runOnUiThread.
     */
    MessageContext context;

    public DbEventHandler(MessageContext context) {
        super(10);
        this.context = context;
    }

    public final String getTags() {
        return "DBHandler";
    }

    /**
     * Lists the 22 codes from 20 through 41, matching the cases of handleEvent one for one.
     */
    public final int[] getHandleEvents() {
        return new int[]{
                20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30,
                31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41
        };
    }

    public final void handleEvent(int event, Params messageParams) {
        // Throws ClassCastException if the caller passes a Params that is not an EventParams.
        EventParams params = (EventParams) messageParams;
        switch (event) {
		case 20: {
            // add or replace a recent message without icon
            ConversationModel conversationModel = ConversationModel.ConversationModelHolder.getInstance();
            ConversationInfo info = params.getConversationInfo();
            // Read when the event is handled, not when it was posted; it fills receiver_id and is
            // also passed to encodeContent.
            long myUid = Configuration.myUid;
            try {
                // Unlike case 21, this omits icon_url and msg_title. If the row hits a uniqueness
                // constraint, SQLite's REPLACE deletes the old row first, so those columns fall
                // back to their defaults instead of keeping earlier values.
                conversationModel.execSQL(conversationModel.helper.getWritableDatabase(),
                        "INSERT OR REPLACE INTO recent_received_msg (msg_category, sender_id, receiver_id, sender_name, content, last_update_time, unread_count, flags, msg_index, msg_flag, msg_uid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{Integer.valueOf(info.getBizType()), Long.valueOf(info.getTargetId()),
                        Long.valueOf(myUid), info.getMessageNickname(), conversationModel.encodeContent(info.getMessageContent(), myUid),
                        Long.valueOf(info.getTimestamp()), Integer.valueOf(info.getUnreadCount()),
                        Integer.valueOf(info.getFlags()), Integer.valueOf(info.getMessageIndex()),
                        Long.valueOf(info.getMessageFlag()), Long.valueOf(info.getMessageUid())});
            } catch (Exception e) {
                // The exception is logged and swallowed, so the caller gets no signal that the row
                // was not written.
                LogProxy.w("ConversationModel", "addOrReplaceRecentMessage error", e);
            }
			break;
        }
		case 21: {
            // add or replace a recent message with icon and title
            ConversationModel conversationModel = ConversationModel.ConversationModelHolder.getInstance();
            ConversationInfo info = params.getConversationInfo();
            long myUid = Configuration.myUid;
            try {
                // Binds thirteen values in column order, with icon_url after content and msg_title
                // before msg_uid. A column added to the list needs its value at the same position
                // in the array.
                conversationModel.execSQL(conversationModel.helper.getWritableDatabase(),
                        "INSERT OR REPLACE INTO recent_received_msg (msg_category, sender_id, receiver_id, sender_name, content, icon_url, last_update_time, unread_count, flags, msg_index, msg_flag, msg_title, msg_uid) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                        new Object[]{Integer.valueOf(info.getBizType()), Long.valueOf(info.getTargetId()),
                        Long.valueOf(myUid), info.getMessageNickname(), conversationModel.encodeContent(info.getMessageContent(), myUid),
                        info.getIconUrl(), Long.valueOf(info.getTimestamp()),
                        Integer.valueOf(info.getUnreadCount()), Integer.valueOf(info.getFlags()),
                        Integer.valueOf(info.getMessageIndex()), Long.valueOf(info.getMessageFlag()),
                        info.getMessageTitle(), Long.valueOf(info.getMessageUid())});
            } catch (Exception e) {
                LogProxy.w("ConversationModel", "addOrReplaceRecentMessage error", e);
            }
			break;
        }
		case 22: // insert a message
			MessageInfo messageInfo = params.getMessageInfo();
            HandleResult result = params.getHandleResult();
			MessageModel.InstanceHolder.getInstance().insertMessage(messageInfo, Configuration.myUid);

            // finish runs after insertMessage returns, and only for messages this user did not
            // send when the caller supplied a HandleResult.
            if (!messageInfo.isOwner()) {
                if (result != null) {
                    // 处理消息后的状态更新
                    result.finish(messageInfo);
                }
            }
			break;
		case 23: // update message flags
            MessageInfo temp= params.getMessageInfo();
            // The message is identified by category, target id and index, scoped to the current
            // user.
            MessageModel.InstanceHolder.getInstance().updateMessageFlags(temp.getBizType(), temp.getTargetId(), temp.getIndex(), temp.getFlags(), Configuration.myUid);
			break;
		case 24: // update recent message info
			// category, code, name, content and timestamp are declared in this case and reused by
			// later cases in the switch. Each case assigns them before reading, as Java's
			// definite-assignment rule requires.
			int category = params.getCategory();
            long code = params.getTargetId();
            String name = params.getSenderName();
            String content = params.getContent();
            long timestamp = params.getTimestamp();
			ConversationModel.ConversationModelHolder.getInstance().updateRecentMessage(category, code, name, content, timestamp);
			break;
		case 25: // update recent message sender
			category = params.getCategory();
            code = params.getTargetId();
            name = params.getSenderName();
            content = params.getContent();
			ConversationModel.ConversationModelHolder.getInstance().updateRecentMessageSender(category, code, name, content);
			break;
		case 26: // update recent message time
			category = params.getCategory();
            code = params.getTargetId();
            timestamp = params.getTimestamp();
			ConversationModel.ConversationModelHolder.getInstance().updateRecentMessageTime(category, code, timestamp, Configuration.myUid);
			break;
		case 27: // update recent message flags
			category = params.getCategory();
            code = params.getTargetId();
            timestamp = params.getTimestamp();
            int flags = params.getMessageIndex();
			ConversationModel.ConversationModelHolder.getInstance().updateRecentMessageFlags(category, code, flags, timestamp, Configuration.myUid);
			break;
		case 28: // update message custom flags
			MessageInfo message = params.getMessageInfo();
            category = message.getBizType();
            code = message.getTargetId();
            int index = message.getIndex();
            int custom = message.getCustomFlags();
			// The int custom flags are widened to long for updateCustomFlags, and the log line is
			// written after the call returns.
			MessageModel.InstanceHolder.getInstance().updateCustomFlags(category, code, index, (long) custom);
			LogProxy.iargs(getTags(), "Start update message customFlags: type=%d, id=%d, idx=%d, customFlag=%d", category, code, index, custom);
			break;
		case 29: // update flags of a message list
            ArrayList<MessageInfo> messageList = params.getMessageList();
            // Flags for the whole list are written in a single model call.
            MessageModel.InstanceHolder.getInstance().updateMessageListFlags(messageList);
			break;
		case 30: // delete recent message
            category = params.getCategory();
            code = params.getTargetId();
			ConversationModel.ConversationModelHolder.getInstance().deleteRecentMessage(category, code, Configuration.myUid);
			break;
		case 31: // delete message list
            category = params.getCategory();
            code = params.getTargetId();
			MessageModel.InstanceHolder.getInstance().deleteMessageList(category, code);
			break;
		case 32: // clear recent message
            category = params.getCategory();
            code = params.getTargetId();
			ConversationModel.ConversationModelHolder.getInstance().clearRecentMessage(category, code, Configuration.myUid);
			break;
		case 33: {
            // update recent message unread count
			category = params.getCategory();
            code = params.getTargetId();
            int count = params.getUnreadCount();
            ConversationModel conversationModel = ConversationModel.ConversationModelHolder.getInstance();
            long myUid = Configuration.myUid;
            try {
                // Only unread_count changes. The row is matched on category, sender and the
                // current user as receiver, so a missing row updates nothing and raises no error.
                conversationModel.execSQL(conversationModel.helper.getWritableDatabase(),
                        "UPDATE recent_received_msg SET unread_count=? WHERE msg_category=? AND sender_id=? AND receiver_id=?",
                        new Object[]{Integer.valueOf(count), Integer.valueOf(category), Long.valueOf(code),
                        Long.valueOf(myUid)});
            } catch (Exception e) {
                LogProxy.w("ConversationModel", "updateRecentMessageUnreadCount error", e);
            }
			break;
        }
		case 34: // insert messages
            ArrayList<MessageInfo> insertMessageList = params.getMessageList();
            HandleResult messagesHandleResult = params.getHandleResult();
            // insertMessages returns the messages it created, and finish is called once for each
            // of them not sent by this user. A null return skips notification entirely.
            ArrayList<MessageInfo> newlyCreatedList = MessageModel.InstanceHolder.getInstance().insertMessages(insertMessageList, Configuration.myUid);

            if (newlyCreatedList != null) {
                for (MessageInfo i : newlyCreatedList) {
                    if (!i.isOwner()) {
                        if (messagesHandleResult != null) {
                            // 处理消息后的状态更新
                            messagesHandleResult.finish(i);
                        }
                    }
                }
            }
			break;
		case 35: // delete message
			category = params.getCategory();
            index = params.getMessageIndex();
            code = params.getTargetId();
			// deleteMessage takes the index before the target id, unlike the other model calls
			// here.
			MessageModel.InstanceHolder.getInstance().deleteMessage(category, index, code);
			break;
		case 36: // set recent message flags
            ConversationModel.ConversationModelHolder.getInstance().setRecentMessageFlags(params.getCategory(), params.getTargetId(), params.getFlags());
			break;
		case 37: // update recent message flags and content
            ConversationModel.ConversationModelHolder.getInstance().updateRecentMessageInfo(params.getCategory(), params.getTargetId(),
                    params.getFlags(), params.getContent());
			break;
            
		case 38: {
            // add or replace a message draft
            MessageDraft draft = params.getDraft();
            // A null draft is ignored without logging.
            if (draft != null) {
                DraftModel draftModel = DraftModel.InstanceHolder.getInstance();
                long myUid = Configuration.myUid;
                // The database is opened outside the try, so only execSQL failures are caught and
                // logged here.
                SQLiteDatabase writableDatabase = draftModel.helper.getWritableDatabase();
                try {
                    draftModel.execSQL(writableDatabase,
                            "INSERT OR REPLACE INTO message_draft (msg_category, target_id ,uid, content_type, content) VALUES (?, ?, ?, ?, ?)",
                            new Object[]{Integer.valueOf(draft.bizType), Long.valueOf(draft.targetId), Long.valueOf(myUid),
                            Integer.valueOf(draft.contentType), draft.content});
                } catch (Exception e) {
                    LogProxy.w("DraftModel", "addDraft error", e);
                }
            }
            break;
        }
		case 39: // delete message draft
            category = params.getCategory();
            code = params.getTargetId();
            DraftModel.InstanceHolder.getInstance().deleteDraft(category, code, Configuration.myUid);
			break;
        case 40: // load unread messages
            updateUnreadMessageCallList(params.getCategory(), params.getTargetId(), params.getIndexes(), params.getLimit(), params.getCallback());
            break;
        case 41: // run a task here and notify its observer on the UI thread
            // A new task and observer are built for each event. The observer is attached before
            // the runner is posted, so it is already registered when NotifyObserversRunnable
            // fires.
            DbEventHandler.ObservableTask task = new ObservableTask(this, params.getTaskAction());
            
            DbEventHandler.ResultObserver observer = new ResultObserver(this, params.getObserverAction());
            task.addObserver(observer);

            // handler is inherited. TaskRunner runs the action on the thread that handler
            // dispatches to, then moves notification to the UI thread.
            handler.post(new TaskRunner(this, task));
            break;
        default:
            break;
		}
    }
    
    /**
     * Queries the latest unread messages at the given indexes, capped by limit, and delivers them
     * to listener on the UI thread. When indexes is null nothing happens, so the listener is never
     * called. A null query result becomes an empty list, so the listener gets a count of 0 rather
     * than a null list.
     */
    private void updateUnreadMessageCallList(int category, long targetId, int[] indexes, int limit, MessageCallback listener) {
        if (indexes != null) {
            List<MessageInfo> result = MessageModel.InstanceHolder.getInstance().queryLatestUnreadMessageList(category,
                    indexes, targetId, limit);

            if (result == null) {
                result = Collections.emptyList();
            }

            LogProxy.iargs(getTags(), "Finish load unread messages: type=%d, id=%d, count=%d", category, targetId, result.size());

            // The query runs on the calling thread; only the callback is posted with
            // runOnUiThread.
            context.runOnUiThread(new LoadResultNotifier(this, listener, category, targetId, result));
        }
    }
    
    /**
     * Adapts a TaskAction to java.util.Observer. The value given to notifyObservers, which is the
     * task's result or null, becomes invoke's argument.
     */
    private final class ResultObserver implements Observer {
        
        TaskAction callback;
        
        public ResultObserver(DbEventHandler handler, TaskAction callback) {
            this.callback = callback;
        }
        
        @Override
        public void update(Observable object, Object data) {
            this.callback.invoke(data);
        }
    }
    
    /**
     * Holds the work for event 41. runCallback must run before notifyObservers, because it sets
     * the changed flag that Observable needs before it notifies anyone.
     */
    final class ObservableTask extends Observable {
        
        TaskAction callback;
        
        public ObservableTask(DbEventHandler handler, TaskAction callback) {
            this.callback = callback;
        }
        
        public Object runCallback() {
            Object result = null;
            try {
                result = callback.invoke(null);
            } catch (Exception e) {
                // a failed task still notifies its observers, with null
            }
            
            // Observable.notifyObservers does nothing unless this flag is set, and it clears the
            // flag after notifying.
            ObservableTask.this.setChanged();
            
            return result;
        }
    }
    
    /**
     * Used both as the task, invoked with null, and as the observer action, invoked with the
     * task's result.
     */
    public interface TaskAction {
        Object invoke(Object data);
    }
}
