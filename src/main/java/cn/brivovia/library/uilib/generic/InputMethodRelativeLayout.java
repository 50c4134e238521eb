/*
 * Infers soft keyboard changes from its own height changes while the window resizes for the
 * keyboard. It keeps the tallest height seen at the current width as the keyboard-free reference
 * height.
 */
package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 监听软键盘弹出/收起的根布局：窗口随键盘缩放（adjustResize）时，由高度变化推算键盘状态与高度。
 */
public class InputMethodRelativeLayout extends RelativeLayout {

    /** The keyboard came up. */
    public static final int KEYBOARD_SHOWN = -1;
    /** The keyboard went away. */
    public static final int KEYBOARD_HIDDEN = -2;
    /** The keyboard stayed up but changed its height. */
    public static final int KEYBOARD_RESIZED = -3;

    public interface OnKeyboardStateChangeListener {
        void onKeyboardStateChanged(int state, int keyboardHeight);
    }

    public OnKeyboardStateChangeListener keyboardStateListener;

    private int fullHeight;
    private int keyboardHeight;

    public InputMethodRelativeLayout(Context context) {
        super(context);
    }

    public InputMethodRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || fullHeight == 0) {
            // A new width (rotation) or the first layout: take this as the height without keyboard.
            fullHeight = h;
            keyboardHeight = 0;
            return;
        }
        // A taller size raises the reference height, so later drops are measured from the largest
        // height seen.
        fullHeight = Math.max(fullHeight, h);
        // Drops of 100 dp or less are not treated as a keyboard; at density 3 the limit is 300 px.
        int threshold = (int) (100 * getResources().getDisplayMetrics().density);
        int diff = fullHeight - h;
        int state;
        // With a reference of 1800 px and a new height of 1000, diff is 800: the state is shown if
        // no keyboard was recorded and resized otherwise, and 800 becomes the keyboard height.
        if (diff > threshold) {
            state = keyboardHeight > 0 ? KEYBOARD_RESIZED : KEYBOARD_SHOWN;
            keyboardHeight = diff;
        } else if (keyboardHeight > 0) {
            // A small drop or no drop after a recorded keyboard means it closed; a small drop with
            // no keyboard recorded is ignored.
            state = KEYBOARD_HIDDEN;
        } else {
            return;
        }
        if (state == KEYBOARD_HIDDEN) {
            keyboardHeight = 0;
        }
        if (keyboardStateListener != null) {
            // On hiding, the value reported is the leftover drop, which is 0 when the height is
            // back at the reference.
            keyboardStateListener.onKeyboardStateChanged(state, state == KEYBOARD_HIDDEN ? diff : keyboardHeight);
        }
    }
}
