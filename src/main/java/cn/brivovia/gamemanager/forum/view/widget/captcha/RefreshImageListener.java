/*
 * Used for the guild reload after a refresh notification. It writes the loaded key and bitmap into
 * the dialog. Errors are ignored, so the old image stays.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

final class RefreshImageListener implements CaptchaImageLoader.Callback {

    final CaptchaInput owner;

    RefreshImageListener(CaptchaInput owner) {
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
