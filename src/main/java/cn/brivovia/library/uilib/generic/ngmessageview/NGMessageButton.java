/*
 * Title-bar button with a centred white "消息" label and a red badge in the top-right corner that
 * shows the unread count.
 */
package cn.brivovia.library.uilib.generic.ngmessageview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 标题栏上的消息按钮，右上角以角标显示未读数。
 */
public class NGMessageButton extends FrameLayout {

    /** Unread messages shown in the badge; 0 hides it. */
    public int count;

    /**
     * Created hidden; it appears only after setCount is called with a positive number.
     */
    private final TextView badge;

    public NGMessageButton(Context context) {
        this(context, null);
    }

    public NGMessageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView label = new TextView(context);
        label.setText("消息");
        label.setTextColor(Color.WHITE);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        badge = new TextView(context);
        badge.setBackgroundColor(0xFFE53935);
        badge.setTextColor(Color.WHITE);
        badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        badge.setVisibility(View.GONE);
        addView(badge, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
        setContentDescription("消息");
    }

    /**
     * Only this method updates the badge. Writing the public count field directly changes nothing
     * on screen.
     */
    public void setCount(int count) {
        this.count = count;
        // Counts above 99 are capped, so 150 shows "99+". Zero or a negative count hides the
        // badge, although its text is still set.
        badge.setText(count > 99 ? "99+" : String.valueOf(count));
        badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
