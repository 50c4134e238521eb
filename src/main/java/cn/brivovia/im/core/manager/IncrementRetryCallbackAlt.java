/*
 * Listener that, on each failure, retries message 14 while the machine's close retry counter is
 * below 3.
 */
package cn.brivovia.im.core.manager;

final class IncrementRetryCallbackAlt implements ImStateMachine.StateListener {

	final ImStateMachine machine;

	IncrementRetryCallbackAlt(ImStateMachine machine) {
		this.machine = machine;
	}

	@Override
	public void onSuccess() {
		//no-op
	}

	@Override
    public void onFailure() {
		//自动增量重试
        if (machine.closeRetryCount < 3) {
			machine.closeRetryCount++;
            machine.sendEmptyMessage(14);
        }
    }
}
