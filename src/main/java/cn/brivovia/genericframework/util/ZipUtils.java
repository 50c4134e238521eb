/*
 * Copies entries out of a module zip: extractEntry streams one entry to a file, and
 * extractDirectory runs it over every file under a folder prefix, flattening paths so each lands
 * in destDir under its bare name. readFile computes the CRC32 of a file on disk.
 */
package cn.brivovia.genericframework.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 模块apk的解压
 */
public final class ZipUtils {

    /**
     * Copies one entry to target; false on any IO failure.
     */
    public static boolean extractEntry(ZipFile zipFile, ZipEntry entry, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = zipFile.getInputStream(entry);
            // FileOutputStream creates the target or truncates an existing one.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // true only after the loop has copied every byte; both streams are passed to
            // closeQuietly in the finally block on every path.
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * Extracts every file under dirName/ (e.g. lib/armeabi/x.so) into destDir by its file name.
     */
    public static void extractDirectory(ZipFile zipFile, String dirName, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        Enumeration<? extends ZipEntry> entries = zipFile.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            String name = entry.getName();
            // The trailing "/" keeps dirName "lib" from matching "library/x"; directory entries
            // and any name containing ".." are skipped.
            if (!entry.isDirectory() && name.startsWith(dirName + "/") && !name.contains("..")) {
                // Only the last path part is kept: "lib/armeabi/x.so" with dirName "lib" becomes
                // destDir/x.so, so a later entry with the same file name overwrites an earlier
                // one.
                File target = new File(dest, new File(name).getName());
                // The first failing entry stops the loop with an IOException; files already
                // written stay in destDir.
                if (!extractEntry(zipFile, entry, target)) {
                    throw new IOException("can not extract " + name);
                }
            }
        }
    }

    /**
     * CRC32 of the file content.
     */
    public static long readFile(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new BufferedInputStream(new FileInputStream(file));
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                crc.update(buffer, 0, len);
            }
        } finally {
            IoUtils.closeQuietly(in);
        }
        // The value is unsigned 32-bit, held in a long in the range 0 to 4294967295.
        return crc.getValue();
    }
}
