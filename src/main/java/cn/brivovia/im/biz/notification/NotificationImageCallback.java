/*
 * Finishes a notification once its avatar load ends. On failure, on a null bitmap and on success
 * alike, the captured builder, text, kind, id and flags go to owner.logAndPostNotification. A
 * large icon is set only when owner.legacyIconRom is false: the loaded bitmap on success,
 * owner.getLargeIcon() on failure and none for a null bitmap. Start and cancel do nothing, so a
 * cancelled load posts nothing.
 */
package cn.brivovia.im.biz.notification;

import android.graphics.Bitmap;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import cn.brivovia.im.biz.monitor.ImStatistics;
import cn.brivovia.library.imageloader.ImageLoader;
import cn.brivovia.library.stat.log.StatLogger;

final class NotificationImageCallback implements ImageLoader.LoadingListener {
    final NotificationCompat.Builder builder;
    final int flags;
    final int kind;
    final int notificationId;
    final IMNotifier owner;
    final String text;

    NotificationImageCallback(IMNotifier iMNotifier, int notificationId, NotificationCompat.Builder builder, String text, int kind, int flags) {
        this.owner = iMNotifier;
        this.notificationId = notificationId;
        this.builder = builder;
        this.text = text;
        this.kind = kind;
        this.flags = flags;
    }

    @Override
    public final void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public final void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public final void onLoadingFailed(String imageUri, View view) {
        // A statistic is recorded for this notification id before the fallback icon is chosen and
        // the notification is posted.
        ImStatistics.statNotification(this.notificationId, 6);
        if (!this.owner.legacyIconRom) {
            this.builder.setLargeIcon(this.owner.getLargeIcon());
        }
        this.owner.logAndPostNotification(this.text, this.kind, this.notificationId, this.flags, this.builder);
    }

    @Override
    public final void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap still posts the notification, just without a large icon.
        if (bitmap == null) {
            StatLogger.warn("loadedImage is null, but we still show the notification without the avatar.");
            this.owner.logAndPostNotification(this.text, this.kind, this.notificationId, this.flags, this.builder);
            ImStatistics.statNotification(this.notificationId, 9);
        } else {
            if (!this.owner.legacyIconRom) {
                this.builder.setLargeIcon(bitmap);
            }
            this.owner.logAndPostNotification(this.text, this.kind, this.notificationId, this.flags, this.builder);
        }
    }
}
