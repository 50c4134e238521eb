/*
 * Abstract base for event handlers: subclasses handle and then post-process a transition for an
 * event code and its parameters.
 */
package cn.brivovia.im.core.biz;

import cn.brivovia.im.core.manager.EventParams;

/**
 * 事件处理的抽象模型
 */
public abstract class AbstractTransitionHandler {


    protected abstract boolean handleTransition(int what, EventParams eventParams);

    protected abstract void postTransition(int what, EventParams eventParams);

    protected void reset() {
    }
}
