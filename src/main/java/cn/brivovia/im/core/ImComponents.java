/*
 * Holds the objects the messaging core needs at start-up. Builder fills in only the context, and
 * callers set the remaining public fields directly before passing the object on.
 */
package cn.brivovia.im.core;

import android.content.Context;

import cn.brivovia.im.core.base.IdentifiableItem;
import cn.brivovia.im.core.base.ImNetworkListener;
import cn.brivovia.im.core.stat.StatReporter;
import cn.brivovia.im.push.MessageBroker;
import cn.brivovia.im.push.MessageContext;

/**
 * 启动所需各组件的对象
 */
public final class ImComponents {

    Context context;

    public MessageContext messageContext;

    public MessageBroker messageBroker;

    public IdentifiableItem identifiableItem;

    public ImNetworkListener networkListener;

    public StatReporter.StatSink statSink;

    ImComponents() {
    }

    public static final class Builder {

        public ImComponents components;

        private Builder(Context context) {
            components = new ImComponents();
            // The application context is stored in place of the one given, so an activity passed
            // in is not held.
            components.context = context.getApplicationContext();
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }
    }
}
