/*
 * A press-and-hold record button: the touch must last 200 ms before recording starts; after that,
 * moving the finger out of the button's bounds shows a cancel hint, lifting stops the recording
 * and an aborted gesture cancels it. ACTION_DOWN posts the view itself as a Runnable, and run
 * starts recording through recordListener and captures the bounds for the hit test. The pressed
 * flag stays true until that delay has passed, which is how the up, cancel and move branches tell
 * a short tap from a running recording.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import cn.brivovia.im.biz.common.voice.record.RecordControl;
import cn.brivovia.library.stat.behavior.StatAggregator;

public class RecordLinearLayout extends LinearLayout implements Runnable {
    /**
     * Bounds in the parent's coordinates, taken when recording starts; ACTION_MOVE reads it only
     * after run has set it.
     */
    private Rect hitRect;
    private final int cancelOffset = 50;

    public RecordLinearLayout(Context context) {
        super(context);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RecordLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Subtracted from the touch y before the hit test: with the view's top at 500, a finger 30 px
     * below that edge gives 480, outside the bounds, so it already counts as leaving; the finger
     * may go up to 50 px below the bottom and still be inside.
     */
    private int yOffset = 50;

    /**
     * True from touch down until run fires, so it marks a recording that has not yet started.
     */
    private boolean pressed = false;
    /**
     * Result of the last move's hit test; reset on up and cancel.
     */
    private boolean cancelled = false;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        boolean callSuper = true;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                cancelled = false;
                pressed = true;
                // Removing first keeps a repeated down from scheduling two starts.
                removeCallbacks(this);
                postDelayed(this, 200);
                StatAggregator.getInstance().addStatWithExtras("btn_recordvoice", "bjzl_jbzl", "", "");
                break;
            case MotionEvent.ACTION_UP:
                // A release before 200 ms drops the pending start, so a tap never records;
                // stopRecord is called only once recording has begun.
                removeCallbacks(this);
                if (!pressed && recordListener != null) {
                    recordListener.stopRecord();
                }
                cancelled = false;
                pressed = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                // An aborted gesture drops the pending start and discards a take already running.
                removeCallbacks(this);
                if (!pressed && recordListener != null) {
                    recordListener.cancelRecord();
                }
                cancelled = false;
                pressed = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressed) {
                    //not start recording yet
                    break;
                }

                // Local touch coordinates are shifted by the view's position to match hitRect,
                // which is in the parent's frame.
                int touchX = getLeft() + (int) event.getX();
                int touchY = getTop() + (int) event.getY() - yOffset;
                cancelled = !hitRect.contains(touchX, touchY);
                if (cancelled) {
                    // finger moved out of the button: show the cancel hint
                    if (recordListener != null) {
                        recordListener.setCancelHint(true);
                    }
                    // Returning false without the super call leaves the move unhandled while the
                    // finger is outside.
                    callSuper = false;
                } else {
                    if (recordListener != null) {
                        recordListener.setCancelHint(false);
                    }
                }
                break;
        }

        return callSuper ? super.onTouchEvent(event) : false;
    }

    /**
     * Runs 200 ms after touch down on the main thread, unless up or cancel removed it first.
     */
    @Override
    public void run() {
        //Long touch
        pressed = false;
        //for long touch
        if (recordListener != null) {
            recordListener.startRecord();
        }
        // The bounds are taken from the current layout position once recording starts.
        hitRect = new Rect(getLeft(), getTop(), getRight(), getBottom());
    }

    /**
     * Receives the start, stop, cancel and hint calls; each call is skipped while it is null.
     */
    public RecordControl recordListener;
}
