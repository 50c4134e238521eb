/*
 * Runs in the background to pull image messages out of a message list, decode each one's JSON
 * content into an ImageContent, and find where a given URL sits. The result goes to the UI thread
 * through SplitUrlCallbackTask, which calls the stored callback.
 */
package cn.brivovia.im.biz.chat.picture;

import android.text.TextUtils;

import cn.brivovia.im.biz.chat.codec.ContentCodecRegistry;
import cn.brivovia.im.biz.chat.codec.ImageContentCodec;
import cn.brivovia.im.push.model.message.MessageInfo;
import cn.brivovia.library.task.TaskExecutor;
import cn.brivovia.library.task.PriorityTask;
import cn.brivovia.library.task.TaskPriority;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SplitUrlTask extends PriorityTask {

    final List messages;

    final String url;

    final PictureMessageHelper.UrlSplitCallback callback;

    SplitUrlTask(int priority, List dataList, String url, PictureMessageHelper.UrlSplitCallback callback) {
        super(priority);
        this.messages = dataList;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        ImageContentCodec imageContentCodec = (ImageContentCodec) ContentCodecRegistry.getCodec(3);
        // Without a codec registered under 3 nothing is posted, so the callback is not called.
        if (imageContentCodec != null) {
            int total = messages.size();
            List<ImageContentCodec.ImageContent> imageList = new ArrayList(total);
            MessageInfo dataItem;
            for (int i = 0; i < total; i++) {
                dataItem = (MessageInfo) messages.get(i);
                // 图片消息
                if (dataItem.getContentType() == 3) {
                    try {
                        // Content that is not valid JSON is skipped, so indexes refer to the
                        // decoded list, not the message list.
                        imageList.add(ImageContentCodec.fromJson(new JSONObject(dataItem.getContent())));
                    } catch (JSONException e) {
                    }
                }
            }
            int size = imageList.size();
            int startIndex = 0; // 没有找到指定图片, 则返回第一张
            ImageContentCodec.ImageContent imageItem;
            // The first exact URL match wins, else 0; e.g. messages [text, image A, image B] with
            // url B give list [A, B] and index 1.
            for (int i = 0; i < size; i++) {
                imageItem = imageList.get(i);
                if (imageItem != null && TextUtils.equals(imageItem.url, url)) {
                    startIndex = i;
                    break;
                }
            }
            TaskExecutor.executeOnUiThread(new SplitUrlCallbackTask(this, "PictureMessageHelper[asyncSplitUrlFromMessageList#run]",
                    TaskPriority.UI, imageList, startIndex));
        }
    }
}
