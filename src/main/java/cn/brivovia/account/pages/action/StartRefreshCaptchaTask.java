/*
 * UI step that starts a CaptchaDecorator reload: it empties the input, removes the old image,
 * shows "刷新中" and spins the image view until EndRefreshCaptchaTask stops it.
 */
package cn.brivovia.account.pages.action;

import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import cn.brivovia.library.task.PriorityTask;

final class StartRefreshCaptchaTask extends PriorityTask {
	final CaptchaDecorator garnisher;

	StartRefreshCaptchaTask(CaptchaDecorator garnisher, String name, int priority) {
		super(name, priority);
		this.garnisher = garnisher;
	}

	@Override
	public final void run() {
		// 清空输入框
		garnisher.captchaEdit.setText("");
		// 清空背景
		if (Build.VERSION.SDK_INT >= 16) {
			// setBackground exists from API 16; older devices use setBackgroundDrawable, and both
			// get null.
			garnisher.captchaText.setBackground(null);
		} else {
			garnisher.captchaText.setBackgroundDrawable(null);
		}
		garnisher.captchaText.setText("刷新中");
		// 设置转动动画
		final View animationView = garnisher.captchaImage;
		// One full turn about the view's center (0.5 of its own width and height), lasting 1500
		// ms, at linear speed and repeating without end (repeat count -1).
		Animation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(1500);
		animation.setStartOffset(-1);
		animation.setRepeatCount(-1);
		animation.setInterpolator(new LinearInterpolator());
		animationView.setAnimation(animation);
		animation.start();
	}
}
