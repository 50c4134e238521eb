package cn.brivovia.guild.biz.common.ui.dialog.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * The app's common dialog around a content view (usually one that CommonDialog.Builder built):
 * the clicks on the content's btn_left, btn_right and btn_close go to the DialogButtonCallback;
 * with autoDismiss the dialog closes on any of them.
 */
public class ContentDialog extends Dialog {

    /** How the buttons of the content are laid out. */
    public enum ButtonStyle {
        NORMAL, HORIZONTAL
    }

    /** Where the dialog sits on the screen. */
    public enum Position {
        CENTER, BOTTOM
    }

    /** Runs once the dialog is gone (see {@link #dismiss(PopupItemCallback)}). */
    public interface PopupItemCallback {
        void onDismissed();
    }

    private static final int[] BUTTON_IDS = {jiuyou.lt.R.id.btn_left, jiuyou.lt.R.id.btn_right, jiuyou.lt.R.id.btn_close};

    ContentDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /** Closes the dialog, then runs the callback (when not null). */
    public void dismiss(PopupItemCallback callback) {
        dismiss();
        if (callback != null) {
            callback.onDismissed();
        }
    }

    /** Sets up a ContentDialog; T is the type of the dialog's content data, if any. */
    public static class Builder<T> {
        public final Context context;
        public View contentView;
        public boolean cancelable = true;
        public boolean canceledOnTouchOutside = true;
        public boolean autoDismiss = true;
        public DialogButtonCallback buttonCallback;
        public ButtonStyle buttonStyle = ButtonStyle.NORMAL;
        public Position position = Position.CENTER;

        public Builder(Context context) {
            this.context = context;
        }

        public ContentDialog create() {
            final ContentDialog dialog = new ContentDialog(context);
            if (contentView != null) {
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                dialog.setContentView(contentView);
                for (int id : BUTTON_IDS) {
                    View button = contentView.findViewById(id);
                    if (button != null) {
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (buttonCallback != null) {
                                    buttonCallback.onButtonClick(dialog, v);
                                }
                                if (autoDismiss || v.getId() == jiuyou.lt.R.id.btn_close) {
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            if (position == Position.BOTTOM && dialog.getWindow() != null) {
                dialog.getWindow().setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        /** The same as {@link #create()}. */
        public ContentDialog build() {
            return create();
        }

        /** Creates and shows the dialog. */
        public ContentDialog show() {
            ContentDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
