package cn.brivovia.im.core.manager;

final class ConnectCloseCallback implements ImStateMachine.StateListener {
    
    final LongConnectClosingState state;
    
    ConnectCloseCallback(LongConnectClosingState state) {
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
