/*
 * Loads one dynamically delivered module by running a step machine held in the state field. Step 7
 * wipes old files when the stored signature differs, step 1 creates folders, step 2 extracts the
 * module apk from assets, step 3 copies the manifest and native libraries out of that apk, and
 * step 5 installs the apk's code into the app class loader. A positive state names the next step,
 * 0 means loaded, and a negative value is a failure code that ends the loop. Steps 1, 2 and 5 may
 * repeat once through the retrying flag, and outcomes are reported to PerfReporter.
 */
package cn.brivovia.genericframework.module;

import android.content.Context;
import android.util.Log;

import cn.brivovia.genericframework.exception.ModuleException;
import cn.brivovia.genericframework.exception.ModuleFileException;
import cn.brivovia.genericframework.basic.EventDispatcher;
import cn.brivovia.genericframework.basic.ExceptionHandler;
import cn.brivovia.genericframework.basic.PerfReporter;
import cn.brivovia.genericframework.basic.SecurityService;
import cn.brivovia.genericframework.basic.ServiceLocator;
import cn.brivovia.genericframework.util.IoUtils;
import cn.brivovia.genericframework.util.ModuleFileUtils;
import cn.brivovia.genericframework.util.ZipUtils;
import cn.brivovia.genericframework.util.ModuleStateTracker;
import cn.brivovia.genericframework.dexloader.DexLoader;
import cn.brivovia.genericframework.module2.ModuleManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 负责加载动态加载模块(释放模块Apk,释放模块数据, 加载模块代码)
 * <p/>
 * 当加载模块出现失败后会自动重试一次。
 */
public class ModuleLoader {
    static final String TAG = ModuleLoader.class.getSimpleName();

    /**
     * track() is called when step 5 starts and once on any non-zero exit, so this must be set
     * before loadModule gets that far.
     */
    ModuleStateTracker stateTracker;

    /**
     * Positive means the next step, 0 means loaded, and -1 to -4 are failure codes. It must be
     * positive when loadModule starts, for example 7 or 1, or the loop body never runs.
     */
    int state;

    /**
     * True while the current step is on its single repeat. A failure on the repeat is not reported
     * a second time, while a success on it is reported as a retry success.
     */
    private boolean retrying = false;

    /**
     * Step 2 calls isAllowed on an existing apk's path, and calls isDenied on the path after a
     * fresh extraction, ignoring the result.
     */
    private SecurityService fileLock;
    /**
     * May be null; it is only used to register the disk-full listener.
     */
    private EventDispatcher eventDispatcher;

    /**
     * Both services are fetched once from the ServiceLocator singleton and kept for the loader's
     * lifetime.
     */
    public ModuleLoader() {
        fileLock = ServiceLocator.getInstance()
                .getService(SecurityService.class);
        eventDispatcher = ServiceLocator.getInstance().getService(
                EventDispatcher.class);
    }

