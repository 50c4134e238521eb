// Stand-in for a header of the pull-to-refresh library fork that the code was written against
// (ultra-ptr 1.0.11 lacks it). Own code, written from the callers: a header that draws a water
// drop stretching with the pull distance and shows a spinner while refreshing. Callers register
// it themselves with setHeaderView and addPtrUIHandler.
package in.srain.cube.views.ptr;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class DropsWaterHeader extends FrameLayout implements PtrUIHandler {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ProgressBar spinner;
    private final int dropSize;
    private float pull;

    public DropsWaterHeader(Context context) {
        super(context);
        setWillNotDraw(false);
        dropSize = (int) (24 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFF3FA9F5);
        spinner = new ProgressBar(context);
        addView(spinner, new LayoutParams(dropSize, dropSize, Gravity.CENTER));
        spinner.setVisibility(View.INVISIBLE);
        setMinimumHeight(dropSize * 3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (spinner.getVisibility() == View.VISIBLE || pull <= 0) {
            return;
        }
        float r = dropSize / 2f;
        float cx = getWidth() / 2f;
        float top = getHeight() - pull;
        float stretch = Math.min(pull, getHeight()) / 2f;
        canvas.drawCircle(cx, top + r, r, paint);
        canvas.drawOval(cx - r / 2, top + r, cx + r / 2, top + r + stretch, paint);
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        pull = 0;
        spinner.setVisibility(View.INVISIBLE);
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        spinner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        spinner.setVisibility(View.VISIBLE);
        invalidate();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        spinner.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
        pull = indicator.getCurrentPosY();
        invalidate();
    }
}
