/*
 * State that counts reconnect attempts on entry and either restarts the connection or stops.
 */
package cn.brivovia.im.core.manager;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 长连接重建状态，重试次数未超限时重新启动长连接，否则切换至stoppingState
 */
final class LongConnectReconnectingState extends StateBase {

    final ImStateMachine machine;

    LongConnectReconnectingState(ImStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public String getName() {
        return "长连接重建状态";
    }

    @Override
    public void onEnter() {
        machine.reconnectCount++;

        // From reconnectCount 0, the first two entries move to connectingState and the third moves
        // to stoppingState.
        if (machine.reconnectCount < 3) {
            machine.transitionTo(machine.connectingState);
        } else {
            machine.transitionTo(machine.stoppingState);
        }
    }
}
