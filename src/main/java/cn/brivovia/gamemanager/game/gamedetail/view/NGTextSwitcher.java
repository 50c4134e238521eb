/*
 * A TextSwitcher that logs each attach and detach and then, after the superclass has run, reports
 * them to attachListener as true or false.
 */
package cn.brivovia.gamemanager.game.gamedetail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextSwitcher;

import cn.brivovia.library.stat.log.StatLogger;

public class NGTextSwitcher extends TextSwitcher {

    public interface OnAttachListener {
        void onVisibilityChanged(boolean attached);
    }

    /**
     * Optional; when null, only the log line is written.
     */
    public OnAttachListener attachListener;

    public NGTextSwitcher(Context context) {
        super(context);
    }

    public NGTextSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        StatLogger.logInfo("NGTextSwitcher# onAttachedToWindow", new Object[0]);
        if (attachListener != null) {
            attachListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StatLogger.logInfo("NGTextSwitcher# onDetachedFromWindow", new Object[0]);
        if (attachListener != null) {
            attachListener.onVisibilityChanged(false);
        }
    }

}