    /**
     * Runs steps until state is no longer positive, then reports on the whole run. It throws
     * ModuleFileException when an apk that may not be used cannot be deleted. It throws
     * ModuleException when a folder, extraction or code failure coincides with low memory. Other
     * failures only report key_unknow_error and return normally, leaving state negative.
     */
    final void loadModule(Context context, ModuleInfo moduleInfo)
            throws ModuleFileException, ModuleException {
        long start = System.currentTimeMillis();
        // Computed before any step runs: true when this version's manifest has not been extracted
        // yet. The value goes into the success report.
        boolean moduleVersionFirst = !ModuleManager.getInstance()
                .getManifestFile(moduleInfo.id, moduleInfo.version).exists();
        while (state > 0) {
            switch (state) {
                case 1: { // prepare folders
                    String moduleId = moduleInfo.id;
                    String version = moduleInfo.version;
                    // Folders that already exist count as success; only a failed mkdirs clears the
                    // flag.
                    boolean successful = true;
                    File moduleFolder = new File(
                            ModuleManager.getInstance().getModuleDir(moduleId));
                    if (!moduleFolder.exists()) {
                        successful &= moduleFolder.mkdirs();
                    }
                    File targetFile = new File(
                            ModuleManager.getInstance().getModuleDir(moduleId),
                            version);
                    if (!targetFile.exists()) {
                        successful &= targetFile.mkdirs();
                    }
                    File codeCacheDir = ModuleManager.getInstance()
                            .getCodeCacheDir(moduleId, version);
                    if (!codeCacheDir.exists()) {
                        successful &= codeCacheDir.mkdirs();
                    }
                    File moduleDataDir = new File(
                            ModuleManager.getInstance().getModuleDir(moduleId),
                            "data");
                    if (!moduleDataDir.exists()) {
                        successful &= moduleDataDir.mkdirs();
                    }

                    // Example: mkdirs fails once and then works. The first pass reports
                    // key_prepare_folder_fail and keeps state 1, so the loop reruns this step; the
                    // second pass reports the retry success and moves to 2. A second failure sets
                    // -3 instead.
                    if (successful) {
                        if (retrying) {
                            reportLoadEvent("key_prepare_folder_retry_success",
                                    moduleId);
                        }
                        setState(2);
                    } else {
                        if (!retrying) {
                            reportLoadEvent("key_prepare_folder_fail", moduleId);
                        }
                        setStateOrRetry(-3);
                    }
                    break;
                }
                case 2: { // check and extract the module apk
                    String moduleId = moduleInfo.id;
                    String version = moduleInfo.version;
                    File targetFile = ModuleManager.getInstance().getApkFile(
                            moduleId, version);
                    // Proceeds when the apk is missing, in which case it is extracted, or when it
                    // exists and fileLock allows it. Otherwise the apk is deleted and state stays
                    // 2, so the next pass finds it missing and extracts a fresh copy.
                    if (!targetFile.exists()
                            || fileLock.isAllowed(targetFile.getPath())) {
                        if (!targetFile.exists()) {
                            // The asset path depends only on the module id, while the target file
                            // is per version.
                            if (!extractAsset(
                                    context,
                                    ModuleManager
                                            .getInstance()
                                            .getApkPath(
                                                    moduleId),
                                    targetFile.getPath())) {
                                if (!retrying) {
                                    reportLoadEvent(
                                            "key_extract_module_apk_fail",
                                            moduleId);
                                }
                                setStateOrRetry(-4);
                                break;
                            } else {
                                // A freshly extracted apk is paired with moduleInfo's signature,
                                // the value that step 7 compares against on later loads.
                                ModuleSignature signature = new ModuleSignature(
                                        moduleInfo.id);
                                signature.updateSignature(moduleInfo
                                        .signature);
                                fileLock.isDenied(targetFile.getPath());
                                Log.d(TAG, moduleInfo.id
                                        + " release the module lock");
                            }
                        }
                        if (retrying) {
                            reportLoadEvent(
                                    "key_extract_module_apk_retry_success",
                                    moduleId);
                        }
                        Log.d(TAG, moduleInfo.id
                                + " release the module lock");
                        setState(3);
                    } else {
                        reportLoadEvent("key_module_apk_no_available", moduleId);
                        // If the delete fails, -1 is set directly with no retry, and loadModule
                        // turns it into ModuleFileException.
                        if (!targetFile.delete()) {
                            state = -1;
                            reportLoadEvent("key_module_apk_delete_fail",
                                    moduleId);
                        }
                    }
                    break;
                }
                case 3: { // extract manifest and native libraries
                    String moduleId = moduleInfo.id;
                    String version = moduleInfo.version;
                    File apkFile = ModuleManager.getInstance().getApkFile(
                            moduleId, version);

                    ZipFile zipFile = null;
                    try {
                        zipFile = new ZipFile(apkFile);
                        // copy the manifest out of the apk once
                        File manifestFile = ModuleManager.getInstance()
                                .getManifestFile(moduleId, version);
                        // The manifest is copied only when absent, which is also what makes
                        // moduleVersionFirst false on later loads. A missing ModuleManifest.json
                        // entry is not an error; a failed copy hands the file to deleteFileOrFail.
                        if (!manifestFile.exists()) {
                            ZipEntry moduleInfoEntry = zipFile
                                    .getEntry("ModuleManifest.json");
                            if (moduleInfoEntry != null) {
                                if (!ZipUtils.extractEntry(zipFile,
                                        moduleInfoEntry, manifestFile)) {
                                    ModuleFileUtils
                                            .deleteFileOrFail(manifestFile);
                                }
                            }
                        }
                        String moduleVerDir = ModuleManager.getInstance()
                                .getModuleSubDir(moduleId, version);
                        File soDir = new File(moduleVerDir, "so");
                        // The "so" folder is created before the libraries are extracted. An
                        // existing folder therefore skips extraction; a failed extraction
                        // removes the folder so a later load tries again.
                        if (!soDir.exists()) {
                            soDir.mkdirs();
                            try {
                                ZipUtils.extractDirectory(zipFile, "lib",
                                        ModuleManager.getInstance().getSoDir(
                                                moduleId, version));
                            } catch (Exception e) {
                                ModuleFileUtils.deleteFile(soDir);
                                throw e;
                            }
                        }
                        // Closes the file on the success path; the catch block closes it on the
                        // failure path.
                        zipFile.close();
                    } catch (Exception e) {
                        if (zipFile != null) {
                            try {
                                zipFile.close();
                            } catch (IOException ignored) {
                            }
                        }
                        // Any exception here, including one rethrown from library extraction, ends
                        // loading with -4 at once, because this step has no retry.
                        reportLoadEvent("key_extract_file_fail", moduleId);
                        state = -4;
                        break;
                    }
                    // Goes straight to 5, since this switch has no step 4.
                    setState(5);
                    break;
                }
                case 5: { // load the module code
                    // Counted on every entry to this step, repeats included.
                    stateTracker.track();
                    String moduleId = moduleInfo.id;
                    String version = moduleInfo.version;
                    File apkFile = ModuleManager.getInstance().getApkFile(
                            moduleId, version);
                    File codeCache = ModuleManager.getInstance()
                            .getCodeCacheDir(moduleId, version);
                    try {
                        ClassLoader classLoader = context.getClassLoader();
                        ArrayList<File> apkFiles = new ArrayList<File>();
                        apkFiles.add(apkFile);
                        // Installs the single apk into the app's own class loader, with the
                        // per-version code cache directory passed alongside.
                        DexLoader.installDexes(classLoader, codeCache, apkFiles);
                        if (retrying) {
                            reportLoadEvent("key_load_module_retry_success",
                                    moduleId);
                        }
                        // Setting 0 ends the loop and leads to the timing report.
                        setState(0);
                    } catch (Exception e) {
                        if (!retrying) {
                            reportLoadEvent("key_load_module_fail", moduleId);
                        }
                        setStateOrRetry(-2);
                    }
                    break;
                }
                case 7: { // delete data of an old version
                    ModuleManager moduleManager = ModuleManager.getInstance();
                    String moduleId = moduleInfo.id;
                    File moduleDir = new File(moduleManager.getModuleDir(moduleId));
                    String moduleDataDir = moduleManager.getModuleDataDir(moduleId);
                    // Runs only when the module folder exists. The stored signature is read only
                    // if its file exists; otherwise it stays null.
                    if (moduleDir.exists()) {
                        ModuleSignature signature = new ModuleSignature(moduleInfo.id);
                        final File file = ModuleManager.getInstance().getSignatureFile(signature.moduleId);
                        String localSignature = null;
                        if (file.exists()) {
                            localSignature = ModuleFileUtils.readSignature(file, signature.moduleId);
                        }
                        // A missing or different stored signature means old-version data. The new
                        // signature is saved first, then every entry of the module folder except
                        // the data folder is deleted. Example: stored A and incoming B, so version
                        // folders go and data stays. A matching signature deletes nothing.
                        if (localSignature == null || !moduleInfo.signature.equals(localSignature)) {
                            Log.i(TAG, "deleteOldVersion, deleting old version data");
                            signature.updateSignature(moduleInfo.signature);
                            File[] fileList = moduleDir.listFiles();
                            if (null != fileList) {
                                for (File f : fileList) {
                                    // The comparison is by path string, so the data folder
                                    // survives only if getModuleDataDir returns the same form as
                                    // the listed child's path.
                                    if (!f.getPath().equals(moduleDataDir)) {
                                        boolean ret = ModuleFileUtils.deleteFile(f);
                                        Log.d(TAG, "deleteOldVersion, path = " + f.getPath() + ",  ret = " + ret);
                                    }
                                }
                            }
                        }
                    }
                    // Always continues with folder preparation, whether or not anything was
                    // deleted.
                    setState(1);
                    break;
                }
                default:
                    break;
            }
        }

        long end = System.currentTimeMillis();
        // Covers every step and repeat of this call, including any old-data cleanup.
        long interval = end - start;
        if (state == 0) {
            HashMap<String, String> extras = new HashMap<String, String>();
            extras.put("key_jank_type", "key_mdl_dex_jank");
            extras.put("key_mdl_id", moduleInfo.id);
            extras.put("key_jank_interval", String.valueOf(interval));
            extras.put("key_mdl_version_first",
                    String.valueOf(moduleVersionFirst));
            PerfReporter reporter = ServiceLocator.getInstance().getService(
                    PerfReporter.class);
            // Success goes to the same ctPerf channel as load events, told apart by key_jank_type.
            reporter.report("ctPerf", extras);
        } else {
            stateTracker.track();
            // Negative values not listed here fall through with no report or exception.
            switch (state) {
                case -1:
                    throw new ModuleFileException(
                            "can not delete file which has bean modified!");
                case -3:
                case -2:
                case -4:
                    // A -2, -3 or -4 failure is treated as disk-full only when ExceptionHandler
                    // reports low memory, and only then does it throw.
                    if (ExceptionHandler.isLowMemory()) {
                        reportLoadEvent("key_full_disk_error",
                                moduleInfo.id);
                        // diskFullReported is static, so across all loaders the listener is
                        // registered at most once while this class is loaded.
                        if (null != eventDispatcher && !diskFullReported) {
                            diskFullReported = true;
                            eventDispatcher.register(new ModuleLoaderListener(
                                    this));
                        }
                        throw new ModuleException(moduleInfo,
                                "load module fail because of disk is full");
                    }
                    // Without low memory the failure is only reported, and loadModule returns
                    // normally with a negative state.
                    reportLoadEvent("key_unknow_error", moduleInfo.id);
                    break;
            }
        }
    }

