/*
 * Shows the loaded captcha bitmap in the reply fragment's captcha image view, or a default
 * drawable when loading fails.
 */
package cn.brivovia.gamemanager.forum.fragment;

import android.graphics.Bitmap;
import android.view.View;

import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaImageLoader;

import jiuyou.lt.R;

final class CaptchaImageCallback implements CaptchaImageLoader.Callback {
    final ForumReplyFragment fragment;

    CaptchaImageCallback(ForumReplyFragment forumReplyFragment) {
        this.fragment = forumReplyFragment;
    }

    @Override
    public final void onError(Exception exception) {
        // Visibility is left unchanged here, while onImage also makes the view visible.
        fragment.captchaImage.setImageResource(R.drawable.verify_code_default);
    }

    @Override
    public final void onImage(String captchaKey, Bitmap bitmap) {
        fragment.captchaImage.setImageBitmap(bitmap);
        fragment.captchaImage.setVisibility(View.VISIBLE);
    }
}
