/*
 * Each touch gesture becomes calls on recordControl: a press starts recording, moves report only
 * changes in whether the finger is outside the bounds, and the release or cancel ends the take.
 * The outside field carries that state from the moves to the end of the gesture. pressListener
 * hears each press and release before recordControl does.
 */
package cn.brivovia.im.biz.common.voice.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import cn.brivovia.im.biz.common.voice.record.RecordControl;

/**
 * The hold-to-talk button: pressing starts recording, releasing sends it, releasing after the
 * finger has left the button cancels it.
 */
public class VoiceRecordButton extends TextView {

    /** Told when the button is pressed and released. */
    public interface OnPressListener {
        void onPressChanged(boolean down);
    }

    /** Set once the recorder is ready; until then presses do nothing. */
    public RecordControl recordControl;

    public OnPressListener pressListener;

    private boolean outside;

    public VoiceRecordButton(Context context) {
        super(context);
    }

    public VoiceRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Until recordControl is set, touches get plain TextView handling.
        if (recordControl == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on each press so a gesture that ended outside does not cancel the next
                // one.
                outside = false;
                setPressed(true);
                if (pressListener != null) {
                    pressListener.onPressChanged(true);
                }
                recordControl.startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Bounds are in view coordinates: on a 200-pixel-wide button, an x of -5 or 210
                // counts as outside.
                boolean out = event.getX() < 0 || event.getY() < 0 || event.getX() > getWidth() || event.getY() > getHeight();
                if (out != outside) {
                    outside = out;
                    recordControl.setCancelHint(out);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                if (pressListener != null) {
                    pressListener.onPressChanged(false);
                }
                // A system ACTION_CANCEL always discards the take, wherever the finger was.
                if (outside || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    recordControl.cancelRecord();
                } else {
                    recordControl.stopRecord();
                }
                return true;
            default:
                return true;
        }
    }
}
