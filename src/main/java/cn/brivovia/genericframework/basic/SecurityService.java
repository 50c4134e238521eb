/*
 * With no policy set, no page is denied and every page is allowed; otherwise both checks defer to
 * the policy.
 */
package cn.brivovia.genericframework.basic;

public class SecurityService implements SecurityPolicy {
    SecurityPolicy policy;

    final public boolean isDenied(String pageName) {
        return policy != null && policy.isDenied(pageName);
    }

    final public boolean isAllowed(String pageName) {
        return null == policy || policy.isAllowed(pageName);
    }

}
