/*
 * Unpacks zip archives into a directory and reports the outcome to a listener and to DownloadStat.
 * unzipFile first scans the archive to total its entry count and uncompressed size, then checks
 * free space. It then hands extraction to one of two private workers, which report progress either
 * per entry or per byte and return a percentage; unzipFile treats only 100 as success. unzipStream
 * instead extracts sequentially from a stream, and getRootDirName reads only the first entry's
 * name. Every output path built from an entry name goes through resolveEntryFile, which rejects
 * names that land outside the target directory.
 */
package cn.brivovia.library.util.zip;

import cn.brivovia.gamemanager.download.DownloadStat;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.TimeFormatUtils;
import cn.brivovia.library.util.ToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 解压zip文件的工具类
 */
public final class ZipUtils {

    /**
     * 解压zip文件
     */
    public static boolean unzipFile(String filePath, File dstDir, ReadListener listener) {

        ZipFile zipFile = null;
        // Sum of getSize() over non-directory entries, that is, their uncompressed sizes. It is
        // both the free-space requirement and, for small archives, the denominator of byte-based
        // progress.
        long sizeCompressed = 0;
        // Directory entries are counted too, matching the per-entry counter in extractEntries.
        long fileCount = 0;
        // Stays -2 in the failure report when opening or scanning the archive throws before space
        // is measured.
        long availableSpace = -2;
        int status = 0;
        // Stays -1 unless extraction actually ran and was timed.
        long costMills = -1;

        try {
            // This handle serves only the scanning pass and stays open until the finally block;
            // the workers reopen the archive by path.
            zipFile = new ZipFile(filePath);
            Enumeration<? extends ZipEntry> list = zipFile.entries();
            while (list.hasMoreElements()) {
                ZipEntry entry = list.nextElement();
                if (!entry.isDirectory()) {
                    sizeCompressed += entry.getSize();
                }
                fileCount++;
            }

            dstDir.mkdirs();
            availableSpace = ToastUtil.getAvailableSpace(dstDir.getAbsolutePath());
            // When the entries need more than the reported free space, the method stops here with
            // onCount(1) and result code -1, before any file is written.
            if (sizeCompressed > availableSpace) {
                // 剩余空间不足
                if (listener != null) {
                    listener.onCount(1);
                }
                DownloadStat.reportUnzipStat(filePath, sizeCompressed, fileCount, availableSpace, 0, -1, -1);
                return false;
            }
            if (listener != null) {
                listener.onStart();
            }
            long startTime = System.currentTimeMillis();
            // Archives with more than 10 entries report progress per entry; those with 10 or fewer
            // report per byte, so a few large files still produce progress while each one is
            // copied.
            if (fileCount > 10) {
                status = extractEntries(filePath, dstDir, listener, fileCount);
            } else {
                status = extractEntriesBuffered(filePath, dstDir, listener, sizeCompressed);
            }
            long endTime = System.currentTimeMillis();
            costMills = endTime - startTime;
            // Both workers reach 100 only when every counted unit completed. For example, 20
            // entries with one failed give 19*100/20 = 95, which falls through to the failure path
            // below.
            if (status >= 100) {
                if (listener != null) {
                    listener.onFinish();
                }
                DownloadStat.reportUnzipStat(filePath, sizeCompressed, fileCount, availableSpace, status, costMills, 1);
                return true;
            }
        } catch (Exception e) {
            // Any exception, including failure to open the archive, is logged and ends in the
            // failure report below with result code -2.
            StatLogger.logError(e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        // 解压失败
        if (listener != null) {
            // Reached on an exception or a status below 100; onCount(2) distinguishes this from
            // the out-of-space case's onCount(1).
            listener.onCount(2);
        }
        DownloadStat.reportUnzipStat(filePath, sizeCompressed, fileCount, availableSpace, status, costMills, -2);
        return false;
    }

    /**
     * 执行解压文件
     * @return 解压状态，0：未知错误，100：解压完成，1-99：解压百分比
     */
    private static int extractEntries(String zipFilePath, File destDir, ReadListener listener, long entriesCount) {
        ZipFile zipFile = null;
        // Counts entries finished without an IOException, directories included; the return value
        // is this count over entriesCount.
        long entryOffset = 0;
        try {
            File zipFile_ = new File(zipFilePath);
            destDir.mkdirs();
            zipFile = new ZipFile(zipFile_, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            StatLogger.logInfo("ExtractGameZip# Start time " + TimeFormatUtils.formatTimestamp(System.currentTimeMillis(), "yyyy:MM:dd--HH:mm:ss:SSS"));

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                // resolveEntryFile below throws for names escaping destDir. That IOException is
                // outside the per-entry try, so the outer handler catches it and stops the whole
                // loop, leaving a percentage below 100.
                String entryName = entry.getName();
                // 构建输出文件路径
                File outputFile = resolveEntryFile(destDir, entryName);

                // 确保输出文件夹存在
                outputFile.getParentFile().mkdirs();

                InputStream input = null;
                FileOutputStream output = null;
                BufferedOutputStream bufferOutput = null;

                try {
                    // Directory entries write nothing, since only their parent folder was created
                    // above, but they still count toward progress.
                    if (!entry.isDirectory()) {
                        // 读取压缩文件数据
                        input = new BufferedInputStream(zipFile.getInputStream(entry));
                        // 创建输出文件流
                        byte[] buffer = new byte[65536];
                        int len;
                        output = new FileOutputStream(outputFile);
                        bufferOutput = new BufferedOutputStream(output, 65536);
                        // 将数据写入到输出文件流
                        while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                            bufferOutput.write(buffer, 0, len);
                        }
                        bufferOutput.flush();
                    }
                    // Incremented only after the entry's data was flushed, so an entry whose copy
                    // throws is not counted.
                    entryOffset++;
                    if (listener != null && entriesCount > 0) {
                        // Float percentage after each entry; for example, entry 3 of 12 reports
                        // 25.0.
                        listener.onProgress(((float) entryOffset) * 100 / entriesCount);
                    }
                } catch (IOException e) {
                    StatLogger.logWarn(e.toString());
                } finally {
                    // Closing bufferOutput also flushes and closes output, so the later close of
                    // output matters only when bufferOutput was never created.
                    ToastUtil.closeQuietly((Closeable) input);
                    ToastUtil.closeQuietly(bufferOutput);
                    ToastUtil.closeQuietly(output);
                }
            }

            StatLogger.logInfo("ExtractGameZip# end time " + TimeFormatUtils.formatTimestamp(System.currentTimeMillis(), "yyyy:MM:dd--HH:mm:ss:SSS"));
        } catch (IOException e) {
            StatLogger.logWarn(e.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    StatLogger.logWarn(e.toString());
                }
            }
        }
        // Integer division truncates, so 199 of 200 entries gives 99 rather than 100; zero entries
        // gives 0.
        return (int) (entriesCount > 0 ? (entryOffset * 100 / entriesCount) : 0);
    }

