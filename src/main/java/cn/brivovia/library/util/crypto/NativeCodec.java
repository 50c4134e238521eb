/*
 * Passes bytes to the native encoder and decoder, holding the class lock so only one call at a
 * time runs through this class.
 */
package cn.brivovia.library.util.crypto;

import cn.brivovia.library.util.NativeUtil;

/**
 * Native 编解码. 线程安全.
 */
public final class NativeCodec {

    public static synchronized byte[] encodeNative(byte[] data) {
        return NativeUtil.encodeBytes(data);
    }

    public static synchronized byte[] decodeNative(byte[] data) {
        return NativeUtil.decodeBytes(data);
    }
}
