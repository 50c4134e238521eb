// Stand-in for the download library's per-task config file (cn.uc.downloadlib): the "<file>.dat"
// that UCDownloadManager keeps beside a download, as java.util.Properties.
package cn.uc.downloadlib.logic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class DownloadCfgFile {
    public long filesize;
    public long createTime;
    public String url;
    public long downloadDuration;
    public long lastRequestRangeOffset;
    private long downloadBytes;

    private InputStream in;

    private DownloadCfgFile(InputStream in) {
        this.in = in;
    }

    /** Opens the file; null when it does not exist or cannot be read. */
    public static DownloadCfgFile loadDownloadCfgFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new DownloadCfgFile(new FileInputStream(file));
        } catch (IOException e) {
            return null;
        }
    }

    /** Reads the fields; false when the file is closed or not a config file. */
    public boolean loadCfgData() {
        if (in == null) {
            return false;
        }
        Properties p = new Properties();
        try {
            p.load(in);
            filesize = Long.parseLong(p.getProperty("filesize"));
            createTime = Long.parseLong(p.getProperty("createTime"));
            url = p.getProperty("url");
            downloadDuration = Long.parseLong(p.getProperty("downloadDuration"));
            lastRequestRangeOffset = Long.parseLong(p.getProperty("lastRequestRangeOffset"));
            downloadBytes = Long.parseLong(p.getProperty("downloadBytes"));
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    public long downloadBytes() {
        return downloadBytes;
    }

    public void close() {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
            in = null;
        }
    }

    /** Writes the state of a task to its config file. */
    public static void save(String path, long filesize, long createTime, String url, long duration,
                            long rangeOffset, long downloadBytes) {
        Properties p = new Properties();
        p.setProperty("filesize", String.valueOf(filesize));
        p.setProperty("createTime", String.valueOf(createTime));
        p.setProperty("url", url == null ? "" : url);
        p.setProperty("downloadDuration", String.valueOf(duration));
        p.setProperty("lastRequestRangeOffset", String.valueOf(rangeOffset));
        p.setProperty("downloadBytes", String.valueOf(downloadBytes));
        try (OutputStream out = new FileOutputStream(path)) {
            p.store(out, null);
        } catch (IOException ignored) {
        }
    }

    @Override
    public String toString() {
        return "DownloadCfgFile{filesize=" + filesize + ", url=" + url + ", downloadBytes=" + downloadBytes + "}";
    }
}
