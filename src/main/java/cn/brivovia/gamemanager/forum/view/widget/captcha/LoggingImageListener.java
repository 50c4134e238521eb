/*
 * Used by showGuild for the first guild image. It writes the loaded key and bitmap into the
 * dialog. Unlike the other listeners, it logs errors instead of ignoring them.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

import cn.brivovia.library.stat.log.StatLogger;

final class LoggingImageListener implements CaptchaImageLoader.Callback {

    final CaptchaInput owner;

    LoggingImageListener(CaptchaInput owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Exception exception) {
        // The exception is null when the download itself failed, because GuildFailTask passes
        // null.
        StatLogger.error(exception);
    }

    @Override
    public final void onImage(String captchaKey, Bitmap bitmap) {
        owner.captchaKey = captchaKey;
        owner.verifyImage.setImageBitmap(bitmap);
    }
}
