package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.manager.EventParams;
import cn.brivovia.im.push.MessageBroker;

/**
 * Where the handlers post their follow-up events, and the broker that sends messages out.
 */
public abstract class EventHost {

    public MessageBroker sender;

    public abstract String getTags();

    public abstract void postEvent(int event, EventParams params);
}
