/*
 * ImStateMachine enters this state to start the long connection. onEnter reports failure through
 * ConnectingCallback, which posts message 10, when Configuration.myUid is not positive. Otherwise,
 * unless SessionManager is already running, it registers a connectivity receiver, connects with
 * the uid and token, and marks the session running. It then reports success, which posts message
 * 11. handleMessage moves the machine to closedState on 10 and to startedState on 11, and returns
 * false for every other message.
 */
package cn.brivovia.im.core.manager;

import android.content.IntentFilter;
import android.os.Message;

import cn.brivovia.im.core.receiver.NetworkStateBroadcastReceiver;
import cn.brivovia.im.push.config.Configuration;
import cn.brivovia.im.push.util.log.LogProxy;
import cn.brivovia.library.statemachine.StateBase;

/**
 * 长连接启动中状态
 */
final class ConnectingState extends StateBase {
    
    final ImStateMachine machine;
    
    ConnectingState(ImStateMachine machine) {
        this.machine = machine;
    }
    
    @Override
    public String getName() {
        return "长连接启动中状态";
    }
    
    @Override
    public void onEnter() {
        ImStateMachine stateMachine = machine;
        ImStateMachine.StateListener callback = new ConnectingCallback(this);
        if (Configuration.myUid <= 0) {
            callback.onFailure();
        } else {
            SessionManager sessionManager = stateMachine.sessionManager;
            long uid = Configuration.myUid;
            String token = Configuration.myToken;
            // A session that is already running is not set up again, but success is still
            // reported, so the machine still moves to startedState.
            if (sessionManager.running) {
                LogProxy.i("IMManager", "IM 已经启动或正在启动");
            } else {
                Configuration.myUid = uid;
                Configuration.myToken = token;
                // The receiver is created on the first start only and is reused on later entries.
                if (sessionManager.networkStateReceiver == null) {
                    sessionManager.networkStateReceiver = new NetworkStateBroadcastReceiver(sessionManager.components.messageBroker);
                }
                try {
                    IntentFilter filter = new IntentFilter();
                    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    Configuration.applicationContext.registerReceiver(sessionManager.networkStateReceiver, filter);
                } catch (IllegalArgumentException e) {
                    LogProxy.w("IMManager", "Duplicate register network state broadcast receiver?", e);
                }
                sessionManager.components.messageBroker.connection.connect(uid, token);
                // The flag is set after connect, so a later entry skips the whole setup branch.
                sessionManager.running = true;
            }
            callback.onSuccess();
        }
    }
    
    @Override
    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
        // Without an account the machine closes; no retry is made here.
        case 10:// 长连接登陆失败
            machine.transitionTo(machine.closedState);
            break;
        
        case 11:// 长连接启动成功
            machine.transitionTo(machine.startedState);
            break;
        
        default:
            handle = false;
            break;
        }
        
        return handle;
    }
}
