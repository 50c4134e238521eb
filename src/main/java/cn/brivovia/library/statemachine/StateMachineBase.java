/*
 * Runs a hierarchical state machine on the given Looper through one Handler, which owns the parent
 * map, the initial, current and pending states, and the deferred messages. Setup calls addState
 * and setInitialState, then start, which queues init ahead of any message already sent. Each
 * message goes to the current state, then up its ancestors until one returns true, and any pending
 * transition runs after that. A transition exits states up to the common ancestor, enters states
 * down to the target, and requeues deferred messages at the front in their original order.
 */
package cn.brivovia.library.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分层状态机：消息在指定Looper上由当前状态处理，未处理的向父状态传递；
 * transitionTo在本条消息处理完后切换状态，依次退出旧状态、进入新状态，延后的消息随后重新处理。
 */
public abstract class StateMachineBase {
    public final SmHandler handler;
    private final String name;

    protected StateMachineBase(String name, Looper looper) {
        this.name = name;
        this.handler = new SmHandler(looper, this);
    }

    public static final class SmHandler extends Handler {
        final StateMachineBase machine;
        /**
         * Maps each added state to its parent, or null for a root; a state never added also ends
         * any ancestor walk, because get returns null for it.
         */
        final Map<StateBase, StateBase> parents = new HashMap<StateBase, StateBase>();
        /**
         * Holds copies of messages in the order they were deferred; they are requeued and cleared
         * only after a transition takes place.
         */
        final ArrayList<Message> deferred = new ArrayList<Message>();
        StateBase initial;
        StateBase current;
        /**
         * Set by transitionTo and consumed by performTransitions; null means no transition is
         * pending.
         */
        StateBase dest;
        boolean debug;

        SmHandler(Looper looper, StateMachineBase machine) {
            super(looper);
            this.machine = machine;
        }

        /** 当前状态，未启动时为null */
        public static StateEvent getCurrentState(SmHandler handler) {
            return handler == null ? null : handler.current;
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before init or after quit are dropped without reaching any
            // state.
            if (current == null) {
                return;
            }
            StateBase state = current;
            // Walks the parent chain; state ends as null when no state returns true.
            while (state != null && !state.handleMessage(msg)) {
                state = parents.get(state);
            }
            if (state == null && debug) {
                Log.d(machine.name, "unhandled message " + msg.what + " in " + current.getName());
            }
            // Runs after handling, so a transitionTo call inside a handler takes effect only once
            // the message has been fully handled.
            performTransitions();
        }

        /**
         * Lists the state first, then each ancestor up to the root; for C under B under A the
         * result is [C, B, A].
         */
        private List<StateBase> pathToRoot(StateBase state) {
            List<StateBase> path = new ArrayList<StateBase>();
            for (StateBase s = state; s != null; s = parents.get(s)) {
                path.add(s);
            }
            return path;
        }

        void performTransitions() {
            boolean moved = false;
            // Loops because an onExit or onEnter callback may call transitionTo again; dest is
            // cleared before the callbacks so such a call queues a further move.
            while (dest != null) {
                StateBase target = dest;
                dest = null;
                List<StateBase> targetPath = pathToRoot(target);
                StateBase s = current;
                // Exits from the current state upward until it reaches a state on the target's
                // path, which is the common ancestor or the target itself.
                while (s != null && !targetPath.contains(s)) {
                    s.onExit();
                    s = parents.get(s);
                }
                // Position of the common ancestor in the target path, or the whole path length
                // when there is none. Example: moving from D (parent B, root A) to C (parent B)
                // exits D, stops at B with index 1, then enters only C; moving to the current
                // state exits and enters nothing.
                int common = s == null ? targetPath.size() : targetPath.indexOf(s);
                // Set before the onEnter calls, so enter callbacks already see the target as
                // current.
                current = target;
                for (int i = common - 1; i >= 0; i--) {
                    targetPath.get(i).onEnter();
                }
                if (debug) {
                    Log.d(machine.name, "-> " + target.getName());
                }
                moved = true;
            }
            if (moved) {
                // Posting each message at the front, last one first, leaves them ahead of the rest
                // of the queue in their original order.
                for (int i = deferred.size() - 1; i >= 0; i--) {
                    sendMessageAtFrontOfQueue(deferred.get(i));
                }
                deferred.clear();
            }
        }

        /**
         * Enters from the root down to the initial state, then runs any transition requested by
         * those onEnter calls; with no initial state set, current stays null and every message is
         * dropped.
         */
        void init() {
            List<StateBase> path = pathToRoot(initial);
            current = initial;
            for (int i = path.size() - 1; i >= 0; i--) {
                path.get(i).onEnter();
            }
            performTransitions();
        }
    }

    public String getName() {
        return name;
    }

    public final void addState(StateBase state) {
        addState(state, null);
    }

    public final void addState(StateBase state, StateBase parent) {
        // The parent does not have to be added first, since the map is read only during walks;
        // adding the same state again replaces its parent.
        handler.parents.put(state, parent);
    }

    public final void setInitialState(StateBase state) {
        handler.initial = state;
    }

    /** 启动：在状态机线程上依次进入初始状态及其父状态 */
    public void start() {
        // Placed at the front so init runs before any message already in the queue.
        handler.postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                handler.init();
            }
        });
    }

    public final void transitionTo(StateEvent state) {
        // Only records the target; a second call before the switch replaces the first, and a call
        // made outside message handling waits until the next message is handled.
        handler.dest = (StateBase) state;
    }

    /** 延后消息，到下次状态切换后再处理 */
    public final void deferMessage(Message msg) {
        // Stores a copy because the Looper recycles the original Message once handleMessage
        // returns.
        handler.deferred.add(Message.obtain(msg));
    }

    public final Message obtainMessage(int what) {
        return handler.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return handler.obtainMessage(what, obj);
    }

    public final void sendMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    public final void sendMessage(Message msg) {
        handler.sendMessage(msg);
    }

    public final void sendEmptyMessage(int what) {
        handler.sendEmptyMessage(what);
    }

    public final void sendMessageDelayed(int what, long delayMs) {
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    /** 丢弃排队和延后的消息 */
    public void reset() {
        // A null token removes every pending message and posted Runnable on this handler,
        // including a start whose init has not run yet.
        handler.removeCallbacksAndMessages(null);
        handler.deferred.clear();
    }

    /** 停止：丢弃消息并退出所有状态 */
    public void quit() {
        reset();
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Runs on the machine's thread; current is cleared afterwards so messages sent
                // later are dropped.
                for (StateBase s = handler.current; s != null; s = handler.parents.get(s)) {
                    s.onExit();
                }
                handler.current = null;
            }
        });
    }

    public void setDebug(boolean debug) {
        handler.debug = debug;
    }
}
