/*
 * Used when the image is tapped in guild mode. It writes the loaded key and bitmap back into the
 * dialog. Errors are ignored, so the previous image stays.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.graphics.Bitmap;

final class GuildRefreshListener implements CaptchaImageLoader.Callback {

    final CaptchaInput input;

    GuildRefreshListener(CaptchaInput input) {
        this.input = input;
    }

    @Override
    public final void onError(Exception exception) {
    }

    @Override
    public final void onImage(String captchaKey, Bitmap bitmap) {
        input.captchaKey = captchaKey;
        input.verifyImage.setImageBitmap(bitmap);
    }

}
