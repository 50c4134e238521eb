package cn.brivovia.gamemanager.forum.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.EditText;

import cn.brivovia.account.common.LoadingDialogs;

/**
 * A dialog around one text input; the keyboard opens with it and closes when it goes away.
 */
public abstract class AbsEditTextDialog extends Dialog {
    public EditText editText;

    public AbsEditTextDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Override
    public void show() {
        super.show();
        if (editText != null) {
            editText.requestFocus();
            LoadingDialogs.showKeyboard(editText);
        }
    }

    @Override
    public void dismiss() {
        if (editText != null) {
            editText.post(new HideInputRunnable(this));
        }
        super.dismiss();
    }
}
