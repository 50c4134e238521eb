package cn.brivovia.account.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.uilib.generic.LoadingDialog;

/**
 * Helpers for the waiting dialog, the soft keyboard and the small checks the account pages share.
 */
public final class LoadingDialogs {

    private LoadingDialogs() {
    }

    /**
     * A large spinning dialog with the given message, not yet shown.
     */
    public static LoadingDialog create(Context context, String message) {
        LoadingDialog dialog = new LoadingDialog(context, message, false);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Creates and shows a dialog at once.
     */
    public static LoadingDialog showSingleLoading(Context context, String message) {
        LoadingDialog dialog = create(context, message);
        show(dialog);
        return dialog;
    }

    public static void show(LoadingDialog dialog) {
        if (dialog != null) {
            dialog.startLoading();
        }
    }

    /**
     * Closes the dialog on the main thread: at once when called there, else posted to it (a task
     * that ends on a worker thread, such as the logout, calls this).
     */
    public static void dismiss(final LoadingDialog dialog) {
        if (dialog != null) {
            TaskExecutor.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dialog.stopLoading();
                }
            });
        }
    }

    /**
     * Focuses the view and opens the soft keyboard for it.
     */
    public static void showKeyboard(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Stops the refresh animation of the captcha image.
     */
    public static void stopAnimation(ImageView view) {
        if (view == null) {
            return;
        }
        view.clearAnimation();
        Drawable drawable = view.getDrawable();
        if (drawable instanceof android.graphics.drawable.AnimationDrawable) {
            ((android.graphics.drawable.AnimationDrawable) drawable).stop();
        }
    }

    /**
     * A password has 6 to 20 characters, letters, digits and ASCII symbols, no spaces.
     */
    public static boolean isPasswordValid(String password) {
        return password != null && password.matches("[\\x21-\\x7e]{6,20}");
    }
}
