package cn.brivovia.account.core.util.codec;

/**
 * Text that is not in the expected encoding.
 */
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
