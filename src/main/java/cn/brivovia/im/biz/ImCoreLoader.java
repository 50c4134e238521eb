/*
 * When the usual load fails, retries loading a native IM core module from the app's armeabi
 * library directory. On a second failure it reports the fixed name libimcore.so and logs the error
 * instead of throwing.
 */
package cn.brivovia.im.biz;

import cn.brivovia.im.push.interfaces.CoreApiLoader;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.report.SoStatReporter;
import cn.brivovia.library.util.AppEnv;

public class ImCoreLoader implements CoreApiLoader {

    @Override
    public void onCoreLibLoadFail(String moduleName) {
        try {
            System.load(AppEnv.dataDir + "/lib/armeabi/" + moduleName);
        } catch (Throwable t) {
            // 用于监控底层so加载失败
            SoStatReporter.reportLoadSoFailed("libimcore.so");

            StatLogger.logError("IMCoreApiLoader", "Load IMCore native library fail!", t);
        }
    }
}
