/*
 * Keeps a clear icon in the right compound-drawable slot only while the field has focus and
 * non-empty text, and empties the field when a touch is lifted over that slot. Each constructor
 * runs init, which picks the icon and registers a text watcher. Text changes and focus changes
 * both call updateClearButton, which re-sets only the right slot and keeps the other three
 * drawables.
 */
package cn.brivovia.sns.user.homepage.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear button at its right end, shown while it holds text and focus; tapping
 * the button empties the field.
 */
public class ClearEditText extends EditText {

    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        super(context);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right slot, so an icon set there in XML becomes the clear icon; otherwise
        // the platform's close icon is used.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        // setCompoundDrawables needs bounds set by hand; at density 3.0 the icon is 18 × 3 = 54 px
        // square.
        int size = (int) (18 * getResources().getDisplayMetrics().density);
        clearDrawable.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Runs once at construction, usually without focus, so the right slot starts empty even if
        // XML put an icon there; clearDrawable still holds it.
        updateClearButton();
    }

    /** Limits the text to the given number of characters. */
    public void setMaxLength(int maxLength) {
        // Replaces every filter already set on the field, not just a previous length limit.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    private void updateClearButton() {
        Drawable[] drawables = getCompoundDrawables();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The hit area runs from the left edge of the right drawable (width minus the total right
        // padding, which includes the icon and drawable padding) to the inner edge of the right
        // padding. With a 54 px icon, 10 px padding and no drawable padding on a 300 px field,
        // lifts between x 236 and 290 clear the text. Only the up action is checked, so down and
        // move reach the EditText as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight() && event.getX() <= getWidth() - getPaddingRight()) {
            // setText("") fires the text watcher, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
