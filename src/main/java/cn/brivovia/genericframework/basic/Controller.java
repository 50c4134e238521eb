package cn.brivovia.genericframework.basic;

/**
 * 由 ModuleEntry 创建、接收消息的业务模块
 */
public interface Controller extends Module {
}
