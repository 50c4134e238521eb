/*
 * Paused state: entering it closes the message broker connection and tells the listener; messages
 * 0 or 3 reconnect and resume started.
 */
package cn.brivovia.im.core.manager;

import android.os.Message;

import cn.brivovia.im.push.config.Configuration;

import cn.brivovia.library.statemachine.StateBase;

/**
 * This state indicates that IM is paused
 */
final class PausedState extends StateBase {

	final ImStateMachine machine;

	PausedState(ImStateMachine machine) {
		this.machine = machine;
	}

	@Override
	public String getName() {
		return "暂停状态";
	}

	@Override
	public void onEnter() {
		// 暂停连接
		machine.sessionManager.components.messageBroker.connection.close();

		// 回调状态监听
		if (machine.stateListener != null) {
			machine.stateListener.onPaused();
		}
	}
	
	@Override
	public boolean handleMessage(Message msg) {
		boolean handle = true;
		switch (msg.what) {
		case 0:
		case 3:

			// 恢复连接
			machine.sessionManager.components.messageBroker.connection.connect(Configuration.myUid, Configuration.myToken);
			machine.transitionTo(machine.startedState);
			break;

		// Message 6 is what IncrementRetryCallback sends after a failure.
		case 6:
			ImStateMachine.attachFlaggedListener(machine, false);
			break;

		case 4:
			ImStateMachine.onStopRequested(machine, msg);
			break;

		default:
			// Unlisted codes return false, so the machine treats them as unhandled here.
			handle = false;
			break;
		}

		return handle;
	}
}
