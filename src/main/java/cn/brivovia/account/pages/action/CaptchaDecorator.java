/*
 * Binds a captcha area inside the given root view: an edit box, a text view that shows the captcha
 * image as its background or a status text, and an image view that spins while loading. A reload
 * sets refreshing and runs StartRefreshCaptchaTask at UI priority. It also submits
 * RefreshCaptchaTask in the background, which calls fetchCaptchaDrawable, clears refreshing and
 * queues EndRefreshCaptchaTask with the result. The fetch sends userName and the lower-cased
 * captcha type to "auth.getCaptcha" and turns the returned "img" text into a BitmapDrawable via
 * ByteCodec. show() makes the area visible, starts a reload, focuses the edit box and opens the
 * keyboard after 200 ms.
 */
package cn.brivovia.account.pages.action;

import android.annotation.TargetApi;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.account.context.AccountContext;
import cn.brivovia.account.common.ShowKeyboardTask;
import cn.brivovia.account.core.net.ApiClient;
import cn.brivovia.account.core.net.ApiResult;
import cn.brivovia.account.login2.DeviceInfo;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.log.AccountLogger;
import cn.brivovia.account.core.util.StringUtils;
import cn.brivovia.account.core.util.codec.ByteCodec;
import cn.brivovia.account.core.util.codec.DecodeException;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriorityLevel;
import cn.brivovia.library.task.TaskPriority;

import java.io.ByteArrayInputStream;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import jiuyou.lt.R;

import org.json.JSONObject;

/**
 * 验证码工具
 * 
 */
public final class CaptchaDecorator {

	/** 根视图 */
	private View rootView;

	/** 验证码显示 */
	TextView captchaText;
	/**
	 * Refresh icon that spins during a reload; the task classes in this package read these
	 * package-private fields directly.
	 */
	ImageView captchaImage;
	/** 验证码输入框 */
	EditText captchaEdit;

	/** 是否正在获取验证码 */
	boolean refreshing = false;

	/** 刷新的时候用的用户名 */
	private String userName;

	/** 验证码类型 */
	private LoginType captchaType;

	/**
	 * 验证码工具
	 * 
	 * @param rootView 布局
	 */
	public CaptchaDecorator(View rootView, String userName, LoginType captchaType) {
		this.captchaType = captchaType;
		this.userName = userName;
		this.rootView = rootView;
		this.captchaEdit = (EditText) this.rootView.findViewById(R.id.account_captcha_edittext);
		this.captchaText = (TextView) this.rootView.findViewById(R.id.account_captcha_textview);
		this.captchaImage = (ImageView) this.rootView.findViewById(R.id.account_captcha_imageview);
		// The listener keeps the constructor's userName, so clicks reload for that name even after
		// refreshCaptcha has been called with another one.
		CaptchaClickListener listener = new CaptchaClickListener(userName);
		this.captchaText.setOnClickListener(listener);
		this.captchaImage.setOnClickListener(listener);
	}

	/**
	 * The reload starts before focusing; the keyboard opens from a one-shot Timer after 200 ms,
	 * and cancel in finally ends that timer's thread even if showKeyboardTask throws.
	 */
	public final void show() {
		rootView.setVisibility(View.VISIBLE);
		refreshCaptcha(userName);
		captchaEdit.requestFocus();
		final ShowKeyboardTask showKeyboardTask = new ShowKeyboardTask();
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				try {
					showKeyboardTask.run();
				} finally {
					timer.cancel();
				}
			}
		}, 200);
	}

	/**
	 * 刷新验证码
	 */
	public final void refreshCaptcha(String userName) {
		AccountLogger.info("AccountCaptchaGarnisher", "refreshCaptcha", "refresh captcha");
		if (rootView != null) {
			// Set before either task is queued so clicks arriving meanwhile are ignored;
			// RefreshCaptchaTask clears it once the fetch returns, before the end-of-refresh UI
			// task runs.
			refreshing = true;
			TaskExecutor.execute(new StartRefreshCaptchaTask(this, "AccountCaptchaDecorator[startRefreshCaptchaUi]", TaskPriority.UI));
			TaskExecutor.submit(new RefreshCaptchaTask(this, "AccountCaptchaDecorator[refreshCaptcha1]", TaskPriority.BACKGROUND, TaskPriorityLevel.HIGHER, userName));
		}
	}

	/**
	 * 获取图片验证码
	 */
	public final synchronized Drawable fetchCaptchaDrawable(String userName) {
		AccountLogger.info("AccountCaptchaGarnisher", "getCaptcha", "get Captcha");
		Drawable captchaDrawable;
		if (rootView != null) {
			// synchronized, so overlapping reloads fetch one at a time; Locale.US keeps the
			// lower-casing of the enum name independent of the device language.
			captchaDrawable = requestCaptcha(userName, captchaType.name().toLowerCase(Locale.US));
		} else {
			captchaDrawable = null;
		}
		return captchaDrawable;
	}

	/**
	 * 获取图片验证码
	 */
	@TargetApi(5)
	private static Drawable requestCaptcha(String userName, String actionType) {
		// Returns null when the request fails or when decoding or building the bitmap throws; a
		// failed put is only logged and the request still goes out with the fields set so far.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userName", userName);
			jsonObject.put("actionType", actionType);
			if (StringUtils.isNotEmpty(null)) {
				jsonObject.put("sizeType", null);
			}
		} catch (Exception e) {
			AccountLogger.error("AccountCaptchaGarnisher", "toJsonObject", "");
		}
		String data = jsonObject.toString();
		String deviceName = DeviceInfo.deviceName;
		ApiResult result = ApiClient.request(null, "auth.getCaptcha", data);
		Drawable drawable = null;
		if (result.success) {
			JSONObject dto = (JSONObject) result.data;
			// optString yields an empty string when "img" is missing, and that empty string is
			// passed on to ByteCodec.decode.
			String img = dto.optString("img");
			try {
				// Building from the app resources gives the bitmap the screen density of the
				// device.
				drawable = new BitmapDrawable(AccountContext.applicationContext.getResources(), new ByteArrayInputStream(ByteCodec.decode(img)));
			} catch (DecodeException e) {
			} catch (Exception ex) {
			}
		}
		return drawable;
	}

	/**
	 * 验证码点击监听器
	 * 
	 */
	final class CaptchaClickListener implements View.OnClickListener {
		private String userName;

		public CaptchaClickListener(String userName) {
			this.userName = userName;
		}

		@Override
		public final void onClick(View v) {
			// 正在刷新时不响应事件
			if (!refreshing) {
				// Skips while a fetch is in flight, so repeated taps don't queue extra requests.
				refreshCaptcha(userName);
			}
		}
	}
}
