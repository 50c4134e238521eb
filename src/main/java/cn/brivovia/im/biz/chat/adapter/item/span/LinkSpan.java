/*
 * A clickable text span that keeps its matched text and passes it to an OnLinkClickListener on
 * click. It draws in a given color, or in the paint's link color when the color is -1.
 */
package cn.brivovia.im.biz.chat.adapter.item.span;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.io.Serializable;

/**
 * 链接Span
 * 
 */
public class LinkSpan extends ClickableSpan implements Serializable {

    private int         color    = -1;

    /**
     * 链接内容点击监听
     * 
     */
    public interface OnLinkClickListener extends Serializable {

        void onLinkClicked(String text);
    }

    private OnLinkClickListener listener;

    public final String         text;

    public LinkSpan(String text, int color, OnLinkClickListener listener) {
        this.listener = listener;
        this.text = text;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Not calling super leaves out ClickableSpan's default underline.
        if (color != -1) {
            ds.setColor(color);
        } else {
            ds.setColor(ds.linkColor);
        }
    }

    @Override
    public void onClick(View widget) {
        // The clicked view's parent has its pressed state cleared before the listener is notified.
        // With no listener, that is all a click does.
        View parent = (View) widget.getParent();
        if (parent != null) {
            parent.setPressed(false);
        }

        if (listener != null) {
            listener.onLinkClicked(text);
        }
    }
}
