/*
 * A Condition whose check answers true on every call and keeps no state.
 */
package cn.brivovia.gamemanager.startup.init.flow;

/**
 * 无条件执行
 */
final class DefaultCondition implements Condition {
    @Override
    public final boolean check() {
        return true;
    }
}
