package cn.brivovia.im.core.manager;

import cn.brivovia.library.statemachine.StateBase;

/**
 * This state indicates current state machine to be stopped
 */
final class StoppingState extends StateBase {

	/**
	 * Overrides neither onEnter nor handleMessage; only the name is defined.
	 */
	final ImStateMachine machine;

	StoppingState(ImStateMachine machine) {
		this.machine = machine;
	}
	
	@Override
	public String getName() {
		return "停止中状态";
	}
}
