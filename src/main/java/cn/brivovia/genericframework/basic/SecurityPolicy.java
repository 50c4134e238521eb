package cn.brivovia.genericframework.basic;

/**
 * 权限拦截
 */
public interface SecurityPolicy {
    /**
     * 判断是否拒绝
     */
    boolean isDenied(String pageName);

    /**
     * 判断是否允许
     */
    boolean isAllowed(String pageName);
}
