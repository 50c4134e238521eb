/*
 * Reads and writes files by path: raw bytes, whole UTF-8 text, text line by line, existence
 * checks, deletion and a first-launch marker. Writers create missing parent folders first. The
 * byte and text readers and writers catch IOException, log it through StatLogger and report false,
 * null or an empty list instead of throwing. All text writing goes through the private write
 * method, where append chooses between replacing and extending the file, and every stream is
 * closed in a finally block.
 */
package cn.brivovia.library.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.genericframework.util.IoUtils;
import cn.brivovia.library.stat.log.StatLogger;

/**
 * 文本文件读写
 */
public final class FileUtil {
    private FileUtil() {
    }

    /** Writes the bytes to the file (made with its folders), replacing what it held. */
    public static boolean saveBytes(byte[] data, String path) {
        // Missing folders are made first because FileOutputStream cannot create them; the result
        // of mkdirs is not checked, so a folder that cannot be made shows up as an IOException
        // below.
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Opening without append truncates an existing file, so the old contents are gone even
            // if the write then fails.
            out = new FileOutputStream(file);
            out.write(data);
            return true;
        } catch (IOException e) {
            StatLogger.error(e);
            return false;
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    public static boolean delete(String path) {
        // File.delete removes a directory only when it is empty; ToastUtil.deleteFile(String) is
        // the recursive variant.
        return path != null && new File(path).delete();
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    /**
     * Every text writer comes through here: append true adds to the end, false replaces the file;
     * text is encoded as UTF-8, and an IOException gives false after a warning.
     */
    private static boolean write(String path, String text, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        Writer w = null;
        try {
            w = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
            w.write(text);
            return true;
        } catch (IOException e) {
            StatLogger.warn(e);
            return false;
        } finally {
            ToastUtil.closeQuietly(w);
        }
    }

    /** 每项一行写入，append为true时追加到文件末尾 */
    public static boolean writeLines(String path, List<String> lines, boolean append) {
        StringBuilder sb = new StringBuilder();
        // Every line, the last included, gets a trailing newline, so ["a", "b"] is written as
        // "a\nb\n"; an empty list writes "", which with append false empties the file.
        for (String line : lines) {
            sb.append(line).append('\n');
        }
        return write(path, sb.toString(), append);
    }

    /** 按行读取，文件不存在时为空列表 */
    public static List<String> readLines(String path) {
        List<String> lines = new ArrayList<String>();
        if (!exists(path)) {
            return lines;
        }
        BufferedReader r = null;
        try {
            r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
            String line;
            // readLine strips the line terminators; if reading fails midway, the lines read so far
            // are still returned.
            while ((line = r.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            StatLogger.warn(e);
        } finally {
            ToastUtil.closeQuietly(r);
        }
        return lines;
    }

    public static boolean writeText(String path, String text) {
        return write(path, text, false);
    }

    public static boolean appendText(String path, String text) {
        return write(path, text, true);
    }

    /** 按编码读出全文，读不到时为null */
    public static String readText(String path, String encoding) {
        if (!exists(path)) {
            return null;
        }
        java.io.InputStream in = null;
        try {
            in = new FileInputStream(path);
            // The whole file is gathered as bytes before decoding, so a multibyte character split
            // across two 8192-byte reads is still decoded whole.
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // A null encoding falls back to UTF-8; an unknown encoding name throws
            // UnsupportedEncodingException, which is an IOException, so null is returned.
            return out.toString(encoding == null ? "UTF-8" : encoding);
        } catch (IOException e) {
            StatLogger.warn(e);
            return null;
        } finally {
            ToastUtil.closeQuietly(in);
        }
    }

    /** 是可写的目录 */
    public static boolean isValidDir(File dir) {
        return dir != null && dir.isDirectory() && dir.canWrite();
    }

    /** 安装后首次启动：首次调用时留下标记文件并返回true */
    public static boolean isFirstLaunch() {
        // The marker sits in the internal files folder, which goes away with the app's data, so
        // clearing data or reinstalling makes the next call report a first launch again.
        File marker = new File(BrivoViaClientApplication.getInstance().getFilesDir(), ".launched");
        if (marker.exists()) {
            return false;
        }
        try {
            // createNewFile is true only when this call made the file, so only the first call
            // after install returns true; if creation fails, false is returned and no marker is
            // left.
            return marker.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
