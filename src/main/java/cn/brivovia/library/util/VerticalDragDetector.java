/*
 * Follows one touch gesture and sets isDragging once the vertical travel since the down point
 * exceeds the system touch slop; UP or CANCEL clears the flag. Events are handled only when a
 * listener was supplied. onTouchEvent always returns false, so calling it never consumes an event.
 */
package cn.brivovia.library.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import cn.brivovia.library.uilib.generic.UiMarker;

/**
 * 监测是否上下拖动了（垂直方向的距离大于一定范围）
 */
public final class VerticalDragDetector {
    /**
     * 滚动所用到的ID
     */
    private int activePointerId = -1;
    /**
     * 上一次点击事件的Y轴坐标
     */
    private int lastY;
    /**
     * 最小滑动距离
     */
    private int touchSlop;
    private Context context;
    private boolean isDragging = false;
    private UiMarker listener = null;

    /**
     * 默认构造
     */
    public VerticalDragDetector(Context context, UiMarker listener) {
        super();
        this.context = context;
        this.listener = listener;
        // The slop is already scaled to the screen density of this context.
        touchSlop = ViewConfiguration.get(this.context).getScaledTouchSlop();
    }

    /**
     * touch 事件是否被消耗了
     */
    public final boolean onTouchEvent(MotionEvent event) {
        if (listener != null) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) { // 0xFF
                case MotionEvent.ACTION_DOWN:
                    // Raw screen coordinates keep the reference point fixed even if the view
                    // itself moves during the gesture.
                    lastY = (int) event.getRawY();
                    activePointerId = event.getPointerId(0);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (isDragging) {
                        activePointerId = -1;
                        isDragging = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    // A MOVE arriving with no tracked pointer starts tracking at that point
                    // instead of measuring from stale coordinates.
                    if (activePointerId == -1) {
                        lastY = (int) event.getRawY();
                        activePointerId = event.getPointerId(0);
                        break;
                    }

                    final int pointerIndexY = event.findPointerIndex(activePointerId);

                    if (pointerIndexY != -1) {
                        int newY = (int) event.getRawY();
                        int deltaY = lastY - newY;

                        // For example, with a slop of 16, lastY 500 and newY 480, deltaY is 20,
                        // dragging starts, and deltaY is reduced to 4. A positive deltaY means the
                        // finger moved up the screen.
                        if (!isDragging && Math.abs(deltaY) > touchSlop) {
                            isDragging = true;
                            // 向下滑动的时候
                            if (deltaY > 0) {
                                deltaY -= touchSlop;
                            }
                            // 向上滑动的时候
                            else {
                                deltaY += touchSlop;
                            }
                        }

                        if (isDragging) {
                            // lastY stays at the down point until the slop is crossed, so small
                            // moves add up toward the threshold.
                            lastY = newY;
                        }
                    }
                    break;
            }
        }
        return false;
    }

}