    /**
     * Deletes any existing target first, so targetFile.length() is then normally 0 and the copy
     * runs whenever the asset stream reports available bytes. It returns true even when nothing
     * was copied; only an IOException returns false.
     */
    private static boolean extractAsset(Context context, String assetFileName,
                                        String outputPath) {
        File targetFile = new File(outputPath);
        if (targetFile.exists()) {
            targetFile.delete();
        }
        BufferedInputStream stream = null;
        BufferedOutputStream output = null;
        try {
            stream = new BufferedInputStream(context.getAssets().open(
                    assetFileName));
            if (targetFile.length() != stream.available()) {
                // copy only when the lengths differ
                output = new BufferedOutputStream(
                        new FileOutputStream(targetFile));
                // Copies in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                int len;
                while ((len = stream.read(buffer)) != -1) {
                    output.write(buffer, 0, len);
                }
                // Closed here to flush before returning true; closeQuietly in the finally block
                // covers the exception path.
                output.close();
            }
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            IoUtils.closeQuietly(stream);
            IoUtils.closeQuietly(output);
        }
    }

    /**
     * On a step's first failure this only sets retrying, leaving state unchanged so the loop
     * repeats the step. On the second failure it stores the code and clears retrying. Example:
     * step 5 throws twice, so the first call keeps state 5 and the second sets -2.
     */
    private void setStateOrRetry(int state) {
        if (retrying) {
            this.state = state;
            retrying = false;
        } else {
            retrying = true;
        }
    }

    /**
     * Clears retrying so each new step gets its own single repeat.
     */
    private void setState(int state) {
        this.state = state;
        retrying = false;
    }

    /**
     * Builds one event holding the key and module id and sends it to PerfReporter under ctPerf.
     * The service is looked up again on every call.
     */
    private static void reportLoadEvent(String key, String moduleId) {
        HashMap<String, String> extras = new HashMap<String, String>();
        extras.put("key_load_module_type", key);
        extras.put("key_mdl_id", moduleId);
        PerfReporter reporter = ServiceLocator.getInstance().getService(
                PerfReporter.class);
        reporter.report("ctPerf", extras);
    }

    /**
     * Shared by all loaders; it is set once and never cleared in this class.
     */
    private static boolean diskFullReported = false;
}
