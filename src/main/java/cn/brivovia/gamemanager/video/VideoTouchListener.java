/*
 * Handles touches on the video surface for VideoActivity. Gestures are tried first. A touch-down
 * cancels pending message 8 and shows hidden controls, and a touch-up schedules hiding of visible
 * controls. Every touch is consumed.
 */
package cn.brivovia.gamemanager.video;

import android.view.MotionEvent;
import android.view.View;

final class VideoTouchListener implements View.OnTouchListener {
    final VideoActivity activity;

    VideoTouchListener(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // When the gesture detector handles the event, the switch is skipped, so the controls are
        // neither shown nor scheduled to hide.
        if (activity.gestureDetector.onTouchEvent(event)) {
            return true;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_UP:
                // Auto hiding the controller view
                if (activity.isControllerVisible()) {
                    activity.delayHideControls();
                }
                break;

            case MotionEvent.ACTION_DOWN:
                activity.messageHandler.removeMessages(8);
                if (!activity.isControllerVisible()) {
                    activity.animateControls(true);
                }
            default:
                break;
        }
        return true;
    }
}
