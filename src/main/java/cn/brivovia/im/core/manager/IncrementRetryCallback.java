/*
 * Listener that, on each failure, retries message 6 while the machine's start retry counter is
 * below 3.
 */
package cn.brivovia.im.core.manager;

final class IncrementRetryCallback implements ImStateMachine.StateListener {

	final ImStateMachine machine;

	IncrementRetryCallback(ImStateMachine machine) {
		this.machine = machine;
	}

	@Override
	public void onSuccess() {
		//no-op
	}

	@Override
    public void onFailure() {
        //自动增量重试
		if (machine.startRetryCount < 3) {
			machine.startRetryCount++;
			machine.sendEmptyMessage(6);
		}
    }
}
