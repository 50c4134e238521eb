/*
 * Ordinals run 0 for UNSTART, 1 for INITING and 2 for INITED.
 */
package cn.brivovia.gamemanager.startup.init.flow;

/**
 * 初始化任务/流程的状态
 */
public enum InitState {
    UNSTART, INITING, INITED
}
