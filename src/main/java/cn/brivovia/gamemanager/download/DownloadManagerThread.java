/*
 * Runs a background Android HandlerThread that drives the download library (IUCDownloadManager)
 * for game downloads. Callers on other threads create, pause, resume and kill tasks, which are
 * kept in two maps keyed by download record id: running tasks, and at most five paused ones whose
 * library tasks stay alive so they can be restarted. After a successful init, a Handler on this
 * thread polls every running task to feed its progress listener and reports library statistics
 * every five seconds. Each new task also gets extra server sources: a DNS-resolved address, and
 * later an HTTPS address once a RedirectResolveThread has followed the redirects. The public task
 * methods and the poll synchronize on this object, so they never interleave.
 */
package cn.brivovia.gamemanager.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.download.model.pojo.DownloadRecord;
import cn.brivovia.library.network.net.dns.UcDnsHelper;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;
import cn.uc.downloadlib.IUCDownloadManager;
import cn.uc.downloadlib.UCDownloadManager;
import cn.uc.downloadlib.logic.DownloadCfgFile;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;
import cn.uc.downloadlib.parameter.TaskParamExtra;

import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Messages sent before init succeeds or after uninit are silently dropped, because handler is null
 * at those times.
 */
public final class DownloadManagerThread extends HandlerThread {

    /**
     * 内部的下载管理
     */
    private IUCDownloadManager downloadManager;
    /**
     * 自定义的下载任务
     */
    private final Map<Integer, TaskEntry> runningTasks = new ConcurrentHashMap<Integer, TaskEntry>(16, 0.9F, 1);
    /**
     * A paused entry keeps its library task id unreleased so startDownload can restart the same
     * task; cacheTask is the only writer and caps this map at five entries.
     */
    private final Map<Integer, TaskEntry> pausedTasks = new ConcurrentHashMap<Integer, TaskEntry>(16, 0.9F, 1);
    /**
     * Delay in milliseconds between the end of one poll and the start of the next, so each
     * listener is updated about once every two seconds.
     */
    private int pollInterval = 2 * 1000;

    /**
     * 消息处理器
     */
    DownloadHandler handler;

    /**
     * These system properties and setFollowRedirects are process-wide, so they affect every
     * HttpURLConnection in the app; redirects are instead followed one hop at a time by
     * probeRedirect.
     */
    public DownloadManagerThread(String userAgent) {
        super("cn.brivovia.gamemanager.download.DownloadManager");

        downloadManager = UCDownloadManager.getInstance();
        System.setProperty("http.keepAlive", "true");
        System.setProperty("http.maxConnections", "20");
        // 设置UserAgent
        System.setProperty("http.agent", userAgent);
        HttpURLConnection.setFollowRedirects(false);
    }

    /**
     * Synchronized so the sum reads both maps at one consistent moment.
     */
    public synchronized int getTaskCount() {
        return runningTasks.size() + pausedTasks.size();
    }

    /**
     * 任务是否在运行
     *
     * @param id
     */
    public synchronized boolean isRunning(int id) {
        return runningTasks.get(id) != null;
    }

    /**
     * The key is the download record id used by startDownload; running tasks are checked before
     * paused ones, and null comes back for an unknown or killed id.
     */
    public synchronized DownloadProgressListener getTaskListener(int gameId) {
        TaskEntry task = runningTasks.get(gameId);
        if (task != null) {
            return task.callback;
        }

        task = pausedTasks.get(gameId);
        return task != null ? task.callback : null;
    }

    public synchronized void init() {
        StatLogger.debug("init.");
        // 初始化UC下载管理
        InitParam param = new InitParam();
        param.mAppKey = "YOUR_APP_KEY";
        param.mAppName = BrivoViaClientApplication.getInstance().getPackageName();
        param.mAppVersion = PackageUtils.getVersionName(BrivoViaClientApplication.getInstance());
        param.mPartnerId = "0";

        // Only a library result of 10000 starts the thread and queues the first poll and stat
        // report; any other result leaves handler null, so later posts are dropped.
        int ret = downloadManager.init(BrivoViaClientApplication.getInstance(), param);
        if (ret == 10000) {
            if (!super.isAlive()) {
                super.start();
            }

            // HandlerThread.getLooper blocks until the started thread has its looper, so the
            // handler always runs its messages on this thread.
            handler = new DownloadHandler(getLooper());
            schedulePoll();
            scheduleStatReport();
        }
    }

