/*
 * Drives the start and stop life cycle of the messaging core as a hierarchical state machine that
 * runs on the main looper. The constructor registers twelve states, with preparing and connecting
 * under starting and releasing and disconnecting under stopping, and makes the init state the
 * first one; IMManager then starts the machine. Requests arrive as numeric codes through post. The
 * states move between each other with transitionTo and call the static helpers here to attach
 * listeners to chatSessionHandler.
 */
package cn.brivovia.im.core.manager;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import cn.brivovia.im.core.ImComponents;
import cn.brivovia.im.core.base.ChatSessionHandler;
import cn.brivovia.library.statemachine.StateBase;
import cn.brivovia.library.statemachine.StateMachineBase;

public final class ImStateMachine extends StateMachineBase {

    public ChatSessionHandler chatSessionHandler;

    SessionManager sessionManager;

    ImComponents components;

    StateBase initState = new InitState(this);

    private StateBase startingState = new StartingState(this);

    StateBase preparingState = new PreparingState(this);

    StateBase connectingState = new ConnectingState(this);

    public StateBase startedState = new StartedState(this);

    public StateBase pausedState = new PausedState(this);

    StateBase stoppingState = new StoppingState(this);

    StateBase releasingState = new ReleasingState(this);

    StateBase disconnectingState = new DisconnectingState(this);

    StateBase closedState = new ClosedState(this);

    StateBase reclosingState = new LongConnectReclosingState(this);

    StateBase reconnectingState = new LongConnectReconnectingState(this);

    /**
     * Public counters; nothing in this file changes them.
     */
    public int connectFailCount     = 0;
    public int loginFailCount       = 0;
    public int reconnectCount       = 0;
    public int disconnectCount      = 0;
    public int startRetryCount      = 0;
    public int closeRetryCount      = 0;

    /** Told when the machine reaches the started, paused and closed states. */
    public MachineListener stateListener;

    /**
     * This always moves to releasingState, a child of stoppingState. The chat listener is attached
     * first, and only when the handler's shouldKeep(message.obj) returns true.
     */
    static void onStopRequested(ImStateMachine machine, Message message) {
        if (machine.chatSessionHandler != null
                && machine.chatSessionHandler.shouldKeep(message.obj)) {
            machine.attachChatListener();
        }
        machine.transitionTo(machine.releasingState);
    }

    /**
     * Does nothing when no chatSessionHandler is set; otherwise hands over the flag and a new
     * IncrementRetryCallback bound to this machine.
     */
    static void attachFlaggedListener(ImStateMachine machine, boolean flag) {
        if (machine.chatSessionHandler != null) {
            machine.chatSessionHandler.attachListenerWithFlag(flag, new IncrementRetryCallback(machine));
        }
    }

    public ImStateMachine(SessionManager sessionManager) {
        super("start_machine", Looper.getMainLooper());

        this.sessionManager = sessionManager;
        // components comes from the session manager, so SessionManager must be fully built before
        // this machine.
        components = sessionManager.components;

        // 带第二个参数的为对应父状态的子状态
        addState(initState);
        addState(startingState);
        addState(preparingState, startingState);
        addState(connectingState, startingState);
        addState(startedState);
        addState(pausedState);
        addState(stoppingState);
        addState(releasingState, stoppingState);
        addState(disconnectingState, stoppingState);
        addState(closedState);
        addState(reclosingState);
        addState(reconnectingState);

        // This only names the first state; the machine begins running when IMManager calls
        // start().
        setInitialState(initState);
    }

    public interface MachineListener {
        void onStarted();
        void onPaused();
        void onClosed();
    }

    /** Posts a code with its bundle to the machine: 0 start, 2 pause, 3 resume, 4 stop. */
    public final void post(int what, Bundle bundle) {
        sendMessage(what, bundle);
    }

    public final void setActive(boolean active) {
        setDebug(active);
    }

    public interface StateListener {
        void onSuccess();
        void onFailure();
    }

    /**
     * Like attachFlaggedListener but without a flag and with IncrementRetryCallbackAlt; without a
     * handler it does nothing.
     */
    final void attachChatListener() {
        if (chatSessionHandler != null) {
            chatSessionHandler.attachListener(new IncrementRetryCallbackAlt(this));
        }
    }
}
