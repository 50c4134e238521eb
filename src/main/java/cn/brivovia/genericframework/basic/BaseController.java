/*
 * Base for controllers that keeps the Navigator and ModuleEntry given through its setters and
 * forwards every send, register and unregister call to that Navigator. onInit reads the class's
 * @EventSubscriber annotation and registers this controller as the listener for each event id
 * listed there. The message and notification handlers are empty defaults for subclasses to
 * override, and handleMessageSync returns null unless it is overridden. setEnvironment must run
 * before onInit, getContext or any send call, because each of them dereferences the navigator
 * without a null check.
 */
package cn.brivovia.genericframework.basic;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.genericframework.module.ModuleEntry;

/**
 * Controller基类：接收 @ControllerList 声明的消息和 @EventSubscriber 声明的事件
 */
public abstract class BaseController implements Controller, NotificationListener {

    /**
     * Only setEnvironment sets this. Unlike BaseFragment, there is no fallback to the framework's
     * shared navigator.
     */
    private Navigator mEnvironment;
    private ModuleEntry mModuleEntry;

    @Override
    public void setEnvironment(Navigator navigator) {
        mEnvironment = navigator;
    }

    public Navigator getEnvironment() {
        return mEnvironment;
    }

    @Override
    public void setModuleEntry(ModuleEntry entry) {
        mModuleEntry = entry;
    }

    public ModuleEntry getModuleEntry() {
        return mModuleEntry;
    }

    public Context getContext() {
        return mEnvironment.getContext();
    }

    /**
     * Registers the events named by @EventSubscriber; the controller stays cached by
     * ModuleManager, so the weak registrations live as long as it does.
     */
    @Override
    public void onInit() {
        EventSubscriber subscriber = getClass().getAnnotation(EventSubscriber.class);
        if (subscriber != null) {
            // An id listed twice in the annotation is passed to registerNotification twice.
            for (String id : subscriber.value()) {
                mEnvironment.registerNotification(id, this);
            }
        }
    }

    @Override
    public void handleMessage(String messageId, Bundle bundle, IResultListener listener) {
    }

    @Override
    public Bundle handleMessageSync(String messageId, Bundle bundle) {
        return null;
    }

    @Override
    public void onNotify(Notification2 notification) {
    }

    public void sendMessage(String messageId) {
        mEnvironment.sendMessage(messageId);
    }

    public void sendMessage(String messageId, Bundle args) {
        mEnvironment.sendMessage(messageId, args);
    }

    public void sendMessageForResult(String messageId, Bundle args, IResultListener listener) {
        mEnvironment.sendMessageForResult(messageId, args, listener);
    }

    public Bundle sendMessageSync(String messageId, Bundle args) {
        return mEnvironment.sendMessageSync(messageId, args);
    }

    public void sendNotification(String eventId, Bundle data) {
        mEnvironment.sendNotification(eventId, data);
    }

    public void sendNotification(Notification2 notification) {
        mEnvironment.sendNotification(notification);
    }

    public void registerNotification(String eventId, NotificationListener listener) {
        mEnvironment.registerNotification(eventId, listener);
    }

    public void unregisterNotification(String eventId, NotificationListener listener) {
        mEnvironment.unregisterNotification(eventId, listener);
    }
}
