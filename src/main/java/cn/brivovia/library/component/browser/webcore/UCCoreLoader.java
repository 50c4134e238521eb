package cn.brivovia.library.component.browser.webcore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.AppDebugFlags;
import cn.brivovia.library.util.AppPackageUtils;
import cn.brivovia.library.util.FileUtil;
import cn.brivovia.genericframework.util.IoUtils;

import com.uc.webview.export.Build;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.utility.SetupTask;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * The UCCore loader.
 * This copies the U3 core files from the APK assets to its dex path and creates
 * the UCCore setup task for the U3 core.
 */
public final class UCCoreLoader {
    public String dexPath;
    public final String tempDexPath;
    public volatile boolean finished = false;
    final ArrayList<LoadListener> loadListeners = new ArrayList<>();
    public long startTime;
    public byte initFlag = 0;
    public byte sdkState = -1;
    public Context appContext = BrivoViaClientApplication.getInstance();
    public int loadCount;
    public U3Updater u3Updater;

    private static String updateKey = "";
    private final String libPath;
    public final String tempLibPath;

    static {
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
    }

    private UCCoreLoader() {
        String filesDirPath = AppPackageUtils.getFilesDirPath();
        dexPath = filesDirPath + "/core_dex/";
        tempDexPath = filesDirPath + "/core_dex_temp/";
        libPath = dexPath + "lib/";
        tempLibPath = tempDexPath + "lib/";
    }

    /**
     * To get the core version .
     *
     * @return the U3 core version.
     */
    public static String getCoreVersion() {
        return Build.CORE_VERSION;
    }

    public static String getCoreTime() {
        return Build.CORE_TIME;
    }

    /**
     * @return ucCore version name
     */
    public static String getVersionName() {
        return Build.Version.NAME;
    }

    /**
     * @return ucCore build time
     */
    public static String getBuildTime() {
        return Build.TIME;
    }

    public static final UCCoreLoader getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public final synchronized byte getSdkState() {
        if (this.sdkState == -1) {
            String sdkSequence = getPreferences(BrivoViaClientApplication.getInstance()).getString("sdk_seq", null);
            String str = ImFeatureFlags.u3CoreKey;
            boolean testEnabled = ImFeatureFlags.isTestEnabled();
            if (TextUtils.isEmpty(sdkSequence)) {
                this.sdkState = 0;
            } else if (!Build.TIME.equals(sdkSequence)) {
                this.sdkState = 1;
            } else {
                this.sdkState = 2;
            }
        }
        return this.sdkState;
    }

    private static final class InstanceHolder {
        private static final UCCoreLoader INSTANCE = new UCCoreLoader();
    }

    /**
     * Copies the given assets into the destination directory.
     *
     * @param context      The application context.
     * @param assetDir     The assets directory where the files are stored in.
     * @param dexDir       The destination directory.
     * @param assets       Pairs of file name and expected size.
     * @param filterType   1 copies under the same name, 0 renames ".dex" to ".jar";
     *                     other values copy nothing.
     * @return             True if there was at least one item and every copy succeeded.
     */
    public static boolean copyFiles(Context context, String assetDir, String dexDir, Object[][] assets, int filterType) {
        boolean allCopied;
        AppDebugFlags.reset();
        AppDebugFlags.reset();
        String str2 = ImFeatureFlags.u3CoreKey;
        boolean testEnabled2 = ImFeatureFlags.isTestEnabled();
        if (TextUtils.isEmpty(assetDir) || TextUtils.isEmpty(dexDir)) {
            return false;
        }
        File destDirFile = new File(dexDir);
        if (!destDirFile.exists()) {
            String str3 = ImFeatureFlags.u3CoreKey;
            boolean testEnabled3 = ImFeatureFlags.isTestEnabled();
            destDirFile.mkdirs();
        }
        if (assets.length > 0) {
            allCopied = true;
        } else {
            allCopied = false;
        }
        String str4 = ImFeatureFlags.u3CoreKey;
        boolean testEnabled4 = ImFeatureFlags.isTestEnabled();
        for (Object[] items : assets) {
            if (filterType == 1) {
                String str5 = ImFeatureFlags.u3CoreKey;
                boolean testEnabled5 = ImFeatureFlags.isTestEnabled();
                if (!copyAsset(context, assetDir + items[0], dexDir + items[0], ((Long) items[1]).longValue())) {
                    allCopied = false;
                }
            } else if (filterType == 0) {
                String name = items[0].toString().replace(".dex", ".jar");
                String str6 = ImFeatureFlags.u3CoreKey;
                boolean testEnabled6 = ImFeatureFlags.isTestEnabled();
                if (!copyAsset(context, assetDir + items[0], dexDir + name, ((Long) items[1]).longValue())) {
                    allCopied = false;
                }
            }
        }
        return allCopied;
    }

