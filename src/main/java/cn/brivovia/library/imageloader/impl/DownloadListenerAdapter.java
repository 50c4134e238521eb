package cn.brivovia.library.imageloader.impl;

import com.ngimageloader.export.NGFailReason;
import com.ngimageloader.export.NGImageDownloadListener;

import cn.brivovia.library.imageloader.ImageLoader;

/**
 * Bridges download events to a LoadCallback, which may be null. Progress is ignored, and
 * completion reports the url given to loadImage together with the file path; a failed or
 * cancelled download completes with a null path.
 */
final class DownloadListenerAdapter implements NGImageDownloadListener {
	final ImageLoaderImpl owner;
	final ImageLoader.LoadCallback listener;
	final String url;

	DownloadListenerAdapter(ImageLoaderImpl owner, ImageLoader.LoadCallback listener, String url) {
		this.owner = owner;
		this.listener = listener;
		this.url = url;
	}

	@Override
	public final void onProgressUpdate(String imageUri, int current, int total) {
	}

	@Override
	public final void onDownloadComplete(String filePath) {
		if (listener != null) {
			listener.onComplete(url, filePath);
		}
	}

	@Override
	public final void onDownloadFailed(String imageUri, NGFailReason failReason) {
		if (listener != null) {
			listener.onComplete(url, null);
		}
	}

	@Override
	public final void onDownloadCancelled(String imageUri) {
		if (listener != null) {
			listener.onComplete(url, null);
		}
	}
}
