/*
 * A single no-argument execute call that returns nothing and holds no state.
 */
package cn.brivovia.gamemanager.startup.init.flow;

/**
 * 初始化任务
 */
public interface InitTask {
    void execute();
}
