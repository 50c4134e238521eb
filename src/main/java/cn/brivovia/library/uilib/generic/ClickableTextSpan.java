/*
 * Span that, when tapped, clears the pressed state of the clicked view's parent and then hands its
 * stored value to the listener.
 */
package cn.brivovia.library.uilib.generic;

import android.text.style.ClickableSpan;
import android.view.View;

/**
 *支持点击的TextSpan
 */
public final class ClickableTextSpan<T> extends ClickableSpan {
    private final T value;
    private OnSpanClickListener listener;
    public interface OnSpanClickListener<T> {
        public void onSpanClicked(T value);
    }

    public ClickableTextSpan(T value, OnSpanClickListener listener) {
        this.value = value;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        View parentView = (View) v.getParent();
        if (parentView != null) {
            parentView.setPressed(false);
        }
        // With no listener, a tap only clears the pressed state.
        if (listener != null) {
            listener.onSpanClicked(value);
        }
    }

}
