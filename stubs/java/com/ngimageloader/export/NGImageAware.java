/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/** The target a loaded image is shown on. */
public interface NGImageAware {
    int getWidth();

    int getHeight();

    View getWrappedView();

    boolean setImageDrawable(Drawable drawable);

    boolean setImageBitmap(Bitmap bitmap);
}
