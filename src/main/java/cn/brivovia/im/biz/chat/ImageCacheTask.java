/*
 * Queued by PictureUploadCallback after a successful upload. It accepts the preprocess step if the
 * image loader reports the uploaded URL as cached under the compressed file's name, and rejects it
 * otherwise.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.im.core.base.MessagePreprocessor.PreprocessCallback;
import cn.brivovia.library.imageloader.ImageLoaderProxy;
import cn.brivovia.library.task.PriorityTask;

final class ImageCacheTask extends PriorityTask {

	final String url;
	final PreprocessCallback callback;
	final String picFileName;

	ImageCacheTask(int priority,
			String url, String picFileName, PreprocessCallback callback) {
		super(priority);
		this.url = url;
		this.picFileName = picFileName;
		this.callback = callback;
	}

	@Override
	public final void run() {
		boolean result = ImageLoaderProxy.getInstance().isFileCached(url, picFileName);
		if(result) {
			if(callback != null) callback.onAccepted();
		} else {
			if(callback != null) callback.onRejected();
		}
	}
}
