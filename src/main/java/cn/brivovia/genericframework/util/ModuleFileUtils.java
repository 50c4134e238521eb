package cn.brivovia.genericframework.util;

import cn.brivovia.genericframework.exception.ModuleFileException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * 模块文件：签名文件按模块id存签名，删除文件或目录
 */
public final class ModuleFileUtils {

    public static void writeSignature(File file, String moduleId, String signature) {
        Properties props = new Properties();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            props.setProperty(moduleId, signature == null ? "" : signature);
            props.store(out, null);
        } catch (IOException e) {
            // the signature is written again on the next load
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Returns null when the file cannot be read or holds no signature for the module.
     */
    public static String readSignature(File file, String moduleId) {
        Properties props = new Properties();
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            props.load(in);
            return props.getProperty(moduleId);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }

    /**
     * Deletes a file or a whole directory; true when nothing is left.
     */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete() || !file.exists();
    }

    public static void deleteFileOrFail(File file) throws ModuleFileException {
        if (!deleteFile(file)) {
            throw new ModuleFileException("can not delete " + file.getPath());
        }
    }
}
