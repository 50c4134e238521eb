/*
 * Receives IPC command bundles and, for command 0, installs an APK from a path carried in the
 * bundle, either silently or through the regular installer depending on a stored setting, then
 * shows a toast naming the app. handleBusiness reads "cmd" and dispatches, install does the work,
 * and null is returned for every command.
 */
package cn.brivovia.gamemanager.biz.common;

import android.content.Context;
import android.os.Bundle;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

import unnamed.ApkInstaller;
import cn.brivovia.framework.ipc.ResponseCallback;
import unnamed.ConfigCenter;
import cn.brivovia.framework.ipc.BusinessRequest;
import unnamed.SilentInstallListener;
import unnamed.SilentInstaller;
import cn.brivovia.library.util.ToastUtil;

public class InstallExecutor implements BusinessRequest {

    public static final int INSTALL = 0;
    private Context mContext;

    private static final String TAG = InstallExecutor.class.getSimpleName();

    public InstallExecutor() {
        mContext = BrivoViaClientApplication.getInstance();
    }

    public BusinessRequest getBusiness() {
        return this;
    }

    @Override
    public Bundle handleBusiness(Bundle bundle, ResponseCallback callback) {
        // Any value other than INSTALL falls through to the empty default and does nothing.
        switch (bundle.getInt("cmd")) {
            case INSTALL:
                install(bundle);
                break;
            default:
        }
        return null;
    }

    private void install(Bundle bundle) {
        if (bundle != null) {
            String pkgPath = bundle.getString("bundle_install_apk_path_key");
            String displayName = bundle.getString("bundle_install_apk_name_key");

            Context context = BrivoViaClientApplication.getInstance();
            SilentInstaller installer = SilentInstaller.getInstance();
            // The "silent_install" setting defaults to false, so with no stored value the regular
            // ApkInstaller path is taken.
            boolean silentInstall = ConfigCenter.getInstance().getSettings().getBoolean("silent_install", false);
            if (silentInstall) {
                installer.install(pkgPath, new SilentInstallListener(installer, pkgPath));
            } else {
                ApkInstaller.install(installer.context, pkgPath);
            }
            // The tip toast is shown after either install branch has started, with displayName
            // filled into the resource string.
            ToastUtil.show(String.format(context.getResources().getString(R.string.pkgs_start_silent_install_tips_text), displayName));
        }
    }
}
