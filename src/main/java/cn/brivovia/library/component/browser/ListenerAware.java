/*
 * Implemented by views that accept a StateListener for load-state callbacks.
 */
package cn.brivovia.library.component.browser;

public interface ListenerAware {

    void setListener(StateListener stateListener);
}
