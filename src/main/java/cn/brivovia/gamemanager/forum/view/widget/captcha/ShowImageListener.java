/*
 * Used by refreshCaptcha for the forum reload. It writes the loaded key and bitmap into the
 * dialog. Errors are ignored, so the old image stays.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

final class ShowImageListener implements CaptchaImageLoader.Callback {

    final CaptchaInput owner;

    ShowImageListener(CaptchaInput owner) {
        this.owner = owner;
    }

    @Override
    public final void onError(Exception exception) {
    }

    @Override
    public final void onImage(String captchaKey, Bitmap bitmap) {
        owner.captchaKey = captchaKey;
        owner.verifyImage.setImageBitmap(bitmap);
    }

}
