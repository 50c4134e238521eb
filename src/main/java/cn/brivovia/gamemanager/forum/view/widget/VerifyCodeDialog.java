/*
 * The constructor inflates the layout, routes the image and both buttons to onClick, and starts
 * the first captcha load. Each tap on the image loads again for the same key through
 * CaptchaImageLoader, with a VerifyCodeCallback bound to this dialog. The confirm button closes
 * the dialog and then hands the trimmed code to the listener; the other button only closes it.
 */
package cn.brivovia.gamemanager.forum.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.brivovia.gamemanager.forum.view.widget.captcha.CaptchaImageLoader;

import jiuyou.lt.R;

/**
 * Asks for the captcha of a forum post: shows the image for the captcha key (a tap loads a new
 * one) and hands the typed code to the listener.
 */
public class VerifyCodeDialog extends Dialog implements View.OnClickListener {
    public interface OnVerifyListener {
        void onVerify(String captchaKey, String code);
    }

    public ImageView codeImage;
    public EditText codeInput;
    private final String captchaKey;
    private final OnVerifyListener listener;

    public VerifyCodeDialog(Context context, String captchaKey, OnVerifyListener listener) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        this.captchaKey = captchaKey;
        this.listener = listener;
        setContentView(R.layout.forum_verify_code_dialog);
        codeImage = (ImageView) findViewById(R.id.verifyImageView);
        codeInput = (EditText) findViewById(R.id.verifyEditText);
        codeImage.setOnClickListener(this);
        findViewById(R.id.btn_messagebox1).setOnClickListener(this);
        findViewById(R.id.btn_messagebox2).setOnClickListener(this);
        loadImage();
    }

    private void loadImage() {
        CaptchaImageLoader.loadForumCaptcha(captchaKey, new VerifyCodeCallback(this));
    }

    @Override
    public void onClick(View v) {
        // The image is matched by identity; the buttons are matched by id.
        if (v == codeImage) {
            loadImage();
        } else if (v.getId() == R.id.btn_messagebox2) {
            String code = codeInput.getText().toString().trim();
            // A blank or whitespace-only code keeps the dialog open and does not call the
            // listener.
            if (code.length() == 0) {
                return;
            }
            // The dialog is already dismissed by the time onVerify runs.
            dismiss();
            listener.onVerify(captchaKey, code);
        } else {
            // Reached by btn_messagebox1, which closes the dialog without calling the listener.
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Posted to the input's queue, so the runnable runs after this dismiss has returned.
        codeInput.post(new VerifyCodeHideRunnable(this));
        super.dismiss();
    }
}
