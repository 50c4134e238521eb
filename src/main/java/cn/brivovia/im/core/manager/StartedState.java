/*
 * Started state: entering it notifies the listener; message 2 pauses, while 6 and 4 go to the
 * machine's shared static helpers.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * This state indicates that IM is started
 */
final class StartedState extends StateBase {
	
	final ImStateMachine machine;
	
	StartedState(ImStateMachine machine) {
		this.machine = machine;
	}
	
	@Override
	public String getName() {
		return "启动成功状态";
	}
	
	@Override
	public void onEnter() {
		if (machine.stateListener != null) {
			machine.stateListener.onStarted();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = true;
		switch (msg.what) {
		case 2:
            // The connection is closed by PausedState.onEnter after this transition, not here.
            machine.transitionTo(machine.pausedState);
			break;
		case 6:
			// Same handling as PausedState and StartingState for message 6.
			ImStateMachine.attachFlaggedListener(machine, false);
			break;
		case 4:
			// Stop requests are passed on with the message itself.
			ImStateMachine.onStopRequested(machine, msg);
			break;
		
		default:
			handle = false;
			break;
		}

		return handle;
	}
}
