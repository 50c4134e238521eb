/*
 * Checked exception for a failed module resource load, built from either a message or a cause.
 */
package cn.brivovia.genericframework.exception;

/**
 * 模块资源加载失败
 */
public final class ResourceLoadException extends Exception {
    public ResourceLoadException(String message) {
        super(message);
    }

    public ResourceLoadException(Throwable cause) {
        super(cause);
    }
}
