package cn.brivovia.im.core.manager;

/**
 * Turns start results into messages: success posts 11 and failure posts 10.
 * ConnectingState handles both.
 */
final class ConnectingCallback implements ImStateMachine.StateListener {

	final ConnectingState state;

	ConnectingCallback(ConnectingState state) {
		this.state = state;
	}

	@Override
    public void onSuccess() {
		state.machine.sendEmptyMessage(11);
	}

	@Override
    public void onFailure() {
		state.machine.sendEmptyMessage(10);
	}
}
