/*
 * Prepares a picture message before it is sent. Content whose URL is already remote is accepted at
 * once. Otherwise the URL is read as a local file path, the image is compressed into a temporary
 * file, and that file is uploaded with a PictureUploadCallback, which completes the step. A failed
 * compression, or a message with no readable image content, rejects the step.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.net.Uri;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec.ImageContent;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.biz.common.util.KeyboardUtils;
import cn.brivovia.im.biz.common.util.ImageCompressor;
import cn.brivovia.im.core.base.MessagePreprocessor.PreprocessCallback;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.PriorityTask;

import java.io.File;

final class PictureUploadTask extends PriorityTask {

	final ChatMessage message;
	final Context context;
	final PreprocessCallback callback;

	PictureUploadTask(int priority, ChatMessage message, Context context,
			PreprocessCallback callback) {
		super(priority);
		this.message = message;
		this.context = context;
		this.callback = callback;
	}

	@Override
	public final void run() {
		ImageContent content = (ImageContent) message.getMessageContentInfo();
		if (content != null) {
			if (ChatAudioUploader.isRemoteUrl(content.url) && callback != null) {
				callback.onAccepted();
			} else {
				Uri fileUri = Uri.fromFile(new File(content.url));

				File tmpFile = ImageCompressor.createTempFile(context);
				// compress writes the compressed image's width and height into this array; they go
				// into the upload request and are later stored on the content.
				int[] size = new int[]{0 , 0};
				String picFileName = ImageCompressor.compress(context,
						fileUri, tmpFile, ImageCompressor.DEFAULT_OPTIONS, size);

				// A null file name means compression failed, so nothing is uploaded.
				if (picFileName == null) {
					if (callback != null) {
						callback.onRejected();
					}
					return;
				}
				// From here on the compressed file is uploaded, not the original.
				fileUri = Uri.fromFile(new File(picFileName));

				// Generate the loadingThumbnail
				int picSize = KeyboardUtils.dpToPx(context, 125.0f);
				new ImageUploader(new PictureUploadCallback(content, size, message, picFileName,
						callback)).upload(fileUri, 3, size[0], size[1],
						String.valueOf(picSize), "jpg");

			}
		} else {
			StatLogger.d("upload file fail for can not unmarshaller picture info from chat message object");
			if (callback != null) callback.onRejected();
		}
	}
}
