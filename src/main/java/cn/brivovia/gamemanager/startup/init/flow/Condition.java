/*
 * One method, check, answers whether the initialization work may proceed.
 */
package cn.brivovia.gamemanager.startup.init.flow;

/**
 * 初始化任务的执行条件
 */
public interface Condition {
    boolean check();
}
