/*
 * One frame of an animated zoom. It caps the time elapsed since the start at 300 ms, applies the
 * start scale plus rate times elapsed through zoomTo, and reposts itself to the view's handler
 * until the full duration has passed.
 */
package cn.brivovia.library.component.crop;

final class ZoomAnimation implements Runnable {

    final CropImageView view;
    final float duration;
    final long startTime;
    final float startScale;
    /**
     * A rate per millisecond, not a total change, as computed by animateZoom.
     */
    final float scaleDelta;
    final float focalX;
    final float focalY;

    ZoomAnimation(CropImageView imageView, long startTime, float startScale, float scaleDelta, float focalX, float focalY) {
        this.view = imageView;
        this.duration = 300F;
        this.startTime = startTime;
        this.startScale = startScale;
        this.scaleDelta = scaleDelta;
        this.focalX = focalX;
        this.focalY = focalY;
    }

    @Override
    public final void run() {
        long now = System.currentTimeMillis();
        // The cap makes the last frame land on the target, e.g. from 1 at 2/300 per ms, 350 ms
        // elapsed yields 1 + 2 = 3.
        float currentMs = Math.min(duration, (float) (now - startTime));
        float newScale = startScale + scaleDelta * currentMs;
        view.zoomTo(newScale, focalX, focalY);

        if (currentMs < duration) {
            view.handler.post(this);
        }
    }
}
