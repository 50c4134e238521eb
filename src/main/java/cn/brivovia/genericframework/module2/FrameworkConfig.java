package cn.brivovia.genericframework.module2;

/**
 * 框架配置
 */
public final class FrameworkConfig {
    /** assets 中加密的动态模块列表 */
    public static final String moduleListName = "module_list.dat";
    /** Whether a page shows the tool bar's option button when its config does not say. */
    public static final Boolean DEFAULT_SHOW_TOOL_BAR_OPTION = Boolean.TRUE;
}
