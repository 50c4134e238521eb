package cn.brivovia.framework.adapter;

/**
 * Load state of a page: status is "loading", "loaded" or "error", with the error's code and
 * message.
 */
public class LoadStateMessage {
    public String status;
    public String code;
    public String message;
}
