/*
 * Holds the callback that receives a loaded message list as image entries plus the index of the
 * image to show first.
 */
package cn.brivovia.im.biz.chat.picture;

import cn.brivovia.im.biz.chat.codec.ImageContentCodec;

import java.util.List;

public final class PictureMessageHelper {

    public interface UrlSplitCallback {

        /**
         * 异步获取图片列表接口回调
         *
         * @param urlList     图片列表
         * @param startIndex  指定的图片url在列表中的位置
         */
        void onSplit(List<ImageContentCodec.ImageContent> urlList, int startIndex);
    }
}
