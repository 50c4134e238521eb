/*
 * ModuleManager calls onInit on each new module after setEnvironment and before caching it.
 */
package cn.brivovia.genericframework.basic;

import cn.brivovia.genericframework.module.ModuleAware;

/**
 * Module接口定义
 * <p/>
 * Module特指业务模块，负责处理消息并给出响应。
 */
public interface Module extends MessageHandler, ModuleAware {

    void onInit();
}