    /**
     * The method that does the copying job.
     * An existing destination file of the expected size is kept.
     *
     * @param context      The application context.
     * @param assetItem    The asset path to copy from.
     * @param destFile     The destination file path.
     * @param assetSize    The expected size of the asset.
     * @return             True if succeeded.
     */
    private static boolean copyAsset(Context context, String assetItem, String destFile, long assetSize) {
        String str = ImFeatureFlags.u3CoreKey;
        boolean testEnabled = ImFeatureFlags.isTestEnabled();
        File destF = new File(destFile);
        if (destF.exists()) {
            if (destF.length() == assetSize) {
                return true;
            }
            FileUtil.deleteFile(destF);
        }
        String str2 = ImFeatureFlags.u3CoreKey;
        boolean testEnabled2 = ImFeatureFlags.isTestEnabled();
        InputStream in = null;
        BufferedInputStream bufferedIn = null;
        FileOutputStream out = null;
        BufferedOutputStream bufferedOut = null;
        try {
            in = context.getAssets().open(assetItem);
            bufferedIn = new BufferedInputStream(in, 20480);
            out = new FileOutputStream(destFile);
            bufferedOut = new BufferedOutputStream(out, 20480);
            byte[] buffer = new byte[4096];
            while (true) {
                int readSize = bufferedIn.read(buffer);
                if (readSize <= 0) {
                    break;
                }
                bufferedOut.write(buffer, 0, readSize);
            }
            bufferedOut.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            IoUtils.closeQuietly(in);
            IoUtils.closeQuietly(bufferedIn);
            IoUtils.closeQuietly(bufferedOut);
            IoUtils.closeQuietly(out);
        }
    }

    /**
     * To create a SetupTask for using in this u3 core loading process.
     *
     * The task loads the core from the dex path and reports its events to the callbacks.
     *
     * @param context The application context.
     * @param flag    When false, the unnamed option is set once more to true.
     * @return        The SetupTask created.
     */
    public final SetupTask createSetupTask(Context context, boolean flag) {
        String str = ImFeatureFlags.u3CoreKey;
        UCCore.setPrintLog(ImFeatureFlags.isTestEnabled());
        boolean atLeastApi14 = android.os.Build.VERSION.SDK_INT >= 14;
        SetupTask setup = UCCore.setup("CONTEXT", context).setup("", atLeastApi14)
                .setup("dexFilePath", this.dexPath).setup("loadPolicy", "SPECIFIED_ONLY")
                .setup("init_setup_thread", true).setup("COMPATIBLE_POLICY", 7).setup("VIDEO_AC", false).setup("VERIFY_POLICY", 0);

        setup.onEvent("setup", new SetupCallback(this)).onEvent("load", new LoadCallback(this)).onEvent("init", new InitCallback(this)).onEvent("exception", new SetupExceptionCallback(this)).onEvent("switch", new SwitchCallback(this, context));

        if (!flag) {
            setup.setup("", true);
        }
        return setup;
    }

    /**
     * Starts the UC player update and reports a failure to the ApolloUpdater
     * listeners if no result arrived within 20 seconds.
     *
     * @param context The context for the update.
     */
    public final void loadCore(Context context) {
        UCCore.updateUCPlayer(context, updateKey, new SuccessCallable(this), ApolloUpdater.getInstance().callbacks);
        ApolloUpdater instance = ApolloUpdater.getInstance();
        ApolloTimeoutTask apolloTimeoutTask = new ApolloTimeoutTask(instance);
        TaskExecutor.postDelayed(20000L, apolloTimeoutTask);
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("u3_config", 0);
    }

    public static String getSupportedAbis() {
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            StringBuilder abis = new StringBuilder();
            for (String abi : android.os.Build.SUPPORTED_ABIS) {
                abis.append(abi).append(" ");
            }
            return abis.toString();
        }
        return android.os.Build.CPU_ABI + " " + android.os.Build.CPU_ABI2;
    }

    /**
     * Clears the U3 HTTP cache, ignoring any failure.
     */
    public static void clearHttpCache() {
        try {
            UCCore.clearHttpCache();
        } catch (Exception e) {
        }
    }

    public final boolean needsInit() {
        return getSdkState() != 2;
    }

    public final void addLoadListener(LoadListener loadListener) {
        loadListeners.add(loadListener);
    }

    public interface LoadListener {
        void onLoaded();
    }
}
