/*
 * Tells which of the app's processes the current code runs in, by matching this process's pid
 * against the system's list of running app processes. The answer is computed once inside a lazily
 * created singleton and cached for the life of the process. getProcessName maps it back to a name
 * and caches that too. getCoreProcessPid is separate and queries the system on every call.
 */
package cn.brivovia.framework.ipc;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.stat.behavior.StatAggregator;

import java.util.List;

/**
 * 进程身份信息
 */
public class ProcessIdentity {
    
    /**
     * volatile makes the double-checked creation in getInstance publish a fully initialised object
     * to other threads.
     */
    private static volatile ProcessIdentity instance = null;
    
    /**
     * -1 means unknown. The values 1 to 4 stand for the main, core, push and octopus-suffixed
     * processes, as assigned in getInstance.
     */
    private int processType = -1;
    private String processName = "";
    
    public static ProcessIdentity getInstance() {
        if (instance == null) {
            synchronized (ProcessIdentity.class) {
                if (instance == null) {
                    ProcessIdentity identity = new ProcessIdentity();
                    if (identity.processType == -1) {
                        ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance()
                            .getSystemService(Context.ACTIVITY_SERVICE);
                        List<RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
                        int myPid = android.os.Process.myPid();
                        int processType = -1;
                        if (appProcessList != null) {
                            // Only an entry whose name is one of the four known process names and
                            // whose pid equals ours ends the loop, and all other entries are
                            // skipped. If nothing matches or the list is null, processType stays
                            // -1 and every is...Process check returns false.
                            for (RunningAppProcessInfo appProcess : appProcessList) {
                                if (appProcess.processName.equals("jiuyou.lt")) {
                                    if (appProcess.pid == myPid) {
                                        processType = 1;
                                        break;
                                    }
                                } else if (appProcess.processName.equals("jiuyou.lt:core")) {
                                    if (appProcess.pid == myPid) {
                                        processType = 2; 
                                        break;
                                    }
                                } else if (appProcess.processName.equals("jiuyou.lt:push")) {
                                    if (appProcess.pid == myPid) {
                                        processType = 3;
                                        break;
                                    }
                                } else if (appProcess.processName.equals("jiuyou.lt:octopus")) {
                                    if (appProcess.pid == myPid) {
                                        processType = 4;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // A null process list is counted in StatAggregator and not treated as
                            // an error.
                            StatAggregator.getInstance().incrementCount("process_infos_null```");
                        }
                        identity.processType = processType;
                    }
                    instance = identity;
                }
            }
        }
        return instance;
    }
    
    /**
     * 是否是主进程
     */
    public final boolean isMainProcess() {
        return processType == 1;
    }
    
    /**
     * 是否是Core进程
     */
    public final boolean isCoreProcess() {
        return processType == 2;
    }
    
    /**
     * 是否是Push进程
     */
    public final boolean isPushProcess() {
        return  processType == 3;
    }

    public final String getProcessName() {
        // An empty processName means the name is not yet resolved. With processType -1 no branch
        // assigns it, so the method keeps returning an empty string and repeats the checks on each
        // call.
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        if (isMainProcess()) {
            processName = "jiuyou.lt";
        } else if (isCoreProcess()) {
            processName = "jiuyou.lt:core";
        } else if (isPushProcess()) {
            processName = "jiuyou.lt:push";
        } else if (processType == 4) {
            processName = "jiuyou.lt:octopus";
        }
        return processName;
    }
    
    public static int getCoreProcessPid() {
        ActivityManager activityManager = (ActivityManager) BrivoViaClientApplication.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcessList = activityManager.getRunningAppProcesses();
        // Returns the pid of the first running process with the core process name, or -1 if there
        // is none or the list is null. Nothing is cached.
        if (appProcessList != null) {
            for (RunningAppProcessInfo appProcess : appProcessList) {
                if (appProcess.processName.equals("jiuyou.lt:core")) {
                    return appProcess.pid;
                }
            }
        }else {
            StatAggregator.getInstance().incrementCount("process_infos_null```");
        }
        return -1;
    }
}
