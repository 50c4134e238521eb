// Stand-in for a header of the pull-to-refresh library fork that the code was written against
// (ultra-ptr 1.0.11 lacks it). Own code, written from the callers: a tall header (callers give
// it 300dp or half a screen, and may add a picture) with a spinner at its bottom edge.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PendingHeader extends FrameLayout implements PtrUIHandler {

    /** The spinner; callers bring it to the front after adding their own views. */
    public final ProgressBar indicator;

    public PendingHeader(Context context) {
        this(context, null);
    }

    /** Inflated from a layout as the first child of a PtrFrameLayout. */
    public PendingHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new ProgressBar(context);
        int size = (int) (24 * context.getResources().getDisplayMetrics().density);
        LayoutParams lp = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = size / 2;
        addView(indicator, lp);
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getParent() instanceof PtrFrameLayout) {
            ((PtrFrameLayout) getParent()).addPtrUIHandler(this);
        }
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        indicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        indicator.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
    }
}
