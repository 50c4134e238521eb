package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 长连接关闭中的状态
 */
final class LongConnectClosingState extends StateBase {
    
    final ImStateMachine machine;
    
    LongConnectClosingState(ImStateMachine machine) {
        this.machine = machine;
    }
    
    @Override
    public String getName() {
        return "长连接关闭中状态";
    }
    
    @Override
    public void onEnter() {
        ImStateMachine stateMachine = machine;
        ImStateMachine.StateListener callback = new ConnectCloseCallback(this);
        stateMachine.sessionManager.stop();
        // Success is reported on every entry, so message 18 follows and the machine moves to
        // stoppingState. Nothing here posts 19.
        callback.onSuccess();
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
        case 18:
            machine.transitionTo(machine.stoppingState);
            break;

        case 19:
            machine.transitionTo(machine.closingState);
            break;

        // Message 0 is deferred while closing.
        case 0:
            machine.deferMessage(msg);
            break;

        // Message 14 resets the machine.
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