    public synchronized void uninit() {
        StatLogger.debug("uninit.");
        // The library is shut down first and the maps are then cleared; removing the two recurring
        // messages and quitting the looper ends polling and stats, and nulling handler makes
        // postMessage drop anything sent later.
        downloadManager.uninit();

        pausedTasks.clear();
        runningTasks.clear();
        if (handler != null) {
            handler.removeMessages(MSG_POLL_TASK_STATUS);
            handler.removeMessages(MSG_DOWNLOAD_STATS);

            super.getLooper().quit();
            handler = null;
        }
    }

    /**
     * 撤销指定的下载任务, 并释放
     *
     * @param gameId
     */
    public synchronized void killTask(int gameId) {
        StatLogger.debug("killDownload id=" + gameId);

        // A running task is stopped before it is released, while a paused task was already stopped
        // by pauseTask or the poll, so it is only released; an unknown id does nothing.
        TaskEntry task = runningTasks.get(gameId);

        if (task != null) {
            downloadManager.stopTask(task.taskId);
            downloadManager.releaseTask(task.taskId);

            runningTasks.remove(gameId);
        } else {
            task = pausedTasks.get(gameId);

            if (task != null) {
                downloadManager.releaseTask(task.taskId);

                pausedTasks.remove(gameId);
            }
        }
    }

    /**
     * 停止下载指定的Game
     *
     * @param gameId
     */
    public synchronized void pauseTask(int gameId) {
        StatLogger.debug("stopDownload id=" + gameId);

        // Only a running task can pause; a paused or unknown id does nothing. The library task is
        // stopped but not released, so startDownload can restart it.
        TaskEntry task = runningTasks.get(gameId);
        if (task != null) {
            downloadManager.stopTask(task.taskId);

            // 放到pauseTasks缓存
            cacheTask(gameId, task);

            runningTasks.remove(gameId);
        }
    }

    /**
     * Callers must hold this object's lock, and both callers are synchronized. Below five entries
     * the task is just added; at five, the first entry the iterator yields is released and removed
     * before the add, so the map stays at five. ConcurrentHashMap iterates in hash order, so the
     * evicted entry is not necessarily the oldest. For example, with records 1 to 5 paused,
     * pausing 6 evicts one of them, and that record must later go through createTask again.
     */
    private void cacheTask(int gameId, TaskEntry task) {
        if (pausedTasks.size() < 5) {
            pausedTasks.put(gameId, task);
        } else {
            // 塞满了, 释放其中一个
            Set<Entry<Integer, TaskEntry>> entrySet = pausedTasks.entrySet();
            for (Iterator<Entry<Integer, TaskEntry>> i = entrySet.iterator(); i.hasNext(); ) {
                Entry<Integer, TaskEntry> e = i.next();

                TaskEntry t = e.getValue();
                downloadManager.releaseTask(t.taskId);

                pausedTasks.remove(e.getKey());
                break;
            }

            pausedTasks.put(gameId, task);
        }
    }

    /**
     * Returns false only for a null record or when no task could be created. A resumed paused task
     * still counts as a success even if startTask fails, because that result is only logged. The
     * callback argument is used only for a new task; a resumed task keeps the listener it was
     * created with.
     */
    public synchronized boolean startDownload(DownloadRecord downloadRecord, DownloadProgressListener callback) {
        if(null == downloadRecord){
            return false;
        }

        StatLogger.debug("startDownload id=" + downloadRecord.id);
        // 先从缓存中找
        TaskEntry task = pausedTasks.remove(downloadRecord.id);
        if (task != null) {
            int result = downloadManager.startTask(task.taskId);
            if (result != 10000) {
                StatLogger.error("startDownload error. result=" + result);
            }
        } else {
            // 否则重新创建任务
            TaskParamExtra paramExtra = new TaskParamExtra();
            paramExtra.fileSize = downloadRecord.fileLength;
            paramExtra.hashSize = downloadRecord.hashSize;
            paramExtra.headMd5 = downloadRecord.headMd5;
            paramExtra.tailCrc = downloadRecord.tailCrc;
            paramExtra.gameId = downloadRecord.gameId;
            paramExtra.downloadId = downloadRecord.id;
            paramExtra.contentType = downloadRecord.type;
            task = createTask(downloadRecord.appUrl, downloadRecord.appDestPath, callback, paramExtra);
        }

        if (task != null) {
            runningTasks.put(downloadRecord.id, task);

            if (task.callback != null) {
                task.callback.onFinish();
            }

            return true;
        }

        StatLogger.error("startDownload error. task is null");

        return false;
    }

