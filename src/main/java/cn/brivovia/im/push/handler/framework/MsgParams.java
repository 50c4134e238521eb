/*
 * Stores a message, a message list and a HandleResult in the Params map under keys made once when
 * the class loads, and reads them back with casts; setters return this so calls can be chained.
 */
package cn.brivovia.im.push.handler.framework;

import cn.brivovia.im.push.interfaces.HandleResult;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.eventhandler.Params;

import java.util.ArrayList;
import java.util.List;

/**
 * Event parameters that carry a message, a message list and the handle result of a receive.
 */
public class MsgParams extends Params {

    /**
     * getID() keys are distinct from every other Params key, so these three never clash with the
     * keys of other Params types.
     */
    private static final String MESSAGE_INFO = getID();

    private static final String MESSAGE_LIST = getID();

    private static final String HANDLE_RESULT = getID();

    protected MsgParams set(String key, Object value) {
        super.setParam(key, value);
        return this;
    }

    public MsgParams setMessageInfo(MessageInfo info) {
        return set(MESSAGE_INFO, info);
    }

    public MessageInfo getMessageInfo() {
        return (MessageInfo) get(MESSAGE_INFO);
    }

    public MsgParams setMessageList(List list) {
        return set(MESSAGE_LIST, list);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<MessageInfo> getMessageList() {
        Object list = get(MESSAGE_LIST);
        // A null or an ArrayList is returned as stored, so changes to it show in the params; any
        // other List is copied into a new ArrayList on each call.
        if (list == null || list instanceof ArrayList) {
            return (ArrayList<MessageInfo>) list;
        }
        return new ArrayList<MessageInfo>((List<MessageInfo>) list);
    }

    public MsgParams setHandleResult(HandleResult result) {
        return set(HANDLE_RESULT, result);
    }

    public HandleResult getHandleResult() {
        return (HandleResult) get(HANDLE_RESULT);
    }
}
