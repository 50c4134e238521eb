/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.Bitmap;

/** Shows a loaded bitmap on its target. */
public interface NGBitmapDisplayer {
    void display(Bitmap bitmap, NGImageAware imageAware, NGLoadedFrom loadedFrom);
}
