/*
 * Forwards pinch-zoom steps from a ScaleGestureDetector to the owner's zoomer, passing each scale
 * factor with its focus point.
 */
package cn.brivovia.sns.user.homepage.widget.photoview.gesture;

import android.view.ScaleGestureDetector;

/**
 * 用于实现处理缩放手势操作
 */
final class ScaleListener implements ScaleGestureDetector.OnScaleGestureListener {
    final ZoomController owner;

    ScaleListener(ZoomController owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onScale(ScaleGestureDetector detector) {
        final float scaleFactor = detector.getScaleFactor();
        // A NaN or infinite factor is dropped, and returning false lets the detector keep
        // accumulating until a usable step is handled.
        if (Float.isNaN(scaleFactor) || Float.isInfinite(scaleFactor)) {
            return false;
        }
        owner.zoomer.onScale(scaleFactor, detector.getFocusX(), detector.getFocusY());
        return true;
    }

    @Override
    public final boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public final void onScaleEnd(ScaleGestureDetector detector) {
    }

}
