/*
 * Modal progress dialog whose constructors differ in style, background and layout. startLoading
 * shows it and spins the view with id img if the layout has one; stopLoading stops the spin and
 * dismisses.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.library.stat.log.StatLogger;

import jiuyou.lt.R;

public final class LoadingDialog extends Dialog {
	private TextView messageView;

	public LoadingDialog(Context context) {
		super(context, R.style.account_loading_dialog);
	}

	public LoadingDialog(Context context, int resId) {
		super(context, R.style.no_title_bar);

		getWindow().setBackgroundDrawableResource(R.color.transparent_00);

		setContentView(R.layout.toast_dialog);

		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView.setText(resId);
	}

	public LoadingDialog(Context context, String msg, boolean isSmall) {
		super(context, R.style.no_title_bar);

		getWindow().setBackgroundDrawableResource(R.color.dialog_page_background);
		// isSmall picks the small spinning layout, and tvMsg is then read from whichever layout
		// was chosen.
		setContentView(isSmall ? R.layout.small_spinning_dialog : R.layout.spinning_dialog);

		messageView = (TextView) findViewById(R.id.tvMsg);

		messageView.setText(msg);
	}

	public LoadingDialog(Context context, String msg, boolean isSmall, int background) {
		super(context, R.style.no_title_bar);

		// background is a drawable resource id applied to the window.
		getWindow().setBackgroundDrawableResource(background);
		setContentView(isSmall ? R.layout.small_spinning_dialog : R.layout.spinning_dialog);

		messageView = (TextView) findViewById(R.id.tvMsg);

		messageView.setText(msg);
	}

	public LoadingDialog(Activity mainActivity) {
		// Delegates with a null message and the full-size layout.
		this(mainActivity, null, false);
	}

	public final void setMessage(String msg) {
		messageView.setText(msg);
	}

	public final void setMessageRes(int id) {
		messageView.setText(id);
	}

	public final boolean startLoading() {
		boolean isOk = false;
		// Returns true whenever the dialog was not already showing, even if show threw; the
		// exception is logged rather than passed on.
		if (!isShowing()) {
			isOk = true;
			try {
				show();
				ImageView img = (ImageView) getWindow().findViewById(R.id.img);
				if (img != null) {
					img.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.account_progress_round));
				}
			} catch (Exception e) {
				StatLogger.logException(e);
			}
		}
		return isOk;
	}

	/**
	 * Mirrors startLoading: returns true whenever the dialog was showing, and failures during
	 * dismiss are only logged.
	 */
	public final boolean stopLoading() {
		boolean isOk = false;
		if (isShowing()) {
			isOk = true;
			try {
				ImageView img = (ImageView) getWindow().findViewById(R.id.img);
				if (img != null) {
					img.clearAnimation();
				}
				dismiss();
			} catch (Exception e) {
				StatLogger.logException(e);
			}
		}
		return isOk;
	}
}
