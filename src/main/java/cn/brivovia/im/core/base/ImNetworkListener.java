package cn.brivovia.im.core.base;

import cn.brivovia.im.push.model.message.MessageInfo;

/**
 * Decides whether a received message is taken in.
 */
public interface ImNetworkListener {

    boolean accept(MessageInfo message);
}
