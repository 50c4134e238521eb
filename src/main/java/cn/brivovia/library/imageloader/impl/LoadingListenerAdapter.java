/*
 * Forwards each of the library's four loading events to an app LoadingListener with the same uri
 * and view, dropping only the failure reason.
 */
package cn.brivovia.library.imageloader.impl;

import android.graphics.Bitmap;
import android.view.View;

import com.ngimageloader.export.NGFailReason;
import com.ngimageloader.export.NGImageLoadingListener;

import cn.brivovia.library.imageloader.ImageLoader;

final class LoadingListenerAdapter implements NGImageLoadingListener {
	final ImageLoaderImpl owner;
	final ImageLoader.LoadingListener listener;

	LoadingListenerAdapter(ImageLoaderImpl owner, ImageLoader.LoadingListener listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public final void onLoadingStarted(String imageUri, View view) {
		// There is no null check because toLoadingListener creates this adapter only for a
		// non-null listener; any other caller must keep that rule.
		listener.onLoadingStarted(imageUri, view);
	}

	@Override
	public final void onLoadingFailed(String imageUri, View view, NGFailReason failReason) {
		listener.onLoadingFailed(imageUri, view);
	}

	@Override
	public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
		listener.onLoadingComplete(imageUri, view, loadedBitmap);
	}

	@Override
	public final void onLoadingCancelled(String imageUri, View view) {
		listener.onLoadingCancelled(imageUri, view);
	}
}
