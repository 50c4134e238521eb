/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.Bitmap;

/** A drawable that shows a bitmap of the loader. */
public interface NGBitmapChecker {
    Bitmap getBitmap();

    boolean isRecycledBitmap();
}
