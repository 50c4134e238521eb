/*
 * Extracts classes.dex from an APK, records a file's modification time in shared preferences, and
 * appends extra dex or APK files to a running class loader by rewriting its internal fields
 * through reflection. extractDexFile copies the zip entry through writeEntry, which streams it in
 * 4096-byte chunks and closes both streams with closeQuietly. installDexes picks one of four
 * strategies by API level. On API 14 and up it asks the loader's pathList to build new elements
 * and appends them after the existing dexElements, so classes already on the loader are still
 * found first. Below 14, PathPatcher extends the loader's path string and parallel arrays instead.
 */
package cn.brivovia.genericframework.dexloader;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import cn.brivovia.genericframework.util.ReflectionHelper;
import cn.brivovia.genericframework.util.hash.HashUtil;

import dalvik.system.DexFile;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Utility for manipulating Dalvik dex file.
 */
public final class DexLoader {

    /**
     * Extracts classes.dex from the given apk file to the target path.
     *
     * @param apkFile apk file containing classes.dex
     * @param TARGET_PATH file the dex is written to
     * @return true when the dex was extracted
     */
    public static boolean extractDexFile(File apkFile, File TARGET_PATH) throws IOException {
        // Any IOException here, including one from opening the zip, is rethrown as "extractDexFile
        // fail" with the cause kept; failure is reported by throwing, so the method only ever
        // returns true.
        try {
            long start = System.currentTimeMillis();
            // if the target path exists, delete it first
            if (TARGET_PATH.exists()) {
                TARGET_PATH.delete();
            }

            final ZipFile zipFile = new ZipFile(apkFile);
            try {
                // Only the top-level classes.dex entry is copied; other entries such as
                // classes2.dex are not extracted.
                writeEntry(zipFile, zipFile.getEntry("classes.dex"), TARGET_PATH);
            } finally {
                // Closing in finally releases the zip handle even when writeEntry throws.
                zipFile.close();
            }

            // Logs the elapsed time in milliseconds, measured from before the old target was
            // deleted.
            Log.d("DynamicLibLoader", "extract dex storeInfo cost time " + (System.currentTimeMillis() - start) + "ms");

        } catch (IOException e) {
            Log.e("DexLoader", "extractDexFile fail");
            throw new IOException("extractDexFile fail", e);
        }
        return true;
    }

