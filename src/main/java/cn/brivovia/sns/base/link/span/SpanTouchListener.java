/*
 * Gives the links in a TextView tap and long-press handling through one touch listener.
 * ACTION_DOWN finds the ClickableLinkSpan under the finger and schedules a long-press task.
 * ACTION_UP removes that task and clicks the span if no long press fired and the finger is still
 * over the same span. ACTION_CANCEL removes the task without a click. The listener keeps the
 * pressed span and long-press flag between events, so one instance tracks one gesture at a time.
 */
package cn.brivovia.sns.base.link.span;

import android.text.Layout;
import android.text.Spanned;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import cn.brivovia.sns.base.widget.link.ClickableLinkSpan;

/**
 * Touch handling of the links in a TextView: a tap on a link clicks it, holding it long
 * long-presses it. Touches outside links are not consumed.
 */
public final class SpanTouchListener implements View.OnTouchListener {

    /**
     * The span under the finger since ACTION_DOWN; null when no gesture on a link is in progress.
     */
    private ClickableLinkSpan pressedSpan;
    /**
     * Set by the delayed task, so that the following ACTION_UP does not also click.
     */
    private boolean longPressed;
    private Runnable longPressTask;

    @Override
    public boolean onTouch(final View view, MotionEvent event) {
        // Only a TextView whose text is Spanned can hold spans; other views get false so their
        // normal handling runs.
        if (!(view instanceof TextView) || !(((TextView) view).getText() instanceof Spanned)) {
            return false;
        }
        TextView textView = (TextView) view;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressedSpan = findSpan(textView, event);
                longPressed = false;
                if (pressedSpan != null) {
                    // Copied to a final local so the task long-presses the span pressed now, even
                    // if pressedSpan changes later.
                    final ClickableLinkSpan span = pressedSpan;
                    longPressTask = new Runnable() {
                        @Override
                        public void run() {
                            longPressed = true;
                            span.onLongPress(view);
                        }
                    };
                    // Fires after the system long-press timeout unless ACTION_UP or ACTION_CANCEL
                    // removes it first.
                    view.postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                    // Returning true on ACTION_DOWN is what makes the view send the later events
                    // of this gesture here.
                    return true;
                }
                // A down outside any link is not consumed, so the TextView handles it.
                return false;
            case MotionEvent.ACTION_UP:
                view.removeCallbacks(longPressTask);
                if (pressedSpan != null) {
                    ClickableLinkSpan span = pressedSpan;
                    // Cleared before the click so the next gesture starts fresh.
                    pressedSpan = null;
                    // Dragging from one link to another, or off the link, gives a different span
                    // or null, so nothing is clicked.
                    if (!longPressed && span == findSpan(textView, event)) {
                        span.onClick(view);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                view.removeCallbacks(longPressTask);
                boolean had = pressedSpan != null;
                pressedSpan = null;
                return had;
            default:
                // Moves and other events are consumed only while a link is pressed.
                return pressedSpan != null;
        }
    }

    private static ClickableLinkSpan findSpan(TextView textView, MotionEvent event) {
        Layout layout = textView.getLayout();
        if (layout == null) {
            return null;
        }
        // Converts the touch point to layout coordinates by removing the padding and adding the
        // scroll offset.
        int x = (int) event.getX() - textView.getTotalPaddingLeft() + textView.getScrollX();
        int y = (int) event.getY() - textView.getTotalPaddingTop() + textView.getScrollY();
        int line = layout.getLineForVertical(y);
        // Without this check, a touch past the end of a line would snap to the nearest character
        // and hit a link it is not over.
        if (x < layout.getLineLeft(line) || x > layout.getLineRight(line)) {
            return null;
        }
        int offset = layout.getOffsetForHorizontal(line, x);
        ClickableLinkSpan[] spans = ((Spanned) textView.getText()).getSpans(offset, offset, ClickableLinkSpan.class);
        // When several spans cover the offset, the first one returned is used.
        return spans.length > 0 ? spans[0] : null;
    }
}
