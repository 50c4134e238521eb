/*
 * Wraps one inflated alert layout in a Dialog whose button clicks go to the stored callbacks,
 * while the nested builder writes texts, visibility and callbacks straight into that dialog's
 * views and fields. The builder creates the dialog in its own constructor, so every setter acts on
 * the live dialog and create() or build() return that same instance. Visibility is settled in two
 * places: the setters show or hide buttons, header and close button directly, and prepare(), run
 * on create() and again on every show(), hides an empty title or message, and hides the button bar
 * when neither button is visible.
 */
package cn.brivovia.guild.biz.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import jiuyou.lt.R;

/**
 * The app's alert dialog: a title, a message or a custom content view, a confirm and a cancel
 * button and an optional close button. Built with {@link AlertDialogBuilder}; confirming calls the
 * {@link ActionCallback}, cancelling the {@link DialogCancelListener}.
 */
public class ActionCallbackHelper extends Dialog {

    /** Called when the confirm button is pressed. */
    public interface ActionCallback {
        void onConfirm();
    }

    /** Called when the cancel button is pressed. */
    public interface DialogCancelListener {
        void onCancel();
    }

    /** The views of the dialog layout. */
    public static final class Views {
        public final View root;
        public final View header;
        public final TextView titleView;
        public final TextView messageView;
        public final FrameLayout contentContainer;
        public final View buttonBar;
        public final Button positiveButton;
        public final Button negativeButton;
        public final View closeButton;

        /**
         * Each view is looked up once by id in guild_alert_dialog; the other methods use these
         * fields and never search the layout again.
         */
        Views(View root) {
            this.root = root;
            header = root.findViewById(R.id.alert_dialog_header);
            titleView = (TextView) root.findViewById(R.id.alert_dialog_title);
            messageView = (TextView) root.findViewById(R.id.alert_dialog_message);
            contentContainer = (FrameLayout) root.findViewById(R.id.alert_dialog_content);
            buttonBar = root.findViewById(R.id.alert_dialog_buttons);
            positiveButton = (Button) root.findViewById(R.id.alert_dialog_positive);
            negativeButton = (Button) root.findViewById(R.id.alert_dialog_negative);
            closeButton = root.findViewById(R.id.alert_dialog_close);
        }
    }

    /**
     * Built once in the constructor; the builder shares this same Views object.
     */
    final Views views;
    /** The builder that made this dialog (its setters change the shown texts). */
    public AlertDialogBuilder builder;
    /**
     * Set by the builder; null means confirming only closes the dialog (when dismissOnConfirm is
     * true).
     */
    ActionCallback confirmCallback;
    DialogCancelListener cancelListener;
    /**
     * true by default; false keeps the dialog open after the confirm callback runs, for example
     * while input is checked.
     */
    boolean dismissOnConfirm = true;

