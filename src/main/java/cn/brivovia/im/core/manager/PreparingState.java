/*
 * Entered before connecting: reloads the chat sessions when a chat session handler is set, then
 * transitions straight to connectingState, whose entry starts the long connection.
 */
package cn.brivovia.im.core.manager;

import cn.brivovia.library.statemachine.StateBase;

/**
 * 准备状态：装载会话后进入连接中状态
 */
final class PreparingState extends StateBase {

    final ImStateMachine machine;

    PreparingState(ImStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public String getName() {
        return "准备中状态";
    }

    @Override
    public void onEnter() {
        if (machine.chatSessionHandler != null) {
            machine.chatSessionHandler.reload();
        }
        machine.transitionTo(machine.connectingState);
    }
}
