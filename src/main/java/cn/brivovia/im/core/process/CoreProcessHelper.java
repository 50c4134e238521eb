package cn.brivovia.im.core.process;

import cn.brivovia.framework.ipc.ProcessIdentity;

/** The process the IM core runs in, as the test page's crash receiver sees it. */
public final class CoreProcessHelper {
    /** Name of the process this class is loaded in (the core process for the crash receiver). */
    public static final String processName = ProcessIdentity.getInstance().getProcessName();

    /** Crashes the process it runs in: the test page's crash test of the core process. */
    public static void crash() {
        throw new RuntimeException("crash test in process " + processName);
    }
}
