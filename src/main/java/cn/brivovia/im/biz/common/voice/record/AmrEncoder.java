/*
 * Loads the native encoder library when the class is first used. It offers three static calls that
 * VoiceRecorder's encoder thread makes in order: open an encoder on the output file, encode each
 * buffer, then close. Each call forwards to libamrencode.AmrEncodeLib, and the caller treats an
 * int result of -1 as failure.
 */
package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.report.SoStatReporter;
import cn.brivovia.library.util.AppEnv;

public class AmrEncoder {

    static {
        try {
            System.loadLibrary("amrEncode");
        } catch (Throwable e) {
            try {
                // Fallback path under the app data directory. If this load also fails, the failure
                // is reported and logged, and class loading still completes.
                System.load(AppEnv.dataDir + "/lib/armeabi/libamrEncode.so");
            } catch (Throwable e2) {
                SoStatReporter.reportLoadSoFailed("libamrEncode.so"); // 上报加载So库失败
                StatLogger.error(e2);
            }
        }
    }

    // The native library is not shipped: its three calls run in the stand-in (stubs/java/libamrencode).
    public static int AmrInitEnc(String filename, int amrType) {
        return libamrencode.AmrEncodeLib.initEnc(filename, amrType);
    }

    public static int AmrEncodeFromeByte(byte[] buf) {
        return libamrencode.AmrEncodeLib.encode(buf);
    }

    public static int AmrCloseEnc() {
        return libamrencode.AmrEncodeLib.closeEnc();
    }

}
