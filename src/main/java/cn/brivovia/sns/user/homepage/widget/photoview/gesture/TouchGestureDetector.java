/*
 * Turns a single-finger touch stream into drag and fling callbacks on a TouchListener. ACTION_DOWN
 * records the start point and starts a VelocityTracker. ACTION_MOVE reports deltas once the finger
 * has moved past the touch slop. ACTION_UP turns the tracked velocity into a fling, and both
 * ACTION_UP and ACTION_CANCEL release the tracker. setListener must be called before the first
 * drag, because listener is used without a null check.
 */
package cn.brivovia.sns.user.homepage.widget.photoview.gesture;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import cn.brivovia.library.stat.log.StatLogger;

/**
 * 触屏手势
 * 监听TouchEvent，回调Listener
 */
public class TouchGestureDetector implements TouchDetector {

    protected TouchListener listener;

    @Override
    public final void setListener(TouchListener listener) {
        this.listener = listener;
    }

    /**
     * Last reported pointer position. Until dragging starts it stays at the down point, so the
     * slop test measures total travel from there.
     */
    float lastX, lastY;
    final float touchSlop;

    final float minFlingVelocity;

    private boolean dragging;

    /**
     * VelocityTracker类用于计算触摸或其他事件速度。
     * 允许监控多个指针（multi-pointer）速度，同时也根据不同事件，速度有所变化。
     * */
    private VelocityTracker velocityTracker;

    /**
     * Overridable hooks for reading the position; this version reads the first pointer's
     * coordinates.
     */
    float getEventX(MotionEvent event) {
        return event.getX();
    }

    float getEventY(MotionEvent event) {
        return event.getY();
    }

    public TouchGestureDetector(Context context) {
        // Both thresholds are the platform's density-scaled values, so they are in pixels and in
        // pixels per second.
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    public boolean isScaling() {
        // This detector does no scale detection, so it always reports false.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The action is not masked, so pointer-down and pointer-up events of extra fingers match
        // no case and change nothing.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // 获得VelocityTracker类实例
                velocityTracker = VelocityTracker.obtain();
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                } else {
                    StatLogger.log("CupcakeGestureDetector# Velocity tracker is null", new Object[0]);
                }
                lastX = getEventX(event);
                lastY = getEventY(event);
                // 是否拖拽图片
                // ACTION_MOVE时移动超过touchSlop才设置为true
                dragging = false;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // 当前位置
                final float x = getEventX(event);
                final float y = getEventY(event);
                // 距离上一点的间距
                final float dx = x - lastX;
                final float dy = y - lastY;

                if (!dragging) {
                    // 图片是否被拖拽
                    dragging = (Math.sqrt(dx * dx + dy * dy)) >= touchSlop;
                }
                if (dragging) {
                    // 通知监听者拖拽距离
                    listener.onDrag(dx, dy);
                    // 更新坐标位置
                    lastX = x;
                    lastY = y;
                    // velocity监控此次事件
                    if (velocityTracker != null) {
                        velocityTracker.addMovement(event);
                    }
                }

                break;
            }

            case MotionEvent.ACTION_CANCEL: {
                // 手势取消，停止追踪
                if (velocityTracker != null) {
                    // 回收对象到pool中，以便VelocityTracker重新分配
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (dragging && velocityTracker != null) {
                    lastX = getEventX(event);
                    lastY = getEventY(event);
                    // 添加此次事件，追踪速度
                    velocityTracker.addMovement(event);

                    // Units of 1000 give pixels per second, the same unit as minFlingVelocity. A
                    // fling needs either axis to reach it; for example, vX 50 and vY -900 against
                    // a threshold of 150 pass on the Y axis.
                    velocityTracker.computeCurrentVelocity(1000);

                    final float vX = velocityTracker.getXVelocity();
                    final float vY = velocityTracker.getYVelocity();
                    if (Math.max(Math.abs(vX), Math.abs(vY)) >= minFlingVelocity) {
                        // 方向取反
                        listener.onFling(-vX, -vY);
                    }
                }

                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            }
        }

        // Returns true for every event, including actions that match no case.
        return true;
    }
}
