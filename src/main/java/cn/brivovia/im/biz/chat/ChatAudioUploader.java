package cn.brivovia.im.biz.chat;

import android.content.Context;
import android.net.Uri;

import cn.brivovia.hybird.api.bridge.request.ImageUploader;
import cn.brivovia.im.biz.chat.codec.AudioContentCodec.AudioContent;
import cn.brivovia.im.biz.chat.pojo.ChatMessage;
import cn.brivovia.im.core.base.MessagePreprocessor.PreprocessCallback;
import cn.brivovia.library.stat.log.StatLogger;

import java.io.File;

/**
 * M-语音上传器
 */
public final class ChatAudioUploader {

    /**
     * Uploads the voice file of msg and reports the outcome through callback. Content that already
     * has a remote URL is accepted without uploading.
     */
    public static void uploadAudio(final Context context, ChatMessage msg, final PreprocessCallback callback) {
        final AudioContent content = (AudioContent) msg.getMessageContentInfo();
        if (content != null) {
            if (isRemoteUrl(content.url) && callback != null) {
                callback.onAccepted();
            } else {
                File file = new File(content.url);
                new ImageUploader(new AudioUploadCallback(content, msg, context, file, callback)).upload(Uri.fromFile(file), 7);
            }
        } else {
            // Content that cannot be read from the message rejects it.
            StatLogger.d("upload file fail for can not unmarshaller audio info from chat message object");
            if (callback != null) callback.onRejected();
        }
    }

    /**
     * Any URL starting with "http", including "https", counts as remote. Null counts as local.
     */
    static boolean isRemoteUrl(String url) {
        return url != null && (url.startsWith("http") || url.startsWith("https"));
    }
}
