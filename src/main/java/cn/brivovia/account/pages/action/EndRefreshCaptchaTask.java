/*
 * UI step that ends a captcha reload: it clears the input and shows the fetched image as the text
 * view's background, or "刷新失败" when the fetch returned null. It then stops the spinner and
 * refocuses the edit box with the keyboard open.
 */
package cn.brivovia.account.pages.action;

import android.graphics.drawable.Drawable;

import cn.brivovia.account.common.LoadingDialogs;
import cn.brivovia.library.task.PriorityTask;

final class EndRefreshCaptchaTask extends PriorityTask {
	final CaptchaDecorator garnisher;
	final Drawable captchaDrawable;

	EndRefreshCaptchaTask(CaptchaDecorator garnisher, String name, int priority, Drawable drawable) {
		super(name, priority);
		this.garnisher = garnisher;
		this.captchaDrawable = drawable;
	}

	@Override
	public final void run() {
		// 清空文本和背景
		garnisher.captchaEdit.setText("");
		if (captchaDrawable != null) {
			garnisher.captchaText.setText("");
		} else {
			garnisher.captchaText.setText("刷新失败");
		}
		// A null drawable here also removes the old image, so a failed reload leaves no stale
		// captcha.
		garnisher.captchaText.setBackgroundDrawable(captchaDrawable);
		// 刷新动画
		LoadingDialogs.stopAnimation(garnisher.captchaImage);
		// 光标焦点
		garnisher.captchaEdit.setFocusable(true);
		garnisher.captchaEdit.setFocusableInTouchMode(true);
		garnisher.captchaEdit.requestFocus();
		LoadingDialogs.showKeyboard(garnisher.captchaEdit);
	}
}
