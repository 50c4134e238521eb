/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

import android.view.View;

/** Download progress of a display or load request. */
public interface NGImageLoadingProgressListener {
    void onProgressUpdate(String imageUri, View view, int current, int total);
}
