/*
 * LinearLayout base that keeps its measured width and height across an instance-state save and
 * restore. onSaveInstanceState stores the size in a SavedState, and onRestoreInstanceState holds
 * on to that state. While the state is held, onMeasure reports the saved size, and the next
 * onLayout drops it so later measures go back to normal. Each layout also copies LayoutFlag's
 * dirty bit into needsRelayout and resets the bit.
 */
package cn.brivovia.gamemanager.home.main.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;

public abstract class ViewPanel extends LinearLayout {
    private boolean needsRelayout;

    private LayoutFlag layoutFlag = new LayoutFlag();

    private SavedState restoredState;

    protected ViewPanel() {
        super(null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is cleared on every layout; without it, the restored size would override
        // measurement indefinitely.
        restoredState = null;
        super.onLayout(changed, l, t, r, b);
        needsRelayout = layoutFlag.dirty;
        if (needsRelayout) {
            layoutFlag.dirty = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Reuse the size saved before the state was restored until the next layout pass
        if (restoredState != null) {
            setMeasuredDimension(restoredState.width, restoredState.height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        ss.width = getMeasuredWidth();
        ss.height = getMeasuredHeight();
        return ss;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast expects state produced by this class's onSaveInstanceState; any other
        // Parcelable type throws ClassCastException.
        SavedState ss = (SavedState) state;
        restoredState = ss;
        super.onRestoreInstanceState(ss.getSuperState());
    }


    private final class LayoutFlag {
        boolean dirty;

    }

    static class SavedState extends View.BaseSavedState {

        public int width;

        public int height;

        SavedState(Parcelable superState) {
            super(superState);
        }

        public SavedState(Parcel source) {
            // The superclass data is read first, then width, then height, matching the order
            // writeToParcel uses.
            super(source);
            this.width = source.readInt();
            this.height = source.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(this.width);
            out.writeInt(this.height);
        }

        /**
         * Parcel uses this creator to rebuild SavedState when the state is restored.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new SavedStateCreator();

    }
}
