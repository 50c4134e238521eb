/*
 * Controls a phone-verification form and leaves the network work to a VerifyCodeListener. Pressing
 * get-code, or Enter in the phone field, checks the number and the connection, disables the button
 * and calls onRequestCode. The host reports back through onSendCodeResult, which either starts the
 * 60-second countdown or restores the button. CountdownHandler runs that countdown through the
 * shared countdown and timerHandler fields. The verify button passes the trimmed code and phone to
 * onVerifyClicked. The host's onVerifyResult then shows a toast, or a switch-account dialog when
 * the number belongs to another account. listener must be set before any click reaches this view.
 */
package cn.brivovia.guild.biz.management.guildmanager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.brivovia.account.common.PhoneValidator;
import cn.brivovia.library.network.NetworkType;
import cn.brivovia.library.network.NetworkUtil;
import cn.brivovia.framework.BrivoViaClientApplication;
import cn.brivovia.gamemanager.activity.DialogManager;
import cn.brivovia.library.network.net.error.ErrorMessages;
import cn.brivovia.library.stat.behavior.StatAggregator;
import cn.brivovia.library.uilib.generic.MessageBoxDialog;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class VerifyCodeView implements TextWatcher, View.OnClickListener, View.OnKeyListener {
    public TextView hintView;
    public VerifyCodeListener listener;
    private TextView getCodeButton;
    public EditText phoneInput;
    public EditText codeInput;
    public TextView verifyButton;
    public View rootView;
    BrivoViaClientApplication app;
    /**
     * Seconds left before get-code can be used again. CountdownHandler lowers it by one on each
     * tick.
     */
    int countdown = 60;
    /**
     * Ticks are messages with what 1, so removing what 1 stops the countdown.
     */
    Handler timerHandler = new CountdownHandler(this);

    public interface VerifyCodeListener {
        void onAccountConflict();

        void onRequestCode();

        void onSwitchAccount();

        void onSwitchCancelled();

        void onVerifyClicked(String code, String phone);
    }

    /**
     * Registers this object as the phone field's key listener, the text watcher of both fields and
     * the click listener of both buttons. The verify button follows the field contents only from
     * the first text change on.
     */
    public VerifyCodeView(View view) {
        rootView = view;
        phoneInput = (EditText) view.findViewById(R.id.edt_phone_number);
        phoneInput.setOnKeyListener(this);
        phoneInput.setHint(R.string.enter_phone_number);
        phoneInput.addTextChangedListener(this);
        codeInput = (EditText) view.findViewById(R.id.edt_verify_code);
        codeInput.addTextChangedListener(this);
        getCodeButton = (TextView) view.findViewById(R.id.btn_get_verify_code);
        getCodeButton.setOnClickListener(this);
        verifyButton = (TextView) view.findViewById(R.id.btn_verify_code);
        verifyButton.setOnClickListener(this);
        app = BrivoViaClientApplication.getInstance();
    }

    public final String getPhone() {
        return phoneInput.getText().toString().trim();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_verify_code:
                onGetCodeClicked();
                return;
            case R.id.btn_verify_code:
                StatAggregator.getInstance().addStat("btn_checkphone", "gh_all");
                String trim = codeInput.getText().toString().trim();
                String trim2 = phoneInput.getText().toString().trim();
                // The code comes first, then the phone, matching the listener's parameter order.
                // Only afterTextChanged, by disabling the button, keeps empty values from arriving
                // here.
                listener.onVerifyClicked(trim, trim2);
                return;
            default:
                return;
        }
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the phone field uses this listener. Other keys fall through to default and return
        // false, so the field still handles them.
        switch (v.getId()) {
            case R.id.edt_phone_number:
                // first key-down of Enter
                if (event.getAction() == 0 && event.getRepeatCount() == 0 && 66 == event.getKeyCode()) {
                    onGetCodeClicked();
                    return true;
                }
            default:
                return false;
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Both fields share this watcher, so an edit to either one re-checks the pair. For
        // example, phone "  " with code "1234" trims the phone to length 0 and disables verify.
        int length = codeInput.getText().toString().trim().length();
        verifyButton.setEnabled(phoneInput.getText().toString().trim().length() > 0 && length > 0);
    }

    /**
     * A positive rmd disables the button and shows the remaining seconds in smaller text. Zero or
     * below cancels queued ticks and restores the normal label, size and enabled state.
     */
    final void showCountdown(int rmd) {
        if (rmd <= 0) {
            timerHandler.removeMessages(1);
            getCodeButton.setEnabled(true);
            getCodeButton.setTextSize(14.0f);
            getCodeButton.setText(R.string.get_sms_code);
            return;
        }
        getCodeButton.setEnabled(false);
        getCodeButton.setTextSize(12.0f);
        getCodeButton.setText(app.getString(R.string.reget_sms, new Object[]{Integer.valueOf(rmd)}));
    }

    /**
     * An invalid number and a missing network each show their own toast and leave the button
     * enabled. Only a press that passes both checks disables the button and asks for a code.
     */
    private void onGetCodeClicked() {
        if (!PhoneValidator.isValid(phoneInput.getText().toString().trim())) {
            ToastUtil.showToast((int) R.string.phone_num_invalid);
        } else if (NetworkUtil.getNetworkType(app.getApplicationContext()) != NetworkType.UNAVAILABLE) {
            getCodeButton.setEnabled(false);
            listener.onRequestCode();
        } else {
            ToastUtil.showToast((int) R.string.mobile_no_network);
        }
    }

    public final void onSendCodeResult(boolean success, int netResultCode, String netResultMessage) {
        if (success) {
            // Reset before the immediate tick, so the first redraw shows 59 and the 60th tick
            // reaches 0 and stops the loop.
            countdown = 60;
            timerHandler.sendEmptyMessage(1);
            return;
        }
        showError(netResultCode, netResultMessage, app.getString(R.string.get_verify_code_failed));
        getCodeButton.setEnabled(true);
        // Also cancels any ticks still queued and restores the normal label.
        showCountdown(0);
    }

    public final void onVerifyResult(boolean success, Bundle resultData, int httpResultCode, String msg) {
        if (success) {
            // With hasVerified set, ucid picks the outcome: 0 shows only a toast, and any other
            // value opens the switch-account dialog for that account.
            int ucid = resultData.getInt("ucid");
            if (resultData.getBoolean("hasVerified")) {
                if (ucid == 0) {
                    ToastUtil.showToastWithIcon(app.getString(R.string.mobile_has_verified), (int) R.drawable.toast_icon_sigh);
                } else {
                    String string = resultData.getString("userName");
                    DialogManager dialogManager = new DialogManager();
                    Context context = rootView.getContext();
                    MessageBoxDialog.ConfirmListener switchAccountListener = new SwitchAccountListener(this, ucid);
                    dialogManager.alertDialog = new MessageBoxDialog(context, false);
                    dialogManager.alertDialog.setTitleText(context.getString(R.string.label_gallery_tips));
                    StringBuffer stringBuffer = new StringBuffer(context.getString(R.string.mobile_has_been_verified));
                    stringBuffer.append(" <br />");
                    // The message is HTML, with the user's name and id in color; for example, name
                    // "abc" with id 42 reads "abc(42)".
                    stringBuffer.append("<font color=#F99421>").append(string + "(" + ucid + ")").append("</font> <br />").append(context.getString(R.string.need_to_switch_account));
                    dialogManager.alertDialog.setCancelable(false);
                    dialogManager.alertDialog.setMessageHtml(stringBuffer.toString());
                    dialogManager.alertDialog.setNegativeText(context.getString(R.string.switch_another_mobile));
                    dialogManager.alertDialog.setPositiveText(context.getString(R.string.switching_account));
                    dialogManager.alertDialog.callback = switchAccountListener;
                    dialogManager.alertDialog.showWithOptions(true, false);
                    // Called right after the dialog is shown. The user's later choice reaches the
                    // listener again through SwitchAccountListener.
                    listener.onAccountConflict();
                }
                return;
            }
            ToastUtil.showToastWithIcon(app.getString(R.string.verify_success), (int) R.drawable.toast_icon_tick);
            return;
        }
        showError(httpResultCode, msg, app.getString(R.string.send_verify_code_failed));
    }

    /**
     * Uses the message ErrorMessages builds from the code and the server text, or defaultErrorMsg
     * when that is empty.
     */
    private static void showError(int httpResultCode, String netResultMessage, String defaultErrorMsg) {
        String message = ErrorMessages.getMessage(httpResultCode, netResultMessage);
        if (TextUtils.isEmpty(message)) {
            message = defaultErrorMsg;
        }
        ToastUtil.showToastWithIcon(message, (int) R.drawable.toast_icon_sigh);
    }

    /**
     * Cancels queued ticks without calling showCountdown, so the button keeps its current text and
     * disabled state.
     */
    public final void stopCountdown() {
        timerHandler.removeMessages(1);
    }
}
