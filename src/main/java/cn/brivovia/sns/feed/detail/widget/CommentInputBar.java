package cn.brivovia.sns.feed.detail.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.brivovia.sns.feed.model.FeedModel;

import jiuyou.lt.R;

/**
 * The comment input at the foot of the topic detail page (ll_comment_input in feed_detail_fragment):
 * a text field and a send button. It stays disabled until the topic has loaded.
 */
public final class CommentInputBar {

    /** Gets the text of the input. */
    public interface OnSendListener {
        void onSend(String text);
    }

    /** The bar itself. */
    public final View inputView;
    public final EditText input;
    private final View sendButton;
    private CharSequence defaultHint;
    /** Keeps the text typed so far; told when the page closes. */
    public OnSendListener sendListener;
    /** Told when the send button is pressed with some text. */
    public OnSendListener submitListener;
    /** Whom the next comment answers, null for a comment on the topic. */
    public FeedModel.TopicSource replyTarget;

    public CommentInputBar(Window window, View rootView) {

        inputView = rootView.findViewById(R.id.ll_comment_input);
        input = (EditText) rootView.findViewById(R.id.et_comment_input);
        sendButton = rootView.findViewById(R.id.btn_comment_send);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = input.getText().toString().trim();
                if (!TextUtils.isEmpty(text) && submitListener != null) {
                    submitListener.onSend(text);
                }
            }
        });
        setEnabled(false);
    }

    public void setHint(String hint) {
        defaultHint = hint;
        input.setHint(hint);
    }

    public void onLoadSuccess() {
        setEnabled(true);
    }

    public void onError() {
        setEnabled(false);
    }

    private void setEnabled(boolean enabled) {
        input.setEnabled(enabled);
        sendButton.setEnabled(enabled);
    }

    public String getContent() {
        return input.getText().toString();
    }

    /** Clears the text. */
    public void resetContent() {
        input.setText("");
    }

    /** Shows whom the comment answers in the hint (null: the topic). */
    public void updateReplyTarget(CharSequence userName) {
        input.setHint(TextUtils.isEmpty(userName) ? defaultHint
                : input.getContext().getString(R.string.reply_to_hint, userName));
    }

    public boolean isInputVisible() {
        return inputView.getVisibility() == View.VISIBLE && inputView.isShown();
    }

    /** Focuses the text field and opens the keyboard. */
    public void showKeyboard() {
        input.requestFocus();
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
        input.clearFocus();
    }
}
