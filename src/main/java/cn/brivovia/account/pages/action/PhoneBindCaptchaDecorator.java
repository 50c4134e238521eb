/*
 * Captcha area for phone binding, wired to the same three view ids as CaptchaDecorator. A click on
 * the text or image, or a direct refreshCaptcha call, submits PhoneBindRefreshCaptchaTask in the
 * background. That task fetches the image and token through PhoneBindHelper, hands the token to
 * callback, clears refreshing and queues PhoneBindEndRefreshCaptchaTask to update the views.
 */
package cn.brivovia.account.pages.action;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.callback.TokenCallbackApi;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

import jiuyou.lt.R;

/**
 * 渲染验证码
 * 
 */
public final class PhoneBindCaptchaDecorator {

	/** 根视图 */
	private View rootView;
    /** 验证码类型 */
    private LoginType captchaType;
    /** 回调接口 */
    TokenCallbackApi callback;

	/** 验证码显示 */
	TextView captchaText;
	/**
	 * These package-private view fields are read by the phone-bind task classes.
	 */
	ImageView captchaImage;
	/** 验证码输入框 */
	EditText captchaEdit;

	/** 是否正在获取验证码 */
	boolean refreshing = false;

    public PhoneBindCaptchaDecorator(View rootView, LoginType captchaType, TokenCallbackApi callback) {
        this.captchaType = captchaType;
        this.rootView = rootView;
        // callback may be null; the fetch task checks it before passing on the token.
        this.callback = callback;
        this.captchaEdit = (EditText) this.rootView.findViewById(R.id.account_captcha_edittext);
        this.captchaText = (TextView) this.rootView.findViewById(R.id.account_captcha_textview);
        this.captchaImage = (ImageView) this.rootView.findViewById(R.id.account_captcha_imageview);
        RefreshClickListener listener = new RefreshClickListener();
        this.captchaText.setOnClickListener(listener);
        this.captchaImage.setOnClickListener(listener);
    }

	/**
	 * 刷新验证码
	 */
	public final void refreshCaptcha() {
		AccountLogger.info("AccountCaptchaGarnisher", "refreshCaptcha", "refresh captcha");
		if (rootView != null) {
			// Runs at background priority with the HIGHER level, the same as CaptchaDecorator's
			// fetch.
			TaskExecutor.submit(
                    new PhoneBindRefreshCaptchaTask(this, "PhoneBindCaptchaDecorator[refreshCaptcha1]", TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER)
            );
		}
	}

	final class RefreshClickListener implements View.OnClickListener {
		public RefreshClickListener() {
		}

		@Override
		public final void onClick(View v) {
			if (!refreshing) {
                refreshCaptcha();
			}
		}
	}
}
