package cn.brivovia.genericframework.module2;

/**
 * 框架配置
 */
public final class FrameworkConfig {
    /** assets 中加密的动态模块列表 */
    public static final String moduleListName = "module_list.dat";
}
