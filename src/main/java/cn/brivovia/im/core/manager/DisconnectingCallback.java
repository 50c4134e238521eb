/*
 * Turns stop results into machine messages for DisconnectingState: success sends 18 and failure
 * sends 19, and both lead the machine to closedState.
 */
package cn.brivovia.im.core.manager;

final class DisconnectingCallback implements ImStateMachine.StateListener {
    
    final DisconnectingState state;
    
    DisconnectingCallback(DisconnectingState state) {
        this.state = state;
    }
    
    @Override
    public void onSuccess() {
        state.machine.sendEmptyMessage(18);
    }
    
    @Override
    public void onFailure() {
        state.machine.sendEmptyMessage(19);
    }
}
