/*
 * Default state behaviour: entering and leaving do nothing, handleMessage returns false so each
 * message moves on to the parent state, and the name is the simple class name shown in debug logs.
 */
package cn.brivovia.library.statemachine;

import android.os.Message;

/**
 * 状态基类：进入、退出回调及消息处理，未处理的消息交给父状态
 */
public abstract class StateBase implements StateEvent {
    /** 进入本状态 */
    public void onEnter() {
    }

    /** 离开本状态 */
    public void onExit() {
    }

    /**
     * 处理消息
     *
     * @return 已处理返回true，否则交给父状态
     */
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}
