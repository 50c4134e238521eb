/*
 * Declares the statistics events reported while connected: login start, send outcomes (success,
 * timeout, or failure with type, code and text), receipt, response and duplicate messages,
 * message-ID reset, saving and loading message IDs with their timings, slow duplicate handling and
 * network restore.
 */
package cn.brivovia.im.push.interfaces;

import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.im.push.util.network.NetworkState;

/**
 * The broker's statistics events.
 */
public interface MessageStatCallback {

    void onStartLogin();

    void onSendMessageSuccess(MessageInfo message);

    void onSendMessageTimeout(MessageInfo message);

    void onSendMessageFail(MessageInfo message, int messageType, int error, String msg);

    void onReceiveMessage(MessageInfo message);

    void onResponseMessage(MessageInfo message);

    void onReceiveDuplicateMessage(MessageInfo messageInfo);

    void onMessageIDReset();

    void onSaveMsgID(boolean success, int time);

    void onLoadMsgID(int time);

    void onHandleDoubletMsgTimeout(int listSize, long time);

    void onNetworkRestore(NetworkState networkState);
}
