/*
 * Routes touch events to a pinch detector and a tap/scroll detector, which change the zoom and pan
 * through the base class's matrix methods and report to optional listeners. Pinch-zoom scales
 * around the fingers' focus, a double tap toggles between the fitted scale and a zoomed-in one,
 * and a drag pans only while zoomed. After each event it tells the parent whether it may
 * intercept, so paging in a parent works only at the fitted scale with one finger.
 */
package cn.brivovia.library.util.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

/**
 * 支持双指缩放、拖动、双击放大/还原的图片控件
 */
public class ImageViewTouch extends ImageViewTouchBase {
    public interface OnSingleTapListener {
        void onSingleTapConfirmed();
    }

    public interface OnDoubleTapListener {
        void onDoubleTap();
    }

    public interface OnScaleChangeListener {
        void onImageScaleChange(float scale);
    }

    public OnSingleTapListener singleTapListener;
    public OnDoubleTapListener doubleTapListener;
    public OnScaleChangeListener scaleChangeListener;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public ImageViewTouch(Context context) {
        super(context);
        init(context);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The factor is relative to the previous pinch event, so multiplying it by the
                // current scale gives the new absolute scale, which zoomTo then clamps to the
                // min/max range.
                zoomTo(getScale() * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                notifyScale();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (singleTapListener != null) {
                    singleTapListener.onSingleTapConfirmed();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Above the minimum (plus a 0.01 tolerance) a double tap returns to the fitted
                // scale; otherwise it zooms to 2, or to maxScale if that is smaller. With the
                // default maxScale of 4 the target is 2.
                float target = getScale() > getMinScale() + 0.01f ? getMinScale() : Math.min(maxScale, 2f);
                zoomTo(target, e.getX(), e.getY());
                notifyScale();
                if (doubleTapListener != null) {
                    doubleTapListener.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // At the fitted scale the scroll is not consumed, and the image stays put.
                if (getScale() <= getMinScale() + 0.01f) {
                    return false;
                }
                // GestureDetector gives the distance as previous minus current position, so it is
                // negated to move the image with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                // center() then pulls the image back if the drag left a gap at an edge, before the
                // result is shown.
                center();
                applyMatrix();
                return true;
            }
        });
    }

    private void notifyScale() {
        if (scaleChangeListener != null) {
            scaleChangeListener.onImageScaleChange(getScale());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the pinch detector first. The tap/scroll detector is skipped while a
        // pinch is in progress so that a pinch is not also read as a scroll or a tap.
        scaleDetector.onTouchEvent(event);
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        if (parent != null) {
            // 放大时自己处理拖动，翻页交给父控件
            parent.requestDisallowInterceptTouchEvent(getScale() > getMinScale() + 0.01f || event.getPointerCount() > 1);
        }
        // Returning true keeps this view receiving the rest of each gesture.
        return true;
    }
}
