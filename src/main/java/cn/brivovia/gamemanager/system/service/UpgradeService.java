/*
 * Downloads a client update package on a background thread, shows its progress in a custom
 * notification, then opens the installer. onStartCommand ignores a start while a download runs,
 * builds the ongoing notification and a ProgressView, and starts the thread. download writes the
 * package to upgrade.apk in a cache directory. Meanwhile a NotificationUpdater, wrapped in a
 * DownloadProgressListener, refreshes the notification text through show. At the end the
 * notification is cancelled, the installer or a failure toast appears, and the service stops
 * itself. The running flag, progressView and notification are shared between the main thread and
 * the download thread.
 */
package cn.brivovia.gamemanager.system.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import java.io.File;

import cn.brivovia.hybird.api.http.ApiRequestHelper;
import cn.brivovia.library.util.NotificationHelper;
import cn.brivovia.library.util.ToastUtil;
import jiuyou.lt.R;

/**
 * Downloads a new client version in the background (intent extra "appUrl"), shows the progress
 * in a notification and opens the system installer on the finished package.
 */
public class UpgradeService extends Service {
    /**
     * show posts and download cancels under this one id, so each progress update replaces the same
     * notification.
     */
    private static final int NOTIFICATION_ID = 0;

    long lastUpdateTime;
    ProgressView progressView;
    Notification notification;
    /**
     * Set on the main thread before the download thread starts and cleared by that thread when it
     * finishes. While it is true, new start commands are ignored.
     */
    private boolean running;

    /**
     * The texts and progress of the upgrade notification, drawn by getRemoteViews.
     */
    final class ProgressView {
        int progressMax;
        int progressCurrent;
        int progressFlag;
        int progress;
        String progressText = "";
        String statusText = "";
        String sizeText = "";

        RemoteViews getRemoteViews() {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.custom_notification);
            views.setImageViewResource(R.id.ivStateIcon, R.drawable.notification_icon);
            views.setTextViewText(R.id.tvNotifTitle, getString(R.string.upgrade_notification_title));
            views.setViewVisibility(R.id.progressBarWrapper, View.VISIBLE);
            views.setViewVisibility(R.id.indeterminateProgressBarWrapper, View.GONE);
            // The bar's maximum is fixed at 100, so progress must already be a percentage; 40, for
            // example, draws the bar two-fifths full.
            views.setProgressBar(R.id.progressBar, 100, progress, false);
            views.setTextViewText(R.id.tvNotifText1, statusText);
            // The second line shows sizeText when it is set, such as "512KB", and falls back to
            // progressText only when sizeText is empty.
            views.setTextViewText(R.id.tvNotifText2, TextUtils.isEmpty(sizeText) ? progressText : sizeText);
            views.setViewVisibility(R.id.btnAction, View.GONE);
            views.setViewVisibility(R.id.ivNetworkIcon, View.GONE);
            return views;
        }
    }

    /**
     * Updates the notification for a download whose size is not known (kilobytes read).
     */
    final class NotificationUpdater {
        final UpgradeService service = UpgradeService.this;

        void updateSizeText(String[] kilobytes) {
            // Only the first element is used, with "KB" appended: {"512"} becomes "512KB". The
            // status text is set again, then the notification is redrawn.
            progressView.sizeText = kilobytes[0] + "KB";
            progressView.statusText = getString(R.string.upgrade_notification_downloading);
            show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("appUrl");
        // A start with no URL while idle stops only that start. While a download runs, nothing is
        // stopped, because stopping would end the service in the middle of the download.
        if (TextUtils.isEmpty(url) || running) {
            if (!running) {
                stopSelf(startId);
            }
            return START_NOT_STICKY;
        }
        running = true;
        progressView = new ProgressView();
        notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.notification_icon)
                .setOngoing(true)
                .build();
        progressView.statusText = getString(R.string.upgrade_notification_downloading);
        show();
        // downloadToFile blocks until the file is complete and returns a success flag, so it runs
        // off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "upgrade-download").start();
        return START_NOT_STICKY;
    }

    private void download(String url) {
        // Prefers the external cache. When getExternalCacheDir returns null, for example when
        // external storage is unavailable, the internal cache is used.
        File dir = getExternalCacheDir() != null ? getExternalCacheDir() : getCacheDir();
        File apk = new File(dir, "upgrade.apk");
        boolean ok = ApiRequestHelper.downloadToFile(url, apk, new DownloadProgressListener(new NotificationUpdater()));
        // Cancelled before either outcome, so the ongoing notification never outlives the
        // download.
        NotificationHelper.getNotificationManager().cancel(NOTIFICATION_ID);
        if (ok) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Build.VERSION.SDK_INT >= 24 ? FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk)
                    : Uri.fromFile(apk), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // If no activity can take the install intent, the failure toast is shown instead of
            // letting the exception end the thread.
            try {
                startActivity(install);
            } catch (RuntimeException e) {
                ToastUtil.showToast(getString(R.string.upgrade_install_failed));
            }
        } else {
            ToastUtil.showToast(getString(R.string.upgrade_download_failed));
        }
        // Cleared before stopSelf, so a start that arrives after this point begins a new download.
        running = false;
        stopSelf();
    }

    private void show() {
        // The whole content view is rebuilt on every call, so the notification always shows the
        // current ProgressView state.
        notification.contentView = progressView.getRemoteViews();
        NotificationHelper.notifySafely(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
