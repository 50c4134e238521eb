/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/** BitmapDrawable marked as showing a loader bitmap. */
public class NGBitmapDrawable extends BitmapDrawable implements NGBitmapChecker {
    public NGBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    public NGBitmapDrawable(Bitmap bitmap) {
        super(Resources.getSystem(), bitmap);
    }

    @Override
    public boolean isRecycledBitmap() {
        return getBitmap() != null && getBitmap().isRecycled();
    }
}