    /**
     * Returns null on a malformed URL, on a destination with no slash, or when the library fails
     * to create or start the task; a task that was created but did not start is released.
     */
    private TaskEntry createTask(final String httpUrl, final String destFile, DownloadProgressListener callback,
                                 TaskParamExtra extra) {
        URL url = null;
        try {
            url = new URL(httpUrl);
        } catch (MalformedURLException e) {
            StatLogger.debug(e);
        }
        if (url == null) {
            return null;
        }

        String filePath = null;
        String fileName = null;
        // The split keeps the trailing slash in the path: "/sdcard/dl/game.apk" gives path
        // "/sdcard/dl/" and name "game.apk", while "game.apk" has no slash and returns null.
        int lastSlash = destFile.lastIndexOf("/");
        if (lastSlash == -1) {
            return null;
        }
        filePath = destFile.substring(0, lastSlash + 1);
        fileName = destFile.substring(lastSlash + 1);

        TaskParam param = new TaskParam();
        param.mUrl = httpUrl;
        param.mFilePath = filePath;
        param.mFileName = fileName;

        param.mExtra = extra;

        GetTaskId getTaskId = new GetTaskId();
        int result2 = downloadManager.createTask(param, getTaskId);
        if (result2 == 10000) {
            TaskEntry task = new TaskEntry();
            task.taskId = getTaskId.getTaskId();
            task.callback = callback;

            // 添加天雷加速地址
            Message message = Message.obtain();
            message.what = MSG_ADD_SERVER_RESOURCE;
            message.obj = new TaskUrl(task.taskId, url);
            this.postMessage(message);

            // 启动任务
            int result3 = downloadManager.startTask(task.taskId);
            if (result3 == 10000) {
                return task;
            }

            downloadManager.releaseTask(task.taskId);
        }

        return null;
    }

    /**
     * Makes one HEAD request with redirects off and 5-second connect and read timeouts. resultCode
     * is 1 for a 200 with the same URL, 2 for a 301, 302 or 303 with the next URL, 3 for any other
     * status, and 4 for any exception. The connection is disconnected in finally whenever it was
     * opened.
     */
    private RedirectResult probeRedirect(URL url) {
        RedirectResult result = new RedirectResult();

        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);

            connection.setRequestProperty("Connection", "Keep-Alive");

            connection.setRequestProperty("Accept-Encoding", "identity");

            connection.setRequestProperty("User-Agent", "BrivoViaClient/android");

            connection.setRequestMethod("HEAD");

            int httpResponseCode = connection.getResponseCode();