    /**
     * 执行解压文件
     * @return 解压状态，0：未知错误，100：解压完成，1-99：解压百分比
     */
    private static int extractEntriesBuffered(String zipFilePath, File destDir, ReadListener listener, long sizeCompressed) {
        ZipFile zipFile = null;
        // Here the counter tracks bytes written, not entries, and is compared against the summed
        // uncompressed sizes passed in.
        long entryOffset = 0;
        try {
            File zipFile_ = new File(zipFilePath);
            destDir.mkdirs();
            zipFile = new ZipFile(zipFile_, ZipFile.OPEN_READ);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            StatLogger.logInfo("ExtractGameZip# Start time " + TimeFormatUtils.formatTimestamp(System.currentTimeMillis(), "yyyy:MM:dd--HH:mm:ss:SSS"));

            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                // 构建输出文件路径
                File outputFile = resolveEntryFile(destDir, entryName);

                // 确保输出文件夹存在
                outputFile.getParentFile().mkdirs();

                InputStream input = null;
                FileOutputStream output = null;
                BufferedOutputStream bufferOutput = null;
                try {
                    if (!entry.isDirectory()) {
                        // 读取压缩文件数据
                        input = new BufferedInputStream(zipFile.getInputStream(entry));
                        // 创建输出文件流
                        byte[] buffer = new byte[65536];
                        int len;
                        output = new FileOutputStream(outputFile);
                        bufferOutput = new BufferedOutputStream(output, 65536);
                        // 将数据写入到输出文件流
                        while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                            bufferOutput.write(buffer, 0, len);
                            entryOffset += len;
                            if (listener != null && sizeCompressed > 0) {
                                // Reported after every chunk of up to 65536 bytes; for example,
                                // 131072 of 524288 bytes gives 25.0.
                                listener.onProgress(((double) entryOffset) * 100 / sizeCompressed);
                            }
                        }
                        bufferOutput.flush();
                    }

                } catch (IOException e) {
                    StatLogger.logWarn(e.toString());
                } finally {
                    ToastUtil.closeQuietly((Closeable) input);
                    ToastUtil.closeQuietly(bufferOutput);
                    ToastUtil.closeQuietly(output);
                }
            }

