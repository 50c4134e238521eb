// Stand-in for the download library (cn.uc.downloadlib.UCDownloadManager): each task downloads its
// URL with HttpURLConnection on a thread of its own, resumes a partial file with a Range request,
// falls back to the extra server resources when the URL fails, and keeps "<file>.dat" beside it.
package cn.uc.downloadlib;

import android.content.Context;

import cn.uc.downloadlib.logic.DownloadCfgFile;
import cn.uc.downloadlib.parameter.Constant;
import cn.uc.downloadlib.parameter.GetAllStat;
import cn.uc.downloadlib.parameter.GetTaskId;
import cn.uc.downloadlib.parameter.InitParam;
import cn.uc.downloadlib.parameter.ServerResourceParam;
import cn.uc.downloadlib.parameter.TaskInfo;
import cn.uc.downloadlib.parameter.TaskParam;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class UCDownloadManager implements IUCDownloadManager {
    private static UCDownloadManager sInstance;

    private final Map<Long, Task> tasks = new ConcurrentHashMap<Long, Task>();
    private final List<Map<String, String>> stats = new ArrayList<Map<String, String>>();
    private final AtomicLong nextId = new AtomicLong(1);
    private volatile boolean inited;
    private String userAgent;

    public static synchronized UCDownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new UCDownloadManager();
        }
        return sInstance;
    }

    @Override
    public int init(Context context, InitParam param) {
        userAgent = param != null ? param.mAppName + "/" + param.mAppVersion : null;
        inited = true;
        return Constant.OK;
    }

    @Override
    public int uninit() {
        for (Task t : tasks.values()) {
            t.stop();
        }
        tasks.clear();
        inited = false;
        return Constant.OK;
    }

    @Override
    public int createTask(TaskParam param, GetTaskId outId) {
        if (!inited) {
            return Constant.ERR_NOT_INIT;
        }
        if (param == null || param.mUrl == null || param.mFilePath == null || param.mFileName == null) {
            return Constant.ERR_BAD_PARAM;
        }
        Task task = new Task(nextId.getAndIncrement(), param);
        tasks.put(task.id, task);
        outId.setTaskId(task.id);
        return Constant.OK;
    }

    @Override
    public int startTask(long taskId) {
        Task t = tasks.get(taskId);
        if (t == null) {
            return Constant.ERR_NO_TASK;
        }
        t.start();
        return Constant.OK;
    }

    @Override
    public int stopTask(long taskId) {
        Task t = tasks.get(taskId);
        if (t == null) {
            return Constant.ERR_NO_TASK;
        }
        t.stop();
        return Constant.OK;
    }

    @Override
    public int releaseTask(long taskId) {
        Task t = tasks.remove(taskId);
        if (t == null) {
            return Constant.ERR_NO_TASK;
        }
        t.stop();
        return Constant.OK;
    }

    @Override
    public int getTaskInfo(long taskId, TaskInfo out) {
        Task t = tasks.get(taskId);
        if (t == null) {
            return Constant.ERR_NO_TASK;
        }
        synchronized (t) {
            out.mTaskStatus = t.status;
            out.mDownloadBytes = t.downloaded;
            out.mFileSize = t.total;
            out.mDownloadSpeed = t.speed;
            out.mDownloadDuration = t.duration;
            out.mDownloadUrl = t.currentUrl;
            out.mErrorCode = t.errorCode;
        }
        return Constant.OK;
    }

    @Override
    public int addServerResource(long taskId, ServerResourceParam param) {
        Task t = tasks.get(taskId);
        if (t == null) {
            return Constant.ERR_NO_TASK;
        }
        if (param != null && param.mUrl != null) {
            t.resources.add(param.mUrl);
        }
        return Constant.OK;
    }

    @Override
    public int getAllStat(GetAllStat out) {
        synchronized (stats) {
            out.mAllStat.addAll(stats);
            stats.clear();
        }
        return Constant.OK;
    }

    private final class Task implements Runnable {
        final long id;
        final TaskParam param;
        final File file;
        final List<String> resources = new CopyOnWriteArrayList<String>();
        final long createTime = System.currentTimeMillis();
        int status = Constant.TASK_STOPPED;
        long downloaded;
        long total;
        long speed;
        long duration;
        String currentUrl;
        int errorCode;
        private volatile boolean stopped;
        private Thread thread;

        Task(long id, TaskParam param) {
            this.id = id;
            this.param = param;
            this.file = new File(param.mFilePath, param.mFileName);
            this.total = param.mExtra != null ? param.mExtra.fileSize : 0;
            this.currentUrl = param.mUrl;
        }

        synchronized void start() {
            if (thread != null && thread.isAlive()) {
                return;
            }
            stopped = false;
            status = Constant.TASK_RUNNING;
            errorCode = 0;
            thread = new Thread(this, "download-task-" + id);
            thread.start();
        }

        synchronized void stop() {
            stopped = true;
            if (status == Constant.TASK_RUNNING) {
                status = Constant.TASK_STOPPED;
            }
        }

        @Override
        public void run() {
            List<String> urls = new ArrayList<String>();
            urls.add(param.mUrl);
            urls.addAll(resources);
            for (String url : urls) {
                synchronized (this) {
                    currentUrl = url;
                }
                try {
                    if (!download(url)) {
                        return;
                    }
                    finish(Constant.TASK_SUCCESS, 0);
                    return;
                } catch (HttpStatusException e) {
                    synchronized (this) {
                        errorCode = e.code;
                    }
                } catch (IOException e) {
                    synchronized (this) {
                        errorCode = 1;
                    }
                }
                if (stopped) {
                    return;
                }
            }
            finish(Constant.TASK_FAILED, errorCode);
        }

        private void finish(int state, int code) {
            synchronized (this) {
                if (stopped) {
                    return;
                }
                status = state;
                errorCode = code;
                speed = 0;
            }
            saveCfg(downloaded);
            Map<String, String> stat = new HashMap<String, String>();
            stat.put("url", currentUrl);
            stat.put("result", state == Constant.TASK_SUCCESS ? "success" : "fail");
            stat.put("errorCode", String.valueOf(code));
            stat.put("bytes", String.valueOf(downloaded));
            stat.put("duration", String.valueOf(duration));
            if (param.mExtra != null) {
                stat.put("gameId", String.valueOf(param.mExtra.gameId));
                stat.put("downloadId", String.valueOf(param.mExtra.downloadId));
            }
            synchronized (stats) {
                stats.add(stat);
            }
        }

        /** Returns true when the file is complete, false when the task was stopped. */
        private boolean download(String url) throws IOException {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            long have = file.isFile() ? file.length() : 0;
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setInstanceFollowRedirects(true);
            c.setConnectTimeout(15000);
            c.setReadTimeout(15000);
            c.setRequestProperty("Accept-Encoding", "identity");
            if (userAgent != null) {
                c.setRequestProperty("User-Agent", userAgent);
            }
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            try {
                int code = c.getResponseCode();
                long length = c.getContentLengthLong();
                if (code == 416 && have > 0 && have == total) {
                    synchronized (this) {
                        downloaded = have;
                    }
                    return true;
                }
                if (code == 200) {
                    have = 0;
                } else if (code != 206) {
                    throw new HttpStatusException(code);
                }
                synchronized (this) {
                    downloaded = have;
                    if (length >= 0) {
                        total = have + length;
                    }
                }
                long rangeOffset = have;
                try (InputStream in = c.getInputStream();
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(have);
                    out.seek(have);
                    byte[] buf = new byte[16 * 1024];
                    long tick = System.currentTimeMillis();
                    long windowStart = tick;
                    long windowBytes = have;
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        if (stopped) {
                            saveCfg(have, rangeOffset);
                            return false;
                        }
                        out.write(buf, 0, n);
                        have += n;
                        long now = System.currentTimeMillis();
                        synchronized (this) {
                            downloaded = have;
                            duration += now - tick;
                        }
                        tick = now;
                        if (now - windowStart >= 1000) {
                            synchronized (this) {
                                speed = (have - windowBytes) * 1000 / (now - windowStart);
                            }
                            saveCfg(have, rangeOffset);
                            windowStart = now;
                            windowBytes = have;
                        }
                    }
                }
                synchronized (this) {
                    if (total <= 0) {
                        total = have;
                    }
                }
                if (have < total) {
                    throw new IOException("connection closed at " + have + " of " + total);
                }
                saveCfg(have, rangeOffset);
                return !stopped;
            } finally {
                c.disconnect();
            }
        }

        private void saveCfg(long bytes) {
            saveCfg(bytes, 0);
        }

        private void saveCfg(long bytes, long rangeOffset) {
            DownloadCfgFile.save(file.getPath() + ".dat", total, createTime, currentUrl, duration, rangeOffset, bytes);
        }
    }

    private static final class HttpStatusException extends IOException {
        final int code;

        HttpStatusException(int code) {
            super("HTTP " + code);
            this.code = code;
        }
    }
}