            switch (httpResponseCode) {
                case 200:
                    StatLogger.debug("DownloadManager###getRedirectUrl success");
                    result.resultCode = 1;
                    result.redirectUrl = url;
                    break;
                case 301:
                case 302:
                case 303:
                    String redirectedLocation = connection.getHeaderField("Location");
                    URL redirectedUrl = new URL(url, redirectedLocation);
                    StatLogger.debug("DownloadManager###redirecting to: " + redirectedUrl.toString());
                    result.resultCode = 2;
                    result.redirectUrl = redirectedUrl;
                    break;
                default:
                    StatLogger.debug("DownloadManager###redirecting error httpResponseCode: " + httpResponseCode);
                    result.resultCode = 3;
            }
        } catch (Exception e) {
            StatLogger.warn("DownloadManager###redirecting error : " + e.toString());
            result.resultCode = 4;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }

        return result;
    }

    /**
     * The default code 4 matches the exception case, so a result that was never set reads as a
     * failure.
     */
    final class RedirectResult {
        int resultCode = 4;
        URL redirectUrl;
    }

    /**
     * Shared between threads: RedirectResolveThread overwrites url before it posts the same object
     * back to the handler.
     */
    final class TaskUrl {
        long taskId;

        URL url;

        TaskUrl(long taskId, URL url) {
            this.taskId = taskId;
            this.url = url;
        }
    }

    /**
     * Pairs a library task id with the listener the poll reports to; the maps hold these entries
     * keyed by record id.
     */
    final class TaskEntry {

        public long taskId;

        public DownloadProgressListener callback;

    }

    private final class DownloadHandler extends Handler {

        DownloadHandler(Looper looper) {
            super(looper);
        }

        /**
         * Every branch runs inside the try, so an exception is logged and does not stop the
         * looper.
         */
        @Override
        public final void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case MSG_POLL_TASK_STATUS:
                        pollTaskStatus();
                        break;
                    case MSG_ADD_SERVER_RESOURCE:
                        handleAddServerResource(msg);
                        break;
                    case MSG_DOWNLOAD_STATS:
                        reportDownloadStats();
                        break;
                    case MSG_HTTPS_SERVER_RESOURCE:
                        addHttpsServerResource(DownloadManagerThread.this, msg);
                        break;
                    default:
                        StatLogger.warn("default msg error. msg=" + msg.toString());
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                StatLogger.error(e);
            }
        }
    }

    /**
     * Message codes for the handler; code 4 is package-visible so RedirectResolveThread can post
     * it.
     */
    private static final int MSG_POLL_TASK_STATUS = 1;
    private static final int MSG_ADD_SERVER_RESOURCE = 2;
    private static final int MSG_DOWNLOAD_STATS = 3;
    static final int MSG_HTTPS_SERVER_RESOURCE = 4;

    /**
     * Can be called from any thread; it does nothing when the handler has not been created or has
     * been cleared by uninit.
     */
    void postMessage(Message msgx) {
        if (handler != null) {
            handler.sendMessage(msgx);
        }
    }

    private void postMessageDelayed(Message msgx, long delayMillis) {
        if (handler != null) {
            handler.sendMessageDelayed(msgx, delayMillis);
        }
    }

    private void schedulePoll() {
        Message msg = Message.obtain();
        msg.what = MSG_POLL_TASK_STATUS;
        postMessageDelayed(msg, pollInterval);
    }

    private void scheduleStatReport() {
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_STATS;
        postMessageDelayed(msg, 5 * 1000);
    }

    /**
     * Runs on the handler thread under the same lock as the public methods, so they wait while the
     * library is queried for each running task. Each run ends by queuing the next poll, which
     * keeps the chain going until uninit removes the message and nulls the handler.
     */
    private synchronized void pollTaskStatus() {
        Set<Entry<Integer, TaskEntry>> entrySet = runningTasks.entrySet();
        Iterator<Entry<Integer, TaskEntry>> i = entrySet.iterator();
        // 失败的任务延迟删除
        ArrayList<Integer> stopTasks = new ArrayList<Integer>();

        while (i.hasNext()) {
            Entry<Integer, TaskEntry> e = i.next();
            Integer k = e.getKey();
            TaskEntry t = e.getValue();
            DownloadProgressListener c = t.callback;
            // An entry without a listener is skipped entirely, so this poll never reports on it,
            // removes it or caches it.
            if (t == null || c == null) {
                continue;
            }

            TaskInfo taskInfo = new TaskInfo();
            int result = downloadManager.getTaskInfo(t.taskId, taskInfo);

            if (10000 == result) {
                switch (taskInfo.mTaskStatus) {
                    case 1:
                        // 下载中
                        if (taskInfo.mDownloadBytes >= taskInfo.mFileSize) {
                            c.onUnzipProgress((taskInfo.mFileSize - 1), taskInfo.mFileSize, taskInfo.mDownloadSpeed);
                        } else {
                            c.onUnzipProgress(taskInfo.mDownloadBytes, taskInfo.mFileSize, taskInfo.mDownloadSpeed);
                        }
                        break;
                    // On status 2 the listener gets the final counts, the library task is stopped
                    // and released, and the entry is dropped through the iterator, which
                    // ConcurrentHashMap allows during iteration.
                    case 2:
                        // 下载成功
                        c.onUnzipProgress(taskInfo.mDownloadBytes, taskInfo.mFileSize, taskInfo.mDownloadSpeed);
                        c.onError(taskInfo.mFileSize, taskInfo.mFileSize, taskInfo.mDownloadDuration,
                                taskInfo.mDownloadUrl);

                        downloadManager.stopTask(t.taskId);
                        downloadManager.releaseTask(t.taskId);

                        // 删除
                        i.remove();
                        break;
                    // A failed task is only noted here. After the loop it is removed, stopped and
                    // put in the paused cache, so a later startDownload restarts the same library
                    // task.
                    case 3:
                        // 下载失败, 中断任务
                        c.onProgress(taskInfo.mDownloadBytes, taskInfo.mErrorCode);

                        // 加入到中断队列
                        stopTasks.add(k);
                    default:
                        break;
                }
            } else {
                StatLogger.error("[error] getTaskInfo taskId:%d, result:%d", t.taskId, result);
            }
        }

        // 移除问题任务
        for (Integer k : stopTasks) {
            TaskEntry t = runningTasks.remove(k);
            if (t != null) {
                downloadManager.stopTask(t.taskId);

                // 缓存
                cacheTask(k, t);
            }
        }

        // Each poll queues the next one only after it finishes, so polls never overlap.
        schedulePoll();
    }

    /**
     * Runs on the handler thread. If the URL's host resolves, a copy of the URL with that address
     * as host is added as a RES_TYPE_TIANLEI source. The redirect thread is started in every case,
     * even for a null URL, in which case it posts nothing. The HEAD probes run on that separate
     * thread so they don't hold up polling.
     */
    private void handleAddServerResource(Message msg) {
        TaskUrl taskUrl = (TaskUrl) msg.obj;
        if (taskUrl == null)
            return;
        long ctime = System.currentTimeMillis();
        long taskId = taskUrl.taskId;
        URL rUrl = taskUrl.url;

        // 天雷加速
        URL tUrl = null;
        String tHost;
        if (rUrl != null && (tHost = UcDnsHelper.resolveIp(rUrl.getHost())) != null) {
            tUrl = UcDnsHelper.replaceHostInUrl(rUrl, tHost);
            StatLogger.debug("getTianleiURL url:%s", tUrl.toString());
        }
        if (tUrl != null) {
            ServerResourceParam param = new ServerResourceParam();
            param.mUrl = tUrl.toString();
            param.mResType = Constant.ResourceType.RES_TYPE_TIANLEI;
            downloadManager.addServerResource(taskId, param);
        }

        new RedirectResolveThread(DownloadManagerThread.this, rUrl, taskUrl).start();
        StatLogger.debug("handleAddServerResource tickcount=" + (System.currentTimeMillis() - ctime));
    }

    /**
     * Sends one WA event per non-empty statistics map, copying each of its key-value pairs into
     * the event, and then clears the list. The catch sits inside the method, so the next report is
     * queued even after a failure.
     */
    private void reportDownloadStats() {
        GetAllStat allStat = new GetAllStat();

        try {
            downloadManager.getAllStat(allStat);

            if (allStat.mAllStat.size() > 0) {
                for (Map<String, String> eachStat : (List<Map<String, String>>) allStat.mAllStat) {
                    if (eachStat != null && eachStat.size() > 0) {
                        WaEventBody stats = WaEventBody.forAction("act_download_task_stat");
                        Iterator<Entry<String, String>> iterator = eachStat.entrySet().iterator();
                        while (iterator.hasNext()) {
                            Entry<String, String> entry = iterator.next();
                            stats.putSanitized(entry.getKey(), entry.getValue());
                        }
                        StatLogger.debug("WA statEv: statData=" + eachStat.toString());
                        WaStats.statEvent("ctDownload", stats);
                    }
                }

                allStat.mAllStat.clear();
            }
        } catch (Exception e) {
            StatLogger.debug(e);
        }


        scheduleStatReport();
    }

    /**
     * 删除下载记录的相关文件
     *
     * @param filePath
     */
    public synchronized static void deleteDownloadFiles(String filePath) {
        ToastUtil.deleteFile(filePath);
        ToastUtil.deleteFile(filePath + ".dat");
        ToastUtil.deleteFile(filePath + ".cfg");
    }

    /**
     * 上报UC的下载信息
     *
     * @param downloadRecord
     */
    public synchronized static void reportDeleteTask(DownloadRecord downloadRecord) {
        // The record's own fields are always sent. The .dat file's fields are added only when that
        // file loads and its data parses, and the file is closed before the event is sent.
        if (downloadRecord == null) {
            return;
        }
        WaEventBody event = WaEventBody.forAction("act_download_task_delete");
        event.putSanitized("gameId", String.valueOf(downloadRecord.gameId));
        event.putSanitized("downloadId", String.valueOf(downloadRecord.id));
        event.putSanitized("downloadState", String.valueOf(downloadRecord.downloadState));
        event.putSanitized("errorState", String.valueOf(downloadRecord.errorState));
        event.putSanitized("fileLength", String.valueOf(downloadRecord.fileLength));
        event.putSanitized("downloadedBytes", String.valueOf(downloadRecord.downloadedBytes));
        event.putSanitized("appUrl", downloadRecord.appUrl);

        DownloadCfgFile cfgFile = DownloadCfgFile.loadDownloadCfgFile(downloadRecord.appDestPath + ".dat");
        if (cfgFile != null) {
            if (cfgFile.loadCfgData()) {
                event.putSanitized("filesize", String.valueOf(cfgFile.filesize));
                event.putSanitized("createTime", String.valueOf(cfgFile.createTime));
                event.putSanitized("url", String.valueOf(cfgFile.url));
                event.putSanitized("duration", String.valueOf(cfgFile.downloadDuration));
                event.putSanitized("lastOffset", String.valueOf(cfgFile.lastRequestRangeOffset));
                event.putSanitized("downloadedBytes2", String.valueOf(cfgFile.downloadBytes()));
            }
        }

        StatLogger.debug(
                "reportDeleteDownloadTask: record=" + downloadRecord.toString() + ", cfgFile="
                        + (cfgFile != null ? cfgFile.toString() : ""));

        if (cfgFile != null) {
            cfgFile.close();
        }

        WaStats.statEvent("ctDownload", event);
    }

    /**
     * 加载下载统计数据
     *
     * @param filePath 要加载的uc下载文件路径前缀
     * @return long[] { 下载持续时间 , 已下载大小 , 文件大小 } | null
     */
    public synchronized static long[] loadDownloadStats(String filePath) {
        // Returns null when the .dat file is missing or its data fails to load; otherwise returns
        // duration, downloaded bytes and file size, in that order.
        String cfgPath = filePath + ".dat";
        long[] data = null;
        DownloadCfgFile cfgFile = DownloadCfgFile.loadDownloadCfgFile(cfgPath);
        if (cfgFile != null) {
            if (cfgFile.loadCfgData()) {
                data = new long[3];
                data[0] = cfgFile.downloadDuration;
                data[1] = cfgFile.downloadBytes();
                data[2] = cfgFile.filesize;
            }
        }

        if (cfgFile != null)
            cfgFile.close();

        return data;
    }

    /**
     * Static and handed the manager explicitly; when toHttpsUrl found no mapping, url is null and
     * no HTTPS source is added.
     */
    private static void addHttpsServerResource(DownloadManagerThread dm, Message msg) {
        TaskUrl taskUrl = (TaskUrl) msg.obj;
        if (taskUrl == null)
            return;
        URL gUrl = taskUrl.url;
        long taskId = taskUrl.taskId;
        if (gUrl != null) {
            ServerResourceParam param = new ServerResourceParam();
            param.mUrl = gUrl.toString();
            param.mResType = Constant.ResourceType.RES_TYPE_HTTPS;
            dm.downloadManager.addServerResource(taskId, param);
        }
    }

    /**
     * Makes at most five probes. For example, A redirecting to B, where B answers 200, returns B
     * after two probes. Five redirects in a row, a code 3 or a code 4 all give null.
     */
    static URL resolveRedirect(DownloadManagerThread downloadManagerThread, URL srcUrl) {
        if (srcUrl == null) {
            return null;
        }
        int count = 0;
        while (count++ < 5) {
            RedirectResult redirectResult = downloadManagerThread.probeRedirect(srcUrl);
            switch (redirectResult.resultCode) {
                case 1:
                    return redirectResult.redirectUrl;
                case 2:
                    srcUrl = redirectResult.redirectUrl;
                    break;
                default:
                    return null;
            }
        }
        return null;
    }

    static URL toHttpsUrl(URL url) {
        if (url != null) {
            String host = url.getHost();
            // The shared HijackDefenseManager is created on first use; a missing hostsMap or a
            // host with no entry yields null.
            if (HijackDefenseManager.instance == null) {
                HijackDefenseManager.instance = new HijackDefenseManager();
            }
            HijackDefenseManager manager = HijackDefenseManager.instance;
            String ip;
            if (manager.hostsMap != null) {
                ip = manager.hostsMap.get(host);
            } else {
                ip = null;
            }
            if (!TextUtils.isEmpty(ip)) {
                try {
                    URL httpsUrl = new URL("https", ip, url.getPort(), url.getFile());
                    StatLogger.debug("getHttpsURL url:%s", httpsUrl.toString());
                    return httpsUrl;
                } catch (MalformedURLException e) {
                }
            }
        }

        return null;
    }
}