            StatLogger.logInfo("ExtractGameZip# end time " + TimeFormatUtils.formatTimestamp(System.currentTimeMillis(), "yyyy:MM:dd--HH:mm:ss:SSS"));
        } catch (IOException e) {
            StatLogger.logWarn(e.toString());
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    StatLogger.logWarn(e.toString());
                }
            }
        }
        // An archive whose files are all empty has sizeCompressed 0 and returns 0, which unzipFile
        // reports as failure. Bytes written by an entry that later threw still count toward the
        // result.
        return (int) (sizeCompressed > 0 ? (entryOffset * 100 / sizeCompressed) : 0);
    }

    /**
     * Returns true only if every entry was written without an IOException. A failure reading the
     * next entry header or closing an entry aborts and returns false. Closing the ZipInputStream
     * at the end also closes the caller's inputStream.
     */
    public static boolean unzipStream(InputStream inputStream, File outputDir) {
        ZipInputStream zipInputStream = null;
        try {
            outputDir.mkdirs();
            zipInputStream = new ZipInputStream(inputStream);
            ZipEntry entry;
            // One buffer is reused for every entry.
            byte[] buffer = new byte[65536];
            boolean allEntriesOk = true;

            while ((entry = zipInputStream.getNextEntry()) != null) {
                String fileName = entry.getName();
                FileOutputStream fileOutput = null;
                // 单个条目出错时记录后继续解压下一个
                try {
                    if (entry.isDirectory()) {
                        // 创建文件夹
                        File folder = resolveEntryFile(outputDir, fileName);
                        folder.mkdirs();
                    } else {
                        // 创建文件
                        File file = resolveEntryFile(outputDir, fileName);
                        file.getParentFile().mkdirs();
                        fileOutput = new FileOutputStream(file);
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry rather
                        // than the whole stream, so each loop copies exactly one entry.
                        while ((len = zipInputStream.read(buffer)) != -1) {
                            fileOutput.write(buffer, 0, len);
                        }
                    }
                } catch (IOException e) {
                    StatLogger.logError(e);
                    allEntriesOk = false;
                } finally {
                    ToastUtil.closeQuietly(fileOutput);
                    // closeEntry skips any unread remainder of the entry so that getNextEntry
                    // starts at the next header. An IOException here escapes to the outer catch
                    // and returns false.
                    zipInputStream.closeEntry();
                }
            }
            return allEntriesOk;
        } catch (IOException e) {
            StatLogger.logError(e);
        } finally {
            ToastUtil.closeQuietly((Closeable) zipInputStream);
        }
        return false;
    }

    /**
     * Canonical paths resolve ".." segments and symbolic links before the comparison. For example,
     * base /data/out with entry "../x" becomes /data/x and is rejected. Appending the separator
     * stops /data/outside/a from matching /data/out as a plain prefix. An entry resolving to the
     * base itself is allowed.
     */
    private static File resolveEntryFile(File baseDir, String entryName) throws IOException {
        File file = new File(baseDir, entryName);
        String basePath = baseDir.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        if (!filePath.equals(basePath) && !filePath.startsWith(basePrefix)) {
            throw new IOException("Entry is outside of the target dir: " + entryName);
        }
        return file;
    }

    /**
     * Returns the text before the first '/' of the first entry in the archive's listing order; for
     * example, "game/" and "game/a.txt" both give "game". A first entry without '/' can't be a
     * directory, since ZipEntry.isDirectory tests for a trailing '/', so null is returned. Null
     * also results for an empty or unreadable archive, and later entries are not checked.
     */
    public static String getRootDirName(String path) {
        String folderName = null;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(path);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            if (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                folderName = entry.getName();
                int separatorIndex = folderName.indexOf('/');
                if (separatorIndex != -1) {
                    folderName = folderName.substring(0, separatorIndex);
                } else if (!entry.isDirectory()) {
                    folderName = null;
                }
            }
        } catch (IOException e) {
            StatLogger.logError(e);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                }
            }
        }
        return folderName;
    }

}
