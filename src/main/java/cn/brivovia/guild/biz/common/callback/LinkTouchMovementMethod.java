/*
 * Touch handling for TextViews holding LinkSpans, shared through a lazily created instance. Each
 * event looks up the LinkSpan under the finger: down marks it pressed and selects its range, move
 * drops the press when the finger leaves that span, up unpresses and clicks the span under the
 * finger, and every other action clears the press and the selection. The public pressed flag
 * records whether a span was pressed or clicked; ResetPressedTask clears it after a LinkSpan
 * click.
 */
package cn.brivovia.guild.biz.common.callback;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

public final class LinkTouchMovementMethod extends LinkMovementMethod {
    private static LinkTouchMovementMethod instance;
    /**
     * Set on down or up over a span; cleared on move-out, on other actions and by ResetPressedTask
     * after a click.
     */
    public boolean pressed;
    private LinkSpan pressedSpan;

    public static LinkTouchMovementMethod getInstance() {
        if (instance == null) {
            instance = new LinkTouchMovementMethod();
        }
        return instance;
    }

    @Override
    public final boolean onTouchEvent(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            // ACTION_UP: click the span under the finger
            this.pressedSpan = findLinkSpan(textView, spannable, motionEvent);
            // The span clicked is the one under the finger at release, which need not be the one
            // pressed on down.
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(false, textView);
                this.pressedSpan.onClick(textView);
                this.pressed = true;
            }
        } else if (motionEvent.getAction() == 0) {
            // ACTION_DOWN: highlight the span under the finger
            this.pressedSpan = findLinkSpan(textView, spannable, motionEvent);
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(true, textView);
                Selection.setSelection(spannable, spannable.getSpanStart(this.pressedSpan), spannable.getSpanEnd(this.pressedSpan));
                this.pressed = true;
            }
        } else if (motionEvent.getAction() == 2) {
            // ACTION_MOVE: drop the highlight once the finger leaves the pressed span
            LinkSpan touchedSpan = findLinkSpan(textView, spannable, motionEvent);
            if (this.pressedSpan != null && touchedSpan != this.pressedSpan) {
                this.pressedSpan.setPressed(false, textView);
                this.pressedSpan = null;
                Selection.removeSelection(spannable);
                this.pressed = false;
            }
        } else {
            if (this.pressedSpan != null) {
                this.pressedSpan.setPressed(false, textView);
                // The base LinkMovementMethod only sees these other actions, and only while a span
                // is pressed.
                super.onTouchEvent(textView, spannable, motionEvent);
            }
            this.pressedSpan = null;
            Selection.removeSelection(spannable);
            this.pressed = false;
        }
        // Every event is reported as handled, so the TextView does not process touches further.
        return true;
    }

    private static LinkSpan findLinkSpan(TextView textView, Spannable spannable, MotionEvent motionEvent) {
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        // Converts view coordinates to layout coordinates by removing total padding and adding
        // scroll; a touch at x=50 with 10 px left padding and no scroll lands at layout x=40.
        int totalPaddingLeft = x - textView.getTotalPaddingLeft();
        int totalPaddingTop = y - textView.getTotalPaddingTop();
        int scrollX = totalPaddingLeft + textView.getScrollX();
        int scrollY = totalPaddingTop + textView.getScrollY();
        Layout layout = textView.getLayout();
        // Finds the line at that y, then the character offset on that line nearest to that x.
        int offsetForHorizontal = layout.getOffsetForHorizontal(layout.getLineForVertical(scrollY), scrollX);
        LinkSpan[] linkSpans = spannable.getSpans(offsetForHorizontal, offsetForHorizontal, LinkSpan.class);
        // When several LinkSpans cover the offset, only the first one returned is used.
        if (linkSpans.length > 0) {
            return linkSpans[0];
        }
        return null;
    }
}
