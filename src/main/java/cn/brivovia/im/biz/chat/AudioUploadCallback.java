/*
 * Receives the result of uploading a voice message's audio. On success it copies the returned URL
 * into the AudioContent and writes that content back into the ChatMessage. It then queues an
 * AudioRenameTask at background priority, and that task renames the local file before it accepts
 * the preprocess step. On failure it logs the message and rejects the step straight away.
 */
package cn.brivovia.im.biz.chat;

import android.content.Context;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.chat.codec.AudioContentCodec.AudioContent;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.base.MessagePreprocessor.PreprocessCallback;
import cn.brivovia.library.network.net.widget.RequestResult;
import cn.brivovia.library.network.net.widget.UploadResult;
import cn.brivovia.library.stat.log.StatLogger;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.TaskPriority;

import java.io.File;

final class AudioUploadCallback implements ImageUploader.UploadCallback {

    final AudioContent content;
    final ChatMessage msg;
    final Context context;
    final File file;
    final PreprocessCallback callback;

    AudioUploadCallback(AudioContent content, ChatMessage msg,
                               Context context, File file, PreprocessCallback callback) {
        this.content = content;
        this.msg = msg;
        this.context = context;
        this.file = file;
        this.callback = callback;
    }

    @Override
    public final void onUploadSuccess(UploadResult result) {
        // A null result leaves content.url unchanged, but the rename task is still queued, so the
        // rename target comes from the old URL.
        if (result != null) {
            content.url = result.url;
            msg.updateMessageContentInfo(content);
        } else {
            StatLogger.d("UploadResult on call ImageUploader success is null!!! ");
        }

        // Rename the voice file
        TaskExecutor.execute(new AudioRenameTask(this, TaskPriority.BACKGROUND));
    }

    @Override
    public final void onUploadFailed(RequestResult result) {
        StatLogger.d("error in call ImageUploader: " + result.msg);
        if(callback != null) {
            callback.onRejected();
        }
    }
}
