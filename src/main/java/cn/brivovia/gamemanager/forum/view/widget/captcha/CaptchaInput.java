/*
 * A full-screen dialog that shows a captcha image, takes the typed answer and hands it to a
 * CaptchaInputListener. show loads a forum captcha; showGuild loads a guild one and turns on guild
 * mode, in which confirming leaves the dialog open. The constructor registers for two navigator
 * notifications: refresh swaps in a new key and image, and close dismisses the dialog. The close
 * button, confirm outside guild mode, the close notification and cancel all go through
 * dismissAndUnregister. Image callbacks write captchaKey and verifyImage directly, which is why
 * those fields are package-visible.
 */
package cn.brivovia.gamemanager.forum.view.widget.captcha;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.genericframework.basic.Framework;
import cn.brivovia.genericframework.basic.Notification2;
import cn.brivovia.genericframework.basic.NotificationListener;
import cn.brivovia.library.util.ToastUtil;

import jiuyou.lt.R;

public final class CaptchaInput extends Dialog implements NotificationListener {
    public static interface CaptchaInputListener {
        void onCancel(String captchaKey);

        void onConfirm(String captchaKey, String inputValue);
    }

    private Context context;
    private ImageButton closeButton;
    private TextView title;
    /**
     * Package-visible so CaptchaTextWatcher can enable it only while the field has text.
     */
    Button confirmButton;
    /**
     * This is the key most recently set by show, showGuild, refreshCaptcha, the refresh
     * notification or any image callback. It is passed to the listener on cancel and confirm. A
     * result that arrives late puts back the key that result was loaded for.
     */
    String captchaKey;

    ImageView verifyImage;
    EditText verifyEdit;

    private CaptchaInputListener listener;
    /**
     * Only showGuild sets this, and nothing clears it. After a guild showing, confirm keeps the
     * dialog open and tapping the image reloads from the guild endpoint.
     */
    private boolean guildMode = false;

    public CaptchaInput(Context context) {
        super(context, android.R.style.Theme_NoTitleBar);
        this.context = context;

        getWindow().setBackgroundDrawable(new ColorDrawable(0x99000000));
        setContentView(R.layout.coupon_message_box);

        title = (TextView) findViewById(R.id.tvTitle);
        ClickHandler clickHelper = new ClickHandler();
        closeButton = (ImageButton) findViewById(R.id.btn_messagebox1);
        closeButton.setOnClickListener(clickHelper);
        confirmButton = (Button) findViewById(R.id.btn_messagebox2);
        confirmButton.setOnClickListener(clickHelper);

        verifyEdit = (EditText) findViewById(R.id.verifyEditText);
        // Matches the initial button state to the field; from here on CaptchaTextWatcher tracks
        // every change.
        if (verifyEdit.getText().length() > 0) {
            confirmButton.setEnabled(true);
        } else {
            confirmButton.setEnabled(false);
        }
        verifyEdit.addTextChangedListener(new CaptchaTextWatcher(this));
        verifyEdit.setBackgroundResource(R.drawable.shape_forum_edit_focus_2);

        verifyImage = (ImageView) findViewById(R.id.verifyImageView);
        verifyImage.setOnClickListener(clickHelper);

        // Both registrations happen once per instance and stay active until dismissAndUnregister
        // removes them.
        Framework.getInstance().getNavigator().registerNotification("base_biz_verify_code_refresh", this);
        Framework.getInstance().getNavigator().registerNotification("base_biz_verify_code_close", this);
    }

    /**
     * Sets the title and listener, then starts an asynchronous forum image load. It does not call
     * Dialog.show() itself. The image appears later through InitialImageListener, and load errors
     * are ignored.
     */
    public final void show(String captchaKey, String title, CaptchaInputListener listener) {

        setTitleText(title);
        this.captchaKey = captchaKey;
        this.listener = listener;
        CaptchaImageLoader.loadForumCaptcha(this.captchaKey, new InitialImageListener(this));
    }

    /**
     * Works like show, but guild mode is on before the load starts. Errors from this first load
     * are logged by LoggingImageListener.
     */
    public final void showGuild(String captchaKey, String title, CaptchaInputListener listener) {
        setTitleText(title);
        this.captchaKey = captchaKey;
        guildMode = true;
        this.listener = listener;
        CaptchaImageLoader.loadGuildCaptcha(this.captchaKey, new LoggingImageListener(this));
    }

