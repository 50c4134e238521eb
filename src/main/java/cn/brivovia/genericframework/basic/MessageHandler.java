/*
 * Declares the two message entry points: one void call taking a result listener, and one returning
 * a Bundle.
 */
package cn.brivovia.genericframework.basic;

import android.os.Bundle;

/**
 * Module接收消息的统一接口，所有的消息都会回调此处
 */
public interface MessageHandler {
    void handleMessage(String pageName, Bundle data, IResultListener sourceListener);
    Bundle handleMessageSync(String pageName, Bundle args);
}
