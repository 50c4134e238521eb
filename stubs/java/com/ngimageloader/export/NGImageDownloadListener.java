/* Stand-in for the NG image loader SDK (com.ngimageloader.export): only the members the app calls. */
package com.ngimageloader.export;

/** Callbacks of a download into the disk cache, on the main thread. */
public interface NGImageDownloadListener {
    void onProgressUpdate(String imageUri, int current, int total);

    void onDownloadComplete(String filePath);

    void onDownloadFailed(String imageUri, NGFailReason failReason);

    void onDownloadCancelled(String imageUri);
}
