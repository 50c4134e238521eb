/*
 * A clickable text span that draws its range in one color, underlined by default, and on a tap
 * clears the parent view's pressed state before running an optional no-argument callback.
 */
package cn.brivovia.guild.biz.common.callback;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public final class ActionSpan extends ClickableSpan {
    /**
     * Set to true by the constructor and read by updateDrawState, so a change shows the next time
     * the text is drawn.
     */
    public boolean underline;
    private ClickCallback listener;
    private int color;
    private Context context;
    private final String text;

    public interface ClickCallback {
        void onClick();
    }

    @Override
    public final void updateDrawState(TextPaint textPaint) {
        boolean underlined;
        textPaint.setColor(this.color);
        underlined = this.underline;
        textPaint.setUnderlineText(underlined);
    }

    @Override
    public final void onClick(View view) {
        // Clear the pressed state the parent picked up from the touch
        View parent = (View) view.getParent();
        if (parent != null) {
            parent.setPressed(false);
        }
        // A null listener is allowed; the tap then only clears the parent's pressed state.
        ClickCallback clickCallback = this.listener;
        if (clickCallback != null) {
            clickCallback.onClick();
        }
    }

    public ActionSpan(Context context, String text, int color, ClickCallback listener) {
        this.underline = true;
        this.listener = listener;
        this.text = text;
        this.color = color;
        this.context = context;
    }
}
