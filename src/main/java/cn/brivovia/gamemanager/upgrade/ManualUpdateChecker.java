/*
 * Checks the server for a newer client version and reports the answer to the user and to the rest
 * of the app. checkUpdate shows a loading dialog and sends request 1501 with the APK channel, this
 * build's version code and an optional customParam. Both the finished callback and the error
 * callback send request 1501 to handleCheckResult. handleCheckResult reads the ClientUpgradeResult
 * from the bundle and, after a delay, posts a task that shows either the new version or the
 * up-to-date message. It also stores whether a new version exists and broadcasts that as a
 * framework notification.
 */
package cn.brivovia.gamemanager.upgrade;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.startup.init.task.PrefManager;
import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.network.datadroid.requestmanager.Request;
import cn.brivovia.library.network.datadroid.requestmanager.RequestManager;
import cn.brivovia.library.network.net.request.NetworkDispatcher;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.storage.simpledatastorage.SimpleDataStorage;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;
import cn.brivovia.library.uilib.generic.LoadingDialog;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.uilib.generic.UpgradeMessageDialog;
import cn.brivovia.library.util.AppUtils;
import cn.brivovia.library.util.PackageUtils;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class ManualUpdateChecker implements View.OnClickListener, RequestManager.RequestListener {
    /**
     * Sent under extraKey only when it is non-empty; null or "" leaves the parameter out.
     */
    public String customParam;
    private BrivoViaClientApplication app;
    MessageBoxDialog confirmDialog;
    Context context;
    UpgradeMessageDialog downloadDialog;
    LoadingDialog loadingDialog;
    boolean manualCheck;

    public ManualUpdateChecker(Context context) {
        this.context = context;
        this.app = BrivoViaClientApplication.getInstance();
    }

    @Override
    public final void onClick(View view) {
    }

    public final void checkUpdate(boolean manualCheck) {
        // With no network, only a toast appears: no dialog and no request.
        if (NetworkType.UNAVAILABLE == NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance())) {
            ToastUtil.showToastRes(R.string.network_unavailable);
            return;
        }
        String loadingText = this.app.getString(R.string.update_checking);
        // The dialog is made once and reused by later calls. The cast requires context to be an
        // Activity, and it sits outside the try below.
        if (this.loadingDialog == null && this.context != null) {
            this.loadingDialog = new LoadingDialog((Activity) this.context);
        }
        if (this.loadingDialog != null) {
            this.loadingDialog.setMessage(loadingText);
            this.loadingDialog.startLoading();
        }
        // Set on each call before the request is sent, so it reflects the latest check.
        this.manualCheck = manualCheck;
        try {
            String apkChannel = AppUtils.getChannelFromApk(this.context);
            // Any exception while reading the channel or version code, or while sending, is caught
            // and logged.
            String versionCode = String.valueOf(this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode);
            NetworkDispatcher networkDispatcher = NetworkDispatcher.getInstance();
            String extra = this.customParam;
            Request request = new Request(1501);
            request.setRequestPath("/api/client.basic.upgrade");
            // Caching is on with a cache time of 300 and a memory cache, so a repeated check may
            // be answered from cache instead of the server.
            request.setCacheTime(300);
            request.setMemoryCacheEnabled(true);
            request.put(ClientUpgradeRequest.apkChannelKey, apkChannel);
            request.put(ClientUpgradeRequest.versionCodeKey, versionCode);
            if (!TextUtils.isEmpty(extra)) {
                request.put(ClientUpgradeRequest.extraKey, extra);
            }
            // This checker is the listener, so the answer comes back through onRequestFinished or
            // onRequestError.
            networkDispatcher.sendRequest(request, this);
        } catch (Exception e) {
            StatLogger.error(e);
        }
    }

    @Override
    public final void onRequestFinished(Request request, Bundle bundle) {
        switch (request.getRequestType()) {
            case 1501:
                handleCheckResult(bundle);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onRequestError(Request request, Bundle bundle, int errorCode, int errorSubCode, String errorMessage) {
        // An error takes the same path as a finished request. When its bundle carries no
        // ClientUpgradeResult, the user gets the up-to-date message.
        switch (request.getRequestType()) {
            case 1501:
                handleCheckResult(bundle);
                return;
            default:
                return;
        }
    }

    private void handleCheckResult(Bundle bundle) {
        ClientUpgradeResult clientUpgradeResult = null;
        if (bundle != null) {
            // The class loader must be set before getParcelable so the bundle can rebuild the
            // app's ClientUpgradeResult class. Without it, unparceling can fail to find the class.
            bundle.setClassLoader(ClientUpgradeResult.class.getClassLoader());
            clientUpgradeResult = (ClientUpgradeResult) bundle.getParcelable(ClientUpgradeRequest.newVersionInfosKey);
        }
        boolean hasNewVersion = false;
        if (clientUpgradeResult != null) {
            // Any non-null result counts as a new version. No version comparison happens here.
            hasNewVersion = true;
            // Stores the current version code under "pref_old_version" before the prompt is shown.
            PrefManager.getInstance().getPrefs().putInt("pref_old_version", PackageUtils.getVersionCode(this.context));
            // Both tasks run after a 2000 delay on the TaskExecutor and receive this checker.
            TaskExecutor.postDelayed(2000, new ShowNewVersionTask(this, "CheckVersionManully[resposeCheckNewVersion1]", TaskPriority.NORMAL, clientUpgradeResult.description, clientUpgradeResult.downloadUrl, clientUpgradeResult.versionName, clientUpgradeResult.size, clientUpgradeResult.uploadTime));
        } else {
            TaskExecutor.postDelayed(2000, new ShowLatestVersionTask(this, "CheckVersionManully[resposeCheckNewVersion2]", TaskPriority.NORMAL));
        }
        PrefManager.Prefs prefStorage = PrefManager.getInstance().getPrefs();
        // The flag and the "base_biz_has_new_version" notification go out in both branches, so
        // listeners also learn when no update exists.
        prefStorage.putBoolean("pref_has_new_version", hasNewVersion);
        Bundle args = new Bundle();
        args.putBoolean("bool", hasNewVersion);
        Notification2 notification = Notification2.create("base_biz_has_new_version", args);
        Framework.getInstance().getNavigator().sendNotification(notification);
    }
}
