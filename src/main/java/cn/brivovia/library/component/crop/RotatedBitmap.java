/*
 * Pairs a bitmap with a rotation in degrees and derives the rotated width and height, plus a
 * matrix that rotates the bitmap about its centre and shifts it back to start at the origin.
 * CropImageView uses these to fit and draw rotated images.
 */
package cn.brivovia.library.component.crop;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 带旋转的bitmap
 */
final class RotatedBitmap {

    Bitmap bitmap;
    int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Reduced modulo 360, so 450 becomes 90, but a negative input stays negative, e.g. −90.
        this.rotation = rotation % 360;
    }

    public final Matrix getRotationMatrix() {
        Matrix matrix = new Matrix();
        if (bitmap != null && rotation != 0) {
            // Centre to origin, rotate, then shift by half the rotated size, so a 400×200 bitmap
            // at 90 degrees ends up covering 0..200 by 0..400; the halves use integer division.
            matrix.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            matrix.postRotate(rotation);
            matrix.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
        }
        return matrix;
    }

    private boolean isQuarterTurn() {
        // Odd multiples of 90 swap width and height: 90, 270 and −90 give true, 0 and 180 give
        // false.
        return (rotation / 90) % 2 != 0;
    }

    public final int getRotatedHeight() {
        return bitmap == null ? 0 : isQuarterTurn() ? bitmap.getWidth() : bitmap.getHeight();
    }

    public final int getRotatedWidth() {
        return bitmap == null ? 0 : isQuarterTurn() ? bitmap.getHeight() : bitmap.getWidth();
    }

    public final void recycle() {
        if (bitmap != null) {
            // The field is cleared afterwards, so the rotated sizes then report 0.
            bitmap.recycle();
            bitmap = null;
        }
    }
}
