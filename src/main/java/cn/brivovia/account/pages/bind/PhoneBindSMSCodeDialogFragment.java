/*
 * Dialog page where a phone number passed in through arguments is bound by SMS code, sometimes
 * after solving a graphical captcha first. Its views and state are package-visible fields that the
 * listeners and tasks of this package read and change. ConfirmClickListener, ResendClickListener
 * and the two key listeners send or submit, SendSmsCallback reacts to send results, and
 * CaptchaLayoutTask switches between captcha and SMS modes. A Timer drives the resend countdown,
 * and an SMS broadcast receiver, registered in onViewCreated and removed in onDestroyView, fills
 * in the code from incoming messages.
 */
package cn.brivovia.account.pages.bind;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.brivovia.account.common.FragmentArgs;
import cn.brivovia.account.login2.LoginType;
import cn.brivovia.account.core.util.SmsCodeParser;
import cn.brivovia.account.pages.action.PhoneBindCaptchaDecorator;
import cn.brivovia.library.stat.StatTag;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

import java.util.Timer;

import jiuyou.lt.R;

// NOTE: 短信验证码绑定手机号的过程需要输入短信验证码
// (1)如果不需要图形验证码,则直接输入短信验证码,完成绑定
// (2)如果需要图形验证码,则必须先输入图形验证码,此时按钮显示"发送短信验证码",按钮点击之后,才能发送短信验证码.随后可以输入短信验证码,完成并绑定
@StatTag(value = "账号下行绑定短信输入界面")
public class PhoneBindSMSCodeDialogFragment extends PhoneBindBaseDialogFragment {

    /**
     * Held as a View, but CaptchaLayoutTask casts it to TextView to change its label between
     * send-code and bind.
     */
    View confirmBindButton;
    EditText smsCodeEdit;
    Button sendCodeButton;
    private View cancelButton;
    LinearLayout smsLayout;
    LinearLayout captchaLayout;
    EditText captchaEdit;
    private SmsReceiver smsReceiver;
    /**
     * Read from the "isNeedShowCaptha" argument; it decides the starting mode and whether a
     * captcha is loaded on open.
     */
    private boolean needShowCaptcha;

    /**
     * stopCountdown puts this back to 60 whenever it cancels a running timer.
     */
    int countdown = 60;
    /**
     * Null means no countdown is running. startCountdown and stopCountdown keep at most one Timer
     * alive.
     */
    private Timer timer = null;
    /**
     * Set from the arguments in onViewCreated and replaced by an empty string when absent, so
     * PhoneValidator never receives null from here.
     */
    String phoneNumber = "";
    /**
     * Null until SessionTokenCallback stores a token after a captcha mismatch. The send path
     * passes it to SmsSender.
     */
    String sessionToken;
    boolean firstShow = true;

