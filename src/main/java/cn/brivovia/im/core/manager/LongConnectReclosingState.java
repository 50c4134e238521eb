/*
 * State entered when the long connection must close again; each entry bumps disconnectCount and
 * picks the next state from it.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 长连接重新关闭状态，重试次数未超限时切换至reconnectingState，否则切换至stoppingState
 */
final class LongConnectReclosingState extends StateBase {

    final ImStateMachine machine;

    LongConnectReclosingState(ImStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public String getName() {
        return "长连接重新关闭状态";
    }

    @Override
    public void onEnter() {
        machine.disconnectCount++;
        // With disconnectCount starting at 0, the first and second entries go to reconnectingState
        // and the third goes to stoppingState.
        if (machine.disconnectCount < 3) {
            machine.transitionTo(machine.reconnectingState);
        } else {
            machine.transitionTo(machine.stoppingState);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handle = true;
        switch (msg.what) {
        // Message 0 is deferred, not acted on, while in this state.
        case 0:
            machine.deferMessage(msg);
            break;

        // Message 14 comes from IncrementRetryCallbackAlt on a failed close and resets the
        // machine.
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
