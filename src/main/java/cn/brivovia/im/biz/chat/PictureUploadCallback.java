/*
 * Receives the result of uploading a compressed chat picture. On success it copies the remote URL,
 * the thumbnail URL and the compressed width and height into the ImageContent and saves that
 * content on the message. It then lets an ImageCacheTask decide acceptance by checking the image
 * cache. A null result is logged and accepted with the content left unchanged, and a failed upload
 * is logged and rejected.
 */
package cn.brivovia.im.biz.chat;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.base.MessagePreprocessor.PreprocessCallback;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

final class PictureUploadCallback implements ImageUploader.UploadCallback {

	final ImageContent content;
	/**
	 * Two elements, width then height, as filled in by ImageCompressor.compress in
	 * PictureUploadTask.
	 */
	final int[] size;
	final ChatMessage message;
	final String picFileName;
	final PreprocessCallback callback;

	PictureUploadCallback(ImageContent content, int[] size, ChatMessage message,
			String picFileName, PreprocessCallback callback) {
		this.content = content;
		this.size = size;
		this.message = message;
		this.picFileName = picFileName;
		this.callback = callback;
	}

	@Override
	public final void onUploadSuccess(UploadResult result) {
		if(result != null) {
			content.url = result.url;
			content.thumb = result.thumbnailsUrl;
			content.width = size[0];
			content.height = size[1];
			message.updateMessageContentInfo(content);

			TaskExecutor.execute(new ImageCacheTask(TaskPriority.BACKGROUND,
					result.url, picFileName, callback));
		} else {
			StatLogger.d("UploadResult on call ImageUploader success is null!!! ");
			if(callback != null) callback.onAccepted();
		}
	}

	@Override
	public final void onUploadFailed(RequestResult result) {
		StatLogger.d("error in call ImageUploader: " + result.msg);
		if(callback != null) callback.onRejected();
	}
}
