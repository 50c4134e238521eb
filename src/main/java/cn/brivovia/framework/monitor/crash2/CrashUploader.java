package cn.brivovia.framework.monitor.crash2;

import android.content.Context;

import cn.brivovia.framework.monitor.crash3.CrashMonitor;
import cn.brivovia.framework.monitor.crash3.CrashStats;
import cn.brivovia.library.stat.log.StatLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.zip.GZIPOutputStream;

import jiuyou.lt.R;

/**
 * Uploads the gzipped crash logs one after another. Each result is reported to the observer, which
 * deletes a sent log and starts the next one; after the last one the stats are flushed.
 */
public final class CrashUploader {
    public final Context context;
    public int uploadCount;
    public ArrayList<File> pendingFiles;
    public UploadObservable uploadObservable;

    public CrashUploader(Context context) {
        this.context = context;
    }

    /** Gzips each file into "name.gz" and deletes the original. */
    public static void compressLogs(File[] files) {
        if (files == null) {
            return;
        }
        for (File f : files) {
            File gz = new File(f.getPath() + ".gz");
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(f);
                out = new GZIPOutputStream(new FileOutputStream(gz));
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                out.close();
                out = null;
                f.delete();
            } catch (IOException e) {
                StatLogger.warn(e);
                gz.delete();
            } finally {
                try {
                    if (in != null) {
                        in.close();
                    }
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Sends the first pending file; with none left the stats are flushed. */
    public void uploadNext() {
        if (pendingFiles == null || pendingFiles.isEmpty()) {
            CrashMonitor.CrashMonitorHolder.getInstance().onFlush();
            return;
        }
        File file = pendingFiles.remove(0);
        int status = CrashFileUtil.postFile(context.getString(R.string.crash_upload_url), file, 1);
        uploadObservable.report(file, status);
    }

    /** Carries one upload result to the observer. */
    public final class UploadObservable extends Observable {
        void report(File file, int status) {
            setChanged();
            notifyObservers(new Object[]{file, status});
        }
    }

    /** Counts the result, deletes a sent log and goes on with the next. */
    public final class UploadObserver implements Observer {
        @Override
        public void update(Observable o, Object arg) {
            Object[] result = (Object[]) arg;
            File file = (File) result[0];
            int status = (Integer) result[1];
            boolean ok = status == 200;
            CrashStats.reportUploadResult(ok, status);
            if (ok) {
                uploadCount++;
                file.delete();
            }
            uploadNext();
        }
    }
}