    public ActionCallbackHelper(Context context) {
        super(context);
        // Must come before setContentView, since a window feature cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent, so the root's own layout parameters are not applied;
        // setContentView fills the window with it.
        views = new Views(LayoutInflater.from(context).inflate(R.layout.guild_alert_dialog, null));
        setContentView(views.root);
        views.positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closed.
                if (dismissOnConfirm) {
                    dismiss();
                }
                if (confirmCallback != null) {
                    confirmCallback.onConfirm();
                }
            }
        });
        views.negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button always closes the dialog, whatever dismissOnConfirm says, and
                // then calls the DialogCancelListener.
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        views.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(): it runs any OnCancelListener set through
                // setOnCancelListener, not the DialogCancelListener that the cancel button uses.
                cancel();
            }
        });
    }

    /** Shows only the parts that have content: the title bar, message and buttons. */
    public void prepare() {
        // An empty or null text counts as empty: withoutTitle() sets null, so the title goes away
        // here.
        views.titleView.setVisibility(TextUtils.isEmpty(views.titleView.getText()) ? View.GONE : View.VISIBLE);
        views.messageView.setVisibility(TextUtils.isEmpty(views.messageView.getText()) ? View.GONE : View.VISIBLE);
        // The bar depends on the buttons' current visibility, which only the builder changes; e.g.
        // after hideButtons() both are GONE and the whole bar is hidden.
        boolean buttons = views.positiveButton.getVisibility() == View.VISIBLE
                || views.negativeButton.getVisibility() == View.VISIBLE;
        views.buttonBar.setVisibility(buttons ? View.VISIBLE : View.GONE);
    }

    @Override
    public void show() {
        // prepare() runs on every show, so texts changed through the builder after create() are
        // still taken into account.
        prepare();
        super.show();
    }

    /** Builds an ActionCallbackHelper; every setter returns the builder. */
    public static class AlertDialogBuilder {
        public final ActionCallbackHelper dialog;
        public final Views views;
        private final Context context;

        public AlertDialogBuilder(Context context) {
            this.context = context;
            // The dialog exists from the start; the dialog and the builder point at each other, so
            // later builder calls still change a dialog already created.
            dialog = new ActionCallbackHelper(context);
            dialog.builder = this;
            views = dialog.views;
            // The close button starts hidden; the two button texts get defaults here, but their
            // visibility stays as the layout sets it until a setter changes it.
            views.closeButton.setVisibility(View.GONE);
            views.negativeButton.setText(R.string.cancel);
            views.positiveButton.setText(R.string.confirm);
        }

        public AlertDialogBuilder setTitle(CharSequence title) {
            views.titleView.setText(title);
            return this;
        }

        public AlertDialogBuilder withoutTitle() {
            views.titleView.setText(null);
            return this;
        }

        public AlertDialogBuilder hideTitle() {
            return withoutTitle();
        }

        public AlertDialogBuilder withHeader() {
            views.header.setVisibility(View.VISIBLE);
            return this;
        }

        public AlertDialogBuilder useCompactLayout() {
            // prepare() does not touch the header, so its visibility stays whatever withHeader()
            // or useCompactLayout() set last.
            views.header.setVisibility(View.GONE);
            return this;
        }

        public AlertDialogBuilder setMessage(CharSequence message) {
            views.messageView.setText(message);
            return this;
        }

        public AlertDialogBuilder setTitleLeftAligned() {
            views.titleView.setGravity(android.view.Gravity.LEFT | android.view.Gravity.CENTER_VERTICAL);
            return this;
        }

        public AlertDialogBuilder centerMessage() {
            views.messageView.setGravity(android.view.Gravity.CENTER);
            return this;
        }

        public AlertDialogBuilder setContentView(View view) {
            // Any earlier content view is removed first, so only the latest one is shown.
            views.contentContainer.removeAllViews();
            views.contentContainer.addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return this;
        }

        public AlertDialogBuilder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public AlertDialogBuilder withCloseButton() {
            views.closeButton.setVisibility(View.VISIBLE);
            return this;
        }

        public AlertDialogBuilder setCloseOnConfirm(boolean close) {
            dialog.dismissOnConfirm = close;
            return this;
        }

        public AlertDialogBuilder setAutoDismiss() {
            return setCloseOnConfirm(true);
        }

        public AlertDialogBuilder setPositiveText(CharSequence text) {
            views.positiveButton.setText(text);
            // Setting a text also makes the button visible; the same holds for the negative text
            // below.
            return showPositiveButton();
        }

        public AlertDialogBuilder setPositiveButtonText(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setConfirmText(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder withPositiveButton(CharSequence text) {
            return setPositiveText(text);
        }

        public AlertDialogBuilder setNegativeText(CharSequence text) {
            views.negativeButton.setText(text);
            return showNegativeButton();
        }

        public AlertDialogBuilder setNegativeButtonText(CharSequence text) {
            return setNegativeText(text);
        }

        public AlertDialogBuilder setCancelText(CharSequence text) {
            return setNegativeText(text);
        }

        public AlertDialogBuilder withNegativeButton(CharSequence text) {
            return setNegativeText(text);
        }

        public AlertDialogBuilder showPositiveButton() {
            views.positiveButton.setVisibility(View.VISIBLE);
            return this;
        }

        public AlertDialogBuilder showNegativeButton() {
            views.negativeButton.setVisibility(View.VISIBLE);
            return this;
        }

        public AlertDialogBuilder showCancelButton() {
            return showNegativeButton();
        }

        /** Only the confirm button. */
        public AlertDialogBuilder setSingleButton() {
            // The cancel button is hidden and the confirm one shown, so prepare() keeps the bar
            // for the single button.
            views.negativeButton.setVisibility(View.GONE);
            return showPositiveButton();
        }

        public AlertDialogBuilder hideButtons() {
            views.positiveButton.setVisibility(View.GONE);
            views.negativeButton.setVisibility(View.GONE);
            return this;
        }

        /**
         * Every confirm-callback setter below ends here, so the last one called wins.
         */
        public AlertDialogBuilder setConfirmCallback(ActionCallback callback) {
            dialog.confirmCallback = callback;
            return this;
        }

        public AlertDialogBuilder setPositiveCallback(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setPositiveListener(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setConfirmListener(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setOnConfirmListener(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setActionCallback(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setCallback(ActionCallback callback) {
            return setConfirmCallback(callback);
        }

        public AlertDialogBuilder setNegativeListener(DialogCancelListener listener) {
            // Runs only for the cancel button, not for the close button or the back key.
            dialog.cancelListener = listener;
            return this;
        }

        public AlertDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            // Runs when the dialog is cancelled, e.g. by the close button or, while cancelable,
            // the back key.
            dialog.setOnCancelListener(listener);
            return this;
        }

        public AlertDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            // Runs on every way the dialog closes, including both buttons and the close button.
            dialog.setOnDismissListener(listener);
            return this;
        }

        /** The builder itself, once the views are laid out for the dialog. */
        public AlertDialogBuilder attachHelper() {
            // Same preparation as create(), for callers that keep working with the builder.
            dialog.prepare();
            return this;
        }

        public ActionCallbackHelper create() {
            // Returns the dialog made in the constructor; calling create() twice gives the same
            // instance.
            dialog.prepare();
            return dialog;
        }

        public ActionCallbackHelper build() {
            return create();
        }

        public Context getContext() {
            return context;
        }
    }

    /** The same builder under its short name. */
    public static class Builder extends AlertDialogBuilder {
        public Builder(Context context) {
            super(context);
        }
    }
}
