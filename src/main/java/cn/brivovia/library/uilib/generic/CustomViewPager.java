package cn.brivovia.library.uilib.generic;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager whose swiping can be turned off, whose page switches can skip the animation, and
 * which leaves horizontal drags to chosen children (galleries, tag rows).
 */
public class CustomViewPager extends ViewPager {

    /** Whether setCurrentItem(int) animates the switch. */
    public boolean smoothScroll = true;

    /** When set, a touch that starts on a child with an id from addScrollableChildId is left to it. */
    public boolean checkChildScroll;

    private boolean pagingEnabled = true;
    private final List<Integer> scrollableChildIds = new ArrayList<Integer>();
    private final Rect rect = new Rect();

    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPagingEnabled(boolean enabled) {
        pagingEnabled = enabled;
    }

    public void addScrollableChildId(int id) {
        scrollableChildIds.add(id);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!pagingEnabled || checkChildScroll && touchesScrollableChild(ev)) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return pagingEnabled && super.onTouchEvent(ev);
    }

    private boolean touchesScrollableChild(MotionEvent ev) {
        for (int id : scrollableChildIds) {
            View child = findViewById(id);
            if (child != null && child.isShown() && child.getGlobalVisibleRect(rect)
                    && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
