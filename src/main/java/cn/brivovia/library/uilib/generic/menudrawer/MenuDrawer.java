/*
 * Abstract base for a view group that holds a drawer which opens and closes. It stores the touch
 * mode, layout mode, drawer position and current drawer state. Subclasses implement openMenu and
 * closeMenu and report each transition through setDrawerState, which notifies the public listener.
 */
package cn.brivovia.library.uilib.generic.menudrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

/**
 * 抽屉控件的基类：抽屉（菜单）与内容两部分，抽屉可拉开、收起。定义状态、触摸模式与回调。
 */
public abstract class MenuDrawer extends ViewGroup {

    public enum Mode {
        /** The content moves the whole way with the drawer. */
        FULL
    }

    public enum Position {
        TOP
    }

    public interface OnDrawerStateChangeListener {
        void onDrawerStateChange(int state);
    }

    /**
     * The states are distinct powers of two, but they are only ever compared as whole values.
     */
    public static final int STATE_CLOSED = 0;
    public static final int STATE_CLOSING = 1;
    public static final int STATE_DRAGGING = 2;
    public static final int STATE_OPENING = 4;
    public static final int STATE_OPEN = 8;

    /** Dragging does not move the drawer. */
    public static final int TOUCH_MODE_NONE = 0;
    /** Dragging from the edge only. */
    public static final int TOUCH_MODE_BEZEL = 1;
    /** Dragging anywhere on the content. */
    public static final int TOUCH_MODE_FULLSCREEN = 2;

    /**
     * Public and assigned directly. When it is null, state changes happen without any callback.
     */
    public OnDrawerStateChangeListener stateListener;

    /**
     * Drags start from the edge unless a subclass or caller sets another mode.
     */
    protected int touchMode = TOUCH_MODE_BEZEL;
    protected Mode mode = Mode.FULL;
    protected Position position = Position.TOP;
    protected int drawerState = STATE_CLOSED;

    public MenuDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchMode(int touchMode) {
        this.touchMode = touchMode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setDrawerPosition(Position position) {
        this.position = position;
    }

    public int getDrawerState() {
        return drawerState;
    }

    /**
     * Notifies only on a real change, so setting the current state again stays silent. The field
     * is updated before the callback, so getDrawerState() called inside the listener returns the
     * new state.
     */
    protected void setDrawerState(int state) {
        if (state != drawerState) {
            drawerState = state;
            if (stateListener != null) {
                stateListener.onDrawerStateChange(state);
            }
        }
    }

    public abstract void openMenu(boolean animate);

    public abstract void closeMenu();
}
