package cn.brivovia.library.util;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.report.SoStatReporter;

import java.io.File;

/**
 * Loads the native library that backs every native method below; if neither load succeeds, calling
 * any of them throws UnsatisfiedLinkError.
 */
public class NativeUtil {
    static {
        try {
            System.loadLibrary("ng_util");
        } catch (Throwable t) {
            // Falls back to an absolute path under EnvUtil.onlineState when loading by library
            // name fails.
            try {
                System.load(EnvUtil.onlineState + "/lib/armeabi/libng_util.so");
            } catch (Throwable t2) {
                // Only the first failure is logged; the fallback failure is only reported.
                SoStatReporter.reportLoadSoFailed("libng_util.so");
                StatLogger.logThrowable(t);
            }
        }
    }

    public native static boolean fileExists(String filePath);

    public native static String getMd5(String filePath);

    public native static String getProcessInfo(String procname);

    public native static long lastAccessTime(String filePath);

    public native static byte[] AbTlEZWNvZGUAry(int count);

    public native static int EbTlFbmNvZGU(byte[] src, byte[] out);

    public native static int EbTlFbmNvZGUSize(int len);

    public native static int DbTlEZWNvZGU(byte[] src, byte[] out);

    public native static int DbTlEZWNvZGUSize(int len);

    public static boolean isFileAvailable(String filePath) {
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

    /**
     * Returns null for null input or when the native call returns non-zero; the output size comes
     * from the native sizing call.
     */
    public static byte[] encodeBytes(byte[] src) {
        if (src != null) {
            byte[] out = new byte[EbTlFbmNvZGUSize(src.length)];
            if (0 == EbTlFbmNvZGU(src, out)) {
                return out;
            }
        }
        return null;
    }

    public static byte[] decodeBytes(byte[] src) {
        if (src != null) {
            int outLen = DbTlEZWNvZGUSize(src.length);

            // A size of zero or less means the input cannot be decoded, so null is returned
            // without calling the decoder.
            if (outLen > 0) {
                byte[] out = new byte[outLen];
                if (0 == DbTlEZWNvZGU(src, out)) {
                    return out;
                }
            }
        }
        return null;
    }
}
