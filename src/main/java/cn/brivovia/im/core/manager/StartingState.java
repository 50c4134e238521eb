/*
 * Starting state: message 2 is deferred until starting ends, while 6 and 4 use the same shared
 * handlers as the started state.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.library.statemachine.StateBase;

/**
 * This state indicates that IM is starting
 */
final class StartingState extends StateBase {

	final ImStateMachine machine;

	StartingState(ImStateMachine machine) {
		this.machine = machine;
	}

	@Override
	public String getName() {
		return "启动中状态";
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = true;
		switch (msg.what) {
		case 2:
            // A pause request arriving while starting is deferred instead of pausing now.
            machine.deferMessage(msg);
			break;

		case 6:
			ImStateMachine.attachFlaggedListener(machine, false);
			break;

		case 4:
			ImStateMachine.onStopRequested(machine, msg);
			break;
		
		default:
			handle = false;
			break;
		}

		return handle;
	}
}
