/*
 * A clickable span that carries a data object and hands it to its listener on click. It draws in
 * its color and, while pressed, over the light_gray color resource as background;
 * LinkTouchMovementMethod sets and clears the pressed flag through setPressed on touch down, move
 * and up. After a click with a listener it posts a task that clears the movement method's shared
 * pressed flag 100 ms later.
 */
package cn.brivovia.guild.biz.common.callback;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import cn.brivovia.framework.BrivoViaClientApplication;

import jiuyou.lt.R;

public class LinkSpan extends ClickableSpan {
    public boolean underline;
    private OnLinkClickListener listener;
    private int normalColor;
    private boolean pressed;
    private int pressedBackground;
    private int pressedColor;
    /**
     * Passed as it is to onLinkClick; null with the no-argument constructor.
     */
    private Object data = null;

    public interface OnLinkClickListener<T> {
        void onLinkClick(T t);
    }

    public LinkSpan(Object data, int color, OnLinkClickListener listener) {
        this.underline = false;
        this.pressed = false;
        this.listener = null;
        this.normalColor = -1;
        this.listener = listener;
        this.data = data;
        this.normalColor = color;
        // Pressed and normal colors start equal, so pressing changes only the background.
        this.pressedColor = color;
        this.pressedBackground = BrivoViaClientApplication.getInstance().getResources().getColor(R.color.light_gray);
    }

    public void onViewAttached(View view) {
    }

    public final void setPressed(boolean pressed, View view) {
        this.pressed = pressed;
        // Invalidating makes the view redraw, so updateDrawState runs again with the new flag.
        view.invalidate();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        boolean underlined;
        textPaint.setColor(this.pressed ? this.pressedColor : this.normalColor);
        if (this.pressed) {
            textPaint.bgColor = this.pressedBackground;
        } else {
            textPaint.bgColor = BrivoViaClientApplication.getInstance().getResources().getColor(android.R.color.transparent);
        }
        underlined = this.underline;
        textPaint.setUnderlineText(underlined);
    }

    @Override
    public void onClick(View view) {
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.setPressed(false);
        }
        OnLinkClickListener onLinkClickListener = this.listener;
        // Without a listener no reset task is posted, so the movement method's pressed flag stays
        // as the touch left it.
        if (onLinkClickListener != null) {
            onLinkClickListener.onLinkClick(this.data);
            // Reset the shared pressed flag after the click has been handled
            view.postDelayed(new ResetPressedTask(this), 100L);
        }
    }

    public LinkSpan() {
        // Uses the link_text_color resource with null data and no listener, so a click only clears
        // the parent's pressed state.
        this(null, BrivoViaClientApplication.getInstance().getResources().getColor(R.color.link_text_color), null);
    }
}
