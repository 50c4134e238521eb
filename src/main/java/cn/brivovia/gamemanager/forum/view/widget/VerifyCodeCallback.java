package cn.brivovia.gamemanager.forum.view.widget;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaLoader;

import jiuyou.lt.R;

final class VerifyCodeCallback implements CaptchaLoader.CaptchaCallback {

    final VerifyCodeDialog dialog;

    VerifyCodeCallback(VerifyCodeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onFailed(Exception e) {
        // On failure a default image is shown; visibility is left as it was.
        dialog.codeImage.setImageResource(R.drawable.verify_code_default);
    }

    @Override
    public final void onSuccess(String id, Bitmap image) {
        // On success the bitmap is shown and the image made visible; id is not used here.
        dialog.codeImage.setImageBitmap(image);
        dialog.codeImage.setVisibility(View.VISIBLE);
    }
}
