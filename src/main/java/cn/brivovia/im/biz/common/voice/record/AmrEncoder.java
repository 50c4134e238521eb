package cn.brivovia.im.biz.common.voice.record;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.report.SoStatReporter;
import cn.brivovia.library.util.AppEnv;

public class AmrEncoder {

    static {
        // If loading by name fails, the absolute path under the app data directory is tried. A
        // second failure is reported and logged, never rethrown.
        try {
            System.loadLibrary("amrEncode");
        } catch (Throwable e) {
            try {
                System.load(AppEnv.dataDir + "/lib/armeabi/libamrEncode.so");
            } catch (Throwable e2) {
                SoStatReporter.reportLoadSoFailed("libamrEncode.so"); // 上报加载So库失败
                StatLogger.error(e2);
            }
        }
    }

    public native static int AmrInitEnc(String filename, int amrType);

    public native static int AmrEncodeFromeByte(byte[] buf);

    public native static int AmrCloseEnc();

}
