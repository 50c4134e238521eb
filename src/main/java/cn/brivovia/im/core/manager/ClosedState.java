/*
 * Closed state of the IM state machine: entering it notifies the listener, and message 0 is
 * deferred before the machine moves to initState.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * This state indicates that IM is closed
 */
final class ClosedState extends StateBase {

	final ImStateMachine machine;

	ClosedState(ImStateMachine machine) {
		this.machine = machine;
	}
	
	@Override
	public String getName() {
		return "关闭状态";
	}
	
	@Override
	public void onEnter() {
		// stateListener is optional, so onClosed is only called when a listener has been set.
		if (machine.stateListener != null) {
			machine.stateListener.onClosed();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = true;
		switch (msg.what) {
		case 0:
            // The message is deferred before the transition rather than handled here.
            machine.deferMessage(msg);
            machine.transitionTo(machine.initState);
			break;

		default:
			handle = false;
			break;
		}

		return handle;
	}
}
