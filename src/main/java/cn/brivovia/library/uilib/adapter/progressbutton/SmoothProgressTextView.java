/*
 * TextView that shows a progress value formatted by ToastUtil.formatProgress. setProgress either
 * jumps to the new value or counts up to it over 3 s through SmoothValueAnimator and
 * SmoothTextUpdateListener. The listener shares lastUpdateTime with this view to limit text
 * updates to one per 50 ms. The tag marks which item the view currently shows, and a tag change
 * cancels any animation in progress.
 */
package cn.brivovia.library.uilib.adapter.progressbutton;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.brivovia.library.util.ToastUtil;

public class SmoothProgressTextView extends TextView {
    private int progressTag;
    private double currentProgress = 0;
    long lastUpdateTime;
    private SmoothValueAnimator animator = new SmoothValueAnimator();

    public SmoothProgressTextView(Context context) {
        super(context);
    }

    public SmoothProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmoothProgressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getId() {
        return super.getId();
    }

    /**
     * Worked cases: same tag, 10 → 40, smooth: animates from 10 to 40. 40 → 25, or smooth false:
     * cancels and jumps. Tag changed, 10 → 40: jumps to 40. Tag changed, same value, text not
     * empty: nothing happens.
     */
    public final void setProgress(double progress, boolean smooth, int tag) {
        // Setting the time here makes the listener skip animation frames for the next 50 ms.
        lastUpdateTime = System.currentTimeMillis();
        boolean reset = false;
        if (this.progressTag != tag) {
            reset = true;
            progressTag = tag;
            animator.cancel();
        }
        if ((currentProgress != progress) || !reset || TextUtils.isEmpty(getText())) {
            if (currentProgress > progress || !smooth) {
                animator.cancel();
                showText((float) progress);
            } else {
                if (!reset && smooth) {
                    animator.animate((float) currentProgress, (float) progress, new SmoothTextUpdateListener(this));
                } else {
                    showText((float) progress);
                }
            }
            // This holds the target value, not the number on screen while an animation runs.
            currentProgress = progress;
        }
    }

    void showText(float value) {
        this.setText(ToastUtil.formatProgress(value));
    }

    /**
     * With false this does nothing. With true it stops any count-up and shows the target at once.
     */
    public final void cancelAndRefresh(boolean refresh) {
        if (refresh) {
            animator.cancel();
            showText((float) currentProgress);
        }
    }
}