    @Override
    public Bundle getBundleArguments() {
        // Unwraps the inner "args" bundle. Bundle.getBundle returns null when that key is missing,
        // so callers must handle null.
        Bundle bundle = super.getBundleArguments();
        return bundle.getBundle("args");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.account_smscode_phone_bind_dialog_page, container, false);
            layoutParams = mRootView.getLayoutParams();
        } else {
            if (layoutParams != null) {
                mRootView.setLayoutParams(layoutParams);
            }
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BindStatManager.getInstance().recordStat("where", 9);
        Bundle bundle = getBundleArguments();
        if (bundle != null) {
            // The unwrapped bundle can nest once more. Example: {"args": {"args": FragmentArgs}}
            // takes the number from FragmentArgs.data, while {"args": {"phoneNumber": "..."}}
            // reads the string directly.
            if (bundle.containsKey("args")) {
                FragmentArgs args = bundle.getParcelable("args");
                if (args != null) {
                    phoneNumber = args.data;
                }
            } else {
                phoneNumber = bundle.getString("phoneNumber");
            }
            if (phoneNumber == null) {
                phoneNumber = "";
            }
            needShowCaptcha = bundle.getBoolean("isNeedShowCaptha", false);
        }
        // The close icon is hidden, leaving the cancel button as the way out.
        findViewById(R.id.account_dialog_close).setVisibility(View.GONE);
        TextView txtTitle = (TextView) findViewById(R.id.account_dialog_title);
        txtTitle.setText(R.string.bind_phone);
        captchaLayout = (LinearLayout) this.findViewById(R.id.account_section_captcha_linearlayout);
        smsLayout = (LinearLayout) this.findViewById(R.id.account_sms_enter_layout);
        sendCodeButton = (Button) this.findViewById(R.id.account_smscodelogin_sendsmscode_button);
        smsCodeEdit = (EditText) this.findViewById(R.id.account_smscodelogin_smscode_edittext);
        captchaEdit = (EditText) this.findViewById(R.id.account_captcha_edittext);
        cancelButton = this.findViewById(R.id.btn_cancel);
        confirmBindButton = this.findViewById(R.id.btn_confirm_bind);

        // The countdown starts as soon as the page opens, so the send button starts disabled.
        this.startCountdown();
        // Only queues the mode switch; the views change when TaskExecutor runs the
        // CaptchaLayoutTask.
        this.showCaptchaLayout(needShowCaptcha);
        if (needShowCaptcha) {//起初是否需要显示图形验证码
            // The first captcha load reports to CaptchaCallback. After a mismatch, SendSmsCallback
            // builds a new decorator with SessionTokenCallback instead.
            PhoneBindCaptchaDecorator captchaController = new PhoneBindCaptchaDecorator(captchaLayout,
                    LoginType.SmsCodeLogin, new CaptchaCallback(this));
            captchaController.refreshCaptcha();//刷新图形验证码
        }
        PriorityTask initViewTask = new InitViewTask(this, "PhoneBindSMSCodeDialogFragment[initView]", TaskPriority.UI);
        TaskExecutor.execute(initViewTask);

        // Listeners are attached only after every view field above is looked up, since each
        // listener reads those fields.
        sendCodeButton.setOnClickListener(new ResendClickListener(this));//发送短信验证码,重发按钮
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmBindButton.setOnClickListener(new ConfirmClickListener(this));//点击确认按钮等
        smsCodeEdit.setOnKeyListener(new EnterKeyListener(this));//输入验证码之后点击回车键
        captchaEdit.setOnKeyListener(new CaptchaKeyListener(this));

        /*对系统短信广播进行注册*/
        if (smsReceiver == null) {
            smsReceiver = new SmsReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The receiver is registered on the activity and must be unregistered in onDestroyView, or
        // it would outlive this view.
        getActivity().registerReceiver(smsReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        if (smsReceiver != null) {
            // Nulling the field after unregistering stops a second unregister, which Android
            // rejects with IllegalArgumentException. It also makes the next onViewCreated create a
            // new receiver.
            getActivity().unregisterReceiver(smsReceiver);
            smsReceiver = null;
        }
        super.onDestroyView();
    }

    void showCaptchaLayout(boolean isShow) {
        // Each call queues a new UI-priority CaptchaLayoutTask, so the visible mode is the one
        // from the last task run.
        PriorityTask initViewTask = new CaptchaLayoutTask(this, "PhoneBindSMSCodeDialogFragment[showCaptchaLayout]", TaskPriority.UI, isShow);
        TaskExecutor.execute(initViewTask);
    }

    void updateTimer() {
        // java.util.Timer runs its tasks on its own thread. This method hands the countdown
        // display to a UI-priority ResendCountdownRunnable instead of changing views directly.
        TaskExecutor.execute(new ResendCountdownRunnable(this, "PhoneBindSMSCodeDialogFragment[updateTimer]",
                TaskPriority.UI));
    }

    /**
     * Fills the SMS code field from an incoming verification message so the user does not have to
     * type it.
     */
    private final class SmsReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only an empty field is filled, so an existing code or one typed by the user is never
            // overwritten.
            if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    // The SMS_RECEIVED broadcast carries raw PDUs under "pdus". Each one is parsed
                    // separately.
                    Object[] objects = (Object[]) bundle.get("pdus");
                    if (objects != null && objects.length > 0) {
                        for (int i = 0; i < objects.length; i++) {
                            SmsMessage mSms = SmsMessage.createFromPdu((byte[]) objects[i]);
                            String message = mSms.getMessageBody();
                            String senderNumber = mSms.getOriginatingAddress();

                            // SmsCodeParser checks both sender and body. When several PDUs match,
                            // each writes to the field in turn, so the last match stays.
                            final boolean isValidCodeSms = SmsCodeParser.isVerificationSms(senderNumber, message);
                            if (isValidCodeSms) {
                                String code = SmsCodeParser.extractCode(message);
                                smsCodeEdit.setText(code);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Calling this while a timer runs cancels it first, resetting the count to 60. The button is
     * then disabled again below. The new task runs at once, with no delay, and then every 1000 ms.
     */
    public final void startCountdown() {
        if (timer != null) {
            stopCountdown();
        }
        sendCodeButton.setEnabled(false);// 禁用发送按钮
        timer = new Timer();
        timer.schedule(new ResendTimerTask(this), 0, 1000);
    }

    public final void stopCountdown() {
        // Does nothing when no timer is running, so the count and the button stay as they are.
        if (timer != null) {
            timer.cancel();
            timer = null;
            countdown = 60;
            sendCodeButton.setText(mApp.getString(R.string.resend_message));
            sendCodeButton.setEnabled(true);
        }
    }

    @Override
    public void onDetach() {
        // Cancelling here ends the Timer's thread when the fragment detaches, instead of leaving
        // it ticking.
        stopCountdown();
        super.onDetach();
    }


}
