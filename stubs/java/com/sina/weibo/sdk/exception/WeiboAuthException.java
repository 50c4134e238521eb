// Stand-in for the Weibo SDK's authorisation error: code, error and its description.
package com.sina.weibo.sdk.exception;

public class WeiboAuthException extends WeiboException {
    private final String errorType;

    public WeiboAuthException(String errorCode, String errorType, String description) {
        super(description);
        this.errorType = errorType;
    }

    public String getErrorType() {
        return errorType;
    }
}
