/*
 * Decodes M9 payloads, choosing the native decoder or MessageCodec from a type byte, and turns
 * strings into and out of Base64-wrapped MessageCodec encoding. encodeString and decodeString
 * reverse each other when given the same Base64 flags. The quick checks isEncoded and hasMagicM9
 * test only a prefix and decode nothing.
 */
package cn.brivovia.library.util.crypto;

import android.text.TextUtils;
import android.util.Base64;

import cn.brivovia.account.core.util.StringUtils;

/**
 * M9协议编码、解码器.
 */
public final class PayloadCodec {

    /**
     * 解码.
     */
    public static synchronized byte[] decodeAny(byte[] data) {
        // Byte 3 picks the decoder: 10 means native, 5 means MessageCodec, and any other value
        // gives null. Input shorter than 4 bytes throws ArrayIndexOutOfBoundsException.
        if (10 == data[3]) {
            return NativeCodec.decodeNative(data);
        } else if (5 == data[3]) {
            return MessageCodec.decode(data);
        }
        return null;
    }

    /**
     * 解码.
     */
    public static String decodeToString(byte[] data) {
        byte[] result = MessageCodec.decode(data);
        // A failed decode gives an empty string here, where decodeString gives null.
        String decodedPayload = result == null ? "" : new String(result);
        return decodedPayload;
    }

    public static boolean isEncoded(String data) {
        return StringUtils.isEmpty(data) ? false : data.startsWith("bTkw");
    }

    /**
     * 检查数据是否以 "m9" 开头.
     *
     * @param data 待校验的数据
     */
    public static boolean hasMagicM9(byte[] data) {
        if (null == data || data.length < 2)
            return false;
        if ((char) data[0] != 'm' || (char) data[1] != '9') {
            return false;
        }
        return true;
    }

    /**
     * 编码字符串.
     */
    public static String encodeString(String payload, int flags) {
        String base64Str = null;
        if (!TextUtils.isEmpty(payload)) {
            // getBytes here and new String in the decoders use the platform default charset, so
            // both ends must share it.
            byte[] rawData = payload.getBytes();
            // 进行编码
            byte[] encodeData = MessageCodec.encode(rawData);
            base64Str = Base64.encodeToString(encodeData, flags);
        }
        return base64Str;
    }

    /**
     * 解码字符串.
     *
     * @param payload 待解码的字符串.
     * @param flags   Base64的相关Flag.
     */
    public static String decodeString(String payload, int flags) {
        String result = null;
        if (!TextUtils.isEmpty(payload)) {
            // 首先进行Base64解码.
            byte[] base64Decode = Base64.decode(payload, flags);

            // 接着进行M9解码
            byte[] decodeData = MessageCodec.decode(base64Decode);

            if (decodeData != null) {
                result = new String(decodeData);
            }
        }
        return result;
    }
}
