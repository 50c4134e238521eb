/*
 * Entered before disconnecting: stops loading and then releases the chat sessions when a handler
 * is set, then transitions straight to disconnectingState, whose entry stops the session manager
 * and ends in closedState.
 */
package cn.brivovia.im.core.manager;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 释放状态：停止装载、释放会话资源后进入断开状态
 */
final class ReleasingState extends StateBase {

    final ImStateMachine machine;

    ReleasingState(ImStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public String getName() {
        return "释放中状态";
    }

    @Override
    public void onEnter() {
        if (machine.chatSessionHandler != null) {
            machine.chatSessionHandler.stopLoading();
            machine.chatSessionHandler.release();
        }
        machine.transitionTo(machine.disconnectingState);
    }
}
