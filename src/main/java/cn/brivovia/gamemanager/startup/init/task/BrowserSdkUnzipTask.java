/*
 * Prepares the web core at start-up by copying its dex files and native libraries from the
 * "u3_sdk/" assets into the loader's directories, then schedules its setup. The copy is staged in
 * a temporary dex directory that is then renamed onto the current dex directory. The outcome goes
 * into the loader's initFlag, 1 on success and 2 on failure. Stats are reported for the start, for
 * a failed copy and for a copy taking over two seconds. The setup task is then built according to
 * initFlag and queued through a SetupStarter; if none is created, AppDebugFlags.release is called
 * instead.
 */
package cn.brivovia.gamemanager.startup.init.task;

import android.content.Context;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.im.config.ImFeatureFlags;
import cn.brivovia.library.assets.ResourceManifest;
import cn.brivovia.library.component.browser.timing.U3Stats;
import cn.brivovia.library.component.browser.webcore.SetupStarter;
import cn.brivovia.library.component.browser.webcore.UCCoreLoader;
import cn.brivovia.library.stat.wa.WaEventBody;
import cn.brivovia.library.stat.wa.WaEventKey;
import cn.brivovia.library.stat.wa.WaStats;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.util.AppDebugFlags;
import cn.brivovia.library.util.FileUtil;

import com.uc.webview.export.utility.SetupTask;

import java.io.File;

public final class BrowserSdkUnzipTask extends BaseInitTask {
    @Override
    protected final void onPrepare(Context applicationContext) {
    }

    @Override
    protected final void onExecute(Context applicationContext) {
        UCCoreLoader loader = UCCoreLoader.getInstance();
        // 初始化前判断是否需要初始化
        boolean first = loader.needsInit();
        WaEventKey eventKey = WaEventKey.forAction("u3_init_s");
        eventKey.putSanitized("first", String.valueOf(first));
        WaStats.statCount("ctu3", eventKey);
        ImFeatureFlags.isStatEnabled();
        ImFeatureFlags.isStatEnabled();
        ImFeatureFlags.isStatEnabled();
        boolean success = false;
        // unzip records current time
        final long unzipStart = System.currentTimeMillis();
        Context mCtx = loader.appContext;
        ImFeatureFlags.isTestEnabled();
        final File dexDir = new File(loader.dexPath); // current dex
        final File tempDexDir = new File(loader.tempDexPath); // temp dex
        if (loader.getSdkState() == 1) {
            // 拷贝、重命名
            ImFeatureFlags.isTestEnabled();
            // An existing temp path that isValidDir rejects fails at once. Otherwise both copies
            // run, and because &= does not short-circuit, the library copy still runs when the dex
            // copy failed.
            if (tempDexDir.exists() && !FileUtil.isValidDir(tempDexDir)) {
                success = false;
            } else {
                tempDexDir.mkdirs();
                success = UCCoreLoader.copyFiles(mCtx, "u3_sdk/", loader.tempDexPath, ResourceManifest.dexFiles, 0);
                success &= UCCoreLoader.copyFiles(mCtx, "u3_sdk/lib/", loader.tempLibPath, ResourceManifest.nativeLibraries, 1);
                // The rename onto the dex dir is attempted whenever an existing dex dir passes
                // isValidDir, even after a failed copy, since its result is also combined with &=.
                if (dexDir.exists() && !FileUtil.isValidDir(dexDir)) {
                    success = false;
                } else {
                    success &= tempDexDir.renameTo(dexDir);
                }
            }
        } else {
            // 重命名、拷贝、再重命名
            ImFeatureFlags.isTestEnabled();
            // Here the current dex dir is first moved to the temp path, so the copy goes into the
            // directory that held the old files. With no dex dir, an existing temp dir is reused
            // and a missing one is created with mkdir, which needs its parent to exist.
            if (dexDir.exists()) {
                if (tempDexDir.exists() && !FileUtil.isValidDir(tempDexDir)) {
                    success = false;
                } else {
                    success = dexDir.renameTo(tempDexDir);
                }
            } else {
                if (tempDexDir.exists()) {
                    success = true;
                } else {
                    success = tempDexDir.mkdir();
                }
            }
            // The copies and the final rename run only if the first step succeeded; after that all
            // three run, and any one failing makes the whole result false.
            if (success) {
                success &= UCCoreLoader.copyFiles(mCtx, "u3_sdk/", loader.tempDexPath, ResourceManifest.dexFiles, 0);
                success &= UCCoreLoader.copyFiles(mCtx, "u3_sdk/lib/", loader.tempLibPath, ResourceManifest.nativeLibraries, 1);
                success &= tempDexDir.renameTo(dexDir);
            }
        }

        if (success) {
            // sdk_seq is stored with the build time only when sdkState is not 2.
            if (loader.sdkState != 2) {
                UCCoreLoader.getPreferences(BrivoViaClientApplication.getInstance()).edit()
                        .putString("sdk_seq", UCCoreLoader.getBuildTime()).commit();
            }
            loader.initFlag = 1;
        } else {
            loader.initFlag = 2;
            U3Stats.reportWithExtras(WaEventBody.forAction("u3_uzip_f"));
        }
        // unzip records end time
        long unzipEnd = System.currentTimeMillis();
        // report unzip time cost
        long duration = unzipEnd - unzipStart;
        // Only slow copies are reported. For example, 2500 ms sends dur "2500", while 1800 ms
        // sends nothing. The measured time also includes the failure report above.
        if (duration > 2000L) {
            WaEventBody durationBody = WaEventBody.forAction("unzip");
            durationBody.putSanitized("dur", String.valueOf(duration));
            U3Stats.reportWithExtras(durationBody);
        }

        ImFeatureFlags.isTestEnabled();
        SetupTask setupTask;
        mCtx = loader.appContext;
        // After a failed copy the setup task is created with false, and an init failure is
        // reported with a newly read needsInit value; after a successful copy it is created with
        // true.
        if (loader.initFlag == 2) {
            setupTask = loader.createSetupTask(mCtx, false);
            boolean isFirst = loader.needsInit();
            U3Stats.reportInitFailure(isFirst, "file copy failed", null);
            ImFeatureFlags.isTestEnabled();
        } else {
            setupTask = loader.createSetupTask(mCtx, true);
        }

        // With a null setup task nothing is scheduled; otherwise the SetupStarter is queued with
        // zero delay.
        if (setupTask == null) {
            AppDebugFlags.release();
        } else {
            TaskExecutor.executeDelayed(0L, new SetupStarter(loader, setupTask));
        }
    }

    @Override
    protected final void onFinish(Context applicationContext) {
    }
}