    /**
     * Copies the entry in 4096-byte chunks until read returns -1, then flushes before closing. A
     * failure is wrapped as "extract fail", so from extractDexFile it surfaces as "extractDexFile
     * fail" wrapping "extract fail" wrapping the original error.
     */
    private static void writeEntry(ZipFile zipFile, ZipEntry entry, File file) throws IOException {
        BufferedInputStream in = new BufferedInputStream(zipFile.getInputStream(entry));
        // out starts as null so that closeQuietly can skip it when the FileOutputStream
        // constructor throws.
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buffer = new byte[4096];
            int count = in.read(buffer);
            while (count != -1) {
                out.write(buffer, 0, count);
                count = in.read(buffer);
            }
            out.flush();
        } catch (IOException e) {
            Log.e("DexLoader", "extract fail");
            throw new IOException("extract fail", e);
        } finally {
            // The output is closed before the input, and each close is guarded, so a failure
            // closing one stream does not stop the other from being closed.
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    /**
     * Closes the given {@code Closeable}. Suppresses any IOException.
     */
    private static void closeQuietly(Closeable closeable) {
        // The null check covers the output stream when opening the target file failed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.w("DexLoader", "Failed to close resource", e);
            }
        }
    }

    /**
     * Saves the last modified time of the given file, keyed by a value derived from its absolute path.
     */
    public static void saveLastModified(Context context, File macroBundleFile) {
        // The preference key is a hash of the absolute path, so saving the same path again
        // overwrites the earlier time.
        final String macroApkUnzipFolder = HashUtil.hash(macroBundleFile.getAbsolutePath());
        final long lastModified = macroBundleFile.lastModified();

        // store lastModify info
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Build.VERSION.SDK_INT < 11 ? Context.MODE_PRIVATE
                : Context.MODE_MULTI_PROCESS);
        if (preferences != null) {
            // commit writes synchronously, so the value is on disk when the method returns.
            preferences.edit().putLong(macroApkUnzipFolder, lastModified).commit();
        }
    }

    /**
     * Does nothing when files is empty. dexApkFile is passed as the optimized output directory and
     * is checked again at the end. IOExceptions are rethrown as "installDexes fail", while
     * reflection exceptions reach the caller unchanged.
     */
    public static void installDexes(ClassLoader loader, File dexApkFile, List<File> files) throws IOException, IllegalAccessException, NoSuchFieldException,
            NoSuchMethodException, InvocationTargetException {
        try {
            if (!files.isEmpty()) {
                // API 23 and up: the DexPathList helper is makePathElements(List, File, List).
                if (Build.VERSION.SDK_INT >= 23) {
                    // Android 6.0
                    final Field pathListField = ReflectionHelper.findField(loader, "pathList");
                    Object dexPathList = pathListField.get(loader);
                    List<IOException> suppressedExceptions = new ArrayList<IOException>();
                    final Method makeElementsMethod = ReflectionHelper.findMethod(dexPathList, "makePathElements",
                            new Class[] {List.class, File.class, List.class});

                    // Per-file failures that the platform collects instead of throwing land in
                    // suppressedExceptions.
                    Object[] dexElements = (Object[]) makeElementsMethod.invoke(dexPathList, files, dexApkFile, suppressedExceptions);

                    // Zero elements means none of the files could be turned into an element. This
                    // is treated as failure before dexElements is touched, so the loader is left
                    // unchanged.
                    if (dexElements.length == 0) {
                        throw new IOException();
                    }

                    final Field dexElementsField = ReflectionHelper.findField(dexPathList, "dexElements");
                    final Object[] original = (Object[]) dexElementsField.get(dexPathList);
                    // The combined array must keep the runtime element type of the original, not
                    // Object, or the reflective set fails. For example, 3 existing and 2 new
                    // elements give an array of 5, with the new ones at indices 3 and 4.
                    final Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + dexElements.length);
                    System.arraycopy(original, 0, combined, 0, original.length);
                    System.arraycopy(dexElements, 0, combined, original.length, dexElements.length);
                    dexElementsField.set(dexPathList, combined);
                    // New suppressed exceptions go ahead of existing ones. For example, 1 new and
                    // 2 old give an array of 3, with the new one at index 0.
                    if (suppressedExceptions.size() > 0) {
                        final Field suppressedDexExceptions = ReflectionHelper.findField(dexPathList, "dexElementsSuppressedExceptions");
                        IOException[] originalExceptions = (IOException[]) suppressedDexExceptions.get(dexPathList);
                        IOException[] combinedExceptions;
                        // The field may be null when the loader has recorded no earlier errors.
                        if (originalExceptions == null) {
                            combinedExceptions = new IOException[suppressedExceptions.size()];
                            suppressedExceptions.toArray(combinedExceptions);
                        } else {
                            combinedExceptions = new IOException[suppressedExceptions.size() + originalExceptions.length];
                            suppressedExceptions.toArray(combinedExceptions);
                            System.arraycopy(originalExceptions, 0, combinedExceptions, suppressedExceptions.size(), originalExceptions.length);
                        }
                        suppressedDexExceptions.set(dexPathList, combinedExceptions);
                    }
                } else if (Build.VERSION.SDK_INT >= 19) {
                    // Android 4.4
                    final Field pathListField = ReflectionHelper.findField(loader, "pathList");
                    Object dexPathList = pathListField.get(loader);
                    ArrayList<IOException> suppressedExceptions = new ArrayList<IOException>();

                    // API 19–22: makeDexElements takes ArrayList parameters, so files is copied
                    // into a new ArrayList to match the reflective signature.
                    final Method makeDexElementsMethod = ReflectionHelper.findMethod(dexPathList, "makeDexElements",
                            new Class[] {ArrayList.class, File.class, ArrayList.class});

                    Object[] dexElements = (Object[]) makeDexElementsMethod.invoke(dexPathList, new ArrayList<File>(files), dexApkFile, suppressedExceptions);
                    if (dexElements.length == 0) {
                        throw new IOException();
                    }

                    final Field dexElementsField = ReflectionHelper.findField(dexPathList, "dexElements");
                    final Object[] original = (Object[]) dexElementsField.get(dexPathList);
                    final Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + dexElements.length);
                    System.arraycopy(original, 0, combined, 0, original.length);
                    System.arraycopy(dexElements, 0, combined, original.length, dexElements.length);
                    dexElementsField.set(dexPathList, combined);
                    if (suppressedExceptions.size() > 0) {
                        final Field suppressedDexExceptions = ReflectionHelper.findField(dexPathList, "dexElementsSuppressedExceptions");
                        IOException[] originalExceptions = (IOException[]) suppressedDexExceptions.get(dexPathList);
                        IOException[] combinedExceptions;
                        if (originalExceptions == null) {
                            combinedExceptions = new IOException[suppressedExceptions.size()];
                            suppressedExceptions.toArray(combinedExceptions);
                        } else {
                            combinedExceptions = new IOException[suppressedExceptions.size() + originalExceptions.length];
                            suppressedExceptions.toArray(combinedExceptions);
                            System.arraycopy(originalExceptions, 0, combinedExceptions, suppressedExceptions.size(), originalExceptions.length);
                        }
                        suppressedDexExceptions.set(dexPathList, combinedExceptions);
                    }
                } else if (Build.VERSION.SDK_INT >= 14) {
                    // 14 <= API <= 18
                    final Field pathListField = ReflectionHelper.findField(loader, "pathList");
                    Object dexPathList = pathListField.get(loader);

                    // API 14–18: this two-argument variant has no suppressed list, so load errors
                    // arrive from invoke as exceptions.
                    final Method makeDexElementsMethod = ReflectionHelper.findMethod(dexPathList, "makeDexElements",
                            new Class[] {ArrayList.class, File.class});
                    Object[] dexElements = (Object[]) makeDexElementsMethod.invoke(dexPathList, new ArrayList<File>(files), dexApkFile);
                    if (dexElements.length == 0) {
                        throw new IOException();
                    }

                    final Field dexElementsField = ReflectionHelper.findField(dexPathList, "dexElements");
                    final Object[] original = (Object[]) dexElementsField.get(dexPathList);
                    final Object[] combined = (Object[]) Array.newInstance(original.getClass().getComponentType(), original.length + dexElements.length);
                    System.arraycopy(original, 0, combined, 0, original.length);
                    System.arraycopy(dexElements, 0, combined, original.length, dexElements.length);
                    dexElementsField.set(dexPathList, combined);
                } else {
                    // API < 14
                    PathPatcher.installPaths(loader, files);
                }
            }

            // Checks only the first file. Its name has the part from the last dot onward replaced
            // with ".dex", so "plugin.apk" becomes "plugin.dex", and that file must exist under
            // dexApkFile.
            if (Build.VERSION.SDK_INT >= 14 && !files.isEmpty()) {
                // check result
                StringBuffer macroName = new StringBuffer(files.get(0).getName());
                // 把apk_or_jar替换成.dex
                macroName.replace(macroName.lastIndexOf("."), macroName.length() + 1, ".dex");
                File macroFile = new File(dexApkFile, macroName.toString());
                if (!macroFile.exists()) {
                    // The loader has already been patched at this point, so throwing here does not
                    // remove the elements that were added.
                    throw new IOException();
                }
            }
        } catch (IOException e) {
            // Logs the failure and wraps it so callers see a single message with the original
            // cause.
            Log.e("DexLoader", "installDexes fail");
            throw new IOException("installDexes fail", e);
        }
    }

    /**
     * Patches pre-API-14 class loaders that keep a colon-separated path string and the parallel
     * arrays mPaths, mFiles, mZips and mDexs. All four arrays get the new entries appended in the
     * same order, so index i refers to the same file in each.
     */
    private static final class PathPatcher {
        static void installPaths(ClassLoader loader, List<File> elements) throws IOException, IllegalAccessException, NoSuchFieldException {
            final int N = elements.size();
            final Field pathField = ReflectionHelper.findField(loader, "path");
            StringBuilder path = new StringBuilder((String) pathField.get(loader));
            String[] dexPaths = new String[N];
            File[] files = new File[N];
            ZipFile[] zips = new ZipFile[N];
            DexFile[] dexFiles = new DexFile[N];
            ListIterator<File> iterator = elements.listIterator();
            while (iterator.hasNext()) {
                File file = iterator.next();
                String dexPath = file.getAbsolutePath();
                path.append(':').append(dexPath);
                // After next(), previousIndex is the position of the file just returned: 0 for the
                // first file, so the arrays fill in list order.
                int index = iterator.previousIndex();
                dexPaths[index] = dexPath;
                files[index] = file;
                try {
                    zips[index] = new ZipFile(file);
                    // The optimized output is written next to the source as path + ".dex", for
                    // example /x/a.jar becomes /x/a.jar.dex, with flags 0.
                    dexFiles[index] = DexFile.loadDex(dexPath, dexPath + ".dex", 0);
                } catch (IOException e) {
                    // Every zip opened so far is closed before rethrowing. The loader's fields are
                    // only written after the loop, so a failure leaves the loader untouched.
                    for (ZipFile zip : zips) {
                        if (zip != null) {
                            try {
                                zip.close();
                            } catch (IOException closeError) {
                                Log.w("DexLoader", "Failed to close resource", closeError);
                            }
                        }
                    }
                    throw e;
                }
            }
            // The loader's fields are only updated once every file has opened and loaded
            // successfully.
            pathField.set(loader, path.toString());
            final Field mPathsField = ReflectionHelper.findField(loader, "mPaths");
            final Object[] mPaths = (Object[]) mPathsField.get(loader);
            // Uses the same component-type-preserving append as the dexElements case, with the old
            // entries first and the new ones after.
            final Object[] newmPaths = (Object[]) Array.newInstance(mPaths.getClass().getComponentType(), mPaths.length + dexPaths.length);
            System.arraycopy(mPaths, 0, newmPaths, 0, mPaths.length);
            System.arraycopy(dexPaths, 0, newmPaths, mPaths.length, dexPaths.length);
            mPathsField.set(loader, newmPaths);

            final Field mFilesField = ReflectionHelper.findField(loader, "mFiles");
            final Object[] mFiles = (Object[]) mFilesField.get(loader);
            final Object[] newmFiles = (Object[]) Array.newInstance(mFiles.getClass().getComponentType(), mFiles.length + files.length);
            System.arraycopy(mFiles, 0, newmFiles, 0, mFiles.length);
            System.arraycopy(files, 0, newmFiles, mFiles.length, files.length);
            mFilesField.set(loader, newmFiles);

            final Field mZipsField = ReflectionHelper.findField(loader, "mZips");
            final Object[] mZips = (Object[]) mZipsField.get(loader);
            final Object[] newmZips = (Object[]) Array.newInstance(mZips.getClass().getComponentType(), mZips.length + zips.length);
            System.arraycopy(mZips, 0, newmZips, 0, mZips.length);
            System.arraycopy(zips, 0, newmZips, mZips.length, zips.length);
            mZipsField.set(loader, newmZips);

            final Field mDexsField = ReflectionHelper.findField(loader, "mDexs");
            final Object[] mDexs = (Object[]) mDexsField.get(loader);
            final Object[] newmDexs = (Object[]) Array.newInstance(mDexs.getClass().getComponentType(), mDexs.length + dexFiles.length);
            System.arraycopy(mDexs, 0, newmDexs, 0, mDexs.length);
            System.arraycopy(dexFiles, 0, newmDexs, mDexs.length, dexFiles.length);
            mDexsField.set(loader, newmDexs);
        }
    }
}
