/*
 * Keeps the app's HTML templates up to date from three sources: the html.zip asset, a downloaded
 * .latest_template.zip in the files directory, and the installed copy whose version sits in
 * html/version. onExecute compares the package's update time with the stored one and, on a change,
 * reinstalls from the asset; otherwise it installs whichever archive carries the highest version.
 * checkTemplateUpdate asks the server for an upgrade, onRequestFinished hands the reply to
 * TemplateUpgradeTask, and that task downloads into .latest_template.zip.tmp. Archives may be gzip
 * tar or zip, told apart by their first two bytes.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.ClientBasicInfoUploader;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.network.net.operation.HtmlTemplateOperation;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.NativeUtil;
import cn.brivovia.library.util.PageRouter;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.archive.TarGzipUtils;
import cn.brivovia.library.util.zip.ZipUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * The shared instance also acts as the listener for the template upgrade request, type 2201.
 */
public final class HtmlTemplateInitTask extends BaseInitTask implements RequestManager.RequestListener {
    private static HtmlTemplateInitTask instance = null;
    /**
     * True until the first onExecute, which clears it so the version comparison runs once per
     * instance unless something sets it again.
     */
    public boolean needsCheck = true;
    /**
     * Volatile so other threads see when the installation pass is over; onExecute clears it at the
     * start and sets it at the end even if installation steps caught errors.
     */
    public volatile boolean initialized = false;
    /**
     * Copied into preferences by TemplateUpgradeTask as the last template check time.
     */
    long lastCheckTime = 0L;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static HtmlTemplateInitTask getInstance() {
        if (instance == null) {
            instance = new HtmlTemplateInitTask();
        }
        return instance;
    }

    @Override
    protected final void onPrepare(final Context context) {
    }