    /**
     * A null or empty title keeps the text the layout already has.
     */
    private void setTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
    }

    /**
     * Acts on the tapped view: close reports a cancel, confirm submits the typed text, and the
     * image reloads a captcha for the current key.
     */
    final class ClickHandler implements View.OnClickListener {

        @Override
        public final void onClick(View v) {

            if (closeButton == v) {
                CaptchaInputListener l = CaptchaInput.this.listener;
                if (l != null) l.onCancel(captchaKey);
                // Any exception from hiding the keyboard is swallowed so the dismissal below still
                // runs.
                try {
                    ToastUtil.hideSoftInput(context, verifyEdit.getWindowToken());
                } catch (Exception e) {
                }
                dismissAndUnregister();
            } else if (confirmButton == v) {
                CaptchaInputListener l = CaptchaInput.this.listener;
                // The listener gets the raw typed text. The button can only be tapped while that
                // text is non-empty.
                if (l != null) l.onConfirm(captchaKey, verifyEdit.getText().toString());
                try {
                    ToastUtil.hideSoftInput(context, verifyEdit.getWindowToken());
                } catch (Exception e) {
                }
                // in guild mode the dialog stays open until a close notification arrives
                if (!guildMode) {
                    dismissAndUnregister();
                }
            } else if (verifyImage == v) {
                // Reloads from the endpoint the dialog was opened with, so after showGuild the key
                // keeps going to the guild endpoint.
                if (guildMode) {
                    CaptchaImageLoader.loadGuildCaptcha(captchaKey, new GuildRefreshListener(CaptchaInput.this));
                } else {
                    CaptchaImageLoader.loadForumCaptcha(captchaKey, new RefreshCaptchaListener(CaptchaInput.this));
                }
            }
        }
    }

    /**
     * Switches to a new key, reloads the image from the forum endpoint whatever the mode, and
     * clears the field. With toRight true, it uses the same hint and background as the refresh
     * notification. With false, it restores the background set in the constructor and uses the
     * enter hint.
     */
    public final void refreshCaptcha(String newCaptchaKey, boolean toRight) {
        captchaKey = newCaptchaKey;

        CaptchaImageLoader.loadForumCaptcha(captchaKey, new ShowImageListener(this));

        if (toRight) {
            verifyEdit.setText("");
            verifyEdit.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_right));
            verifyEdit.setBackgroundResource(R.drawable.shape_forum_edit_focus);
        } else {
            verifyEdit.setText("");
            verifyEdit.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_enter));
            verifyEdit.setBackgroundResource(R.drawable.shape_forum_edit_focus_2);
        }
    }

    @Override
    public final void onNotify(Notification2 notification) {

        // A refresh notification whose bundle holds a captchaKey string replaces the key, loads
        // the guild image and resets the field the same way as refreshCaptcha(key, true). A
        // missing bundle or key is ignored.
        if ("base_biz_verify_code_refresh".equals(notification.id)) {

            if (notification.bundle != null) {
                String newCaptchaKey = notification.bundle.getString("captchaKey");
                if (newCaptchaKey != null) {

                    captchaKey = newCaptchaKey;
                    CaptchaImageLoader.loadGuildCaptcha(captchaKey, new RefreshImageListener(this));
                    verifyEdit.setText("");
                    verifyEdit.setHint(context.getResources().getString(R.string.forum_edit_verification_hint_right));
                    verifyEdit.setBackgroundResource(R.drawable.shape_forum_edit_focus);
                }
            }
        } else if ("base_biz_verify_code_close".equals(notification.id)) {

            dismissAndUnregister();
        }
    }

    @Override
    public void cancel() {
        dismissAndUnregister();
        super.cancel();
    }

    /**
     * Removes both registrations even when the dialog is not showing. Returns true only when the
     * dialog was showing and dismiss() was called; none of the callers here use the result.
     */
    private boolean dismissAndUnregister() {
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_verify_code_refresh", this);
        Framework.getInstance().getNavigator().unregisterNotification("base_biz_verify_code_close", this);
        boolean dismissed;
        if (isShowing()) {
            dismiss();
            dismissed = true;
        } else {
            dismissed = false;
        }
        return dismissed;
    }

}
