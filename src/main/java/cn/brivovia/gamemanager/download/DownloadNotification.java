/*
 * Holds the display state of one download notification and renders it into the custom_notification
 * RemoteViews layout. Callers fill in text, icon and progress through the two state setters, set a
 * status bitmask that decides which views are shown, and can attach a service PendingIntent for
 * the action button. buildNotification then builds fresh views from the current fields on every
 * call, so it must be called again after any change.
 */
package cn.brivovia.gamemanager.download;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class DownloadNotification {

    /**
     * Attached to the action button only when that button is visible; setPendingIntent fills it.
     */
    public PendingIntent pendingIntent = null;
    public String title = "";
    public String text1 = "";
    public String text2 = "";
    public String time = "";
    public String actionText = "暂停";
    /**
     * A percentage, since the progress bar is drawn with a maximum of 100.
     */
    public int progress = 0;
    public int iconRes = R.drawable.tabbar_download;

    // 各种状态值
    public int btnVisibility = View.GONE;
    public int progressBarVisibility = View.GONE;
    public int indeterminateVisibility = View.GONE;
    public int text1Visibility = View.VISIBLE;
    public int text2Visibility = View.VISIBLE;
    public int networkVisibility = View.GONE;

    private Context context = null;
    /**
     * The visibility fields keep their initial values until setStatusFlags is called; setting this
     * default alone does not apply it.
     */
    private int statusFlags = 1;

    /**
     * @param context
     */
    public DownloadNotification(Context context) {
        this.context = context;
    }

    /**
     * Each view is shown when any bit of its mask is set. For example, flags 0x10 hide the button,
     * the second text line, the network icon and the determinate bar, but show the first text line
     * and the indeterminate bar.
     */
    public final void setStatusFlags(int statusFlags) {
        this.statusFlags = statusFlags;

        btnVisibility = ((this.statusFlags & 0x3e4) != 0) ? View.VISIBLE : View.GONE;
        text1Visibility = ((this.statusFlags & 0x3ff) != 0) ? View.VISIBLE : View.GONE;
        text2Visibility = ((this.statusFlags & 0x1e2) != 0) ? View.VISIBLE : View.GONE;
        progressBarVisibility = ((this.statusFlags & 0x1c3) != 0) ? View.VISIBLE : View.GONE;
        indeterminateVisibility = ((this.statusFlags & 0x10) != 0) ? View.VISIBLE : View.GONE;
        networkVisibility = (statusFlags & 0x40) != 0 ? View.VISIBLE : View.GONE;

        // 解压中隐藏进度条
        if ((this.statusFlags & 0x10) != 0) {
            // INVISIBLE rather than GONE keeps the progress bar's space in the layout while the
            // indeterminate bar shows.
            progressBarVisibility = View.INVISIBLE;
        }
    }

    /**
     * Changes only the title, the first line, the icon and the time; the second line, progress and
     * action text keep their earlier values.
     */
    public final void setInstallState(String title, String text1) {
        this.title = title;
        this.text1 = text1;
        this.iconRes = R.drawable.icon_notify_install;
        this.time = ToastUtil.formatTime(System.currentTimeMillis());
    }

    /**
     * Each call also stamps the time with the current clock.
     */
    public final void setDownloadState(String title, String text1, String text2, String actionText, int iconRes, int progress) {
        this.title = title;
        this.text1 = text1;
        this.text2 = text2;
        this.iconRes = iconRes;
        this.actionText = actionText;
        this.time = ToastUtil.formatTime(System.currentTimeMillis());
        this.progress = progress;
    }

    /**
     * Ongoing and not auto-cancelled, so the notification stays until code cancels or replaces it.
     */
    public final Notification buildNotification(String tickerText) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.notification_icon);
        builder.setTicker(tickerText);
        builder.setWhen(System.currentTimeMillis());
        
        builder.setContent(buildRemoteViews());
        builder.setContentIntent(ToastUtil.getContentIntent());
        builder.setAutoCancel(false);
        builder.setOngoing(true);
        
        return builder.build();
    }

    public final RemoteViews buildRemoteViews() {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.custom_notification);

        views.setTextViewText(R.id.tvNotifTitle, title);

        views.setViewVisibility(R.id.tvNotifText1, text1Visibility);
        if (text1Visibility == View.VISIBLE) {
            views.setTextViewText(R.id.tvNotifText1, text1);
        }

        // 时间
        views.setTextViewText(R.id.tvNotifTime, time);

        // API 11以下隐藏btnAction控件
        if (Build.VERSION.SDK_INT < 11) {
            // This overwrites the field itself, so the button stays hidden on later builds as
            // well.
            btnVisibility = View.GONE;
        }
        views.setViewVisibility(R.id.btnAction, btnVisibility);
        if (btnVisibility == View.VISIBLE) {
            views.setTextViewText(R.id.btnAction, actionText);
            if (pendingIntent != null) {
                views.setOnClickPendingIntent(R.id.btnAction, pendingIntent);
            }
        }

        // 下载状态图标
        views.setImageViewResource(R.id.ivStateIcon, iconRes);

        // 第二行文本
        views.setViewVisibility(R.id.tvNotifText2, text2Visibility);
        if (text2Visibility == View.VISIBLE) {
            views.setTextViewText(R.id.tvNotifText2, text2);
        }

        // 下载进度条
        views.setViewVisibility(R.id.progressBarWrapper, progressBarVisibility);
        if (progressBarVisibility == View.VISIBLE) {
            views.setProgressBar(R.id.progressBar, 100, progress, false);
        }

        views.setViewVisibility(R.id.ivNetworkIcon, networkVisibility);
        if (networkVisibility == View.VISIBLE) {
            NetworkType nt = NetworkUtil.getNetworkType(BrivoViaClientApplication.getInstance());
            // Wi-Fi and other available networks get different icons, and an unavailable network
            // hides the icon even when its flag bit is set.
            if (nt == NetworkType.WIFI) {
                views.setImageViewResource(R.id.ivNetworkIcon, R.drawable.icon_notify_wifi);
            } else if (nt != NetworkType.UNAVAILABLE) {
                views.setImageViewResource(R.id.ivNetworkIcon, R.drawable.icon_notify_nowifi);
            }else{
              views.setViewVisibility(R.id.ivNetworkIcon, View.GONE);
            }
        }

        views.setViewVisibility(R.id.indeterminateProgressBarWrapper, indeterminateVisibility);

        return views;
    }

    /**
     * The type is set to the game id because PendingIntent matching compares the intent type; with
     * request code 0 and FLAG_UPDATE_CURRENT, intents for different games would otherwise
     * overwrite each other's extras.
     */
    public final void setPendingIntent(int id, int gameId, String pkgName) {
        // 启动服务需要
        Intent downloadService = new Intent(context, DownloadService.class);
        downloadService.putExtra("notify_btn_action", id);
        downloadService.putExtra("gameId", gameId);
        downloadService.putExtra("pkgName", pkgName);
        downloadService.setType(String.valueOf(gameId));
        pendingIntent = PendingIntent.getService(context, 0, downloadService, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
