/*
 * ImStateMachine enters this state to close the long connection. onEnter stops the SessionManager
 * and reports success through DisconnectingCallback. In handleMessage, messages 18 and 19 both
 * move the machine to closedState, message 0 is deferred rather than handled here, message 14
 * resets the machine, and any other message returns false.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 长连接关闭中的状态
 */
final class DisconnectingState extends StateBase {
    
    final ImStateMachine machine;
    
    DisconnectingState(ImStateMachine machine) {
        this.machine = machine;
    }
    
    @Override
    public String getName() {
        return "长连接关闭中状态";
    }
    
    @Override
    public void onEnter() {
        ImStateMachine stateMachine = machine;
        ImStateMachine.StateListener callback = new DisconnectingCallback(this);
        stateMachine.sessionManager.stop();
        // Success is reported on every entry, so message 18 follows and the machine moves to
        // closedState. Nothing here posts 19.
        callback.onSuccess();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
        case 18:
        case 19:
            machine.transitionTo(machine.closedState);
            break;

        case 0:
            // A request with code 0 that arrives while closing is kept for a later state instead
            // of being lost.
            machine.deferMessage(msg);
            break;

        case 14:
            machine.reset();
            break;

        default:
            handle = false;
            break;
        }
        
        return handle;
    }
}
