/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.Bitmap;

/** Changes a decoded bitmap before it is cached and shown. */
public interface NGBitmapProcessor {
    Bitmap process(Bitmap bitmap);
}
