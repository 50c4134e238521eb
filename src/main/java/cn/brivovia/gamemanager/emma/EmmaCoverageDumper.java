package cn.brivovia.gamemanager.emma;

import java.io.File;
import java.lang.reflect.Method;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * Writes the coverage data of an instrumented (EMMA) build to coverage.ec in the app's files
 * folder, through the EMMA runtime; a build without it has no coverage data and writes nothing.
 */
final class EmmaCoverageDumper {

    private EmmaCoverageDumper() {
    }

    static void dump() {
        File out = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "coverage.ec");
        try {
            Class<?> rt = Class.forName("com.vladium.emma.rt.RT");
            Method method = rt.getMethod("dumpCoverageData", File.class, boolean.class, boolean.class);
            method.invoke(null, out, false, false);
            StatLogger.log("emma coverage written to " + out);
        } catch (ClassNotFoundException e) {
            StatLogger.log("emma: this build is not instrumented");
        } catch (ReflectiveOperationException e) {
            StatLogger.error(e);
        }
    }
}
