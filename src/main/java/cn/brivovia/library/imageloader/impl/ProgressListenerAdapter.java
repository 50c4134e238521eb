/*
 * Passes library progress callbacks to an app ProgressListener with the same arguments.
 */
package cn.brivovia.library.imageloader.impl;

import android.view.View;

import com.ngimageloader.export.NGImageLoadingProgressListener;

import cn.brivovia.library.imageloader.ImageLoader;

final class ProgressListenerAdapter implements NGImageLoadingProgressListener {
	final ImageLoaderImpl owner;
	final ImageLoader.ProgressListener listener;

	ProgressListenerAdapter(ImageLoaderImpl owner, ImageLoader.ProgressListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onProgressUpdate(String imageUri, View view, int current, int total) {
		// toProgressListener never passes null, so this check matters only for other callers of
		// the constructor.
		if (listener != null) {
			listener.onProgressUpdate(imageUri, view, current, total);
		}
	}
}
