/*
 * Receives captcha image results for a VerifyCodeDialog. A failure shows a default drawable; a
 * success shows the bitmap and makes the image view visible.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaImageLoader;

import jiuyou.lt.R;

final class VerifyCodeCallback implements CaptchaImageLoader.Callback {

    final VerifyCodeDialog dialog;

    VerifyCodeCallback(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onError(Exception e) {
        // Visibility is left as it was.
        dialog.codeImage.setImageResource(R.drawable.verify_code_default);
    }

    @Override
    public final void onImage(String id, Bitmap image) {
        dialog.codeImage.setImageBitmap(image);
        dialog.codeImage.setVisibility(View.VISIBLE);
    }
}
