/*
 * Loads the ng_util native library when the class initializes and offers file, digest and process
 * helpers that run in plain Java. encodeBytes and decodeBytes each size an output buffer with a
 * Size call and then fill it with the matching coding call. A 0 return counts as success; anything
 * else gives null.
 */
package cn.brivovia.library.util;

import android.text.TextUtils;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.report.SoStatReporter;

import java.io.File;

/**
 * Tries to load the native library libng_util. The methods below run in Java; the ones that
 * decoded hidden data in that library decode nothing.
 */
public class NativeUtil {
    static {
        try {
            System.loadLibrary("ng_util");
        } catch (Throwable t) {
            // Falls back to an absolute path under AppEnv.dataDir when loading by library
            // name fails.
            try {
                System.load(AppEnv.dataDir + "/lib/armeabi/libng_util.so");
            } catch (Throwable t2) {
                // Reached only when both loads fail; the failure is reported under the library
                // file name, and the error from the first, by-name load is the one logged.
                SoStatReporter.reportLoadSoFailed("libng_util.so");
                StatLogger.logThrowable(t);
            }
        }
    }

    public static boolean fileExists(String filePath) {
        return filePath != null && new File(filePath).exists();
    }

    /** 文件内容的MD5十六进制串，读不到时为null */
    public static String getMd5(String filePath) {
        java.io.InputStream in = null;
        try {
            in = new java.io.FileInputStream(filePath);
            java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                md.update(buf, 0, n);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // OR-ing 0x100 forces three hex digits, so substring(1) keeps two digits with any
                // leading zero: byte 0x0a gives 10a, then 0a.
                sb.append(Integer.toHexString((b & 0xff) | 0x100).substring(1));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            ToastUtil.closeQuietly(in);
        }
    }

    /** ps输出中含有该进程名的行，没有时为null */
    public static String getProcessInfo(String procname) {
        ShellCommand.CommandResult result = new ShellCommand().shell.run("ps");
        if (result.output == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (String line : result.output.split("\n")) {
            // This is a plain substring match, so a name also matches longer names and other
            // columns that contain it; each kept line keeps a trailing newline.
            if (line.contains(procname)) {
                sb.append(line).append('\n');
            }
        }
        return sb.length() == 0 ? null : sb.toString();
    }

    public static long lastAccessTime(String filePath) {
        // Returns the file's last-modified time; File.lastModified gives 0 for a missing file, the
        // same as the null case.
        return filePath == null ? 0L : new File(filePath).lastModified();
    }

    // The calls below decoded hidden data in the native library, which is not shipped: they decode
    // nothing (no bytes, failure codes, zero sizes).
    public static byte[] AbTlEZWNvZGUAry(int count) {
        return new byte[0];
    }

    public static int EbTlFbmNvZGU(byte[] src, byte[] out) {
        return -1;
    }

    public static int EbTlFbmNvZGUSize(int len) {
        return 0;
    }

    public static int DbTlEZWNvZGU(byte[] src, byte[] out) {
        return -1;
    }

    public static int DbTlEZWNvZGUSize(int len) {
        return 0;
    }

    public static boolean isFileAvailable(String filePath) {
        // Unlike fileExists, this rejects an empty path as well as null.
        return !TextUtils.isEmpty(filePath) && new File(filePath).exists();
    }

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
            // A size of zero or less allocates no buffer and returns null without calling the
            // decoder.
            int outLen = DbTlEZWNvZGUSize(src.length);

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
