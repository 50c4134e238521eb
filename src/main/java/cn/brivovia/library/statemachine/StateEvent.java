/*
 * Gives only a state's name; transitionTo casts any StateEvent to StateBase, so states passed
 * there must extend it.
 */
package cn.brivovia.library.statemachine;

/**
 * 状态机中的一个状态
 */
public interface StateEvent {
    String getName();
}