    @Override
    public final void onExecute(final Context context) {
        try {
            // Stays -1 if the package information cannot be read, which differs from the stored
            // default of 0 and so triggers a reinstall from the asset.
            long l = -1L;
            long start = System.currentTimeMillis();
            initialized = false;
            try {
                // API 9 and later report the last update time directly; older versions fall back
                // to the APK file's modification time.
                if (Build.VERSION.SDK_INT >= 9) {
                    l = BrivoViaClientApplication.getInstance().getPackageManager()
                        .getPackageInfo(BrivoViaClientApplication.getInstance().getPackageName(), 0)
                        .lastUpdateTime;
                } else {
                    String pkgName = BrivoViaClientApplication.getInstance().getPackageName();
                    PackageManager mgr = BrivoViaClientApplication.getInstance().getPackageManager();
                    String sourceDir = mgr.getApplicationInfo(pkgName, 0).sourceDir;
                    File apkFile = new File(sourceDir);
                    if (apkFile.exists()) {
                        l = apkFile.lastModified();
                    }
                }
            } catch (Exception e2) {
                StatLogger.error(e2);
            }
            // Breaking out of this labeled block skips the version comparison once the asset has
            // been installed after an app update.
            updateCheck:
            {
                if (this.needsCheck) {
                    this.needsCheck = false;
                    PrefManager.Prefs prefStorage = PrefManager.getInstance().getPrefs();
                    long lastUpdateTime = prefStorage.getLong("pref_key_app_last_update_time", 0L);
                    try {
                        // The app was installed or updated: reinstall the bundled templates
                        if (l != lastUpdateTime) {
                            // Any failure here is logged and the code falls through to the version
                            // comparison below instead of skipping it.
                            InputStream htmlStream = BrivoViaClientApplication.getInstance().getAssets().open("html.zip");
                            File htmlDir = new File(PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance()));
                            installTemplate(htmlStream, htmlDir);
                            // The update time is stored only after a successful install, so a
                            // failed install is tried again on the next run.
                            prefStorage.putLong("pref_key_app_last_update_time", l);
                            // The version is read back from the freshly installed html/version by
                            // readLocalVersion rather than from the archive.
                            AppUtils.setTemplateVersion(String.valueOf(readLocalVersion()));
                            break updateCheck;
                        }
                    } catch (Exception tplError) {
                        StatLogger.warn(tplError);
                    }
                    // Each version defaults to 0 when its archive is missing or unreadable, so
                    // that source cannot win the comparison below.
                    int assetVersion = 0;
                    try {
                        InputStream assetStream = BrivoViaClientApplication.getInstance().getAssets().open("html.zip");
                        assetVersion = readTemplateVersion(assetStream);
                    } catch (Exception e5) {
                        StatLogger.error(e5);
                    }
                    File latestTplFile = new File(BrivoViaClientApplication.getInstance().getFilesDir() + "/.latest_template.zip");
                    int latestVersion = 0;
                    if (latestTplFile.exists()) {
                        try {
                            FileInputStream inputStream = new FileInputStream(latestTplFile);
                            latestVersion = readTemplateVersion(inputStream);
                        } catch (Exception e6) {
                            StatLogger.error(e6);
                        }
                    }
                    // Version of the installed templates, 0 when html/version is absent.
                    int flag = readLocalVersion();
                    try {
                        File destFile = new File(PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance()));
                        // The asset wins only when strictly newer than both others; for example
                        // asset 6, download 5, installed 4 installs the asset, while asset 6,
                        // download 7, installed 4 falls to the download branch.
                        if (assetVersion > latestVersion && assetVersion > flag) {
                            // With an installed version present, installTemplate swaps out the old
                            // directory; with none, the archive is extracted straight into the
                            // template directory.
                            if (flag > 0) {
                                installTemplate(BrivoViaClientApplication.getInstance().getAssets().open("html.zip"), destFile);
                            } else {
                                extractTemplate(BrivoViaClientApplication.getInstance().getAssets().open("html.zip"),
                                    new File(PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance())));
                            }
                            AppUtils.setTemplateVersion(String.valueOf(assetVersion));
                            StatLogger.debug("H5 uploadClientBasicInfo", new Object[0]);
                            ClientBasicInfoUploader.getInstance().uploadBasicInfo();
                        } else {
                            if (latestVersion > flag) {
                                if (flag > 0) {
                                    installTemplate(BrivoViaClientApplication.getInstance().openFileInput(".latest_template.zip"), destFile);
                                } else {
                                    extractTemplate(BrivoViaClientApplication.getInstance().openFileInput(".latest_template.zip"),
                                        new File(PageRouter.getHtmlDirPath(BrivoViaClientApplication.getInstance())));
                                }
                                // The downloaded archive is removed once installed so it is not
                                // compared again on later runs.
                                File backupFile = new File(BrivoViaClientApplication.getInstance().getFilesDir(), ".latest_template.zip");
                                backupFile.delete();
                                AppUtils.setTemplateVersion(String.valueOf(latestVersion));
                                StatLogger.debug("H5 uploadClientBasicInfo", new Object[0]);
                                ClientBasicInfoUploader.getInstance().uploadBasicInfo();
                            }
                        }
                    } catch (Exception tplError) {
                        StatLogger.error(tplError);
                    }
                }
            }
            // Reached even when the steps above logged errors, since each step catches its own
            // exceptions.
            initialized = true;
            if (StatLogger.isDebug()) {
                Log.d("init_time# ", "html time:" + (System.currentTimeMillis() - start) + " cur_time: " + (System.currentTimeMillis() - BrivoViaClientApplication.startTime));
            }
        } catch (Exception e7) {
            StatLogger.error(e7);
        }
    }

    @Override
    protected final void onFinish(final Context context) {
    }

    @Override
    public final void onRequestFinished(final Request request, final Bundle resultData) {
        // Only the template upgrade request, type 2201, is handled; its result goes to
        // TemplateUpgradeTask through TaskExecutor at background priority.
        switch (request.getRequestType()) {
            case 2201: {
                TaskExecutor.execute(new TemplateUpgradeTask(this, TaskPriority.BACKGROUND, resultData));
                break;
            }
        }
    }

    @Override
    public final void onRequestError(final Request request, final Bundle resultData, final int stCode, final int errorCode,
                                     final String errorMsg) {
    }

    /**
     * Extracts a gzip tar or zip stream into destDir and closes the stream it was given in every
     * case, including failure.
     */
    private static void extractTemplate(final InputStream stream, final File destDir) throws IOException {
        try {
            BufferedInputStream is = new BufferedInputStream(stream);
            // Marking two bytes lets the magic bytes be peeked and then rewound so the extractor
            // sees the whole archive.
            is.mark(2);
            int magic1 = 0xFF & is.read();
            int magic2 = 0xFF & is.read();
            is.reset();
            // 0x1f 0x8b is the gzip magic number
            if ((magic1 == 31) && (magic2 == 139)) {
                TarGzipUtils.extract(is, destDir);
            } else {
                ZipUtils.unzipStream(is, destDir);
            }
        } finally {
            stream.close();
        }
    }

    /**
     * Returns the version stored inside an archive, choosing the gzip tar or zip reader by its
     * first two bytes; 0 results when no version entry is found.
     */
    private int readTemplateVersion(final InputStream stream) throws IOException {
        BufferedInputStream is = new BufferedInputStream(stream);
        is.mark(2);
        int m1 = 0xFF & is.read();
        int m2 = 0xFF & is.read();
        is.reset();
        return m1 == 31 && m2 == 139 ? readGzipVersion(is) : readZipVersion(is);
    }

    /**
     * Reads the installed template version from html/version under the files directory, returning
     * 0 if the file is missing or unreadable.
     */
    private static int readLocalVersion() {
        int version = 0;
        File versionFile = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "html/version");
        if (versionFile.exists()) {
            InputStream input = null;
            try {
                input = new FileInputStream(versionFile);
                version = ToastUtil.readInt(input);
            } catch (Exception ex) {
                StatLogger.error(ex);
            } finally {
                ToastUtil.closeQuietly(input);
            }
        }
        return version;
    }

    /**
     * The one-element array lets VersionReadCallback hand its parsed value back; it stays 0 if the
     * entry is missing or reading fails.
     */
    private int readGzipVersion(final InputStream stream) {
        final int[] intArray = new int[1];
        try {
            TarGzipUtils.readEntry(stream, "version", new VersionReadCallback(this, intArray));
        } catch (Exception ex) {
            StatLogger.warn(ex);
        }
        return intArray[0];
    }

    /**
     * Scans zip entries in order and returns the parsed contents of the first entry named exactly
     * version, so the entry must sit at the archive root.
     */
    private static int readZipVersion(final InputStream stream) {
        int retVal = 0;
        ZipInputStream is = null;
        try {
            is = new ZipInputStream(stream);
            ZipEntry entry;
            while ((entry = is.getNextEntry()) != null) {
                if ("version".equals(entry.getName())) {
                    int version = ToastUtil.readInt(is);
                    is.closeEntry();
                    return version;
                }
                is.closeEntry();
            }
        } catch (IOException ex) {
            StatLogger.warn(ex);
        } finally {
            ToastUtil.closeQuietly(is);
        }
        return retVal;
    }

    /**
     * Asks the server whether newer templates exist, sending the installed version; unless force
     * is true, it runs only while no last check time has been stored.
     */
    public final void checkTemplateUpdate(boolean force) {
        if (PrefManager.getInstance().getPrefs().getLong("pref_template_update_last_check_time", 0L) == 0L
                || force) {
            File versionFile = new File(BrivoViaClientApplication.getInstance().getFilesDir().getAbsolutePath() + "/html/version");
            InputStream is = null;
            try {
                String path = versionFile.getAbsolutePath();
                // Without an installed version file no request is sent, since there is no current
                // version to report.
                if (NativeUtil.isFileAvailable(path)) {
                    is = new FileInputStream(versionFile);
                    final int version = parseVersionNumber(is);
                    StatLogger.debug(new StringBuilder("downloadHtmlTemplates curTemplateVersionNumber=").append(version).toString(), new Object[0]);
                    NetworkDispatcher dispatcher = NetworkDispatcher.getInstance();
                    String versionString = String.valueOf(version);
                    Request request = new Request(2201);
                    request.setRequestPath("/upgrade_templates.html");
                    // The response may be served from cache, including the in-memory cache, within
                    // the cache time set here.
                    request.setCacheTime(300);
                    request.setMemoryCacheEnabled(true);
                    request.put(HtmlTemplateOperation.templateTypeParam, versionString);
                    dispatcher.sendRequest(request, this);
                }
            } catch (Exception ex) {
                StatLogger.error(ex);
            } finally {
                ToastUtil.closeQuietly(is);
            }
        }
    }

    /**
     * Parses the leading decimal text of a version file, stopping at the first CR or LF; for
     * example the bytes "15\n" give 15.
     */
    private static int parseVersionNumber(final InputStream inputStream) {
        int version = 0;
        try {
            // At most eight bytes are read in a single call, so only a version that fits within
            // them before the line break is parsed.
            final byte[] data = new byte[8];
            int count, idx = 0;
            final StringBuilder b = new StringBuilder();
            for (count = inputStream.read(data); idx < count && data[idx] != '\n' && data[idx] != '\r'; ++idx) {
                b.append((char) data[idx]);
            }
            // Empty or non-numeric text throws, is logged, and the method returns 0.
            version = Integer.parseInt(b.toString());
        } catch (Exception ex) {
            StatLogger.error(ex);
            return version;
        }
        return version;
    }

    // Extracts into a temporary directory, then swaps it in and deletes the old one in the background
    private void installTemplate(final InputStream stream, final File destDir) throws IOException {
        // Extracting to a scratch directory first means a failed extraction leaves the current
        // templates untouched.
        File tmpDir = new File(BrivoViaClientApplication.getInstance().getFilesDir(), "tmp_template");
        extractTemplate(stream, tmpDir);
        // The old directory is renamed beside itself with this suffix before being deleted.
        File deleteFlag = new File(destDir.getAbsolutePath() + ".to_be_deleted");
        if (deleteFlag.exists()) {
            TaskExecutor.execute(new FileDeleteTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, deleteFlag));
            // A leftover suffix directory is already queued for deletion, so a timestamped name
            // avoids renaming onto a path that is still being removed.
            deleteFlag = new File(destDir.getAbsolutePath() + ".to_be_deleted." + System.currentTimeMillis());
        }
        if (destDir.exists()) {
            // If the old directory cannot be moved aside, the new templates stay in the scratch
            // directory and the caller's catch logs the exception.
            if (!destDir.renameTo(deleteFlag)) {
                throw new IOException("Cannot move old templates: " + destDir);
            }
            TaskExecutor.execute(new FileDeleteTask(this, TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, deleteFlag));
        }
        if (!tmpDir.renameTo(destDir)) {
            throw new IOException("Cannot move new templates: " + tmpDir);
        }
    }
}
