/*
 * Runnable that replays a deferred setBitmapHolder call with the holder and reset flag captured
 * when the call was deferred; CropImageView runs it from onLayout.
 */
package cn.brivovia.library.component.crop;

final class SetBitmapTask implements Runnable {

    final CropImageView view;
    final RotatedBitmap holder;
    final boolean resetSupp;

    SetBitmapTask(CropImageView view, RotatedBitmap holder, boolean resetSupp) {
        this.view = view;
        this.holder = holder;
        this.resetSupp = resetSupp;
    }

    @Override
    public final void run() {
        view.setBitmapHolder(holder, resetSupp);
    }
}
