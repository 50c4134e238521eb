package cn.brivovia.account.core.net.security;

/**
 * Operations the server may ask a second check for; operationType is sent to
 * account.isNeedAuthentication.
 */
public enum SecurityAction {
    OHTER_SECURITY_ACTION("other");

    public final String operationType;

    SecurityAction(String operationType) {
        this.operationType = operationType;
    }
}
