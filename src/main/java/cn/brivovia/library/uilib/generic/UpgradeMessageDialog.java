/*
 * Full-screen upgrade prompt over a semi-transparent backdrop that shows version name with size,
 * publish time and a message. Both buttons share one handler that reports the click to the
 * listener, if set, and then closes the dialog. showWithCancel reveals the second button and hides
 * the two spacers before showing.
 */
package cn.brivovia.library.uilib.generic;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.util.ToastUtil;
import cn.brivovia.library.util.TimeFormatUtils;

import jiuyou.lt.R;

public final class UpgradeMessageDialog extends Dialog {

	private TextView messageView;
	private TextView versionNameView;
	private TextView versionTimeView;
	private Button confirmButton;
	private Button cancelButton;
	private View rightSpacer;
	private View leftSpacer;
	
	public Object tag;
	private TextView messageView2;
	public UpgradeMessageDialog(Context context) {
		super(context, android.R.style.Theme_NoTitleBar);
		getWindow().setBackgroundDrawable(
				new ColorDrawable(context.getResources().getColor(R.color.black_semitransparent)));
		setContentView(R.layout.upgrade_message_box);
		rightSpacer = findViewById(R.id.ll_right_spacer);
		leftSpacer = findViewById(R.id.ll_left_spacer);
		
		versionNameView = (TextView) findViewById(R.id.versionName);
		versionTimeView = (TextView) findViewById(R.id.versionTime);

		// One handler serves both buttons and tells them apart by identity, not by tag.
		ButtonClickHandler handler = new ButtonClickHandler();
		confirmButton= (Button) findViewById(R.id.btn_messagebox1);
		confirmButton.setOnClickListener(handler);
		confirmButton.setTag(this);

		cancelButton = (Button) findViewById(R.id.btn_messagebox2);
		cancelButton.setOnClickListener(handler);
		cancelButton.setTag(this);
		
		messageView = (TextView) findViewById(R.id.tvMsg);
		messageView2 = (TextView) findViewById(R.id.tvMsg2);
	}

	public final void setConfirmText(String confirm) {
		confirmButton.setText(confirm);
	}
	
	public final void setCancelText(String cancel) {
		cancelButton.setText(cancel);
	}
	
	public final void setVersion(String versionName, long size){
		String strSize = ToastUtil.formatSize(size);
		// The size text comes from ToastUtil.formatSize, and the result reads version, a bar, then
		// size.
		versionNameView.setText("版本:"+versionName+ " | 大小:" + strSize );
	}
	
	public final void setPublishTime(String time){
		// A null time becomes an empty string before conversion from the yyyy-MM-dd HH:mm:ss
		// pattern to the yyyy年M月d日 pattern.
		if(time == null ) time = "";
		versionTimeView.setText("发布时间:"+TimeFormatUtils.convertDateFormat(time, "yyyy-MM-dd HH:mm:ss", "yyyy年M月d日"));
	}
	
	public final void setMessage(String msg) {
		messageView.setText(msg);
	}
	
	public final void setTag(Object tag){
		messageView.setTag(tag);
	}

	public interface UpgradeDialogListener{
		public void onConfirm();
		
		public void onCancel();
	}
	/**
	 * Public and optional; it is read at click time, so it can be set after construction.
	 */
	public UpgradeDialogListener listener = null;

	private final class ButtonClickHandler implements View.OnClickListener {
		private ButtonClickHandler(){
			
		}
		
		public final void onClick(View view) {
			// Any view other than the two buttons is ignored; without a listener, a click only
			// dismisses.
			if(confirmButton == view){
				if(listener != null)listener.onCancel();
				dismissIfShowing();
			}
			else if(cancelButton == view){
				if(listener != null)listener.onConfirm();
				dismissIfShowing();
			}
		}
	}

	/**
	 * Returns true only when it actually dismissed a showing dialog.
	 */
	private boolean dismissIfShowing() {
		if (isShowing()) {
			dismiss();
			return true;
		}
		return false;
	}

	
	public final boolean showWithCancel(){
		// Returns true whenever the dialog was not showing, even if show threw; the exception is
		// only logged.
		if(!isShowing()){
			cancelButton.setVisibility(View.VISIBLE);
			rightSpacer.setVisibility(View.GONE);
			leftSpacer.setVisibility(View.GONE);
			try {
				show();
			} catch (Exception t) {
				StatLogger.logException(t);
			}
			return true;
		}
		
		return false;
	}
}
