/*
 * In the initial state, code 0 moves the machine to preparing. Before that move, the flagged
 * listener is attached with true when the chat handler's shouldRemove accepts the message payload.
 * Code 6 attaches that listener with false and leaves the state unchanged.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

final class InitState extends StateBase {

    final ImStateMachine machine;

    InitState(ImStateMachine machine) {
        this.machine = machine;
    }

    @Override
    public final String getName() {
        return "初始状态";
    }

    @Override
    public final boolean handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case 0:
                if (machine.chatSessionHandler != null
                        && machine.chatSessionHandler.shouldRemove(msg.obj)) {
                    ImStateMachine.attachFlaggedListener(machine, true);
                }

                machine.transitionTo(machine.preparingState);
                break;
            case 6:
                ImStateMachine.attachFlaggedListener(machine, false);
                break;
            default:
                // Any other code returns false, so this state leaves it unhandled.
                handled = false;
                break;
        }

        return handled;
    }
}
