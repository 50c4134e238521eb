/*
 * Runs as a prioritized task that first reports crash statistics through the shared CrashReporter
 * and then uploads crash logs and stacktrace files. Plain .log files are passed to compressLogs
 * before the network check, so that step runs even offline, and only .log.gz files are queued for
 * upload. When there is no network or no compressed file, the crash monitor is flushed instead of
 * uploading. Stacktrace files from two directories are then handed to a StacktraceUploader.
 */
package cn.brivovia.framework.monitor.crash;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.framework.monitor.crash3.CrashMonitor;
import cn.brivovia.framework.monitor.crash2.CrashFileUtil;
import cn.brivovia.framework.monitor.crash2.CrashUploader;
import cn.brivovia.framework.monitor.crash.upload.StacktraceUploader;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.util.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * 上传crash日志与捕获的 stacktrace 文件
 */
public final class CrashLogSender extends PriorityTask {

    /**
     * Supplies both the statistics report and the Context for the log directories, so its context
     * must be set before this task runs.
     */
    final CrashReporter crashReporter;

    public CrashLogSender(CrashReporter crashReporter, String name, int priority) {
        super(name, priority);

        this.crashReporter = crashReporter;
    }

    /**
     * Statistics are reported before any upload starts, so they go out even when the uploads find
     * nothing to send.
     */
    @Override
    public final void run() {

        // 上传Crash统计数据
        crashReporter.reportCrashStats();
        Context context = crashReporter.context;

        // 上传crash捕获的 log
        CrashUploader crashUploader = new CrashUploader(context);
        String reportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // Resets the uploader's counter before a new batch is started.
        crashUploader.uploadCount = 0;
        CrashUploader.compressLogs(CrashFileUtil.listFiles(AppUtils.getCrashLogDir(crashUploader.context),
                Arrays.asList(new String[]{".log"})));
        // Only the exact string "unavailable" blocks uploading; any other value, including null,
        // lets the upload path run.
        if (!"unavailable".equals(NetworkUtil.getInstance(BrivoViaClientApplication.getInstance()).networkType)) {
            File[] files = CrashFileUtil.listFiles(AppUtils.getCrashLogDir(crashUploader.context),
                    Arrays.asList(new String[]{".log.gz"}));
            if (files != null && files.length > 0) {
                // The observer is attached before uploadNext is called, so the result of the first
                // upload is already observed.
                crashUploader.uploadObservable = crashUploader.new UploadObservable();
                crashUploader.uploadObservable.addObserver(crashUploader.new UploadObserver());
                crashUploader.pendingFiles = new ArrayList<>(Arrays.asList(files));
                crashUploader.uploadNext();
            } else {
                // Nothing compressed is waiting, so the monitor is flushed at once instead of
                // after uploads.
                CrashMonitor.CrashMonitorHolder.getInstance().onFlush();
            }
        } else {
            CrashMonitor.CrashMonitorHolder.getInstance().onFlush();
        }


        // 上传捕获的 stacktrace
        StacktraceUploader stacktraceUploader = new StacktraceUploader(context);
        String traceReportKey = ImFeatureFlags.crashReportKey;
        ImFeatureFlags.isTestEnabled();
        // The main stacktrace directory is uploaded with argument 2 and the extra directory with
        // 3, one after the other on this task's thread.
        stacktraceUploader.upload(CrashFileUtil.listFiles(AppUtils.getStacktraceDir(stacktraceUploader.context),
                Arrays.asList(new String[]{".stacktrace"})), 2);
        stacktraceUploader.upload(CrashFileUtil.listFiles(AppUtils.getExtraStacktraceDir(stacktraceUploader.context),
                Arrays.asList(new String[]{".stacktrace"})), 3);
    }
}
