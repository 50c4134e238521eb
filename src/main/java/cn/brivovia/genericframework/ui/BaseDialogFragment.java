/*
 * Base for framework dialogs that holds the Navigator, module entry, arguments and result listener
 * in the same way as BaseFragment. getEnvironment falls back to the framework's shared navigator
 * when none was given, and getBundleArguments creates an empty bundle on first use.
 * setResultBundle only stores the result in the listener. onDismiss delivers it, then clears both
 * the stored result and the listener, so a later dismiss delivers nothing.
 */
package cn.brivovia.genericframework.ui;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.IResultListener;
import cn.brivovia.genericframework.basic.Navigator;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.genericframework.module.ModuleAware;
import cn.brivovia.genericframework.module.ModuleEntry;

/**
 * 框架弹窗基类：参数与结果同 BaseFragment，结果在弹窗关闭时交回
 */
public class BaseDialogFragment extends DialogFragment implements ModuleAware {

    private Navigator mEnvironment;
    private ModuleEntry mModuleEntry;
    private Bundle mBundleArguments;
    private IResultListener mResultListener;

    @Override
    public void setEnvironment(Navigator navigator) {
        mEnvironment = navigator;
    }

    public Navigator getEnvironment() {
        if (mEnvironment == null) {
            mEnvironment = Framework.getInstance().getNavigator();
        }
        return mEnvironment;
    }

    @Override
    public void setModuleEntry(ModuleEntry entry) {
        mModuleEntry = entry;
    }

    public void setBundleArguments(Bundle bundle) {
        mBundleArguments = bundle;
    }

    public Bundle getBundleArguments() {
        if (mBundleArguments == null) {
            mBundleArguments = new Bundle();
        }
        return mBundleArguments;
    }

    public void setResultListener(IResultListener listener) {
        mResultListener = listener;
    }

    public void setResultBundle(Bundle bundle) {
        // With no listener the result is dropped, so the listener has to be set before the result.
        if (mResultListener != null) {
            mResultListener.setResultBundle(bundle);
        }
    }

    /**
     * The stored result goes to the listener once, when the dialog closes.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mResultListener != null) {
            // performOnResult calls onResult only when a result was stored, so a dialog closed
            // without setResultBundle reports nothing.
            mResultListener.performOnResult();
            // Clearing the stored bundle keeps a listener that is reused later from replaying this
            // result.
            mResultListener.setResultBundle(null);
            mResultListener = null;
        }
    }

    public void sendNotification(Notification2 notification) {
        getEnvironment().sendNotification(notification);
    }

    public void registerNotification(String eventId, NotificationListener listener) {
        getEnvironment().registerNotification(eventId, listener);
    }

    public void unregisterNotification(String eventId, NotificationListener listener) {
        getEnvironment().unregisterNotification(eventId, listener);
    }
}
